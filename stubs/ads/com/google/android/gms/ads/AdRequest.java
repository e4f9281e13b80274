/* Stand-in for the Google Mobile Ads SDK (AdMob), which is not served here: only the members the app calls. */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
