/*
 * Checks how the volume knob and the plus and minus buttons turn into speaker commands and wheel
 * positions. 0x2009 raises the speaker level by one and 0x200A lowers it by one, so counting them
 * checks the steps. The wheel moves at once on touch, while the speaker level follows through the
 * commands. After the last change the screen stays in WRITE for about 3000 ms before showing reads
 * again. The last test maps levels to wheel progress and digit, with and without turbo.
 */
package com.GalteTix.RivaTurbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.GalteTix.RivaTurbo.ApplicationConsts.DEVICE_STATE;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VolumeTest extends AppRun {

    @Test
    public void draggingTheKnobStepsTheSpeakerVolume() {
        startConnected();
        // The default level 8 is progress 130.
        waitUntil("volume 8 shown", () -> wheelProgress() == 130);
        // Drags from 12 o'clock to 2.5 degrees, which is 87.5 degrees clockwise. The wheel follows
        // the finger to 217 at once, and five 0x2009 steps bring the speaker from 8 to 13.
        drag(90, 2.5);
        assertEquals(217, wheelProgress());
        assertEquals("9", text(R.id.progress_textview));
        waitUntil("speaker at 13", () -> speaker.volume == 13);
        assertEquals(5, received(0x2009));
        // Drags 45 degrees counter-clockwise, and three 0x200A steps take the speaker from 13 to
        // 10.
        drag(0, 45);
        assertEquals(172, wheelProgress());
        assertEquals("7", text(R.id.progress_textview));
        waitUntil("speaker at 10", () -> speaker.volume == 10);
        assertEquals(3, received(0x200A));
    }

    @Test
    public void plusButtonStepsOnceOnATapAndRepeatsWhileHeld() {
        startConnected();
        waitUntil("volume 8 shown", () -> wheelProgress() == 130);
        tap(R.id.increase_volume_button);
        // One tap is one step: level 9 is progress 146 (9 × 16.25 = 146.25, fraction dropped).
        assertEquals(146, wheelProgress());
        assertEquals("6", text(R.id.progress_textview));
        waitUntil("speaker at 9", () -> speaker.volume == 9);
        assertEquals(1, received(0x2009));
        View plus = activity.findViewById(R.id.increase_volume_button);
        touch(plus, MotionEvent.ACTION_DOWN, 1, 1);
        // Holding for 400 ms repeats the step, so the wheel must pass 178, above level 10's 162.
        idleFor(400);
        touch(plus, MotionEvent.ACTION_UP, 1, 1);
        int held = wheelProgress();
        assertTrue("held: " + held, held > 178);
        waitUntil("speaker past 11", () -> speaker.volume > 11);
        // The screen still reports WRITE 2900 ms after the speaker caught up, and READ 100 ms
        // later.
        idleFor(2900);
        assertEquals(DEVICE_STATE.WRITE, ApplicationDelegate.getDeviceStateModel().deviceState);
        idleFor(100);
        assertEquals(DEVICE_STATE.READ, ApplicationDelegate.getDeviceStateModel().deviceState);
        // Reads are shown again; the speaker reports the level the wheel shows.
        int reads = received(0x2003);
        // Two fresh reads mean at least one report came in after READ. Since the speaker reached
        // the level shown, the wheel must not move.
        waitUntil("two volume reads", () -> received(0x2003) >= reads + 2);
        idle();
        assertEquals(held, wheelProgress());
    }

    @Test
    public void eachButtonStepsItsOwnWayAfterTheOtherWasPressed() {
        startConnected();
        waitUntil("volume 8 shown", () -> wheelProgress() == 130);
        tap(R.id.decrease_volume_button);
        // After the minus tap, 3000 ms lets the screen show reads again, so setting the speaker to
        // 16 moves the wheel to the top.
        idleFor(3000);
        speaker.volume = 16;
        waitUntil("top shown", () -> wheelProgress() == 260);
        tap(R.id.increase_volume_button);
        // At the top a plus tap leaves the wheel at 260.
        assertEquals(260, wheelProgress());
    }

    @Test
    public void levelsMapToTheWheelAndDigitWithAndWithoutTurbo() {
        // Turbo changes both scales: 16 goes from 260 and "10" to 284 and "11", and 8 goes from
        // 130 and "5" to 160 and "6".
        speaker.volume = 16;
        startConnected();
        shows(260, "10");
        speaker.turbo = true;
        shows(284, "11");
        speaker.volume = 8;
        shows(160, "6");
        speaker.turbo = false;
        shows(130, "5");
    }

    private void shows(int progress, String digit) {
        waitUntil("progress " + progress, () -> wheelProgress() == progress);
        assertEquals(digit, text(R.id.progress_textview));
    }

    /** Drags a finger around the knob in steps of at most 5 degrees (counter-clockwise positive). */
    private void drag(double from, double to) {
        View knob = activity.findViewById(R.id.volume_knob_inner_layout);
        float r = knob.getWidth() / 2f;
        // With at most 5 degrees per step, 90 to 2.5 gives ceil(87.5 / 5) = 18 steps (19 points),
        // and 0 to 45 gives 9.
        int steps = (int) Math.ceil(Math.abs(to - from) / 5);
        for (int step = 0; step <= steps; step++) {
            double angle = Math.toRadians(from + (to - from) * step / steps);
            float x = r + r * (float) Math.cos(angle);
            // Screen y grows downward, so y is subtracted and a growing angle turns
            // counter-clockwise on screen.
            float y = r - r * (float) Math.sin(angle);
            // The first point is the press, and the last point is also lifted in place.
            touch(knob, step == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
            if (step == steps) {
                touch(knob, MotionEvent.ACTION_UP, x, y);
            }
        }
    }
}
