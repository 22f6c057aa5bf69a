/*
 * Shared Observable created on first request; callers add observers to it, and raiseNotification
 * delivers an object to them.
 */
package com.GalteTix.RivaTurbo.observers;

import java.util.Observable;

public class RemoveTWDialogObserver extends Observable {
    private static RemoveTWDialogObserver self;


    private RemoveTWDialogObserver() {

    }

    public static RemoveTWDialogObserver getSharedInstance() {
        if (self == null) {
            self = new RemoveTWDialogObserver();
        }
        return self;
    }

    public void raiseNotification(Object dataObject){
        // Each raise sets the changed flag so that notifyObservers reaches the observers.
        setChanged();
        notifyObservers(dataObject);
    }

}
