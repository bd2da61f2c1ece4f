package com.galvino.livecams.mylivecamerastst.model.LiveCams;

import com.galvino.livecams.mylivecamerastst.model.Item;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The Live Cams server's answer: the cameras of one request under "data".
 */
public class CamsResponse {

    /**
     * Stays null when the answer has no "data", so callers must check for null.
     */
    @SerializedName("data")
    private List<Item> data = null;

    public List<Item> getData() {
        return data;
    }
}
