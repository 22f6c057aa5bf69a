/*
 * Hands out one lazily created shared Observable that passes a data object to every observer
 * registered on it.
 */
package com.ralsavik.volumecontrol.observers;

import java.util.Observable;

/**
 * Raised when a finger goes down on the volume knob.
 */
public class TouchStartedObserver extends Observable {
    private static TouchStartedObserver self;


    private TouchStartedObserver() {

    }

    public static TouchStartedObserver getSharedInstance() {
        if (self == null) {
            self = new TouchStartedObserver();
        }
        return self;
    }

    public void raiseNotification(Object dataObject){
        // The changed flag must be set first, or Observable.notifyObservers returns without
        // calling anyone.
        setChanged();
        notifyObservers(dataObject);
    }

}
