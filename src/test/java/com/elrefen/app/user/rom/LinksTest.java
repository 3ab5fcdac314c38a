/*
 * Tests that tapping a link in a shown document, and creating a tournament from the setup form,
 * each open the expected window. tapLink searches the shown widgets for a LinkButton that reports
 * the wanted URL at some point inside it. It then presses and releases there and runs one frame.
 * The warning test signs up two accounts and signs the first one in. It then restarts the program
 * and signs the second one in, so that the multiple-accounts warning with its mail link appears.
 * Each test ends by asserting that no errors were logged.
 */
package com.elrefen.app.user.rom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.chat.ChatScreenModule;
import app.chat.rules.ChatWindowRules;
import app.control.SettingsController;
import app.menu3.CheckBox;
import app.menu3.Dropdown2;
import app.menu3.LinkButton;
import app.menu3.TextField;
import app.view2.ViewDelegate;
import app.wall.WallPresenter;
import app.widget2.Widget;
import input.GestureDetector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ui.menu.TextMenu;

/**
 * Links in the program's texts, opened through the scene's link handling against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {

    /** Presses and releases the documents shown at a point over the link's text, as a tap does, then runs a frame. */
    static void tapLink(final ProgramDriver program, final String url) throws Exception {
        for (Widget widget : program.widgets()) {
            // A ViewDelegate is replaced by its delegate's target, so that a link button wrapped
            // in a delegated view is still found.
            Object target = widget instanceof ViewDelegate ? ((ViewDelegate<?>) widget).delegate.getTarget() : widget;
            if (target instanceof LinkButton) {
                LinkButton button = (LinkButton) target;
                // Points are probed every 2 pixels across and down, so a 100 by 20 button is
                // checked at 50 × 10 = 500 points. The first match in row order is the point that
                // gets tapped.
                for (int y = 0; y < button.getHeight(); y += 2) {
                    for (int x = 0; x < button.getWidth(); x += 2) {
                        // The button's host must be a SettingsController, because any other host
                        // type makes this cast throw.
                        if (url.equals(((SettingsController) button.host).getLinkAt(x, y))) {
                            GestureDetector touch = new GestureDetector();
                            // A primary pointer with a count of 1 makes this a finger going down.
                            // Setting the count to 0 before the second call makes it the finger
                            // lifting at the same point.
                            touch.primary = true;
                            touch.pointerCount = 1;
                            button.handleClick(true, false, x, y, touch);
                            touch.primary = false;
                            touch.pointerCount = 0;
                            button.handleClick(false, false, x, y, touch);
                            // One frame runs so that the click is handled before the caller starts
                            // waiting on its result.
                            program.frame();
                            return;
                        }
                    }
                }
            }
        }
        // The failure message lists the texts of the shown documents, so a link missing from them
        // is easy to see.
        throw new AssertionError("no link " + url + " in " + StatusPanelTest.shownDocuments(program));
    }

    /**
     * A second account signs in on the same device: the program warns of multiple accounts, and the warning's
     * link to the moderators opens a message window to the moderators' team.
     */
    @Test
    public void theWarningsModeratorsLinkOpensAMessage() throws Exception {
        final ProgramDriver first = MainMenu.start();
        SignInTest.signUp(first, "alice", "secret");
        SignInTest.signUp(first, "bob", "secret");
        OnlineGamesTest.signIn(first, "alice");
        try (ProgramDriver program = first.restart()) {
            // After the restart, the login control has to appear before bob can be signed in.
            assertTrue(program.runUntil(() -> program.find(SignInTest.LOGIN) != null, 600));
            OnlineGamesTest.signIn(program, "bob");
            MainMenu.open(program, "Multiplayer");
            assertTrue(program.runUntil(() -> StatusPanelTest.shownDocuments(program).contains("multiple accounts"), 300));
            tapLink(program, "mail://" + ChatWindowRules.crewWarnCutoff);
            assertTrue(program.texts().toString(), program.runUntil(() -> MainMenu.first(program, ChatScreenModule.class) != null, 300));
            // The logged errors print as "[]" only when no error was logged at all.
            assertEquals("[]", ProgramDriver.errors().toString());
        }
    }

    /**
     * An administrator sets up a tournament in the stand-in's room: its competition opens, listing the entrant,
     * with the competition's wall.
     */
    @Test
    public void aTournamentOpensItsCompetitionWithItsWall() throws Exception {
        try (ProgramDriver program = MainMenu.start()) {
            SignInTest.signUp(program, "alice", "secret");
            program.server.makeRoot("alice");
            OnlineGamesTest.signIn(program, "alice");
            OnlineGamesTest.openSetup(program);
            // MainMenu.after returns the first widget of the given type that comes after the
            // label, which is that row's control.
            program.tap(MainMenu.after(program, "Multiplayer Options", CheckBox.class));
            program.tap(MainMenu.after(program, "Game Type", Dropdown2.class));
            MainMenu.open(program, "Tournament");
            program.tap(MainMenu.after(program, "Max. Players", Dropdown2.class));
            MainMenu.open(program, "4 Players");
            program.type(MainMenu.after(program, "Start Date", TextField.class), "2030-01-01 12:00");
            program.tap(MainMenu.after(program, "Time per Turn", Dropdown2.class));
            // The option is picked first, then Create is tapped, which submits the form.
            MainMenu.open(program, "24 hrs. / turn", "Create");
            assertTrue(program.texts().toString(), program.runUntil(() -> MainMenu.first(program, WallPresenter.class) != null, 300));
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("alice"), 300));
            assertEquals("Competition: Alice's war", MainMenu.first(program, TextMenu.class).title);
            assertEquals("[]", ProgramDriver.errors().toString());
        }
    }
}
