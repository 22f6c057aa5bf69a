/*
 * Constants shared across the app: command words and action strings in the com.android.music
 * namespace, string keys for settings, numeric limits and delays, and enums naming device
 * commands, states and setting choices. Several names, such as ANALOG, USB, STEREO and BLACK,
 * exist both as int constants and as enum constants.
 */
package com.GalteTix.RivaTurbo;

public class ApplicationConsts {
    /**
     * TOGGLE_PAUSE_STATE_CHANGED below is the text of SERVICECMD, then a dot, then this word.
     */
    public static final String CMD_TOGGLE_PAUSE = "togglepause";
    public static final String CMDNAME = "command";
    public static final String SERVICECMD = "com.android.music.musicservicecommand";
    public static final String CMDPAUSE = "pause";
    public static final String CMDPLAY = "play";
    public static final String CMDPREVIOUS = "previous";
    public static final String CMDNEXT = "next";

    /**
     * These action strings use the stock music player's namespace and must match any intent action
     * compared against them character for character.
     */
    public static final String PLAY_STATE_CHANGED = "com.android.music.playstatechanged";
    public static final String TOGGLE_PAUSE_STATE_CHANGED = "com.android.music.musicservicecommand.togglepause";
    public static final String META_CHANGED_CMD = "com.android.music.metachanged";
    public static final String QUEUECHANGED_CMD = "com.android.music.queuechanged";
    public static final String PLAYBACK_COMPLETE_CMD = "com.android.music.playbackcomplete";


    /**
     * Key strings are matched by exact text, so changing a value stops it matching entries written
     * under the old text.
     */
    public static final String MUTESTATE = "mute_state";
    public static final String DEVICEVOLUME = "device_volume";
    public static final String VOICEPROMPTSTATE = "voice_prompt";
    public static final String TURBOSPEAKERSTATE = "turbo_speaker";
    public static final String TURBOTYPE = "turbo_type";
    public static final String INPUTSOURCEKEY = "input_source";
    public static final String Skin_Color = "skincolor";
    public static final String VOICETYPE = "voice_type";

    public static final int DEFAULTVOLUMELEVEL = 82;
    public static final int SLIDEDELAY = 300;
    public static final float INCREMENT_PROGRESS_BY_POINTS = 13.0f;

    /**
     * Here USB is 2, while in INPUT_SOURCE USB has ordinal 1 and BLUETOOTH has 2, so convert
     * between the two by name, not by number.
     */
    public static final int ANALOG = 0;
    public static final int OPTICAL = 1;
    public static final int USB = 2;
    public static final int PAYLOAD_VOLUME_UP = 0;
    public static final int PAYLOAD_VOLUME_DOWN = 1;
    public static final int MAX_REMOTE_DEVICE_VOLUME = 16;


    public static final int MUSIC = 0;
    public static final int MOVIE = 1;
    public static final int LISTSIZE = 9;

    public static final int LAUNCH_DELAY = 1000;
    public static final int TIME_TO_NEXT_DEVICE_STATE_CALL = 500;
    public static final int TIME_TO_NEXT_DEVICE_CONNECTION_CALL = 2000;

    public static final int REQUEST_ENABLE_BLUETOOTH = 2;
    public static final String TAG = "Gaia Library";

    public final static String ALBUM = "album";
    public final static String ARTIST = "artist";
    public final static String TRACK = "track";

    public enum INPUT_SOURCE {
        ANALOG,
        USB,
        BLUETOOTH,
        NONE;
    }

    public enum TWS_MODE {
        SYNC,
        STEREO;
    }

    public enum TWS_STATUS {
        OFF,
        CONNECTION,
        CONNECTED;
    }

    public enum SKIN_COLOR {
        BLACK,
        WHITE
    }

    public enum MODIFIED_STATE {
        BATTERY,
        VOLUME,
        MUTE,
        EQ_STATE,
        POWER,
        SPEAKER_NAME,
        CHARGING,
        VOICE_PROMPT,
        TWS_STATE,
        TWS_MODE,
        INPUT_SOURCE;
    }

    public enum SETTING_ITEM_TYPE {
        SKIN,
        SPEAKER,
        PROMPT;
    }

    public enum VENDOR_TYPE {
        CSR,
        NONE
    }

    public enum DEVICE_STATE {
        READ,
        WRITE,
        CONNECTED,
        DISCONNECTED
    }

    /**
     * The trailing numbers are the ordinal() values, which follow declaration order; inserting a
     * command above CMD_GET_MUTE_STATE would move it from 4 to 5, along with every later command.
     */
    public enum COMMAND {
        CMD_GET_VOICE_PROMPT,            // 0
        CMD_GET_POWER_STATUS,            // 1
        CMD_GET_BATTERY_LEVEL,           // 2
        CMD_GET_VOLUME_LEVEL,            // 3
        CMD_GET_MUTE_STATE,              // 4
        CMD_GET_EQ_STATE,                // 5
        CMD_GET_PAIRED_DEVICE_NAME,      // 6
        CMD_GET_CHARGE_STATUS,
        CMD_GET_TWS_STATUS,
        CMD_GET_TWS_MODE,
        CMD_SET_VOICE_PROMPT,
        CMD_SET_TONE_PROMPT,
        CMD_SET_POWER_OFF,
        CMD_SET_SURROUND_SOUND_STATE_ON,
        CMD_SET_SURROUND_SOUND_STATE_OFF,
        CMD_SET_MUTE_STATE,
        CMD_SET_TURBO_STATE_ON,
        CMD_SET_TURBO_STATE_OFF,
        CMD_SET_VOLUME_UP,
        CMD_SET_VOLUME_DOWN,
        CMD_SET_TWS_ON,
        CMD_SET_TWS_OFF,
        CMD_GET_SOURCE,
        CMD_SET_SYNC_MODE,
        CMD_SET_STEREO_MODE,
    }


    public enum TURBO_SPEAKER_TYPE {
        STEREO,           // 0
        REPEATER,         // 1
        NONE              // 2
    }

    public enum VOICE_PROMPT {
        VOICE,
        TONE;
    }

    public enum POWER_SOURCE {
        POWER_SOURCE_BATTERY,
        POWER_SOURCE_CHARGING
    }

    /**
     * Repeats the names of SKIN_COLOR, TURBO_SPEAKER_TYPE without NONE, and VOICE_PROMPT, two
     * each, in the SKIN, SPEAKER, PROMPT order of SETTING_ITEM_TYPE.
     */
    public enum SETTING_ITEM_CHILD_TYPE {
        BLACK,
        WHITE,
        STEREO,
        REPEATER,
        VOICE,
        TONE
    }

    public enum SKIN{
        BLACK(0),
        WHITE(1);

        /**
         * Set through the constructor rather than taken from ordinal(), so getColor keeps
         * returning BLACK 0 and WHITE 1 even if the constants are reordered.
         */
        int color;

        SKIN(int color){
            this.color = color;
        }

        public int getColor() {
            return color;
        }
    }
}
