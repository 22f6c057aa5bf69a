/*
 * Checks that the remote screen follows what a Speaker object reports: name, battery, volume, the
 * surround, turbo and source buttons, true-wireless status and mode, and the prompt. Each test
 * sets speaker fields and then waits with the inherited waitUntil until the screen shows them,
 * because the screen picks changes up asynchronously. The helpers battery, buttons and on wrap the
 * repeated set-then-wait steps. received(id) counts commands the speaker got, and the tests use it
 * to wait for fresh reads before checking that a report was ignored.
 */
package com.GalteTix.RivaTurbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatusPollingTest extends AppRun {

    @Test
    public void showsTheSpeakerStateAfterConnecting() {
        speaker.name = "Kitchen Riva";
        speaker.battery = 45;
        speaker.charging = true;
        speaker.volume = 12;
        speaker.mute = true;
        speaker.surround = true;
        speaker.turbo = true;
        speaker.prompt = 2;
        speaker.twsStatus = 2;
        speaker.twsMode = 2;
        startRemote();
        waitUntil("name shown", () -> text(R.id.speaker_name_edittext).equals("Kitchen Riva"));
        assertEquals("45%", text(R.id.battery_textview));
        assertBattery(R.color.orange_battery, R.drawable.battery_plugin_orange);
        // With turbo on, level 12 is expected as wheel progress 240 and digit 9, so neither the
        // wheel nor the digit shows the raw level.
        assertEquals(240, wheelProgress());
        assertEquals("9", text(R.id.progress_textview));
        for (int id : new int[] {R.id.mute_button, R.id.surround_sound_button, R.id.turbo_button,
                R.id.power_switch, R.id.bluetooth_button, R.id.tone_radiobutton,
                R.id.true_wireless_toggle_switch, R.id.stereo_radiobutton}) {
            // The resource entry name is the failure message, so a failing view is named. Power
            // and Bluetooth are expected on without being set here, and tone and stereo follow
            // prompt 2 and mode 2.
            assertTrue(activity.getResources().getResourceEntryName(id), on(id));
        }
        // Prompt 2 selects tone, so the voice button must be off.
        assertFalse(on(R.id.voice_radiobutton));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.prompt_checkmark_imageview).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stereo_checkmark_imageview).getVisibility());
    }

    @Test
    public void batteryColourAndImageFollowLevelAndCharging() {
        startConnected();
        // The level thresholds are below 30 red, 30 to 59 orange, and 60 and up green. Charging
        // keeps the colour and switches to the plug-in image, for example 59 charging gives orange
        // with battery_plugin_orange.
        battery(29, false, R.color.red_battery, R.drawable.red_batteryfull);
        battery(30, false, R.color.orange_battery, R.drawable.orange_batteryfull);
        battery(60, false, R.color.green_battery, R.drawable.batteryfull);
        battery(59, true, R.color.orange_battery, R.drawable.battery_plugin_orange);
        battery(60, true, R.color.green_battery, R.drawable.battery_plugin);
        battery(0, true, R.color.red_battery, R.drawable.battery_plugin_red);
    }

    @Test
    public void buttonsFollowTheEqBitsAndTheInputSource() {
        startConnected();
        // The Bluetooth button is on only for source 0, so sources 1 and 2 both turn it off.
        buttons(true, false, 1);
        buttons(false, true, 0);
        buttons(true, true, 2);
    }

    @Test
    public void twsSwitchAndModeFollowTheSpeaker() {
        startConnected();
        // Before any change the speaker reports true wireless as off.
        assertFalse(on(R.id.true_wireless_toggle_switch));
        speaker.twsMode = 2;
        speaker.twsStatus = 2;
        waitUntil("TWS on in stereo", () -> on(R.id.true_wireless_toggle_switch) && on(R.id.stereo_radiobutton));
        assertFalse(on(R.id.sync_radiobutton));
        assertTrue(activity.findViewById(R.id.stereo_radiobutton).isEnabled());
        speaker.twsMode = 1;
        waitUntil("sync shown", () -> on(R.id.sync_radiobutton) && !on(R.id.stereo_radiobutton));
        speaker.twsStatus = 0;
        waitUntil("TWS off", () -> !on(R.id.true_wireless_toggle_switch));
        assertFalse(activity.findViewById(R.id.sync_radiobutton).isEnabled());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.sync_checkmark_imageview).getVisibility());
        // While TWS is off the mode the speaker reports is not shown.
        speaker.twsMode = 2;
        // The count is taken before waiting, so two more mode reads (0x2024) prove that at least
        // one full report of mode 2 came in after TWS went off. idle lets that reply be handled,
        // and sync still being checked shows it was ignored.
        int reads = received(0x2024);
        waitUntil("two mode reads", () -> received(0x2024) >= reads + 2);
        idle();
        assertTrue(on(R.id.sync_radiobutton));
    }

    @Test
    public void volumeReportsWaitWhileTheKnobIsTurned() {
        startConnected();
        View knob = activity.findViewById(R.id.volume_knob_inner_layout);
        // r is the knob radius. (r, 0) is 12 o'clock, and the move goes to 80 degrees from 3
        // o'clock, with y taken from r because screen y grows downward. That is a 10 degree
        // clockwise turn, which must raise the wheel above its starting 130.
        float r = knob.getWidth() / 2f;
        double a = Math.toRadians(80);
        touch(knob, MotionEvent.ACTION_DOWN, r, 0);
        touch(knob, MotionEvent.ACTION_MOVE, r + r * (float) Math.cos(a), r - r * (float) Math.sin(a));
        int turned = wheelProgress();
        assertTrue(turned > 130);
        // The speaker now reports level 3 while the finger is still down. After two fresh volume
        // reads (0x2003) the wheel must still show the dragged value.
        speaker.volume = 3;
        int reads = received(0x2003);
        waitUntil("two volume reads", () -> received(0x2003) >= reads + 2);
        idle();
        assertEquals(turned, wheelProgress());
        touch(knob, MotionEvent.ACTION_UP, r, 0);
        // VolumeTest shows the screen staying in WRITE for about 3000 ms after a release, so this
        // wait lets reported volumes be shown again.
        idleFor(3000);
        // Level 3 is expected as progress 48 and digit 2. With turbo off the expected values fit
        // level × 16.25 with the fraction dropped: 3 gives 48, 8 gives 130, 16 gives 260.
        waitUntil("speaker volume shown", () -> wheelProgress() == 48);
        assertEquals("2", text(R.id.progress_textview));
    }

    /**
     * Waits until both the text and the image match, so the colour check never runs on a
     * half-updated screen. Charging is set before the level.
     */
    private void battery(int level, boolean charging, int color, int image) {
        speaker.charging = charging;
        speaker.battery = level;
        waitUntil(level + "% charging " + charging, () -> text(R.id.battery_textview).equals(level + "%")
                && shadowOf(activity.findViewById(R.id.battery_background_imageview).getBackground())
                        .getCreatedFromResId() == image);
        assertBattery(color, image);
    }

    private void assertBattery(int color, int image) {
        View background = activity.findViewById(R.id.battery_background_imageview);
        assertEquals(image, shadowOf(background.getBackground()).getCreatedFromResId());
        TextView text = (TextView) activity.findViewById(R.id.battery_textview);
        assertEquals(activity.getColor(color), text.getCurrentTextColor());
    }

    /**
     * The three fields change together, and the wait passes only when all three buttons agree at
     * once.
     */
    private void buttons(boolean surround, boolean turbo, int source) {
        speaker.surround = surround;
        speaker.turbo = turbo;
        speaker.source = source;
        waitUntil("surround " + surround + ", turbo " + turbo + ", source " + source,
                () -> on(R.id.surround_sound_button) == surround && on(R.id.turbo_button) == turbo
                        && on(R.id.bluetooth_button) == (source == 0));
    }

    /**
     * Casts to CompoundButton, so it works only for checkable views.
     */
    private boolean on(int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }
}
