// A small replacement of the GAIA library, written from the app's callers.
package com.calterex.gaia.android.library;

/**
 * GAIA protocol values: acknowledgement statuses and event ids, each with its wire value.
 */
public final class Gaia {

    private Gaia() {
    }

    /**
     * The first payload byte of an acknowledgement; the wire value is the ordinal.
     */
    public enum Status {
        SUCCESS,
        NOT_SUPPORTED,
        NOT_AUTHENTICATED,
        INSUFFICIENT_RESOURCES,
        AUTHENTICATING,
        INVALID_PARAMETER,
        INCORRECT_STATE,
        IN_PROGRESS;

        /**
         * Returns null for a value outside the protocol's statuses.
         */
        public static Status valueOf(int value) {
            return value >= 0 && value < values().length ? values()[value] : null;
        }
    }

    /**
     * The first payload byte of an event notification (command 0x4003).
     */
    public enum EventId {
        UNKNOWN(-1),
        BATTERY_LOW_THRESHOLD(0x03),
        BATTERY_HIGH_THRESHOLD(0x04),
        DEVICE_STATE_CHANGED(0x05),
        BATTERY_CHARGED(0x08),
        CHARGER_CONNECTION(0x09),
        USER_ACTION(0x0B);

        private final int mValue;

        EventId(int value) {
            mValue = value;
        }

        /**
         * Any value not listed here is UNKNOWN.
         */
        public static EventId valueOf(int value) {
            for (EventId eventId : values()) {
                if (eventId.mValue == value) {
                    return eventId;
                }
            }
            return UNKNOWN;
        }
    }
}
