// A small replacement of the GAIA library, written from the app's callers.
package com.calterex.gaia.android.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * A GAIA link to one device over an RFCOMM socket. Packets are 0xFF, version 1, flags, payload
 * length, vendor id and command id (two bytes each, big-endian), then the payload. Every packet
 * that arrives goes to the receive handler as UNHANDLED with a GaiaCommand in obj.
 */
public class GaiaLink {

    public enum Transport {
        BT_GAIA
    }

    /**
     * What a receive handler message is about; msg.what is the ordinal.
     */
    public enum Message {
        UNHANDLED,
        CONNECTED,
        DISCONNECTED,
        ERROR;

        /**
         * Returns null for a code that no message has.
         */
        public static Message valueOf(int what) {
            return what >= 0 && what < values().length ? values()[what] : null;
        }
    }

    private static final UUID GAIA_UUID = UUID.fromString("00001107-D102-11E1-9B23-00025B00A5A5");
    private static final int HEADER_LENGTH = 8;
    private static final int START_OF_PACKET = 0xFF;
    private static final int PROTOCOL_VERSION = 0x01;

    private volatile Handler mReceiveHandler;
    private volatile DataConnectionListener mDataConnectionListener;
    private volatile boolean mConnected;
    private volatile String mBluetoothAddress;
    private BluetoothSocket mSocket;
    private InputStream mInputStream;
    private OutputStream mOutputStream;
    private Thread mReader;

    /**
     * Bluetooth GAIA is the only transport.
     */
    public GaiaLink(Transport transport) {
    }

    /**
     * Opens the link to the device at this address, starts reading from it and reports CONNECTED.
     * Fails while a link is already open.
     */
    public synchronized void connect(String bluetoothAddress) throws IOException {
        if (mConnected) {
            throw new IOException("Already connected to " + mBluetoothAddress);
        }
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter()
                .getRemoteDevice(bluetoothAddress).createRfcommSocketToServiceRecord(GAIA_UUID);
        try {
            socket.connect();
            mInputStream = socket.getInputStream();
            mOutputStream = socket.getOutputStream();
        } catch (IOException e) {
            socket.close();
            throw e;
        }
        mSocket = socket;
        mBluetoothAddress = bluetoothAddress;
        mConnected = true;
        final InputStream inputStream = mInputStream;
        mReader = new Thread(new Runnable() {
            @Override
            public void run() {
                read(socket, inputStream);
            }
        }, "GaiaLink " + bluetoothAddress);
        mReader.setDaemon(true);
        mReader.start();
        report(Message.CONNECTED, null);
    }

    public boolean isConnected() {
        return mConnected;
    }

    /**
     * The address of the current or last link; null before the first connect.
     */
    public String getBluetoothAddress() {
        return mBluetoothAddress;
    }

    /**
     * Closes an open link and reports DISCONNECTED; on a closed link it does nothing.
     */
    public synchronized void disconnect() throws IOException {
        if (mConnected) {
            close();
            report(Message.DISCONNECTED, null);
        }
    }

    public void setReceiveHandler(Handler handler) {
        mReceiveHandler = handler;
    }

    public void setDataConnectionListener(DataConnectionListener listener) {
        mDataConnectionListener = listener;
    }

    /**
     * Writes one packet; each payload value is sent as one byte.
     */
    public synchronized void sendCommand(int vendorId, int commandId, int... payload)
            throws IOException {
        if (!mConnected) {
            throw new IOException("Not connected");
        }
        byte[] packet = new byte[HEADER_LENGTH + payload.length];
        packet[0] = (byte) START_OF_PACKET;
        packet[1] = PROTOCOL_VERSION;
        packet[3] = (byte) payload.length;
        packet[4] = (byte) (vendorId >> 8);
        packet[5] = (byte) vendorId;
        packet[6] = (byte) (commandId >> 8);
        packet[7] = (byte) commandId;
        for (int index = 0; index < payload.length; index++) {
            packet[HEADER_LENGTH + index] = (byte) payload[index];
        }
        DataConnectionListener listener = mDataConnectionListener;
        if (listener != null) {
            listener.update(true);
        }
        try {
            mOutputStream.write(packet);
            mOutputStream.flush();
        } finally {
            if (listener != null) {
                listener.update(false);
            }
        }
    }

    /**
     * Runs on the reader thread until the stream ends or fails. An end that disconnect() did not
     * cause closes the link and reports DISCONNECTED.
     */
    private void read(BluetoothSocket socket, InputStream inputStream) {
        byte[] header = new byte[HEADER_LENGTH];
        try {
            while (readPacketStart(inputStream) && readFully(inputStream, header, 1)) {
                byte[] payload = new byte[header[3] & 0xFF];
                if (!readFully(inputStream, payload, 0)) {
                    break;
                }
                int commandId = ((header[6] & 0xFF) << 8) | (header[7] & 0xFF);
                report(Message.UNHANDLED, new GaiaCommand(commandId, payload));
            }
        } catch (IOException e) {
            // Read failure: the link is lost.
        }
        synchronized (this) {
            if (mConnected && mSocket == socket) {
                close();
                report(Message.DISCONNECTED, null);
            }
        }
    }

    /**
     * Skips bytes up to the next start of packet; false at the end of the stream.
     */
    private static boolean readPacketStart(InputStream inputStream) throws IOException {
        int value;
        do {
            value = inputStream.read();
        } while (value != -1 && value != START_OF_PACKET);
        return value != -1;
    }

    /**
     * Fills buffer from offset on; false at the end of the stream.
     */
    private static boolean readFully(InputStream inputStream, byte[] buffer, int offset)
            throws IOException {
        while (offset < buffer.length) {
            int count = inputStream.read(buffer, offset, buffer.length - offset);
            if (count == -1) {
                return false;
            }
            offset += count;
        }
        return true;
    }

    /**
     * Marks the link closed, closes both streams and the socket, and stops the reader (a blocked
     * read does not always end when the socket closes). Close failures are ignored.
     */
    private void close() {
        mConnected = false;
        for (Closeable closeable : new Closeable[] {mInputStream, mOutputStream, mSocket}) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Already closed.
            }
        }
        if (mReader != Thread.currentThread()) {
            mReader.interrupt();
        }
    }

    private void report(Message message, Object object) {
        Handler handler = mReceiveHandler;
        if (handler != null) {
            handler.obtainMessage(message.ordinal(), object).sendToTarget();
        }
    }
}
