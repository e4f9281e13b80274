/*
 * Builds a Yandex sticky banner, puts it into the given layout as its only child and starts
 * loading it at once. A load error is logged and passed to the listener together with this object,
 * which AdMixin uses to decide on a fallback. All other banner events are ignored.
 */
package voiceapp.liza.assistant.ad;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.banner.AdSize;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

public class YandexBanner implements AdBanner {
    public YandexBanner(Context activity,
                        ViewGroup adBannerLayout,
                        String adUnitId,
                        AdBannerListener listener) {
        BannerAdView banner = new BannerAdView(activity);
        // The width is taken from AdSize.FULL_SCREEN, and stickySize fits a banner to that width.
        banner.setAdSize(AdSize.stickySize(AdSize.FULL_SCREEN.getWidth()));
        banner.setAdUnitId(adUnitId);
        banner.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                // do nothing
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                Log.d("_ad_banner", adRequestError.getDescription());
                listener.onFail(YandexBanner.this);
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

        // Existing views are removed first, so a fallback banner replaces the failed one instead
        // of being added beside it.
        adBannerLayout.removeAllViews();
        // FrameLayout params are used whatever type adBannerLayout is: full width and content
        // height.
        ViewGroup.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        adBannerLayout.addView(banner, adViewLayoutParams);

        AdRequest adRequest = new AdRequest.Builder().build();
        banner.loadAd(adRequest);
    }
}
