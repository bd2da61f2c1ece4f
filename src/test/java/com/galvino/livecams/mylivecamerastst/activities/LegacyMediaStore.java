package com.galvino.livecams.mylivecamerastst.activities;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/**
 * The device's media store as an app that targets SDK 28 (as this one does) sees it: it takes a
 * picture's file path (_data). Robolectric's own media provider models only the newer rule that
 * refuses it.
 */
public class LegacyMediaStore extends ContentProvider {

    /**
     * Ids handed out so far. Each insert takes the next one, so the first row gets id 1.
     */
    private long rows;

    static void install() {
        // Registered under MediaStore's own authority, so the app's media store calls reach this
        // provider.
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Keeps no data: the caller gets its URI back with a new id appended, e.g. .../media/1 and
        // then .../media/2.
        return ContentUris.withAppendedId(uri, ++rows);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Queries find nothing and return a null cursor.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
