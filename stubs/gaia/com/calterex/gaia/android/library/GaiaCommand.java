// A small replacement of the GAIA library, written from the app's callers.
package com.calterex.gaia.android.library;

/**
 * One GAIA packet received from the device. In an acknowledgement the command id carries the
 * 0x8000 bit and payload byte 0 is the status, so the value starts at index 1.
 */
public class GaiaCommand {

    static final int ACKNOWLEDGEMENT_MASK = 0x8000;
    static final int COMMAND_EVENT_NOTIFICATION = 0x4003;

    private final int mCommandId;
    private final byte[] mPayload;

    GaiaCommand(int commandId, byte[] payload) {
        mCommandId = commandId;
        mPayload = payload;
    }

    /**
     * The id as sent, acknowledgement bit included.
     */
    public int getCommandId() {
        return mCommandId;
    }

    /**
     * The id without the acknowledgement bit.
     */
    public int getCommand() {
        return mCommandId & ~ACKNOWLEDGEMENT_MASK;
    }

    public boolean isAcknowledgement() {
        return (mCommandId & ACKNOWLEDGEMENT_MASK) != 0;
    }

    /**
     * The status in payload byte 0; null when the payload is empty or the value is unknown.
     */
    public Gaia.Status getStatus() {
        return mPayload.length > 0 ? Gaia.Status.valueOf(mPayload[0] & 0xFF) : null;
    }

    /**
     * The whole payload, status byte included.
     */
    public byte[] getPayload() {
        return mPayload;
    }

    public byte getByte(int index) {
        return mPayload[index];
    }

    /**
     * The first byte after the status.
     */
    public byte getByte() {
        return getByte(1);
    }

    public boolean getBoolean() {
        return getByte() != 0;
    }

    /**
     * The event of a notification packet (command 0x4003), from its first payload byte; UNKNOWN
     * for any other packet.
     */
    public Gaia.EventId getEventId() {
        if (getCommand() != COMMAND_EVENT_NOTIFICATION || mPayload.length == 0) {
            return Gaia.EventId.UNKNOWN;
        }
        return Gaia.EventId.valueOf(mPayload[0] & 0xFF);
    }
}
