/*
 * Lazily creates one process-wide bus; postEvent feeds the subject that getSubject() exposes. A
 * PublishSubject replays nothing, so an event posted before a subscription never reaches that
 * subscriber.
 */
package com.galvino.livecams.mylivecamerastst.RxEvents;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app-wide event bus: every event posted reaches every current subscriber of getSubject().
 */
public class RXEventBusUtils {

    private static RXEventBusUtils instance;
    /**
     * Serialized so that posts from several threads never overlap.
     */
    private final Subject<Object> subject = PublishSubject.create().toSerialized();

    public static synchronized RXEventBusUtils getInstance() {
        if (instance == null) {
            instance = new RXEventBusUtils();
        }
        return instance;
    }

    public Subject<Object> getSubject() {
        return subject;
    }

    public void postEvent(Object event) {
        subject.onNext(event);
    }
}
