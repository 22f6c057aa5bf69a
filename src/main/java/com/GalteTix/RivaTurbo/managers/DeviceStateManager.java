/*
 * Writes values decoded from device replies into the one DeviceStateModel held by
 * ApplicationDelegate, translating raw bytes and ints into the app's enums. Most setters then tag
 * the model's modifiedState with the field they changed and pass the whole model to
 * DeviceStatusChangedObserver, so listeners read modifiedState to see what to refresh.
 * setDeviceState and setTurboSpeakerType only store their value and notify nobody. The state
 * stored by setDeviceState gates whether setVolumeLevel accepts a volume. A TWS change from
 * CONNECTION to OFF also raises RemoveTWDialogObserver before the usual notification.
 */
package com.GalteTix.RivaTurbo.managers;

import com.GalteTix.RivaTurbo.ApplicationConsts;
import com.GalteTix.RivaTurbo.ApplicationConsts.DEVICE_STATE;
import com.GalteTix.RivaTurbo.ApplicationConsts.INPUT_SOURCE;
import com.GalteTix.RivaTurbo.ApplicationConsts.MODIFIED_STATE;
import com.GalteTix.RivaTurbo.ApplicationConsts.TURBO_SPEAKER_TYPE;
import com.GalteTix.RivaTurbo.ApplicationConsts.TWS_MODE;
import com.GalteTix.RivaTurbo.ApplicationConsts.TWS_STATUS;
import com.GalteTix.RivaTurbo.ApplicationConsts.VOICE_PROMPT;
import com.GalteTix.RivaTurbo.ApplicationDelegate;
import com.GalteTix.RivaTurbo.models.DeviceStateModel;
import com.GalteTix.RivaTurbo.observers.DeviceStatusChangedObserver;
import com.GalteTix.RivaTurbo.observers.RemoveTWDialogObserver;

/*
 * Class to set the parameter obtained to the Device State Model.
 * 
 * Whenever the device state model is modified, the observers of
 * DeviceStatusChangedObserver are notified about the change.
*/

public class DeviceStateManager
{
    
    public static void setSpeakerName(byte[] payLoadBytes)
    {
        /*
         * Parse the hex array for bluetooth name. And set it.
         */
         String speakerName = getDeviceName(payLoadBytes);
         DeviceStateModel deviceModel;
         
         deviceModel = ApplicationDelegate.getDeviceStateModel();
         
         // Only this setter raises isModified; the other setters leave it as it was.
         setModified(deviceModel,true);
         deviceModel.speakerName = speakerName;
         // Tagging SPEAKER_NAME tells listeners that speakerName is the field to refresh.
         setModifiedState(deviceModel,MODIFIED_STATE.SPEAKER_NAME);
         
         DeviceStatusChangedObserver.getSharedInstance().raiseNotification(deviceModel);
    }
    
    /**
     * Byte 0 is never read, and each later pair is emitted in reverse order. Example: payload
     * {x,'B','A','D','C'} gives "AB" at index 2 and "CD" at index 4, so "ABCD". With an even
     * length the last byte is not read, and a payload shorter than three bytes yields "". Each
     * byte is cast straight to a char.
     */
    private static String getDeviceName(byte[] payload)
    {
        String deviceName = "";
        
        // Bytes are taken in pairs, swapped, starting after the first byte
        for(int index = 2; index < payload.length; index = index + 2)
        {
            char firstChar = (char)payload[index];
            char secondChar = (char)payload[index - 1];
            
            deviceName = deviceName + firstChar + secondChar;   
        }
        
        return deviceName;
    }
    
    /**
     * Stores the state without notifying. setVolumeLevel reads it, so volume updates are dropped
     * until the state set here is READ.
     */
    public static void setDeviceState(DEVICE_STATE in_state)
    {
        DeviceStateModel deviceModel;
        
        deviceModel = ApplicationDelegate.getDeviceStateModel();
        
        deviceModel.deviceState = in_state;
    }
    
