/*
 * Covers the settings panel behind the remote screen: sliding it open and shut, the skin choice
 * kept across a restart, the speaker name field with its stored names, and the keyboard hiding
 * when focus is lost. The sliding state lives in the shared SlideController, and the skin and the
 * names outlive one activity, so a second screen built in the same test sees what the first saved.
 */
package com.GalteTix.RivaTurbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.GalteTix.RivaTurbo.remote.RemoteFragmentActivity;
import com.GalteTix.RivaTurbo.utility.AppUtility;
import com.ralsavik.navigationdrawer.SlideController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppRun {

    @Test
    public void settingsButtonSlidesTheRemoteAsideAndATapBringsItBack() {
        startRemote();
        View remote = activity.findViewById(R.id.remote_control_layout);
        activity.findViewById(R.id.settings_button).performClick();
        // The slide runs as a view animation on the main looper; 400 ms of looper time is expected
        // to let it finish.
        idleFor(400);
        assertTrue(remote.getTranslationX() > 0);
        assertTrue(SlideController.getSharedInstance().isMenuSlided());
        // A click on the slid remote brings it back and clears the shared flag, which teardown
        // also resets for the next test.
        remote.performClick();
        idleFor(400);
        assertEquals(0, remote.getTranslationX(), 0);
        assertFalse(SlideController.getSharedInstance().isMenuSlided());
    }

    @Test
    public void skinRecoloursTheScreenAndIsKeptForTheNextStart() {
        startRemote();
        activity.findViewById(R.id.white_skin_radiobutton).performClick();
        assertSkin(activity, R.color.white_setting_stripe, R.color.white_riva_turbo_x,
                R.id.white_skin_checkmark_imageview);
        // A second screen built while the first is still alive must read the skin saved by the
        // first.
        ActivityController<RemoteFragmentActivity> next =
                Robolectric.buildActivity(RemoteFragmentActivity.class).setup();
        try {
            Activity screen = next.get();
            assertTrue(((RadioButton) screen.findViewById(R.id.white_skin_radiobutton)).isChecked());
            assertSkin(screen, R.color.white_setting_stripe, R.color.white_riva_turbo_x,
                    R.id.white_skin_checkmark_imageview);
            screen.findViewById(R.id.black_skin_radiobutton).performClick();
            assertSkin(screen, R.color.setting_stripe, R.color.riva_turbo_x, R.id.black_skin_checkmark_imageview);
            assertEquals(View.INVISIBLE, screen.findViewById(R.id.white_skin_checkmark_imageview).getVisibility());
        } finally {
            // AppRun tears down only controller, so this second screen is destroyed here.
            next.pause().stop().destroy();
        }
    }

    @Test
    public void typedSpeakerNameIsSavedAndWinsOverTheReportedOne() {
        startConnected();
        waitUntil("reported name", () -> text(R.id.speaker_name_edittext).equals("Riva Turbo"));
        EditText field = activity.findViewById(R.id.speaker_name_edittext);
        // A blank name is not stored, so the lookup still gives the name the speaker reported.
        field.setText("  ");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Riva Turbo", AppUtility.getDeviceName(activity, speaker.address));
        field.setText("Kitchen");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The typed name is stored against the speaker's address.
        assertEquals("Kitchen", AppUtility.getDeviceName(activity, speaker.address));
        speaker.name = "Renamed";
        int asked = received(0x20A1);
        // Two further 0x20A1 requests after the rename give the app time to take in a reply
        // carrying "Renamed" before the screen is checked.
        waitUntil("two more name reads", () -> received(0x20A1) >= asked + 2);
        idle();
        assertEquals("Kitchen", text(R.id.speaker_name_edittext));
        assertEquals("Kitchen", AppUtility.getDeviceName(activity, speaker.address));
    }

    @Test
    public void leavingTheSpeakerNameHidesTheKeyboard() {
        startRemote();
        EditText field = activity.findViewById(R.id.speaker_name_edittext);
        InputMethodManager keyboard = activity.getSystemService(InputMethodManager.class);
        field.requestFocus();
        keyboard.showSoftInput(field, 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        // Losing focus alone must hide the keyboard that the shadow input method manager recorded
        // as shown.
        field.clearFocus();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    /**
     * Checks a skin by the remote layout's background colour, the volume digit's colour and the
     * visible tick image.
     */
    private static void assertSkin(Activity screen, int background, int volume, int tick) {
        assertEquals(screen.getColor(background),
                ((ColorDrawable) screen.findViewById(R.id.remote_control_layout).getBackground()).getColor());
        assertEquals(screen.getColor(volume),
                ((TextView) screen.findViewById(R.id.progress_textview)).getCurrentTextColor());
        assertEquals(View.VISIBLE, screen.findViewById(tick).getVisibility());
    }
}
