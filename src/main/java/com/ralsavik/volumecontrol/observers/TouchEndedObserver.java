/*
 * Hands out one lazily created shared Observable that passes a data object to every observer
 * registered on it.
 */
package com.ralsavik.volumecontrol.observers;

import java.util.Observable;

/**
 * Raised when the finger leaves the volume knob.
 */
public class TouchEndedObserver extends Observable {
    private static TouchEndedObserver self;


    private TouchEndedObserver() {

    }

    public static TouchEndedObserver getSharedInstance() {
        if (self == null) {
            self = new TouchEndedObserver();
        }
        return self;
    }

    public void raiseNotification(Object dataObject){
        // Without setChanged, notifyObservers would skip every observer; notifying clears the flag
        // again.
        setChanged();
        notifyObservers(dataObject);
    }

}
