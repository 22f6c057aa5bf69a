/*
 * Checks RemoteActvity's knob, its held plus and minus buttons, and its pause handling. Touches
 * drive a ProgressWheel and a percentage text, and pausing stores the angle in the "RemoteActvity"
 * shared preferences under "saved_angle". Time is advanced in 5 ms slices of the main looper, so
 * the buttons' repeat callbacks run at their due times.
 */
package com.ralsavik.volumecontrol.activity;

import static org.junit.Assert.assertEquals;
import static com.GalteTix.RivaTurbo.AppRun.touch;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralsavik.volumecontrol.ProgressWheel;
import com.ralsavik.volumecontrol.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RemoteActvityTest {

    @Test
    public void knobAndHeldButtonsSetTheVolumeAndPauseSavesIt() {
        ActivityController<RemoteActvity> controller = Robolectric.buildActivity(RemoteActvity.class).setup();
        try {
            check(controller.get());
        } finally {
            controller.pause().stop().destroy();
        }
        // Pausing saved the angle.
        assertEquals(104f, RuntimeEnvironment.getApplication()
                .getSharedPreferences("RemoteActvity", 0).getFloat("saved_angle", 0), 0.01);
    }

    private static void check(RemoteActvity screen) {
        View knob = screen.findViewById(R.id.volume_knob_inner_layout);
        float w = knob.getWidth(), h = knob.getHeight();
        // A quarter turn clockwise, from 12 to 3 o'clock (the angles are floating point: allow 1).
        touch(knob, MotionEvent.ACTION_DOWN, w / 2, 0);
        touch(knob, MotionEvent.ACTION_MOVE, w, 0);
        touch(knob, MotionEvent.ACTION_MOVE, w, h / 2);
        touch(knob, MotionEvent.ACTION_UP, w, h / 2);
        ProgressWheel wheel = screen.findViewById(R.id.volume_progressbar);
        assertEquals(90, wheel.getProgress(), 1);
        assertEquals("35%", percentage(screen));
        // + steps 50 ms after the press, then every 15 ms: 11 steps of 2 in 200 ms.
        hold(screen.findViewById(R.id.increase_volume_button), 200);
        assertEquals("43%", percentage(screen));
        // - steps 100 ms after the press: 4 steps in 145 ms.
        hold(screen.findViewById(R.id.decrease_volume_button), 145);
        assertEquals(104, wheel.getProgress(), 1);
        assertEquals("40%", percentage(screen));
    }

    private static String percentage(RemoteActvity screen) {
        return ((TextView) screen.findViewById(R.id.progress_textview)).getText().toString();
    }

    private static void hold(View button, int millis) {
        touch(button, MotionEvent.ACTION_DOWN, 1, 1);
        // Steps by 5 ms, so a hold of 200 runs 40 slices and a hold of 145 runs 29.
        for (int held = 0; held < millis; held += 5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        }
        touch(button, MotionEvent.ACTION_UP, 1, 1);
        // The 100 ms after release lets pending callbacks finish before the text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
