/*
 * A marker event with no payload; CameraActivity redraws its favourite star whenever one arrives.
 */
package com.galvino.livecams.mylivecamerastst.RxEvents;

public class DataInserted {
    public DataInserted() {
    }
}
