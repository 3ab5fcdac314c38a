package com.elrefen.app.user.rom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.gamesetup.MainMenuPage;
import app.menu3.TextField;
import app.render4.VoidCallback;
import app.security.Role;
import app.session3.UserManager;
import app.widget2.Widget;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Signing in and out from the main menu's Login button against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    static final String LOGIN = "Login & Logout functionality.";

    static UserManager users() {
        return ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).network.userManager;
    }

    static ProgramDriver startAtTheMenu() throws Exception {
        ProgramDriver program = new ProgramDriver();
        assertTrue(program.texts().toString(), program.runUntil(() -> program.currentScreen() instanceof MainMenuPage, 600));
        return program;
    }

    /** Signs an account up through the user manager's own registration call, then drops the session it opened. */
    static void signUp(final ProgramDriver program, final String name, final String password) throws Exception {
        users().joinTeam(new VoidCallback.MainThreadVoidCallback() {
            @Override
            public void dispatchSuccess() {
            }

            @Override
            public void dispatchFailure(final Exception e) {
                throw new AssertionError(e);
            }
        }, Role.ACTOR, name, password, null, false, true);
        boolean ok = program.runUntil(() -> users().loggedIn, 1000);
        System.out.println("DEBUG loggedIn=" + users().loggedIn + " identity=" + users().hasIdentity() + " user=" + users().loginUser);
        assertTrue(ok);
        users().dispose();
    }

    /** Taps Login, types the name and password into the prompt and confirms it. */
    static void signInFromTheMenu(final ProgramDriver program, final String name, final String password) throws Exception {
        program.tap(program.find(LOGIN));
        assertTrue(program.texts().toString(), program.runUntil(() -> fields(program).size() == 2, 50));
        fields(program).get(0).insertText(name);
        fields(program).get(1).insertText(password);
        program.tap(program.find("Login"));
    }

    static List<TextField> fields(final ProgramDriver program) {
        List<TextField> fields = new ArrayList<>();
        for (Widget widget : program.widgets()) {
            if (widget instanceof TextField) {
                fields.add((TextField) widget);
            }
        }
        return fields;
    }

    @Test
    public void signsInAndTheMenuShowsTheAccount() throws Exception {
        try (ProgramDriver program = startAtTheMenu()) {
            signUp(program, "alice", "secret");
            signInFromTheMenu(program, "alice", "secret");
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Logged In"), 200));
            assertTrue(users().loggedIn);
            assertEquals("alice", users().loginUser.name);
            assertFalse(program.find(LOGIN) == null);
            assertEquals("[]", ProgramDriver.errors().toString());
        }
    }

    @Test
    public void signsOut() throws Exception {
        try (ProgramDriver program = startAtTheMenu()) {
            signUp(program, "bob", "secret");
            signInFromTheMenu(program, "bob", "secret");
            assertTrue(program.runUntil(() -> users().loggedIn, 200));
            program.tap(program.find(LOGIN));
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Logged Out"), 50));
            assertFalse(users().hasIdentity());
            assertEquals(null, users().loginUser);
            assertEquals("[]", ProgramDriver.errors().toString());
        }
    }

    @Test
    public void refusesAWrongPasswordWithTheServersMessage() throws Exception {
        try (ProgramDriver program = startAtTheMenu()) {
            signUp(program, "carol", "secret");
            signInFromTheMenu(program, "carol", "wrong");
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Invalid username or password."), 200));
            assertFalse(users().loggedIn);
        }
    }
}
