/*
 * Speaker values come from the system properties speaker.name, speaker.battery and speaker.volume,
 * with defaults. Each screen is built from the class named in its intent, because Robolectric
 * records started intents but does not launch them. After the splash delay the test runs about
 * four seconds of wall time, alternating looper steps with real sleeps. Pictures go to the target
 * directory, and the speaker is stopped at the end.
 */
package com.GalteTix.RivaTurbo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.Speaker;

/**
 * The start command (see README): plays the phone's part under Robolectric. It connects the
 * speaker stand-in over A2DP, starts the app from its manifest, lets it run for a few seconds,
 * then prints what the remote screen shows and writes pictures of it. It asserts nothing;
 * `mvn test` leaves it out (-Dtest=StartApp runs it).
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Speaker speaker = new Speaker();
        speaker.name = System.getProperty("speaker.name", "Riva Turbo");
        speaker.battery = Integer.getInteger("speaker.battery", 80);
        speaker.volume = Integer.getInteger("speaker.volume", 8);
        speaker.connectOverA2dp();

        Context context = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + context.getClass().getName());
        // The launcher intent comes from the manifest, so the test starts whatever activity is
        // declared there.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = start(launch).get();
        System.out.println("Launcher activity: " + splash.getClass().getName());
        // Advancing the looper by LAUNCH_DELAY lets the splash post its next intent.
        // getNextStartedActivity then takes that intent from the queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ApplicationConsts.LAUNCH_DELAY));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity remote = start(next).get();
        System.out.println("Started: " + remote.getClass().getName() + ", splash finished: " + splash.isFinishing());

        // Each pass advances the looper 20 ms and sleeps 20 ms. Work coming from other threads
        // needs real time to arrive, and posted callbacks run only when the looper is idled.
        long end = System.currentTimeMillis() + 4000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }

        // The latest dialog may be null or already dismissed, so both conditions are checked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Connected: " + ApplicationDelegate.isDeviceConnected()
                + (dialog != null && dialog.isShowing() ? " (the \"connect your Turbo\" dialog shows)" : ""));
        System.out.println("Power: " + checked(remote, R.id.power_switch)
                + ", battery: " + text(remote, R.id.battery_textview)
                + ", volume digit: " + text(remote, R.id.progress_textview));
        System.out.println("Mute: " + checked(remote, R.id.mute_button)
                + ", surround: " + checked(remote, R.id.surround_sound_button)
                + ", turbo: " + checked(remote, R.id.turbo_button)
                + ", Bluetooth: " + checked(remote, R.id.bluetooth_button));
        System.out.println("Speaker name: " + text(remote, R.id.speaker_name_edittext));
        System.out.println("True wireless: " + checked(remote, R.id.true_wireless_toggle_switch)
                + ", sync: " + checked(remote, R.id.sync_radiobutton)
                + ", stereo: " + checked(remote, R.id.stereo_radiobutton)
                + ", voice prompt: " + checked(remote, R.id.voice_radiobutton)
                + ", tone prompt: " + checked(remote, R.id.tone_radiobutton));

        picture(remote, "remote-screen.png");
        remote.findViewById(R.id.settings_button).performClick();
        // The extra 100 ms past SLIDEDELAY lets the slide finish before the picture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ApplicationConsts.SLIDEDELAY + 100));
        picture(remote, "settings-menu.png");
        speaker.stop();
    }

    private static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        // asSubclass throws if the named class is not an Activity, and setup takes the activity
        // through create, start and resume.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static String text(Activity activity, int id) {
        // Trimmed so padding in the views doesn't show in the printed output.
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    private static String checked(Activity activity, int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked() ? "on" : "off";
    }

    /**
     * Draws the decor view into a bitmap of its size, which needs the NATIVE graphics mode set on
     * the class. The file is written relative to the working directory, so target must already
     * exist or FileOutputStream throws. PNG is lossless, so the quality argument has no effect.
     */
    private static void picture(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }
}
