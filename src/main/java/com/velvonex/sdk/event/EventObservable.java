package com.velvonex.sdk.event;

import java.util.Observable;

/**
 * Carries the SDK's statistics events (EventMessage) to the observers registered on it.
 */
public class EventObservable extends Observable {

    private static EventObservable instance;

    public static EventObservable getInstance() {
        if (instance == null) {
            instance = new EventObservable();
        }
        return instance;
    }

    @Override
    public void notifyObservers(Object arg) {
        // java.util.Observable only notifies after setChanged, so every call reaches the
        // observers, even when the same event repeats.
        setChanged();
        super.notifyObservers(arg);
    }
}
