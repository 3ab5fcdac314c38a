package com.elrefen.app.user.rom;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import app.battle.LoaderState;
import app.battle.ScreenSwitch;
import app.font.ThemeDefaults;
import app.layout3.UiProvider;
import app.runtime.TaskQueue;
import app.ui6.Layouts;
import app.setup.GameApplication;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The activity starts the game: its application comes up with the root panel styled by the built-in theme,
     * and once the network discovery (here the one saved by an earlier run) is loaded, the boot screen is
     * entered on the way to the main menu.
     */
    @Test
    public void startsTheGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.0";
        File saved = new File(app.getFilesDir(), "core/rota/discovery.conf");
        saved.getParentFile().mkdirs();
        Files.writeString(saved.toPath(), "user = 2020-01-01 00:00, localhost:1\n");
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class)) {
            MainActivity activity = controller.setup().get();
            assertTrue(Layouts.scheduler instanceof GameApplication);
            activity.getApplicationListener().create();
            activity.getApplicationListener().render();
            assertTrue(UiProvider.Holder.instance instanceof ThemeDefaults);
            assertNotNull(Layouts.debugOverlay);
            TaskQueue.QueueItem first = ((GameApplication) Layouts.scheduler).peek();
            assertTrue(first instanceof LoaderState && ((LoaderState) first).parent instanceof ScreenSwitch);
            assertNotNull(Layouts.debugOverlay.getContentView());
        }
    }
}
