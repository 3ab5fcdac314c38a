package com.elrefen.app.user.rom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.chat.ChatScreenModule;
import app.chat.rules.ChatWindowRules;
import app.control.SettingsController;
import app.menu3.LinkButton;
import app.view2.ViewDelegate;
import app.widget2.Widget;
import input.GestureDetector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Links in the program's texts, opened through the scene's link handling against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {

    /** Presses and releases the documents shown at a point over the link's text, as a tap does, then runs a frame. */
    static void tapLink(final ProgramDriver program, final String url) throws Exception {
        for (Widget widget : program.widgets()) {
            Object target = widget instanceof ViewDelegate ? ((ViewDelegate<?>) widget).delegate.getTarget() : widget;
            if (target instanceof LinkButton) {
                LinkButton button = (LinkButton) target;
                for (int y = 0; y < button.getHeight(); y += 2) {
                    for (int x = 0; x < button.getWidth(); x += 2) {
                        if (url.equals(((SettingsController) button.host).getLinkAt(x, y))) {
                            GestureDetector touch = new GestureDetector();
                            touch.p = true;
                            touch.pointerCount = 1;
                            button.handleClick(true, false, x, y, touch);
                            touch.p = false;
                            touch.pointerCount = 0;
                            button.handleClick(false, false, x, y, touch);
                            program.frame();
                            return;
                        }
                    }
                }
            }
        }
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
            assertTrue(program.runUntil(() -> program.find(SignInTest.LOGIN) != null, 600));
            OnlineGamesTest.signIn(program, "bob");
            MainMenu.open(program, "Multiplayer");
            assertTrue(program.runUntil(() -> StatusPanelTest.shownDocuments(program).contains("multiple accounts"), 300));
            tapLink(program, "mail://" + ChatWindowRules.crewWarnCutoff);
            assertTrue(program.texts().toString(), program.runUntil(() -> MainMenu.first(program, ChatScreenModule.class) != null, 300));
            assertEquals("[]", ProgramDriver.errors().toString());
        }
    }

    @Test
    public void exploreCup() throws Exception {
        try (ProgramDriver program = MainMenu.start()) {
            SignInTest.signUp(program, "alice", "secret");
            program.server.makeRoot("alice");
            OnlineGamesTest.signIn(program, "alice");
            OnlineGamesTest.openSetup(program);
            program.tap(MainMenu.after(program, "Multiplayer Options", app.menu3.CheckBox.class));
            program.tap(MainMenu.after(program, "Game Type", app.menu3.Dropdown2.class));
            MainMenu.open(program, "Tournament");
            app.menu3.Dropdown2 max = MainMenu.after(program, "Max. Players", app.menu3.Dropdown2.class);
            System.out.println("EXPLORECUP max " + max.selectedIndex);
            program.tap(max);
            MainMenu.open(program, "4 Players");
            System.out.println("EXPLORECUP max " + max.selectedIndex);
            program.type(MainMenu.after(program, "Start Date", app.menu3.TextField.class), "2030-01-01 12:00");
            program.tap(MainMenu.after(program, "Time per Turn", app.menu3.Dropdown2.class));
            MainMenu.open(program, "24 hrs. / turn", "Create");
            program.pass(3000);
            System.out.println("EXPLORECUP top " + program.top() + " " + program.texts());
            System.out.println("EXPLORECUP menus " + program.widgets().stream().filter(w -> w instanceof ui.menu.TextMenu).map(w -> ((ui.menu.TextMenu) w).title).collect(java.util.stream.Collectors.toList()));
            System.out.println("EXPLORECUP wall " + MainMenu.first(program, app.wall.WallPresenter.class));
            app.wall.WallPresenter wall = MainMenu.first(program, app.wall.WallPresenter.class);
            if (wall != null) {
                java.util.List<app.widget2.Widget> inside = new java.util.ArrayList<>();
                ProgramDriver.collect(wall, inside);
                System.out.println("EXPLORECUP wallw " + inside.stream().map(w -> w.getClass().getSimpleName() + ":" + ProgramDriver.textOf(w)).collect(java.util.stream.Collectors.toList()));
            }
            MainMenu.open(program, "All Games");
            program.pass(2000);
            System.out.println("EXPLORECUP games " + program.texts());
            System.out.println("EXPLORECUP errors " + ProgramDriver.errors());
        }
    }
}
