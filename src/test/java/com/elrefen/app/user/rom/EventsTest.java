package com.elrefen.app.user.rom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The official events and the announcements of the status panel's tools row, and the admin's event schedule.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    @Test
    public void explore() throws Exception {
        try (ProgramDriver program = OpenersTest.startAtTheMenu()) {
            SignInTest.signUp(program, "root", "secret");
            program.server.makeRoot("root");
            SignInTest.signInFromTheMenu(program, "root", "secret");
            assertTrue(program.runUntil(() -> SignInTest.users().loggedIn, 200));
            int logged = ProgramDriver.errors().size();
            MainMenu.open(program, "Official Events...");
            program.pass(3000);
            System.out.println("EXPLORE1 " + program.texts() + " " + MainMenu.errorsSince(logged));
            logged = ProgramDriver.errors().size();
            MainMenu.open(program, "Announcements...");
            program.pass(3000);
            System.out.println("EXPLORE2 " + program.texts() + " " + MainMenu.errorsSince(logged));
            logged = ProgramDriver.errors().size();
            MainMenu.open(program, "Multiplayer Hub", "Admin...", "Events...");
            program.pass(3000);
            System.out.println("EXPLORE3 " + program.texts() + " " + MainMenu.errorsSince(logged));
        }
    }
}
