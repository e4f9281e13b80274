/* Stand-in for the Yandex Mobile Ads SDK, which is not served here: only the members the app calls. */
package com.yandex.mobile.ads.common;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    /** There is no SDK to start: it reports itself ready at once. */
    public static void initialize(Context context, InitializationListener listener) {
        listener.onInitializationCompleted();
    }
}
