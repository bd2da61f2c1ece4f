/*
 * Carries a CamsResponse as an event payload; subscribers tell this event apart from the other
 * response events by its class.
 */
package com.galvino.livecams.mylivecamerastst.RxEvents;

import com.galvino.livecams.mylivecamerastst.model.LiveCams.CamsResponse;

public class ServerResponseEvent {
    CamsResponse exampleitems;

    public ServerResponseEvent(CamsResponse exampleitems) {
        this.exampleitems = exampleitems;
    }

    public CamsResponse getExampleitems() {
        return exampleitems;
    }
}
