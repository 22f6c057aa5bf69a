/*
 * Checks that the splash screen waits one second, then starts the remote screen in a new task and
 * finishes itself.
 */
package com.GalteTix.RivaTurbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.GalteTix.RivaTurbo.remote.RemoteFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void splashOpensTheRemoteInANewTaskAfterOneSecond() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationDelegate);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // At 900 ms nothing may have started yet, and peek leaves the started-intent queue as it
        // is so the later get still finds the intent.
        AppRun.idleFor(900);
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());

        // 900 plus 100 makes the full second, so by now the intent must be queued.
        AppRun.idleFor(100);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(RemoteFragmentActivity.class.getName(), next.getComponent().getClassName());
        // Masking keeps just the new-task bit, so any other flags on the intent don't affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();
    }
}
