// Stand-in for Facebook Audience Network ads (not served here), written for this app.
package com.facebook.ads;

public final class AdSize {
    /**
     * Holds no size here. The library's constant reports height 50.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
