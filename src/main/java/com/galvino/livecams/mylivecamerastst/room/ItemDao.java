package com.galvino.livecams.mylivecamerastst.room;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.galvino.livecams.mylivecamerastst.model.Item;

import java.util.List;

@Dao
public interface ItemDao {

    /**
     * Room blocks the calling thread here and by default refuses queries on the main thread, so
     * callers go through RoomRepository.
     */
    @Query("SELECT * FROM cameras")
    List<Item> getAll();

    /**
     * Replaces a stored camera with the same id, so it is also the update.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Item item);

    /**
     * Rows are matched by primary key; items not stored are ignored.
     */
    @Delete
    void delete(List<Item> items);
}
