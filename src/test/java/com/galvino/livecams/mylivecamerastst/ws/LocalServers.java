package com.galvino.livecams.mylivecamerastst.ws;

import com.galvino.livecams.mylivecamerastst.AppBase;
import com.galvino.livecams.mylivecamerastst.model.ApiRequest.WeatherApiReqObj;

import java.io.File;
import java.io.IOException;

import dalrodor.maps.livelocations.streetview.livcams.webservice.Repository;
import stubserver.StubServer;

/**
 * Starts the local stand-in server once and points the app's three server settings at it.
 */
public final class LocalServers {

    private static StubServer server;

    public static synchronized String start() throws IOException {
        // One server for the whole run. Later calls only point the settings at it again, since a
        // test may have changed them.
        if (server == null) {
            // Port 0 lets the system pick a free port, which getPort reads back.
            server = StubServer.start(0, new File("stubs/server/data"));
        }
        String url = "http://127.0.0.1:" + server.getPort();
        pointAt(url);
        return url;
    }

    /** Points the settings at any address, e.g. one where nothing listens. */
    public static void pointAt(String url) {
        AppConst.baseUrl = url;
        // Cleared together with the URL changes, not left from an earlier address.
        AppBase.webService = null;
        WeatherApiReqObj.baseUrl = url + "/data/2.5/weather";
        Repository.baseUrl = url + "/";
    }
}
