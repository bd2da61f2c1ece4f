package com.belrivio.firebase.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

//Local storage using SharePrefrence

public class TinyDB {

    private static TinyDB instance;
    private SharedPreferences preferences;
    private String lastImagePath = "";

    public TinyDB(Context appContext) {
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    /**
     * Lazy singleton without synchronization; the context of the first call is kept for all later
     * calls.
     */
    public static TinyDB getInstance(Context appContext) {
        if (instance != null) {
            return instance;
        } else {
            instance = new TinyDB(appContext);
            return instance;
        }
    }

    public boolean getBoolean(String key) {
        // Missing keys read as false.
        return preferences.getBoolean(key, false);
    }

}
