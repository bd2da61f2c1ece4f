/*
 * Carries a CamsResponse payload as its own event class, so an instanceof check can route it apart
 * from other response events.
 */
package com.galvino.livecams.mylivecamerastst.RxEvents;

import com.galvino.livecams.mylivecamerastst.model.LiveCams.CamsResponse;

public class ServerResponseEventSearch {
    CamsResponse exampleitems;

    public ServerResponseEventSearch(CamsResponse exampleitems) {
        this.exampleitems = exampleitems;
    }

    public CamsResponse getExampleitems() {
        return exampleitems;
    }
}
