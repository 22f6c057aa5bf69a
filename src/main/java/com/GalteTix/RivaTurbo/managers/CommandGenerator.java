/*
 * Translates app-level COMMAND requests into GAIA commands on the shared GaiaLink, and turns the
 * link's replies into device state. Requests arrive from RequestCommandObserver in update, which
 * calls generateCommand; each case either sends one command or sends a set and then a read, always
 * through sendCommand. Replies come back as Messages on MyHandler, which forwards them to
 * handleGaiaMessage. Acknowledged reads are written to DeviceStateManager, and link state changes
 * are broadcast through DeviceConnectedObserver. connectDeviceUsingPairedListAvailable opens the
 * A2DP proxy so the link can connect to an audio device; setApplicationContext must run before it.
 */
package com.GalteTix.RivaTurbo.managers;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.GalteTix.RivaTurbo.ApplicationConsts;
import com.GalteTix.RivaTurbo.ApplicationDelegate;
import com.GalteTix.RivaTurbo.observers.DeviceConnectedObserver;
import com.GalteTix.RivaTurbo.observers.RequestCommandObserver;
import com.GalteTix.RivaTurbo.utility.AppUtility;
import com.calterex.gaia.android.library.Gaia;
import com.calterex.gaia.android.library.GaiaCommand;
import com.calterex.gaia.android.library.GaiaLink;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class CommandGenerator implements Observer {
    /**
     * Receives every GAIA callback from the link, so it is created before setReceiverHandler hands
     * it to the link.
     */
    private final MyHandler mHandler;
    private static CommandGenerator instance;
    private Context mApplicationContext; // Context used to obtain the A2DP profile proxy
    /**
     * Holds the A2DP proxy from onServiceConnected until it is closed; it is set to null only in
     * onServiceDisconnected.
     */
    private BluetoothA2dp mBluetoothA2DP;
    
    /**
     * The first call builds the instance and its MyHandler, which binds to the calling thread's
     * Looper, so that call must come from a thread that has one.
     */
    public static CommandGenerator getSharedInstance() {
        
        if (instance == null) {
            
            instance = new CommandGenerator();
        }
        return instance;
    }

    /**
     * The order matters: the handler must exist before the link's receive handler is set, and
     * observer registration comes last so no request arrives early.
     */
    private CommandGenerator() {
     
        mHandler = new MyHandler(this);
        
        setReceiverHandler();
        
        addObservers();
    }
	
	/**
	 * connectDeviceUsingPairedListAvailable passes this context to getProfileProxy, so it must be
	 * set before that call.
	 */
	public void setApplicationContext(Context applicationContext) {
	
		mApplicationContext = applicationContext;
	}

	private void setReceiverHandler() {
		
		GaiaLink gaiaLink = ApplicationDelegate.getGaiaLinkObject();
		gaiaLink.setReceiveHandler(mHandler);
	}

    private void addObservers() {
    	
        RequestCommandObserver.getSharedInstance().addObserver(this);
    }

    @Override
    public void update(Observable observable, Object object) {
    	
        // Only RequestCommandObserver notifications with a non-null object are handled; that
        // object must be a COMMAND, or the cast throws.
        if (observable instanceof RequestCommandObserver) {
        	
            if (object != null) {
                
                ApplicationConsts.COMMAND command = (ApplicationConsts.COMMAND) object;
                generateCommand(command);
            }
        }
    }

    // Sends the GAIA command(s) matching the requested enum value
    private void generateCommand(ApplicationConsts.COMMAND command) {

		GaiaLink gaiaLink = ApplicationDelegate.getGaiaLinkObject();
		// The receive handler is registered again on every request, so replies to these sends
		// reach handleGaiaMessage.
		gaiaLink.setReceiveHandler(mHandler);

        switch (command) {
        //INPUT
            case CMD_GET_SOURCE: {

            	sendCommand(gaiaLink, 0x2081); 
            
            }break;

		//SYNC_MODE (TWS)
		case CMD_GET_TWS_MODE:{


			sendCommand(gaiaLink, 0x2024);


		}break;

		case CMD_GET_TWS_STATUS:{


			sendCommand(gaiaLink, 0x2022);


		}break;

            case CMD_GET_VOICE_PROMPT: {

                sendCommand(gaiaLink,0x2041);


            }
            break;

            case CMD_GET_POWER_STATUS: {

            	sendCommand(gaiaLink, 0x2005); 
                
            }
            break;
            
            case CMD_GET_BATTERY_LEVEL: {

            	
                sendCommand(gaiaLink, 0x2006); 
                
            }
            break;
            
            case CMD_GET_VOLUME_LEVEL: {

            	
                sendCommand(gaiaLink, 0x2003); 
                
            }
            break;
            
            case CMD_GET_MUTE_STATE: {

            	
                sendCommand(gaiaLink, 0x2002); 
                
            }
            break;
            
            case CMD_GET_EQ_STATE: {

            	
                sendCommand(gaiaLink, 0x2014); 
                
            }
            break;
            
            case CMD_GET_PAIRED_DEVICE_NAME: {
            	
                sendCommand(gaiaLink, 0x20A1); 
                
            }
            break;
            
            case CMD_GET_CHARGE_STATUS: {
            	
                sendCommand(gaiaLink, 0x20A3); 
                
            }
            break;

            case CMD_SET_VOICE_PROMPT: {

            	
                // Set, then read: 0x2040 goes out with the single payload byte 0x01, then 0x2041
                // is sent, and its acknowledgement stores payload byte 1 through setVoicePrompt.
                // CMD_SET_TONE_PROMPT differs only by using 0x02.
                sendCommand(gaiaLink, 0x2040,0x01); 

                sendCommand(gaiaLink, 0x2041);
                
            }
            break;

            case CMD_SET_TONE_PROMPT: {

            	
                sendCommand(gaiaLink, 0x2040,0x02); 

                sendCommand(gaiaLink, 0x2041);
                
            }
            break;

            case CMD_SET_POWER_OFF: {

            	// Sent with an empty payload and no follow-up read.
            	sendCommand(gaiaLink, 0x0204);     
                
            }
            break;
        
            case CMD_SET_SURROUND_SOUND_STATE_ON: {
            	
            	  sendCommand(gaiaLink, 0x2013); 
            	  // Unlike the other set-then-read cases, the EQ read is posted 200 ms later
            	  // instead of being sent at once; its acknowledgement updates setEQStatus.
            	  sendGetCommandWithDelay(gaiaLink,0x2014);                

            }
            break;
            
            case CMD_SET_SURROUND_SOUND_STATE_OFF: {
            	
              sendCommand(gaiaLink, 0x2012);
              sendGetCommandWithDelay(gaiaLink,0x2014);
            }
            break;
            
            case CMD_SET_MUTE_STATE: {
            	
                
                // The payload is always 0x00 here. The 0x2002 read that follows stores the
                // reported boolean through setMuteStatus.
                sendCommand(gaiaLink, 0x2001,0x00); 
                
                
                sendCommand(gaiaLink, 0x2002); 
                
                
                
            }
            break;
            
            case CMD_SET_TURBO_STATE_ON: {
            	
              
              sendCommand(gaiaLink, 0x2011); 
              sendGetCommandWithDelay(gaiaLink,0x2014); 
                
              
            }
            break;
            
            case CMD_SET_TURBO_STATE_OFF: {
            	
              
              sendCommand(gaiaLink, 0x2010);
              sendGetCommandWithDelay(gaiaLink,0x2014); 
                
              
            }
            break;
           
            case CMD_SET_VOLUME_UP: {
                
            	// Volume steps have no follow-up read, so the stored level changes only after
            	// CMD_GET_VOLUME_LEVEL is acknowledged.
            	sendCommand(gaiaLink, 0x2009);
            	
            }
            break;
            
            case CMD_SET_VOLUME_DOWN: {
                
            	sendCommand(gaiaLink, 0x200A);  
            	
            }
            break;

		case CMD_SET_TWS_ON:
		{
			sendCommand(gaiaLink,0x2021);

		}break;

		case CMD_SET_TWS_OFF:
		{
			sendCommand(gaiaLink,0x2020);

		}break;

		case CMD_SET_SYNC_MODE:
		{
			// Payload 0x01 here and 0x02 for stereo; the 0x2024 read that follows stores payload
			// byte 1 through setTWSMode.
			sendCommand(gaiaLink, 0x2023, 0x01);
			sendCommand(gaiaLink, 0x2024);

		}break;

		case CMD_SET_STEREO_MODE:
		{
			sendCommand(gaiaLink, 0x2023, 0x02);
			sendCommand(gaiaLink, 0x2024);

		}break;

		// Enum values without a case send nothing.
		default:
			break;
        }
    }


	private void sendGetCommandWithDelay(final GaiaLink gaiaLink, final int command) {

		// This Handler binds to the calling thread's Looper. When the post runs, sendCommand
		// checks the connection again, so a disconnect within the 200 ms skips the read.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				sendCommand(gaiaLink, command);

			}
		}, 200);

	}

	/**
	 * Calling with no params sends an empty payload, and the first argument, 0x000A, is the same
	 * on every send. Any exception from the send is logged and broadcast as disconnected.
	 */
	private void sendCommand(GaiaLink gaiaLink,int command,int... params){
		try {

			if((gaiaLink != null) && (ApplicationDelegate.isDeviceConnected())){

				// only send while a device is connected
				gaiaLink.sendCommand(0x000A,command,params);
			}
		}catch (Exception e){
			Log.e("", "Transport end point is not connected");
			DeviceConnectedObserver.getSharedInstance().raiseNotification(false);
		}


	}
    
    public void handleGaiaMessage(Message msg){

    // msg.what is mapped to a GaiaLink.Message. Only UNHANDLED messages carry a GaiaCommand in
    // obj.
    GaiaLink.Message gaiaMessage = GaiaLink.Message.valueOf(msg.what);

        switch (gaiaMessage) {

            case UNHANDLED:

            	handleTheUnhandledCallbacks(msg);
            
            break;

            case CONNECTED:

                // CONNECTED broadcasts true; ERROR and DISCONNECTED both broadcast false.
                DeviceConnectedObserver.getSharedInstance().raiseNotification(true);

            break;

            case ERROR: {
                Log.e("", "ERROR Transport end point is not connected");

                DeviceConnectedObserver.getSharedInstance().raiseNotification(false);

            }

            break;

            case DISCONNECTED: {

                Log.e("", "DISCONNECTED Transport end point is not connected");

                DeviceConnectedObserver.getSharedInstance().raiseNotification(false);
            }

            break;

            default:
                break;

        }
    }

    public void toastMessage(CharSequence msgStr){

    }

    private void handleTheUnhandledCallbacks(Message msg) {

     
    	// Assumes obj holds a GaiaCommand, as it does for UNHANDLED messages.
    	GaiaCommand gaiacommand = (GaiaCommand) msg.obj;

    	if (gaiacommand.isAcknowledgement())
        {
    		

    		// Only SUCCESS acknowledgements change state. Replies to 0x2002 and 0x2005 are read as
    		// booleans, and 0x2003, 0x2006 and 0x2014 use getByte(). 0x2041, 0x2081, 0x2022,
    		// 0x2024 and 0x20A3 read the byte at index 1.
    		if(gaiacommand.getStatus() == Gaia.Status.SUCCESS)
            {		
            	switch (gaiacommand.getCommand()) {
            	
            	case 0x2002:
            		
            		boolean muteStatus = gaiacommand.getBoolean();
            		
            		DeviceStateManager.setMuteStatus(muteStatus);
            		
            	break;
            	
            	case 0x2003:
            		
            		DeviceStateManager.setVolumeLevel(gaiacommand.getByte());
            		
            	break;
            	
            	case 0x2005:
            		
            		boolean powerState = gaiacommand.getBoolean();
            		
            		DeviceStateManager.setPowerStatus(powerState);
            		
            	break;
            	
            	case 0x2006:

            		DeviceStateManager.setBatteryLevel(gaiacommand.getByte());
            		
            	break;
            	
            	case 0x2014:
            		
            		DeviceStateManager.setEQStatus(gaiacommand.getByte());
            		
            	break;



                    case 0x2041:

                        DeviceStateManager.setVoicePrompt(gaiacommand.getByte(1));

                    break;

				case 0x2081: {

					DeviceStateManager.setInputSource(gaiacommand.getByte(1));

				}

				break;


					case 0x2022: {

							// The raw byte is converted to a status constant by AppUtility before
							// it is stored.
							DeviceStateManager.setTrueWirelessStatus(AppUtility.getTwsStatusConstForValue(gaiacommand.getByte(1)));

					}
					break;

				case 0x2024: {

					DeviceStateManager.setTWSMode(gaiacommand.getByte(1));
				}
				break;

            	case 0x20A1:

					// The whole payload is passed on as the speaker name.
					DeviceStateManager.setSpeakerName(gaiacommand.getPayload());
            		
            	break;
            	
            	case 0x20A3:

            		DeviceStateManager.setChargingStatus(gaiacommand.getByte(1));

            	break;

            	default:
            		break;
            	
            	}
            }
            else 
            {
				// For non-success acknowledgements the switch has only a default branch, so no
				// state changes.
				Gaia.Status statusForAck = gaiacommand.getStatus();

				switch (statusForAck) {

                    default:
                        break;
				}

            }
           
        }
        else 
        	
        {

			// Messages that are not acknowledgements are matched on command id; for 0x4003 the
			// event id is read, but its switch has only a default branch.
			int cmndEventId = gaiacommand.getCommandId();

			switch (cmndEventId){

				case 0x4003:

					Gaia.EventId eventId = gaiacommand.getEventId();

					switch (eventId){

						default:
							break;

					}

					break;

				default:
					break;

			}

        }

    }

	public void disconnect() {

		try{

			GaiaLink gaiaLink = ApplicationDelegate.getGaiaLinkObject();
			// An IOException while disconnecting is broadcast as disconnected, as a failed send is.
			gaiaLink.disconnect();

		}catch (IOException e){
			Log.e("", "Transport end point is not connected");
			DeviceConnectedObserver.getSharedInstance().raiseNotification(false);
		}
	}


	public void connectDeviceUsingPairedListAvailable(){

		GaiaLink gaiaLink = ApplicationDelegate.getGaiaLinkObject();

		// Not connected to a device
		if(!gaiaLink.isConnected()) {

			BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			// The proxy arrives asynchronously in mProfileListener.onServiceConnected.
			bluetoothAdapter.getProfileProxy(mApplicationContext, mProfileListener, BluetoothProfile.A2DP);
		}

	}

	private BluetoothProfile.ServiceListener mProfileListener = new BluetoothProfile.ServiceListener() {

		@Override
		public void onServiceConnected(int profile, BluetoothProfile proxy) {

			GaiaLink gaiaLink = ApplicationDelegate.getGaiaLinkObject();

			// The link is checked again because it may have connected while the proxy was pending.
			// Other profiles, or an already connected link, get their proxy closed straight away.
			if(!gaiaLink.isConnected() && profile == BluetoothProfile.A2DP) {

				mBluetoothA2DP = (BluetoothA2dp) proxy;

				List<BluetoothDevice> devices = mBluetoothA2DP.getConnectedDevices();

				for (BluetoothDevice dev : devices) {

					// connect is called for every device in STATE_CONNECTED. An IOException is
					// logged, and the loop moves on to the next device.
					if (mBluetoothA2DP.getConnectionState(dev) == BluetoothProfile.STATE_CONNECTED){

						try {
							gaiaLink.connect(dev.getAddress());
						} catch (IOException e) {
							Log.d("","exception in");
							e.printStackTrace();
						}
					}
				}

				BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				// The proxy is closed right after the scan, but mBluetoothA2DP still holds a
				// reference to it.
				bluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, mBluetoothA2DP);

			} else {
				BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
			}

		}

		@Override
		public void onServiceDisconnected(int profile) {

			if(profile == BluetoothProfile.A2DP) {

				BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				bluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, mBluetoothA2DP);

				mBluetoothA2DP = null;
			}

		}

	};

	private static class MyHandler extends Handler {

		/**
		 * A weak reference, so the handler does not keep the generator reachable; once the
		 * generator is collected, incoming messages are dropped.
		 */
		private final WeakReference<CommandGenerator> mListener;

		public MyHandler(CommandGenerator commandGenerator) {

			mListener = new WeakReference<>(commandGenerator);
		}

		@Override
		public void handleMessage(Message msg) {

			CommandGenerator commandGenerator = mListener.get();

			if (commandGenerator != null) {

				commandGenerator.handleGaiaMessage(msg);
			}
		}
	}
}
