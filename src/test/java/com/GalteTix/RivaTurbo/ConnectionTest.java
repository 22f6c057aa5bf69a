/*
 * Drives the connection life cycle from end to end. The app connects on start and shows an alert
 * dialog while no speaker answers. It drops back to disconnected in three ways: the speaker going
 * away, a link ERROR message, and a send that fails.
 */
package com.GalteTix.RivaTurbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Message;

import com.GalteTix.RivaTurbo.managers.CommandGenerator;
import com.GalteTix.RivaTurbo.remote.RemoteFragmentActivity;
import com.calterex.gaia.android.library.GaiaLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Speaker;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest extends AppRun {

    @Test
    public void connectsToTheSpeakerAndShowsItsState() {
        startConnected();
        waitUntil("name shown", () -> text(R.id.speaker_name_edittext).equals("Riva Turbo"));
        assertNull(shownDialog());
        assertTrue(checked(R.id.power_switch));
        assertEquals("80%", text(R.id.battery_textview));
    }

    /**
     * Built without startRemote, so Bluetooth is on but nothing is connected over A2DP at start;
     * the alert must stay until a later connect attempt finds the speaker.
     */
    @Test
    public void alertShowsUntilASpeakerIsFoundByTheNextRequest() {
        Speaker.bluetoothOn();
        controller = Robolectric.buildActivity(RemoteFragmentActivity.class).setup();
        activity = controller.get();
        // Advances the paused main looper by 100 ms so the dialog has been posted and is showing
        // before it is looked up.
        idleFor(100);
        assertNotNull(shownDialog());
        assertTrue(shadowOf(shownDialog().getWindow().getDecorView()).innerText()
                .contains(activity.getString(R.string.connect_your_turbo_text)));
        assertFalse(checked(R.id.power_switch));

        speaker.connectOverA2dp();
        waitUntil("connected by a later request", ApplicationDelegate::isDeviceConnected);
        assertNull(shownDialog());
        assertTrue(checked(R.id.power_switch));
    }

    @Test
    public void alertShowsAgainWhenTheSpeakerGoesAway() {
        startConnected();
        speaker.stop();
        // Real time is needed because the link notices the stopped speaker on its own thread, not
        // on the looper.
        waitUntil("disconnected", () -> !ApplicationDelegate.isDeviceConnected());
        idleFor(100);
        assertNotNull(shownDialog());
        assertFalse(checked(R.id.power_switch));
    }

    @Test
    public void alertShowsAgainOnLinkError() {
        startConnected();
        // Hands an ERROR message straight to the handler, so the state changes without the looper
        // running.
        CommandGenerator.getSharedInstance().handleGaiaMessage(
                Message.obtain(null, GaiaLink.Message.ERROR.ordinal()));
        assertFalse(ApplicationDelegate.isDeviceConnected());
        idleFor(100);
        assertNotNull(shownDialog());
    }

    @Test
    public void aFailedSendCountsAsDisconnected() throws InterruptedException {
        startConnected();
        speaker.stop();
        // The link has closed, but its DISCONNECTED report is still waiting on the main looper.
        while (ApplicationDelegate.getGaiaLinkObject().isConnected()) {
            Thread.sleep(10);
        }
        // The click lands while the app still counts as connected, so only the failed send can
        // turn the state false before the assert below.
        activity.findViewById(R.id.mute_button).performClick();
        assertFalse(ApplicationDelegate.isDeviceConnected());
        idleFor(100);
        assertNotNull(shownDialog());
    }
}
