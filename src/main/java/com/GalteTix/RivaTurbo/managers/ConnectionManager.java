/*
 * Bridges UI requests to the device link. It is a lazily created singleton whose constructor
 * registers it as the GaiaLink data connection listener and as observer of the connection-request
 * and status-request observables. When either observable notifies, update() branches on the
 * notifier's type. A status request fans out into eleven read commands raised on
 * RequestCommandObserver, and a connection request asks CommandGenerator to connect through the
 * paired device list. The first getSharedInstance() call triggers registration, so it must come
 * after ApplicationDelegate can supply a GaiaLink.
 */
package com.GalteTix.RivaTurbo.managers;

import android.util.Log;

import com.GalteTix.RivaTurbo.ApplicationConsts.COMMAND;
import com.GalteTix.RivaTurbo.ApplicationDelegate;
import com.GalteTix.RivaTurbo.observers.DeviceConnectionRequestObserver;
import com.GalteTix.RivaTurbo.observers.DeviceStatusRequestObserver;
import com.GalteTix.RivaTurbo.observers.RequestCommandObserver;
import com.calterex.gaia.android.library.DataConnectionListener;
import com.calterex.gaia.android.library.GaiaLink;

import java.util.Observable;
import java.util.Observer;

public class ConnectionManager implements Observer, DataConnectionListener
{

    /**
     * Single shared instance, created on the first getSharedInstance() call and reused afterwards.
     */
    private static ConnectionManager instance = null;
    
    public static ConnectionManager getSharedInstance()
    {
        if(instance == null)
            instance = new ConnectionManager();
        
        return instance;
    }
    
    private ConnectionManager()
    {
        GaiaLink gaiaLink;
        // Must be non-null here, because setDataConnectionListener is called on it straight away.
        gaiaLink = ApplicationDelegate.getGaiaLinkObject();
        gaiaLink.setDataConnectionListener(this);
        
        // Subscription is tied to construction, so notifications reach this class only after
        // getSharedInstance() has been called once.
        addObservers();
    }
    
    private void addObservers()
    {
        DeviceConnectionRequestObserver.getSharedInstance().addObserver(this);
        DeviceStatusRequestObserver.getSharedInstance().addObserver(this);
    }
    
    public boolean isDeviceConnected()
    {
        // Delegates to ApplicationDelegate; this class keeps no connection flag of its own.
        return ApplicationDelegate.isDeviceConnected();
    }
    
    public void update(boolean in_TransferInProgress)
    {
    }
    
    @Override
    public void update(Observable observable, Object data)
    {
        // Dispatch is by the notifying observable's class. The data argument is ignored, and
        // notifications from any other observable do nothing.
        if(observable instanceof DeviceStatusRequestObserver)
        {
            Log.v("","Sending Command");
            readDeviceState();
        }
        else if(observable instanceof DeviceConnectionRequestObserver)
        {
            Log.v("","Trying Connection");
            CommandGenerator.getSharedInstance().connectDeviceUsingPairedListAvailable();
        }
    }
    
    private void readDeviceState()
    { 
        
        // Each command is raised as its own notification in this fixed order, so
        // RequestCommandObserver listeners receive eleven separate requests per status refresh.
        RequestCommandObserver.getSharedInstance().raiseNotification(COMMAND.CMD_GET_MUTE_STATE);
        RequestCommandObserver.getSharedInstance().raiseNotification(COMMAND.CMD_GET_EQ_STATE);
        RequestCommandObserver.getSharedInstance().raiseNotification(COMMAND.CMD_GET_VOLUME_LEVEL);
        RequestCommandObserver.getSharedInstance().raiseNotification(COMMAND.CMD_GET_SOURCE);
        RequestCommandObserver.getSharedInstance().raiseNotification(COMMAND.CMD_GET_POWER_STATUS);
        RequestCommandObserver.getSharedInstance().raiseNotification(COMMAND.CMD_GET_BATTERY_LEVEL);
        RequestCommandObserver.getSharedInstance().raiseNotification(COMMAND.CMD_GET_CHARGE_STATUS);
        RequestCommandObserver.getSharedInstance().raiseNotification(COMMAND.CMD_GET_TWS_STATUS);
        RequestCommandObserver.getSharedInstance().raiseNotification(COMMAND.CMD_GET_TWS_MODE);
        RequestCommandObserver.getSharedInstance().raiseNotification(COMMAND.CMD_GET_VOICE_PROMPT);
        RequestCommandObserver.getSharedInstance().raiseNotification(COMMAND.CMD_GET_PAIRED_DEVICE_NAME);
    }
}
