/*
 * Checks the link between the screen and the platform music service. Clicks go out as music
 * service command broadcasts, and metachanged and playstatechanged broadcasts update the track,
 * the album line and the play toggle. Broadcasts are recorded by the Robolectric application
 * shadow. The AudioManager shadow's music-active flag decides which clicks and updates the app
 * acts on.
 */
package com.GalteTix.RivaTurbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Process;

import com.GalteTix.RivaTurbo.models.DeviceStateModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest extends AppRun {

    @Test
    public void playPauseNextAndPreviousGoToTheMusicService() {
        startRemote();
        idleFor(700);
        // Earlier broadcasts are cleared so that commands() sees only the clicks below.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        boolean playing = checked(R.id.play_pause_toggle_button);
        activity.findViewById(R.id.play_pause_toggle_button).performClick();
        assertEquals(!playing, checked(R.id.play_pause_toggle_button));
        // While music is not active these two clicks send nothing. The expected list holds
        // togglepause from the first click, and next and previous only from the clicks made after
        // musicActive(true).
        activity.findViewById(R.id.forward_button).performClick();
        activity.findViewById(R.id.back_button).performClick();
        musicActive(true);
        activity.findViewById(R.id.forward_button).performClick();
        activity.findViewById(R.id.back_button).performClick();
        assertEquals(List.of("togglepause", "next", "previous"), commands());
    }

    @Test
    public void showsTrackAndPlayStateFromTheMusicService() {
        startRemote();
        idleFor(700);
        broadcast("com.android.music.metachanged", "Song", "Artist", "Album");
        assertEquals("Song", text(R.id.song_name_textview));
        assertEquals("Artist / Album", text(R.id.album_textview));
        // With a null album, the line drops the separator and shows the artist alone.
        broadcast("com.android.music.metachanged", "Song", "Artist", null);
        assertEquals("Artist", text(R.id.album_textview));
        musicActive(true);
        broadcast("com.android.music.playstatechanged", "Song", "Artist", null);
        assertTrue(checked(R.id.play_pause_toggle_button));
        // After 600 ms of looper time the toggle is expected to be unchecked again.
        idleFor(600);
        assertFalse(checked(R.id.play_pause_toggle_button));
    }

    @Test
    public void ignoresTheMusicServiceWhileTheSettingsAreOpen() {
        startRemote();
        idleFor(700);
        // With the settings open, the broadcast below leaves the track name empty and the toggle
        // unchanged.
        activity.findViewById(R.id.settings_button).performClick();
        musicActive(true);
        broadcast("com.android.music.playstatechanged", "Song", "Artist", "Album");
        idleFor(600);
        assertEquals("", text(R.id.song_name_textview));
        assertTrue(checked(R.id.play_pause_toggle_button));
    }

    @Test
    public void backClearsTheModelAndEndsTheProcess() {
        startRemote();
        DeviceStateModel model = ApplicationDelegate.getDeviceStateModel();
        activity.onBackPressed();
        // assertNotSame passes whether the model was replaced or set to null.
        assertNotSame(model, ApplicationDelegate.getDeviceStateModel());
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    private void musicActive(boolean active) {
        shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(active);
    }

    private static void broadcast(String action, String track, String artist, String album) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action)
                .putExtra("track", track).putExtra("artist", artist).putExtra("album", album));
        // Idling runs the registered receivers on the main looper before the caller asserts.
        idle();
    }

    /** The commands sent to the music service, in order. */
    private static List<String> commands() {
        List<String> commands = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.android.music.musicservicecommand".equals(intent.getAction())) {
                commands.add(intent.getStringExtra("command"));
            }
        }
        return commands;
    }
}
