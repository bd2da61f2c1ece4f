/*
 * Carries a failure message for an API request as a bus event.
 */
package com.galvino.livecams.mylivecamerastst.RxEvents;

public class ApiReqFailEvent {
    String message;

    public ApiReqFailEvent(String message) {
        this.message = message;
    }
}
