/*
 * Pairs an event id with an Android Context. Both are fixed at construction and are only read back
 * through the getters.
 */
package com.velvonex.sdk.observer;

import android.content.Context;

public class EventMessage {

    private int eventId;
    private Context context;

    public EventMessage(int eventId, Context context) {
        this.eventId = eventId;
        this.context = context;
    }

    public int getEventId() {
        return eventId;
    }

    public Context getContext() {
        return context;
    }
}