    /**
     * Stored silently, with no modifiedState change and no notification.
     */
    public static void setTurboSpeakerType(TURBO_SPEAKER_TYPE in_type)
    {
        DeviceStateModel deviceModel;
        
        deviceModel = ApplicationDelegate.getDeviceStateModel();
        
        deviceModel.turboSpeakerType = in_type;
    }
    
    /**
     * in_percentage is stored as given, with no range check.
     */
    public static void setBatteryLevel(int in_percentage)
    {
        DeviceStateModel deviceModel;
        
        deviceModel = ApplicationDelegate.getDeviceStateModel();
        
        deviceModel.batteryLevel = in_percentage;
        deviceModel.modifiedState = MODIFIED_STATE.BATTERY;
        
        DeviceStatusChangedObserver.getSharedInstance().raiseNotification(deviceModel);
    }
    
    public static void setVolumeLevel(byte volumeLevel)
    {
        DeviceStateModel deviceModel;
        
        deviceModel = ApplicationDelegate.getDeviceStateModel();
        
        // Volume replies are ignored, and listeners are not notified, unless the device state is
        // READ.
        if(deviceModel.deviceState == DEVICE_STATE.READ)
        {
            deviceModel.volumeLevel = volumeLevel;
            deviceModel.modifiedState = MODIFIED_STATE.VOLUME;
            
            DeviceStatusChangedObserver.getSharedInstance().raiseNotification(deviceModel);
        }
    }
    
    private static void setModifiedState(DeviceStateModel in_model, MODIFIED_STATE in_modifiedState)
    {
        in_model.modifiedState = in_modifiedState;
    }
    
    public static void setMuteStatus(boolean muteStatus)
    {
        DeviceStateModel deviceModel;
        
        deviceModel = ApplicationDelegate.getDeviceStateModel();
        
        deviceModel.isMute = muteStatus;
        
        deviceModel.modifiedState = MODIFIED_STATE.MUTE;
        
        DeviceStatusChangedObserver.getSharedInstance().raiseNotification(deviceModel);
    }
    
    /**
     * The low two bits map to the two flags: bit 1 is turbo and bit 0 is surround, so 2 means
     * turbo on and surround off. Any value outside 0 to 3 matches no case, so it neither updates
     * the model nor notifies.
     */
    public static void setEQStatus(byte eqStatus)
    {
        switch (eqStatus)
        {
            case 0:
                raiseEQStatusNotification(false, false);
                break;
            case 1:
                raiseEQStatusNotification(false, true);
                break;
            case 2:
                raiseEQStatusNotification(true, false);
                break;
            case 3:
                raiseEQStatusNotification(true, true);
                break;  
        }
    }
    
    public static void setPowerStatus(boolean powerStatus)
    {
        DeviceStateModel deviceModel;
        
        deviceModel = ApplicationDelegate.getDeviceStateModel();
        
        deviceModel.isPowerOn = powerStatus;
        deviceModel.modifiedState = MODIFIED_STATE.POWER;
        
        DeviceStatusChangedObserver.getSharedInstance().raiseNotification(deviceModel);
    }
    
    /**
     * turboState is written to both turboModeEnabled and isTurboModeOn, keeping those two fields
     * equal after every EQ reply.
     */
    private static void raiseEQStatusNotification(boolean turboState, boolean surroundState)
    {
        DeviceStateModel deviceModel;
        
        deviceModel = ApplicationDelegate.getDeviceStateModel();
        
        deviceModel.surroundModeEnabled = surroundState;
        deviceModel.turboModeEnabled = turboState;
        deviceModel.isTurboModeOn = turboState;
        deviceModel.modifiedState = MODIFIED_STATE.EQ_STATE;
        
        DeviceStatusChangedObserver.getSharedInstance().raiseNotification(deviceModel);
    }
    
    private static void setModified(DeviceStateModel in_model, boolean in_modifiedStatus)
    {
        in_model.isModified = in_modifiedStatus;
    }

