/*
 * Application subclass holding process-wide static state: a GaiaLink created on first request with
 * the BT_GAIA transport, a connection flag, and the current DeviceStateModel. On creation it
 * subscribes to the DeviceConnectedObserver singleton, sets up the ConnectionManager singleton and
 * gives CommandGenerator the application context. Each non-null Boolean the observer later
 * publishes replaces the flag, and false also disconnects an existing link.
 */
package com.GalteTix.RivaTurbo;

import android.app.Application;

import com.GalteTix.RivaTurbo.managers.CommandGenerator;
import com.GalteTix.RivaTurbo.managers.ConnectionManager;
import com.GalteTix.RivaTurbo.models.DeviceStateModel;
import com.GalteTix.RivaTurbo.observers.DeviceConnectedObserver;
import com.calterex.gaia.android.library.GaiaLink;

import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

public class ApplicationDelegate extends Application implements Observer {

    private static GaiaLink mGaiaLink;
    private static boolean mIsConnected = false;
    private static DeviceStateModel mDeviceStateModel;

    @Override
    public void onCreate() {
        super.onCreate();
        addObservers();
        ConnectionManager.getSharedInstance();
        CommandGenerator.getSharedInstance().setApplicationContext(getApplicationContext());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android does not call onTerminate on production devices, so the subscription normally
        // lasts as long as the process.
        removeObservers();
    }

    private void removeObservers() {
        DeviceConnectedObserver.getSharedInstance().deleteObserver(this);
    }

    private void addObservers() {
        DeviceConnectedObserver.getSharedInstance().addObserver(this);
    }

    public void updateDeviceState(DeviceStateModel deviceStateModel) {
        mDeviceStateModel = deviceStateModel;
    }

    public static GaiaLink getGaiaLinkObject() {
        if (mGaiaLink == null) {
            mGaiaLink = new GaiaLink(GaiaLink.Transport.BT_GAIA);
        }
        return mGaiaLink;
    }

    public static boolean isDeviceConnected() {
        return mIsConnected;
    }

    /**
     * If no model has been stored yet, a new empty one is created and kept, so callers never
     * receive null.
     */
    public static DeviceStateModel getDeviceStateModel() {
        if (mDeviceStateModel == null) {
            mDeviceStateModel = new DeviceStateModel();
        }
        return mDeviceStateModel;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data != null && observable instanceof DeviceConnectedObserver) {
            // The cast unboxes the payload, so data that is not a Boolean throws
            // ClassCastException here.
            mIsConnected = (boolean) data;
            try {
                if (!mIsConnected && mGaiaLink != null) {
                    mGaiaLink.disconnect();
                }
            } catch (IOException e) {
                // A failed disconnect is only printed, and mIsConnected stays false.
                e.printStackTrace();
            }
        }
    }

    public static void setDeviceStateModel(DeviceStateModel deviceStateModel) {
        mDeviceStateModel = deviceStateModel;
    }
}
