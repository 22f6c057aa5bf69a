/*
 * Mutable holder for one device's reported state. Callers read and write the public fields
 * directly, and no methods tie the flags, levels and enums together.
 */
package com.GalteTix.RivaTurbo.models;

import com.GalteTix.RivaTurbo.ApplicationConsts;

public class DeviceStateModel {

    public String speakerName;

    public boolean isPowerOn;
    public boolean isModified;
    public boolean isMute;
    public int batteryLevel;
    public int volumeLevel;

    public boolean turboModeEnabled;
    public boolean isTurboModeOn;
    public boolean surroundModeEnabled;

    public boolean isVoicePromptToggleOn;

    public ApplicationConsts.TWS_MODE twsMode;
    public ApplicationConsts.TWS_STATUS twsStatus;
    public ApplicationConsts.INPUT_SOURCE inputSource;
    public ApplicationConsts.MODIFIED_STATE modifiedState;
    public ApplicationConsts.VOICE_PROMPT voicePromptType;
    public ApplicationConsts.POWER_SOURCE powerSource;
    public ApplicationConsts.TURBO_SPEAKER_TYPE turboSpeakerType;

    /**
     * Starts as READ. Every other field keeps Java's default of false, 0 or null until it is
     * assigned.
     */
    public ApplicationConsts.DEVICE_STATE deviceState = ApplicationConsts.DEVICE_STATE.READ;

}
