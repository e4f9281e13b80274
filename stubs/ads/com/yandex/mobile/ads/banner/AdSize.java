/* Stand-in for the Yandex Mobile Ads SDK, which is not served here: only the members the app calls. */
package com.yandex.mobile.ads.banner;

public final class AdSize {
    /** The screen's width, in dp, as the SDK gives it. */
    public static final AdSize FULL_SCREEN = new AdSize(360, 50);

    private final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public static AdSize stickySize(int width) {
        return new AdSize(width, 50);
    }
}
