/*
 * Lazily builds a WebService through ServiceGenerator and an AppBase on first request, keeps each
 * in a static field, and returns the stored object on every later call.
 */
package com.galvino.livecams.mylivecamerastst;

import com.galvino.livecams.mylivecamerastst.ws.ServiceGenerator;
import com.galvino.livecams.mylivecamerastst.ws.WebService;

public class AppBase {
    static AppBase application;
    public static WebService webService;

    public static WebService getWebService() {
        if (webService == null) {
            webService = ServiceGenerator.createService(WebService.class);

        }
        return webService;
    }

    public static AppBase getAppLication() {
        if (application == null) {
            application = new AppBase();
        }
        return application;

    }
}
