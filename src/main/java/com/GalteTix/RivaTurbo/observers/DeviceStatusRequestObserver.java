/*
 * One shared Observable instance, built on first access, that broadcasts whatever object
 * raiseNotification receives to its observers.
 */
package com.GalteTix.RivaTurbo.observers;

import java.util.Observable;

public class DeviceStatusRequestObserver extends Observable {
    private static DeviceStatusRequestObserver self;


    private DeviceStatusRequestObserver() {

    }

    public static DeviceStatusRequestObserver getSharedInstance() {
        if (self == null) {
            self = new DeviceStatusRequestObserver();
        }
        return self;
    }

    public void raiseNotification(Object dataObject){
        // Required first: Observable ignores notifyObservers calls while its changed flag is
        // clear.
        setChanged();
        notifyObservers(dataObject);
    }

}
