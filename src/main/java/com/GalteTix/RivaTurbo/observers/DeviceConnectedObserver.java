/*
 * Shared Observable, created on the first getSharedInstance call, that relays one data object to
 * every registered observer.
 */
package com.GalteTix.RivaTurbo.observers;

import java.util.Observable;

public class DeviceConnectedObserver extends Observable {
    private static DeviceConnectedObserver self;


    private DeviceConnectedObserver() {

    }

    public static DeviceConnectedObserver getSharedInstance() {
        if (self == null) {
            self = new DeviceConnectedObserver();
        }
        return self;
    }

    public void raiseNotification(Object dataObject){
        // Without this, notifyObservers skips all observers; it clears the flag afterwards.
        setChanged();
        notifyObservers(dataObject);
    }

}
