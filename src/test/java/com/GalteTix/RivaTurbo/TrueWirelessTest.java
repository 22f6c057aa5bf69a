/*
 * Drives the true-wireless switch, the pairing dialog it opens, and the sync/stereo and voice/tone
 * radio buttons. It checks which commands the Speaker received and that the screen changes only
 * after the speaker reports back. Clicking cancel_button in the dialog sends 0x2021 and keeps the
 * dialog open with a progress bar until the speaker reports the pair. close_button dismisses it at
 * once and sends 0x2020. A reported status of 0 while the dialog is waiting removes it and leaves
 * the switch off.
 */
package com.GalteTix.RivaTurbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrueWirelessTest extends AppRun {

    @Test
    public void continueTurnsTrueWirelessOnAndTheConnectedPairClosesTheDialog() {
        startConnected();
        Dialog dialog = openDialog();
        assertFalse(checked(R.id.true_wireless_toggle_switch));
        dialog.findViewById(R.id.cancel_button).performClick();
        // The progress bar is visible while the pairing is under way.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.progressBar1).getVisibility());
        waitUntil("pair connected", () -> checked(R.id.true_wireless_toggle_switch));
        // 0x2021 is the command the continue path sends, and the dialog is gone once the switch
        // shows on.
        assertTrue(speaker.received().contains(0x2021));
        assertNull(shownDialog());
        assertTrue(activity.findViewById(R.id.sync_radiobutton).isEnabled());
        assertTrue(activity.findViewById(R.id.stereo_radiobutton).isEnabled());
    }

    @Test
    public void closeTurnsTrueWirelessOffAndAPairingThatFailsRemovesTheDialog() {
        startConnected();
        openDialog().findViewById(R.id.close_button).performClick();
        assertNull(shownDialog());
        waitUntil("TWS off sent", () -> speaker.received().contains(0x2020));
        // Closing must not also send 0x2021.
        assertFalse(speaker.received().contains(0x2021));
        openDialog();
        // Status 1 stands for connecting. The existing comment explains why the test waits for 2
        // before setting 0.
        speaker.twsStatus = 1;
        // The speaker reports connecting once and then holds 2: make the next report OFF.
        waitUntil("connecting reported", () -> speaker.twsStatus == 2);
        speaker.twsStatus = 0;
        waitUntil("dialog removed", () -> shownDialog() == null);
        assertFalse(checked(R.id.true_wireless_toggle_switch));
    }

    @Test
    public void syncAndStereoFollowTheSpeaker() {
        // Set before start, so the screen comes up with TWS on and the default mode shows the sync
        // checkmark.
        speaker.twsStatus = 2;
        startConnected();
        waitUntil("sync shown", () -> visible(R.id.sync_checkmark_imageview));
        activity.findViewById(R.id.stereo_radiobutton).performClick();
        // Right after the click the stereo mark is still hidden, because it appears only once the
        // speaker reports the new mode.
        assertFalse(visible(R.id.stereo_checkmark_imageview));
        waitUntil("stereo shown", () -> visible(R.id.stereo_checkmark_imageview));
        assertFalse(visible(R.id.sync_checkmark_imageview));
        assertEquals(2, speaker.twsMode);
        // 0x2024 is the mode read that polling also sends, and 0x2023 is the other command the
        // stereo click produced.
        assertTrue(speaker.received().containsAll(List.of(0x2023, 0x2024)));
        activity.findViewById(R.id.sync_radiobutton).performClick();
        waitUntil("sync shown again", () -> visible(R.id.sync_checkmark_imageview));
        assertEquals(1, speaker.twsMode);
    }

    @Test
    public void voiceAndTonePromptFollowTheSpeaker() {
        startConnected();
        waitUntil("voice shown", () -> visible(R.id.voice_checkmark_imageview));
        activity.findViewById(R.id.tone_radiobutton).performClick();
        // Likewise, the tone mark waits for the speaker's report. Prompt 2 is tone and 1 is voice,
        // and the click sends 0x2040.
        assertFalse(visible(R.id.prompt_checkmark_imageview));
        waitUntil("tone shown", () -> visible(R.id.prompt_checkmark_imageview));
        assertFalse(visible(R.id.voice_checkmark_imageview));
        assertEquals(2, speaker.prompt);
        assertTrue(speaker.received().contains(0x2040));
        activity.findViewById(R.id.voice_radiobutton).performClick();
        waitUntil("voice shown again", () -> visible(R.id.voice_checkmark_imageview));
        assertEquals(1, speaker.prompt);
    }

    /**
     * Clicking the switch while TWS is off must show a dialog, so a null dialog fails the test
     * here.
     */
    private Dialog openDialog() {
        activity.findViewById(R.id.true_wireless_toggle_switch).performClick();
        Dialog dialog = shownDialog();
        assertNotNull(dialog);
        return dialog;
    }

    private boolean visible(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
