/*
 * Wraps a list of items read from storage; CameraActivity uses the whole list and
 * FavouriteActivity uses only the favourites.
 */
package com.galvino.livecams.mylivecamerastst.RxEvents;

import com.galvino.livecams.mylivecamerastst.model.Item;

import java.util.ArrayList;
import java.util.List;

public class FetchDataFromDbEvent {
    public List<Item> items;

    public FetchDataFromDbEvent(List<Item> items) {
        this.items = items;
    }

    /**
     * Builds a new list of the items whose isfav flag is set, keeping their order; returns an
     * empty list when none are set.
     */
    public List<Item> getFavItems() {
        List<Item> favItems = new ArrayList<>();
        for (Item item : items) {
            if (item.isfav) {
                favItems.add(item);
            }
        }
        return favItems;
    }
}
