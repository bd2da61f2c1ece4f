// Stand-in for Facebook Audience Network ads (not served here), written for this app.
package com.facebook.ads;

public interface Ad {
    /**
     * Only loadAd here. The library's Ad also has destroy.
     */
    void loadAd();
}