    public static void setChargingStatus(int in_ChargeStatus)
    {
        DeviceStateModel deviceStateModel = ApplicationDelegate.getDeviceStateModel();
        // A missing model makes the call a silent no-op.
        if (deviceStateModel != null)
        {
            ApplicationConsts.POWER_SOURCE powerSource;
            // Only 0 means running on battery; any non-zero status is treated as charging.
            if(in_ChargeStatus == 0)
            {
                powerSource = ApplicationConsts.POWER_SOURCE.POWER_SOURCE_BATTERY;
            }
            else
            {
                powerSource = ApplicationConsts.POWER_SOURCE.POWER_SOURCE_CHARGING;
            }
            deviceStateModel.modifiedState = MODIFIED_STATE.CHARGING;
            deviceStateModel.powerSource = powerSource;
            DeviceStatusChangedObserver.getSharedInstance().raiseNotification(deviceStateModel);
        }
    }
    
    public static void setVoicePrompt(int in_VoicePrompt)
    {
        DeviceStateModel deviceStateModel = ApplicationDelegate.getDeviceStateModel();
        if (deviceStateModel != null)
        {
            // Starts as null, so a value other than 1 or 2 stores null in voicePromptType while
            // still tagging and notifying.
            VOICE_PROMPT voicePrompt = null;
            if(in_VoicePrompt == 1)
            {
                voicePrompt = ApplicationConsts.VOICE_PROMPT.VOICE;
            }
            else if (in_VoicePrompt == 2)
            {
                voicePrompt = ApplicationConsts.VOICE_PROMPT.TONE;
            }
            deviceStateModel.modifiedState = MODIFIED_STATE.VOICE_PROMPT;
            deviceStateModel.voicePromptType = voicePrompt;
            DeviceStatusChangedObserver.getSharedInstance().raiseNotification(deviceStateModel);
        }
    }
    
    public static void setTrueWirelessStatus(TWS_STATUS in_status)
    {
        DeviceStateModel deviceStateModel = ApplicationDelegate.getDeviceStateModel();
        // The previous status is checked before it is overwritten. The dialog removal fires only
        // on a CONNECTION-to-OFF change, and it comes ahead of the status-changed notification.
        if(deviceStateModel.twsStatus == TWS_STATUS.CONNECTION && in_status == TWS_STATUS.OFF)
        {
            raiseNotificationToRemoveDialog();
        }
        deviceStateModel.twsStatus = in_status;
        deviceStateModel.modifiedState = MODIFIED_STATE.TWS_STATE;

        DeviceStatusChangedObserver.getSharedInstance().raiseNotification(deviceStateModel);
        
    }
    
    private static void raiseNotificationToRemoveDialog()
    {
        // The notification carries no data; listeners act on the event alone.
        RemoveTWDialogObserver.getSharedInstance().raiseNotification(null);
    }
    
    public static void setTWSMode(byte in_mode)
    {
        DeviceStateModel deviceStateModel = ApplicationDelegate.getDeviceStateModel();
        // Values other than 1 or 2 leave twsMode unchanged, yet the TWS_MODE notification is still
        // raised.
        if(in_mode == 1)
        {
            deviceStateModel.twsMode = TWS_MODE.SYNC;
        }
        else if(in_mode == 2)
        {
            deviceStateModel.twsMode = TWS_MODE.STEREO;
        }
        deviceStateModel.modifiedState = MODIFIED_STATE.TWS_MODE;
        DeviceStatusChangedObserver.getSharedInstance().raiseNotification(deviceStateModel);
    }
    
    public static void setInputSource(byte in_source)
    {
        DeviceStateModel deviceStateModel = ApplicationDelegate.getDeviceStateModel();
        // Every value other than 0 or 1, negative bytes included, maps to USB.
        if(in_source == 0)
        {
            deviceStateModel.inputSource = INPUT_SOURCE.BLUETOOTH;
        }
        else if (in_source == 1)
        {
            deviceStateModel.inputSource = INPUT_SOURCE.ANALOG;
        }
        else
        {
            deviceStateModel.inputSource = INPUT_SOURCE.USB;
        }
        deviceStateModel.modifiedState = MODIFIED_STATE.INPUT_SOURCE;
        DeviceStatusChangedObserver.getSharedInstance().raiseNotification(deviceStateModel);   
    }
}
