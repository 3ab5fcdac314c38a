package com.elrefen.app.user.rom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;

import app.gamesetup.MainMenuPage;
import app.gamesetup.SettingsMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The activity starts the game: after the boot the main menu is the current screen with its four entries laid
     * out and painted inside the screen, its version line and status panel readable, and a finger on an entry opens
     * its page; the package manager knows the manifest's launcher activity, and before the player chose notifications
     * the boot wakes no receiver.
     */
    @Test
    public void startsTheGameAtTheMainMenu() throws Exception {
        try (ProgramDriver program = new ProgramDriver()) {
            assertTrue(program.texts().toString(), program.runUntil(() -> program.currentScreen() instanceof MainMenuPage, 600));
            // while its panels slide in, the menu draws them in the root's first pass, so the status panel added after
            // it lies over them: nothing of the menu is left for the second pass
            final app.menu.MenuScreen<?> menu = (app.menu.MenuScreen<?>) program.top();
            assertTrue(menu.centerLayout.transitionStart != Long.MIN_VALUE && menu.centerLayout.transitionStart != Long.MAX_VALUE);
            assertEquals(0, drawnInSecondPass(menu.visibilityHook));
            for (String entry : new String[] {"Single Player", "Multiplayer", "Maps & Modding", "Settings"}) {
                assertNotNull(entry + " in " + program.texts(), program.find(entry));
                assertTrue(entry, program.runUntil(() -> program.find(entry).getWidth() > 0, 100));
            }
            program.pass(500); // the menu's entries slide in for half a second
            // the version line names the build's date and time; the status panel's entries are as wide as their words
            // (no test sets the version: 1.0.0 is the manifest's)
            assertTrue(program.texts().toString(), program.texts().stream().anyMatch(text -> text.matches("Version 1\\.0\\.0 - Google - \\d{4}-\\d\\d-\\d\\dT[0-9:.]*Z - FREE")));
            for (String entry : new String[] {"Translation Center...", "Official Events...", "Announcements...", "Account", "Social", "Setup", "Watch", "Chat", "Multiplayer Hub"}) {
                assertTrue(entry, program.find(entry).getWidth() >= program.find(entry).getPreferredWidth() && program.find(entry).getWidth() > program.find(entry).getHeight());
            }
            // the tray's and the tools' words stand apart
            assertTrue(program.find("Social").getAbsoluteX() > program.find("Account").getAbsoluteX() + program.find("Account").getWidth());
            assertTrue(program.find("Official Events...").getAbsoluteX() > program.find("Translation Center...").getAbsoluteX() + program.find("Translation Center...").getWidth());
            // the manifest: the launcher starts MainActivity, and the boot wakes no receiver before the player chose
            final PackageManager packages = program.activity.getPackageManager();
            assertEquals(MainActivity.class.getName(), packages.getLaunchIntentForPackage(program.activity.getPackageName()).getComponent().getClassName());
            assertEquals(0, packages.queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(program.activity.getPackageName()), 0).size());
            program.touch(program.find("Settings"));
            assertTrue(program.runUntil(() -> program.currentScreen() instanceof SettingsMenu, 100));
            // the sub-page's entries begin below the status panel's tray
            program.pass(1500);
            assertTrue(MainMenu.control(program, "Back").getAbsoluteY() >= program.find("Account").getAbsoluteY() + program.find("Account").getHeight());
            assertEquals("[]", ProgramDriver.errors().toString());
        }
    }

    /** The shapes and pictures the widget draws in the second pass (paintBackground) of a frame. */
    static int drawnInSecondPass(final app.widget2.ContainerWidget widget) {
        final int[] drawn = new int[1];
        widget.paintBackground((app.graphics.Canvas) java.lang.reflect.Proxy.newProxyInstance(app.graphics.Canvas.class.getClassLoader(),
            new Class<?>[] {app.graphics.Canvas.class}, (proxy, method, args) -> {
                drawn[0] += method.getName().matches("draw.*|fill.*|blit.*") ? 1 : 0;
                final Class<?> type = method.getReturnType();
                return type == boolean.class ? (Object) false : type == float.class ? (Object) 0f : type == double.class ? (Object) 0d
                    : type == long.class ? (Object) 0L : type == int.class ? (Object) 0 : null;
            }));
        return drawn[0];
    }
}
