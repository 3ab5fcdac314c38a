package com.elrefen.app.user.rom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.gamesetup.MainMenuPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    static final String LOGIN = "Login & Logout functionality.";

    static ManagerSetImpl managers() {
        return (ManagerSetImpl) SceneHost.SceneGlobals.gameService;
    }

    @Test
    public void signsInFromTheMenu() throws Exception {
        try (ProgramDriver program = new ProgramDriver()) {
            assertTrue(program.texts().toString(), program.runUntil(() -> program.currentScreen() instanceof MainMenuPage, 600));
            System.out.println("TEXTS " + program.texts());
            assertNotNull(program.find(LOGIN));
            program.tap(program.find(LOGIN));
            program.runUntil(() -> false, 20);
            System.out.println("TEXTS2 " + program.texts());
            assertEquals("[]", ProgramDriver.errors().toString());
        }
    }
}
