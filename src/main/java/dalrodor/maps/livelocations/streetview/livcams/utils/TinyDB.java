package dalrodor.maps.livelocations.streetview.livcams.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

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

    /**
     * Reads back a list written by putListObject, each element as an object of the given class;
     * a missing key gives an empty list.
     */
    public ArrayList<Object> getListObject(String key, Class<?> mClass) {
        ArrayList<Object> objects = new ArrayList<>();
        String json = preferences.getString(key, null);
        if (json != null) {
            Gson gson = new Gson();
            for (JsonElement element : new JsonParser().parse(json).getAsJsonArray()) {
                objects.add(gson.fromJson(element, mClass));
            }
        }
        return objects;
    }

    /**
     * Stores the list as one JSON array under the key.
     */
    public void putListObject(String key, ArrayList<Object> objArray) {
        preferences.edit().putString(key, new Gson().toJson(objArray)).apply();
    }

}
