/*
 * Single lazily created Observable; raiseNotification forwards its argument unchanged to each
 * observer added to that shared instance.
 */
package com.GalteTix.RivaTurbo.observers;

import java.util.Observable;

public class DeviceConnectionRequestObserver extends Observable {
    private static DeviceConnectionRequestObserver self;


    private DeviceConnectionRequestObserver() {

    }

    public static DeviceConnectionRequestObserver getSharedInstance() {
        if (self == null) {
            self = new DeviceConnectionRequestObserver();
        }
        return self;
    }

    public void raiseNotification(Object dataObject){
        // Sets the changed flag that notifyObservers requires before it calls any observer.
        setChanged();
        notifyObservers(dataObject);
    }

}
