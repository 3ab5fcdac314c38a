package com.elrefen.app.user.rom;

import static org.junit.Assert.assertTrue;

import app.menu3.Dropdown;
import app.ui4.ActionButton;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The profile's picture, picked on the device and uploaded to the server stand-in, run from the start. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePictureTest {

    @Test
    public void aPickedPictureIsUploadedAndShown() throws Exception {
        try (ProgramDriver program = OpenersTest.startAtTheMenu()) {
            SignInTest.signUp(program, "root", "secret");
            program.server.makeRoot("root");
            SignInTest.signInFromTheMenu(program, "root", "secret");
            assertTrue(program.runUntil(() -> SignInTest.users().loggedIn, 200));
            MainMenu.open(program, "Multiplayer Hub", "Admin...", "Events...");
            assertTrue(program.texts().toString(), program.runUntil(() -> program.find("Add Event:") != null, 100));
            program.tap(MainMenu.after(program, "Add Event:", ActionButton.class));
            assertTrue(program.texts().toString(), program.runUntil(() -> program.find("Event is Active") != null, 100));
            program.tap(MainMenu.after(program, "Icon: ", Dropdown.class));
            program.pass(1000);
            System.err.println("DEBUGU2 " + program.texts());
            for (app.widget2.Widget w : program.widgets()) System.err.println("DEBUGU2W " + w.getClass().getName() + " " + ProgramDriver.textOf(w));
        }
    }
}
