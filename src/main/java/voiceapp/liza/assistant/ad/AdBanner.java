package voiceapp.liza.assistant.ad;

/**
 * Marker type; the fallback code tells providers apart with instanceof checks.
 */
public interface AdBanner {
    interface AdBannerListener {
        void onFail(AdBanner banner);
    }
}
