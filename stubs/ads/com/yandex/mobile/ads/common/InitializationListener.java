/* Stand-in for the Yandex Mobile Ads SDK, which is not served here: only the members the app calls. */
package com.yandex.mobile.ads.common;

public interface InitializationListener {
    void onInitializationCompleted();
}
