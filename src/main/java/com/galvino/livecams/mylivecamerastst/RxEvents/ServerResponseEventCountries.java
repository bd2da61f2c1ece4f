/*
 * Carries a CamsResponse payload as a separate event class, so subscribers can dispatch it by
 * instanceof apart from other responses.
 */
package com.galvino.livecams.mylivecamerastst.RxEvents;

import com.galvino.livecams.mylivecamerastst.model.LiveCams.CamsResponse;

public class ServerResponseEventCountries {
    CamsResponse exampleitems;

    public ServerResponseEventCountries(CamsResponse exampleitems) {
        this.exampleitems = exampleitems;
    }

    public CamsResponse getExampleitems() {
        return exampleitems;
    }
}
