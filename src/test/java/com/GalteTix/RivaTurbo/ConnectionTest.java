package com.GalteTix.RivaTurbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest extends AppRun {

    @Test
    public void connectsToTheSpeakerAndShowsItsState() {
        startRemote();
        idleFor(100);
        waitUntil("connected", ApplicationDelegate::isDeviceConnected);
        waitUntil("name shown", () -> text(R.id.speaker_name_edittext).equals("Riva Turbo"));
        assertNull(shownDialog());
        assertTrue(checked(R.id.power_switch));
        assertEquals("80%", text(R.id.battery_textview));
    }
}
