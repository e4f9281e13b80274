/*
 * Keeps one Yandex interstitial loaded for reuse: the constructor starts the first load and each
 * shown ad starts loading the next. show() only displays an ad whose load has finished and returns
 * false otherwise, which lets AdMixin decide on a fallback. Failed loads are not retried, because
 * only onAdShown starts another load.
 */
package voiceapp.liza.assistant.ad;

import android.content.Context;
import android.util.Log;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

public class YandexInterstitial implements AdInterstitial {
    private final InterstitialAd interstitialAd;

    public YandexInterstitial(Context context, String adUnitId) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setInterstitialAdEventListener(new InterstitialAdEventListener() {
            @Override
            public void onAdLoaded() {
                // do nothing
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                // do nothing
            }

            @Override
            public void onAdShown() {
                // Starts the next load as soon as this ad is shown, so an ad can be ready for the
                // next call.
                loadAd();
            }

            @Override
            public void onAdDismissed() {
                // do nothing
            }

            @Override
            public void onAdClicked() {
                // do nothing
            }

            @Override
            public void onLeftApplication() {
                // do nothing
            }

            @Override
            public void onReturnedToApplication() {
                // do nothing
            }

            @Override
            public void onImpression(ImpressionData impressionData) {
                // do nothing
            }
        });
        loadAd();
    }

    @Override
    public boolean show() {
        boolean isSucceed;
        // isLoaded alone decides the result; the ad shown is the single instance created in the
        // constructor.
        if (interstitialAd.isLoaded()) {
            Log.d("_ad_interstitial", "showing interstitial");
            interstitialAd.show();
            isSucceed = true;
        } else {
            Log.d("_ad_interstitial", "interstitial wasn't loaded yet");
            isSucceed = false;
        }
        return isSucceed;
    }

    /**
     * Each load builds a new request with default settings.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
}
