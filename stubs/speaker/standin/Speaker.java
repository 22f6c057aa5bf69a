// A stand-in for the speaker, for tests and the start command only (not part of the app).
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

/**
 * A speaker that answers the app's GAIA commands with acknowledgements built from its public
 * state, which whoever uses it sets and reads. connectOverA2dp() plays the phone's part; from then
 * on every RFCOMM socket the app opens to the speaker's address is served by one daemon thread,
 * until the app closes its end, the speaker powers off (command 0x0204) or stop() is called.
 */
public class Speaker {

    private static final List<Speaker> SPEAKERS = new CopyOnWriteArrayList<>();
    private static final int HEADER_LENGTH = 8;
    private static final int ACKNOWLEDGEMENT = 0x8000;
    private static final int POWER_OFF = 0x0204;

    public volatile String name = "Speaker";
    public volatile String address = "00:11:22:33:44:55";
    public volatile int battery = 80;
    /** 0 to 16. */
    public volatile int volume = 8;
    public volatile boolean mute;
    /** A speaker that is off accepts no link. */
    public volatile boolean power = true;
    public volatile boolean charging;
    public volatile boolean turbo;
    public volatile boolean surround;
    /** 0 off, 1 connecting, 2 connected. */
    public volatile int twsStatus;
    /** 1 sync, 2 stereo. */
    public volatile int twsMode = 1;
    /** 1 voice, 2 tone. */
    public volatile int prompt = 1;
    /** 0 Bluetooth, 1 analog, 2 USB. */
    public volatile int source;

    private final List<Integer> mReceived = new ArrayList<>();
    private final List<Thread> mLinks = new CopyOnWriteArrayList<>();
    private volatile boolean mStopped;

