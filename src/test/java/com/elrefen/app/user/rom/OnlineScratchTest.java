package com.elrefen.app.user.rom;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnlineScratchTest {
    @Test
    public void explore() throws Exception {
        try (ProgramDriver program = SignInTest.startAtTheMenu()) {
            SignInTest.signUp(program, "alice", "secret");
            SignInTest.signInFromTheMenu(program, "alice", "secret");
            assertTrue(program.runUntil(() -> SignInTest.users().loggedIn, 200));
            program.runUntil(() -> program.find("Multiplayer") != null && program.find("Multiplayer").getWidth() > 0, 100);
            program.tap(program.find("Multiplayer"));
            program.runUntil(() -> false, 60);
            System.out.println("SCREEN1 " + program.currentScreen() + " " + program.texts());
            program.runUntil(() -> program.find("New Game") != null && program.find("New Game").getWidth() > 0, 100);
            program.tap(program.find("New Game"));
            program.runUntil(() -> false, 100);
            System.out.println("SCREEN2 " + program.currentScreen() + " " + program.texts());
            System.out.println("ERRORS " + ProgramDriver.errors());
        }
    }
}
