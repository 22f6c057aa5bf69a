/*
 * Presses the remote's buttons against a connected speaker and checks both what reached the
 * speaker and what the screen shows. Each toggle stays as it was right after its click. It only
 * changes once a status reply from the speaker reaches the screen, so each test waits on the
 * speaker's field first and on the button second.
 */
package com.GalteTix.RivaTurbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RemoteButtonsTest extends AppRun {

    @Test
    public void muteButtonMutesTheSpeakerAndRecoloursTheVolume() {
        startConnected();
        TextView digit = (TextView) activity.findViewById(R.id.progress_textview);
        assertEquals(activity.getColor(R.color.riva_turbo_x), digit.getCurrentTextColor());
        activity.findViewById(R.id.mute_button).performClick();
        assertFalse(checked(R.id.mute_button));
        waitUntil("mute shown", () -> checked(R.id.mute_button));
        assertTrue(speaker.mute);
        // Exactly one 0x2001 command reached the speaker for the single click.
        assertEquals(1, received(0x2001));
        int muted = activity.getColor(R.color.black_progress_bar_color_in_mute);
        assertEquals(muted, digit.getCurrentTextColor());
        // ProgressWheel has no getter for its bar colour, so the field is read by reflection.
        assertEquals(muted, (int) ReflectionHelpers.getField(activity.findViewById(R.id.volume_progressbar), "barColor"));
    }

    @Test
    public void surroundButtonTurnsSurroundOnAndReadsTheEqBack() {
        startConnected();
        activity.findViewById(R.id.surround_sound_button).performClick();
        assertFalse(checked(R.id.surround_sound_button));
        waitUntil("surround on", () -> speaker.surround);
        idleFor(200);
        // Each poll reads mute then EQ; one EQ read more than mute reads is the read after the write.
        waitUntil("EQ read after the write", () -> received(0x2014) > received(0x2002));
        waitUntil("surround shown", () -> checked(R.id.surround_sound_button));
    }

    @Test
    public void turboButtonSwitchesTheVolumeScale() {
        // Set before start so that the first status poll already reports 13.
        speaker.volume = 13;
        startConnected();
        waitUntil("volume 13 shown", () -> wheelProgress() == 211);
        activity.findViewById(R.id.turbo_button).performClick();
        assertFalse(checked(R.id.turbo_button));
        waitUntil("turbo on", () -> speaker.turbo);
        idleFor(200);
        waitUntil("turbo shown", () -> checked(R.id.turbo_button));
        assertEquals(260, wheelProgress());
        // The increase button is driven by touch down and up events through tap, not by
        // performClick.
        tap(R.id.increase_volume_button);
        // From 260, one tap with turbo on gives 268, a step of 8 degrees; with turbo off, three
        // taps below go from 227 to 260, 11 degrees each. Each scale shows 10 at its end point.
        assertEquals(268, wheelProgress());
        assertEquals("10", text(R.id.progress_textview));
        activity.findViewById(R.id.turbo_button).performClick();
        waitUntil("turbo off", () -> !speaker.turbo);
        idleFor(200);
        waitUntil("turbo off shown", () -> !checked(R.id.turbo_button));
        assertEquals(227, wheelProgress());
        tap(R.id.increase_volume_button);
        tap(R.id.increase_volume_button);
        tap(R.id.increase_volume_button);
        assertEquals(260, wheelProgress());
        assertEquals("10", text(R.id.progress_textview));
    }

    @Test
    public void powerButtonPausesMusicAndSwitchesTheSpeakerOff() throws InterruptedException {
        startConnected();
        activity.findViewById(R.id.power_switch).performClick();
        // The last broadcast sent by the power click is a pause command to the music service.
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent pause = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.android.music.musicservicecommand", pause.getAction());
        assertEquals("pause", pause.getStringExtra("command"));
        waitUntil("disconnected", () -> !ApplicationDelegate.isDeviceConnected());
        assertFalse(speaker.power);
        assertEquals(1, received(0x0204));
        idleFor(100);
        assertNotNull(shownDialog());
        assertFalse(checked(R.id.power_switch));
        // Switched on again by hand: the app waits 5 s before it asks for a connection again.
        speaker.power = true;
        speaker.connectOverA2dp();
        // Real time lets the speaker accept and the app's threads run. Being still disconnected
        // afterwards shows the retry waits on the looper clock, which idleFor(5000) then moves
        // past.
        Thread.sleep(2500);
        idle();
        assertFalse(ApplicationDelegate.isDeviceConnected());
        idleFor(5000);
        waitUntil("connected again", ApplicationDelegate::isDeviceConnected);
    }
}
