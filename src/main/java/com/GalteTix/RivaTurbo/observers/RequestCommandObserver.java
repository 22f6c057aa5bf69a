/*
 * Lazily built shared Observable that hands each object given to raiseNotification to its
 * registered observers.
 */
package com.GalteTix.RivaTurbo.observers;

import java.util.Observable;

public class RequestCommandObserver extends Observable {

    private static RequestCommandObserver self;

    private RequestCommandObserver() {

    }

    public static RequestCommandObserver getSharedInstance() {
        // The private constructor makes this the only way to get an instance, and only the first
        // call creates it.
        if (self == null) {
            self = new RequestCommandObserver();
        }
        return self;
    }

    public void raiseNotification(Object dataObject){
        setChanged();
        notifyObservers(dataObject);
    }
}
