package com.GalteTix.RivaTurbo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.GalteTix.RivaTurbo.observers.DeviceConnectedObserver;
import com.GalteTix.RivaTurbo.remote.RemoteFragmentActivity;
import com.ralsavik.navigationdrawer.SlideController;
import com.ralsavik.volumecontrol.ProgressWheel;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.Speaker;

/**
 * Runs the app as the phone would, with the speaker stand-in at the other end of the Bluetooth
 * link, and leaves the app's shared state as it found it.
 */
public abstract class AppRun {

    protected Speaker speaker;
    protected ActivityController<RemoteFragmentActivity> controller;
    protected RemoteFragmentActivity activity;

    @Before
    public void setUpSpeaker() {
        speaker = new Speaker();
        speaker.name = "Riva Turbo";
        speaker.address = "00:11:22:33:44:55";
        speaker.battery = 80;
        speaker.volume = 8;
    }

    @After
    public void tearDownApp() throws IOException {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ApplicationDelegate.getGaiaLinkObject().disconnect();
        idle();
        speaker.stop();
        if (ApplicationDelegate.isDeviceConnected()) {
            DeviceConnectedObserver.getSharedInstance().raiseNotification(false);
        }
        ApplicationDelegate.setDeviceStateModel(null);
        SlideController.getSharedInstance().setBoolForMenu(false);
    }

    /** The remote screen, started with the speaker connected over A2DP. */
    protected RemoteFragmentActivity startRemote() {
        speaker.connectOverA2dp();
        controller = Robolectric.buildActivity(RemoteFragmentActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** The remote screen, once the app is connected and a status poll has reached the screen. */
    protected RemoteFragmentActivity startConnected() {
        startRemote();
        waitUntil("battery shown", () -> text(R.id.battery_textview).endsWith("%"));
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the app's own threads and the speaker run in real time until the condition holds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < deadline) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("Timed out waiting for: " + what);
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected boolean checked(int id) {
        return ((ToggleButton) activity.findViewById(id)).isChecked();
    }

    /** How many times the command reached the speaker. */
    protected int received(int command) {
        int count = 0;
        for (int id : speaker.received()) {
            count += id == command ? 1 : 0;
        }
        return count;
    }

    protected int wheelProgress() {
        return ((ProgressWheel) activity.findViewById(R.id.volume_progressbar)).getProgress();
    }

    /** The dialog shown last, or null when it is not showing. */
    protected static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** A quick tap: a finger down and up on the view with this id. */
    protected void tap(int id) {
        View view = activity.findViewById(id);
        touch(view, MotionEvent.ACTION_DOWN, 1, 1);
        touch(view, MotionEvent.ACTION_UP, 1, 1);
    }

    public static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
