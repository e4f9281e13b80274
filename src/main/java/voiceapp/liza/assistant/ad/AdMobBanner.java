/*
 * Puts a standard-size AdMob banner into the given container, replacing whatever the container
 * held, and requests an ad at once; a load failure is logged and passed to the listener.
 */
package voiceapp.liza.assistant.ad;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class AdMobBanner implements AdBanner {
    public AdMobBanner(Context activity,
                       ViewGroup adBannerLayout,
                       String adUnitId,
                       AdBannerListener listener) {
        AdView banner = new AdView(activity);
        banner.setAdSize(AdSize.BANNER);
        banner.setAdUnitId(adUnitId);
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d("_ad_banner", loadAdError.getMessage());
                // AdMobBanner.this is needed because a plain this here would be the anonymous
                // AdListener.
                listener.onFail(AdMobBanner.this);
            }
        });

        // Clears the container first so that a banner replaces the one before instead of
        // stacking.
        adBannerLayout.removeAllViews();
        // Spans the container's width and takes only the height the banner needs.
        ViewGroup.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        adBannerLayout.addView(banner, adViewLayoutParams);

        AdRequest adRequest = new AdRequest.Builder().build();
        // The load comes last, after the listener is set, so a failure during the load still
        // reaches it.
        banner.loadAd(adRequest);
    }
}
