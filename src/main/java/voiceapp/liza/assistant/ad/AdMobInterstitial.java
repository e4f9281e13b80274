/*
 * Wraps one AdMob interstitial ad unit so that an ad is kept loaded and show() can report whether
 * one was ready. The constructor starts the first load. A failed load is retried until the third
 * failure, and each shown ad triggers a load of the next one. interstitialAd is the shared state:
 * the load callback sets it, and it is cleared on a load failure and when an ad is shown.
 */
package voiceapp.liza.assistant.ad;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdMobInterstitial implements AdInterstitial {

    /**
     * Failures are counted over the object's whole life and never reset: failures 1 and 2 start
     * another load, while failure 3 and any later one start none.
     */
    private static final int TRIES_TO_LOAD_THRESHOLD = 3;

    private final String adUnitId;
    private final Activity activity;
    private final FullScreenContentCallback fullScreenContentCallback;
    private final InterstitialAdLoadCallback interstitialAdLoadCallback;
    private InterstitialAd interstitialAd;
    private int triesToLoadNumber = 0;

    AdMobInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        interstitialAdLoadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The callback is attached to each new ad so that show, dismissal and show-failure
                // events reach fullScreenContentCallback.
                AdMobInterstitial.this.interstitialAd = interstitialAd;
                AdMobInterstitial.this.interstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d("_ad_interstitial",
                      loadAdError.getMessage());
                interstitialAd = null;
                triesToLoadNumber++;
                if (triesToLoadNumber < TRIES_TO_LOAD_THRESHOLD) {
                    load();
                }
            }
        };

        // Assigned before the load() call below, so it is set by the time any ad reaches
        // onAdLoaded.
        fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d("_ad_interstitial", "The ad was dismissed.");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.d("_ad_interstitial", "The ad failed to show.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.d("_ad_interstitial", "The ad was shown.");
                // Clearing the shown ad makes show() return false until the next load finishes.
                interstitialAd = null;
                load();
            }
        };
        load();
    }

    @Override
    public boolean show() {
        boolean isSucceed;
        // A non-null ad counts as success once show is called; a later failure to display only
        // reaches the log in onAdFailedToShowFullScreenContent.
        if (interstitialAd != null) {
            Log.d("_ad_interstitial", "AdMob Interstitial is loaded");
            interstitialAd.show(activity);
            isSucceed = true;
        } else {
            Log.d("_ad_interstitial", "AdMob Interstitial isn't loaded");
            isSucceed = false;
        }
        return isSucceed;
    }

    private void load() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, adUnitId, adRequest, interstitialAdLoadCallback);
    }
}