    /**
     * Bluetooth on and this speaker connected over A2DP at its address, as the phone would have it.
     * The app releases the A2DP proxy after each connection request and the shadow adapter then
     * forgets it, so call this again before the app has to find the speaker again.
     */
    public void connectOverA2dp() {
        mStopped = false;
        if (!SPEAKERS.contains(this)) {
            SPEAKERS.add(this);
        }
        bluetoothOn();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothA2dp a2dp = Shadow.newInstanceOf(BluetoothA2dp.class);
        shadowOf(a2dp).addDevice(adapter.getRemoteDevice(address), BluetoothProfile.STATE_CONNECTED);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp);
    }

    /**
     * The phone's Bluetooth on, with the app's Bluetooth permissions granted as at install.
     */
    public static void bluetoothOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /**
     * Takes the speaker away: no new links, and every open link ends (the app sees end of stream)
     * before this returns.
     */
    public void stop() {
        mStopped = true;
        SPEAKERS.remove(this);
        for (Thread link : mLinks) {
            link.interrupt();
        }
        try {
            for (Thread link : mLinks) {
                link.join();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The command ids received so far, in order.
     */
    public synchronized List<Integer> received() {
        return new ArrayList<>(mReceived);
    }

    /**
     * Serves the socket with the powered speaker registered at this address, or makes its
     * connect fail when there is none.
     */
    static void attach(String address, BluetoothSocket socket) throws IOException {
        for (final Speaker speaker : SPEAKERS) {
            if (speaker.power && speaker.address.equalsIgnoreCase(address)) {
                final PipedInputStream in = shadowOf(socket).getOutputStreamSink();
                final PipedOutputStream out = shadowOf(socket).getInputStreamFeeder();
                Thread link = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        speaker.serve(in, out);
                    }
                }, "Speaker " + address);
                link.setDaemon(true);
                speaker.mLinks.add(link);
                link.start();
                return;
            }
        }
        shadowOf(socket).setConnectException(new IOException("No speaker answers at " + address));
        // The shadow socket throws the connect exception only once it is closed.
        socket.close();
    }

    /**
     * Reads each packet the app writes and answers it, on the one thread that owns both pipes.
     */
    private void serve(PipedInputStream in, PipedOutputStream out) {
        byte[] header = new byte[HEADER_LENGTH];
        try {
            while (readFully(in, header)) {
                byte[] payload = new byte[header[3] & 0xFF];
                if (!readFully(in, payload)) {
                    break;
                }
                int commandId = ((header[6] & 0xFF) << 8) | (header[7] & 0xFF);
                byte[] answer = answer(commandId, payload);
                byte[] packet = Arrays.copyOf(header, HEADER_LENGTH + answer.length);
                packet[2] = 0;
                packet[3] = (byte) answer.length;
                packet[6] = (byte) ((commandId | ACKNOWLEDGEMENT) >> 8);
                System.arraycopy(answer, 0, packet, HEADER_LENGTH, answer.length);
                out.write(packet);
                out.flush();
                if (commandId == POWER_OFF) {
                    break;
                }
            }
        } catch (IOException e) {
            // Stopped, or the app's end of the link is gone.
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                // Already closed.
            }
            mLinks.remove(Thread.currentThread());
        }
    }

    /**
     * False at the end of the stream. A pipe fails a read once the app's last writing thread has
     * ended; that is not the end of the link, so the read is tried again.
     */
    private boolean readFully(PipedInputStream in, byte[] buffer) throws IOException {
        int offset = 0;
        while (offset < buffer.length) {
            try {
                int count = in.read(buffer, offset, buffer.length - offset);
                if (count == -1) {
                    return false;
                }
                offset += count;
            } catch (IOException e) {
                if (mStopped || !("Write end dead".equals(e.getMessage())
                        || "Pipe broken".equals(e.getMessage()))) {
                    throw e;
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException interrupted) {
                    throw new InterruptedIOException();
                }
            }
        }
        return true;
    }

    /**
     * The acknowledgement payload: status, then the value bytes. Unknown commands get status 1
     * (not supported).
     */
    private synchronized byte[] answer(int commandId, byte[] payload) {
        mReceived.add(commandId);
        int value = payload.length > 0 ? payload[0] : 0;
        switch (commandId) {
            case 0x2001: mute = !mute; return ack(mute ? 1 : 0);
            case 0x2002: return ack(mute ? 1 : 0);
            case 0x2003: return ack(volume);
            case 0x2005: return ack(power ? 1 : 0);
            case 0x2006: return ack(battery);
            case 0x2009: volume = Math.min(16, volume + 1); return ack(volume);
            case 0x200A: volume = Math.max(0, volume - 1); return ack(volume);
            case 0x2010: turbo = false; return ack();
            case 0x2011: turbo = true; return ack();
            case 0x2012: surround = false; return ack();
            case 0x2013: surround = true; return ack();
            case 0x2014: return ack((turbo ? 2 : 0) | (surround ? 1 : 0));
            case 0x2020: twsStatus = 0; return ack();
            case 0x2021: if (twsStatus == 0) twsStatus = 1; return ack();
            case 0x2022: {
                // Connecting is reported once; the next read finds the pair connected.
                int status = twsStatus;
                if (status == 1) twsStatus = 2;
                return ack(status);
            }
            case 0x2023: twsMode = value; return ack();
            case 0x2024: return ack(twsMode);
            case 0x2040: prompt = value; return ack();
            case 0x2041: return ack(prompt);
            case 0x2081: return ack(source);
            case 0x20A1: return nameAck();
            case 0x20A3: return ack(charging ? 1 : 0);
            case POWER_OFF: power = false; return ack();
            default: return new byte[] {1};
        }
    }

    private static byte[] ack(int... values) {
        byte[] payload = new byte[values.length + 1];
        for (int index = 0; index < values.length; index++) {
            payload[index + 1] = (byte) values[index];
        }
        return payload;
    }

    /**
     * The name in byte pairs, each pair swapped, padded with a zero byte to an even length.
     */
    private byte[] nameAck() {
        byte[] bytes = name.getBytes(StandardCharsets.ISO_8859_1);
        byte[] payload = new byte[(bytes.length + 1) / 2 * 2 + 1];
        for (int index = 0; index < bytes.length; index++) {
            payload[1 + (index ^ 1)] = bytes[index];
        }
        return payload;
    }
}
