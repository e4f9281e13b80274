package voiceapp.liza.assistant.ad;

public interface AdInterstitial {
    /**
     * Returns false when no ad was ready, which triggers the provider fallback.
     */
    boolean show();
}
