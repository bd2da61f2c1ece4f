/*
 * Gson model whose single field is filled from a JSON "items" array.
 */
package com.galvino.livecams.mylivecamerastst.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemPack {

    /**
     * Stays null when the JSON has no "items" key.
     */
    @SerializedName("items")
    @Expose
    private List<Item> items = null;

    public List<Item> getItems() {
        return items;
    }

}
