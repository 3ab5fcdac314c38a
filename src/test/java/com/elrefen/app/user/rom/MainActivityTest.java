package com.elrefen.app.user.rom;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.font.ThemeDefaults;
import app.layout3.UiProvider;
import app.ui6.Layouts;
import app.setup.GameApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The activity starts the game: its application comes up with the root panel styled by the built-in theme. */
    @Test
    public void startsTheGame() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class)) {
            MainActivity activity = controller.setup().get();
            assertTrue(Layouts.scheduler instanceof GameApplication);
            activity.getApplicationListener().create();
            activity.getApplicationListener().render();
            assertTrue(UiProvider.Holder.instance instanceof ThemeDefaults);
            assertNotNull(Layouts.debugOverlay);
        }
    }
}
