/*
 * Lazily created shared Observable whose raiseNotification passes one object, possibly null, to
 * all its registered observers.
 */
package com.GalteTix.RivaTurbo.observers;

import java.util.Observable;

public class DeviceStatusChangedObserver extends Observable {
    private static DeviceStatusChangedObserver self;


    private DeviceStatusChangedObserver() {

    }

    public static DeviceStatusChangedObserver getSharedInstance() {
        if (self == null) {
            self = new DeviceStatusChangedObserver();
        }
        return self;
    }

    public void raiseNotification(Object dataObject){
        // notifyObservers only runs observers while this flag is set, then resets it.
        setChanged();
        notifyObservers(dataObject);
    }

}
