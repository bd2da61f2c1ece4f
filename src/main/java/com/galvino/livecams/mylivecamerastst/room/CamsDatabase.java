/*
 * Room database of the cameras table, with one lazily built instance per process reached through
 * getInstance and its itemDao.
 */
package com.galvino.livecams.mylivecamerastst.room;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.galvino.livecams.mylivecamerastst.model.Item;

@Database(entities = {Item.class}, version = 1, exportSchema = false)
public abstract class CamsDatabase extends RoomDatabase {

    private static CamsDatabase instance;

    public abstract ItemDao itemDao();

    static synchronized CamsDatabase getInstance(Context context) {
        if (instance == null) {
            // Using the application context keeps the singleton from holding on to whichever
            // activity asked first.
            instance = Room.databaseBuilder(context.getApplicationContext(), CamsDatabase.class, "livecams.db").build();
        }
        return instance;
    }
}
