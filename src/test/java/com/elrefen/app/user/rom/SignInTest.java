/*
 * Drives the main menu's Login button end to end under Robolectric. Each test starts the program
 * at the menu, registers an account straight through the user manager, then signs in through the
 * prompt's two text fields. It then checks the user manager's state, the status panel's notice and
 * which icon the Login button's switch holds. The helpers all read the shared global game service,
 * so each assertion sees whatever session the running program holds at that moment.
 */
package com.elrefen.app.user.rom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.account.ChatState;
import app.advice.TooltipView;
import app.daemon.ManagerSetImpl;
import app.decor.AlignedWrapper;
import app.factory.SceneHost;
import app.gamesetup.MainMenuPage;
import app.menu.CaptionOverlay;
import app.menu.ModeSwitchOverlay;
import app.menu3.HoldControl;
import app.menu3.TextField;
import app.render4.VoidCallback;
import app.security.Role;
import app.session3.UserManager;
import app.widget2.Widget;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Signing in and out with the main menu's Login button against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Finds the Login button by its text; the first test also measures this same text against the
     * tooltip's width.
     */
    static final String LOGIN = "Login & Logout functionality.";

    static ManagerSetImpl managers() {
        // Every helper goes through this global, and the cast throws if the service is any other
        // implementation.
        return (ManagerSetImpl) SceneHost.SceneGlobals.gameService;
    }

    static UserManager users() {
        return managers().network.userManager;
    }

    /** The notice line of the session's status panel. */
    static String notice() {
        // Reads the live text of the notice label, so it reflects the last status written, not a
        // copy taken earlier.
        return ((ChatState.ChatStateImpl) managers().getStatus().settings).notice.text.toString();
    }

    /** The icon switch the Login button draws: one icon signed out, the other signed in. */
    static ModeSwitchOverlay loginIcon(final ProgramDriver program) {
        // The button's first icon slot is wrapped for alignment, and the wrapper's child is the
        // switch. The switch's own child is whichever of its two icons is shown, so tests compare
        // it by identity.
        CaptionOverlay button = (CaptionOverlay) ((HoldControl) program.find(LOGIN)).child;
        return (ModeSwitchOverlay) ((AlignedWrapper) button.iconSet[0]).child;
    }

    static ProgramDriver startAtTheMenu() throws Exception {
        return MainMenu.start();
    }

    /** Signs an account up through the user manager's registration call (no screen offers it), then ends that session. */
    static void signUp(final ProgramDriver program, final String name, final String password) throws Exception {
        // A refused registration becomes an AssertionError, so a broken sign-up fails the test at
        // once instead of timing out.
        users().joinTeam(new VoidCallback.MainThreadVoidCallback() {
            @Override
            public void dispatchSuccess() {
            }

            @Override
            public void dispatchFailure(final Exception e) {
                throw new AssertionError(e);
            }
        }, Role.ACTOR, name, password, null, true, true);
        // Registration signs the account in, so the session is disposed next and the menu's
        // sign-in then starts signed out.
        assertTrue(program.runUntil(() -> users().loggedIn, 200));
        users().dispose();
    }

    /** Taps Login, types the name and password into the prompt as a keyboard would and confirms it. */
    static void signInFromTheMenu(final ProgramDriver program, final String name, final String password) throws Exception {
        program.tap(program.find(LOGIN));
        // Waits for exactly the prompt's two fields. On timeout, the message lists the texts on
        // screen.
        assertTrue(program.texts().toString(), program.runUntil(() -> fields(program).size() == 2, 50));
        // Relies on the widgets' order: the first field found takes the name, the second the
        // password.
        fields(program).get(0).insertText(name);
        fields(program).get(1).insertText(password);
        // The exact text "Login" is the prompt's confirm button, not the menu button found by its
        // longer text.
        program.tap(program.find("Login"));
    }

    static List<TextField> fields(final ProgramDriver program) {
        List<TextField> fields = new ArrayList<>();
        // Keeps the order of program.widgets(), which is what makes index 0 the name field.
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
            // Baseline taken so that only errors logged after this point must be empty.
            int started = ProgramDriver.errors().size();
            signUp(program, "alice", "secret");
            // One frame lets the switch catch up after the sign-up's session was disposed: signed
            // out, it shows the active icon.
            program.frame();
            assertSame(loginIcon(program).activeIcon, loginIcon(program).child);
            signInFromTheMenu(program, "alice", "secret");
            assertTrue(program.runUntil(() -> users().loggedIn, 200));
            program.frame();
            assertEquals("alice", users().loginUser.name);
            assertEquals("Logged In", notice());
            assertSame(loginIcon(program).inactiveIcon, loginIcon(program).child);
            // the Login button's tooltip, shown since it was tapped, wraps its text in a line or two
            TooltipView<?> tooltip = (TooltipView<?>) ((HoldControl) program.find(LOGIN)).getClockSource();
            assertTrue(tooltip.visible);
            // The inner width is the tooltip's width less its left and right padding.
            assertTrue(tooltip.font.offsetAt(tooltip.width - tooltip.padLeft - tooltip.padRight, LOGIN) <= 2 * tooltip.font.getLineHeight());
            assertEquals("[]", MainMenu.errorsSince(started));
        }
    }

    @Test
    public void signsOut() throws Exception {
        try (ProgramDriver program = startAtTheMenu()) {
            int started = ProgramDriver.errors().size();
            signUp(program, "bob", "secret");
            signInFromTheMenu(program, "bob", "secret");
            assertTrue(program.runUntil(() -> users().loggedIn, 200));
            // Tapping Login while signed in signs out at once, with no prompt, so the checks below
            // need no wait.
            program.tap(program.find(LOGIN));
            assertEquals("Logged Out", notice());
            assertFalse(users().hasIdentity());
            assertNull(users().loginUser);
            assertSame(loginIcon(program).activeIcon, loginIcon(program).child);
            assertEquals("[]", MainMenu.errorsSince(started));
        }
    }

    @Test
    public void refusesAWrongPassword() throws Exception {
        try (ProgramDriver program = startAtTheMenu()) {
            signUp(program, "carol", "secret");
            signInFromTheMenu(program, "carol", "wrong");
            // Waits up to 200 steps for the refusal text; a wrong password must leave neither a
            // session nor an identity.
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Invalid username or password."), 200));
            assertFalse(users().loggedIn);
            assertFalse(users().hasIdentity());
        }
    }

    @Test
    public void secondStartReadsTheSavedDiscoveryAndSignsInAgain() throws Exception {
        File discovery = new File(RuntimeEnvironment.getApplication().getFilesDir(), "core/rota/discovery.conf");
        ProgramDriver first = startAtTheMenu();
        // Captures the discovery file as the first start left it, to compare after the restart.
        String saved = new String(Files.readAllBytes(discovery.toPath()), "UTF-8");
        signUp(first, "dave", "secret");
        signInFromTheMenu(first, "dave", "secret");
        assertTrue(first.runUntil(() -> users().loggedIn, 200));
        // Turning automatic login on before the restart is what lets the second start sign in with
        // no taps.
        managers().firstPart.setLoginAuto(true);
        try (ProgramDriver program = first.restart()) {
            assertTrue(program.runUntil(() -> program.currentScreen() instanceof MainMenuPage, 600));
            assertTrue(program.runUntil(() -> users().loggedIn, 200));
            assertEquals("dave", users().loginUser.name);
            // The second start must leave the saved discovery file byte for byte as it was.
            assertEquals(saved, new String(Files.readAllBytes(discovery.toPath()), "UTF-8"));
            assertFalse(ProgramDriver.errors().toString(), ProgramDriver.errors().toString().contains("discovery"));
        }
    }
}
