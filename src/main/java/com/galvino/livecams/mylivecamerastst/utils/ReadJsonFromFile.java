/*
 * Reads a JSON asset and parses it with Gson into an ItemPack, either directly or on a background
 * AsyncTask. When the task finishes on the main thread, its result, which may be null, goes to the
 * FileReaded callback if one was given. Otherwise it is posted to the app's Rx event bus as a
 * ParsingFinishingEvent.
 */
package com.galvino.livecams.mylivecamerastst.utils;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import com.galvino.livecams.mylivecamerastst.RxEvents.ParsingFinishingEvent;
import com.galvino.livecams.mylivecamerastst.RxEvents.RXEventBusUtils;
import com.galvino.livecams.mylivecamerastst.model.ItemPack;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;

public class ReadJsonFromFile {


    Activity activity;
    ReadFileAsyn readFileAsyn;
    FileReaded fileReaded;

    /**
     * Without a callback, parse results are delivered only through the event bus.
     */
    public ReadJsonFromFile(Activity activity) {
        this.activity = activity;
        fileReaded = null;

    }

    public ReadJsonFromFile(Activity activity, FileReaded fileReaded) {
        this.activity = activity;
        this.fileReaded = fileReaded;
    }

    /**
     * Opens assetPath as an asset path. Any failure, such as a missing file or bad JSON, is
     * logged and gives null, so receivers must handle a null pack.
     */
    ItemPack initIpCamerasListList(String assetPath) {
        AssetManager assetManager = activity.getAssets();
        try {
            Gson gson = new Gson();
            InputStream is;
            is = assetManager.open(assetPath);
            ItemPack ipLiveCamForJson = null;
            // Try-with-resources closes the reader, and with it the asset stream, even when
            // parsing throws.
            try (InputStreamReader reader = new InputStreamReader(is)) {
                ipLiveCamForJson = gson.fromJson(reader, ItemPack.class);
            }
            // Also null when the asset is empty, because Gson returns null for empty input.
            return ipLiveCamForJson;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void readJsonFileAsyn(String filePath) {
        // A new task is made on each call because an AsyncTask instance can run only once. The
        // field keeps only the latest task.
        readFileAsyn = new ReadFileAsyn();
        readFileAsyn.execute(filePath);
    }


    public interface FileReaded {
        void onFileRead(ItemPack itemPack);
    }


    public class ReadFileAsyn extends AsyncTask<String, Void, ItemPack> {

        @Override
        protected ItemPack doInBackground(String... strings) {
            // Only the first path is parsed, and any further arguments are ignored.
            return initIpCamerasListList(strings[0]);
        }

        @Override
        protected void onPostExecute(ItemPack itemPack) {
            super.onPostExecute(itemPack);
            // Each result goes to exactly one receiver, and the callback takes precedence over the
            // event bus.
            if (fileReaded != null) {
                fileReaded.onFileRead(itemPack);
            } else {
                RXEventBusUtils.getInstance().postEvent(new ParsingFinishingEvent(itemPack));
            }
        }
    }

}
