package com.galvino.livecams.mylivecamerastst.model.ApiRequest;

/**
 * The address of a location lookup request.
 */
public class UrlForLanlon {

    /**
     * Held as given; nothing here encodes it.
     */
    String url;

    public UrlForLanlon(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
