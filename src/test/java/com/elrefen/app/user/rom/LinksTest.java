package com.elrefen.app.user.rom;

import static org.junit.Assert.assertTrue;

import app.menu3.Dropdown2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinksTest {

    static Object firstPlay(final ProgramDriver program) {
        Object id = ((app.factory.StatePlay) program.top()).getGameWorld().getWorld().id();
        System.out.println("EXPLORE2 id " + id.getClass() + " " + id);
        return id;
    }

    /** Taps the link of the documents shown, at a point over its text. */
    static void tapLink(final ProgramDriver program, final String url) throws Exception {
        for (app.widget2.Widget widget : program.widgets()) {
            Object target = widget instanceof app.view2.ViewDelegate ? ((app.view2.ViewDelegate<?>) widget).delegate.getTarget() : widget;
            if (target instanceof app.menu3.LinkButton) {
                app.menu3.LinkButton button = (app.menu3.LinkButton) target;
                for (int y = 0; y < button.getHeight(); y += 2) {
                    for (int x = 0; x < button.getWidth(); x += 2) {
                        if (url.equals(((app.control.SettingsController) button.host).getLinkAt(x, y))) {
                            input.GestureDetector touch = new input.GestureDetector();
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
        throw new AssertionError("no link " + url);
    }

    @Test
    public void explore3() throws Exception {
        try (ProgramDriver program = StatusPanelTest.signedIn("hank")) {
            chatAndTap(program, "hello");
        }
    }

    @Test
    public void explore2() throws Exception {
        final ProgramDriver alice = OnlineGamesTest.createdByAlice();
        game.room.WorldSession ws = ((ai.GameSession) ((app.battle.BattleScreen) alice.top()).game).worldHolder;
        String link = app.standings.PlayId.toPlayUri(ws.loader.session.roomInfo.roomId, ws.loader.worldInfo.key);
        System.out.println("EXPLORE2 link " + link);
        try (ProgramDriver program = alice.restart()) {
            assertTrue(program.runUntil(() -> program.find(SignInTest.LOGIN) != null, 600));
            OnlineGamesTest.signIn(program, "alice");
            chatAndTap(program, link);
        }
    }

    static void chatAndTap(final ProgramDriver program, final String link) throws Exception {
        {
            MainMenu.open(program, "Chat");
            assertTrue(program.runUntil(() -> SignInTest.fields(program).size() == 1, 50));
            app.menu3.TextField input = SignInTest.fields(program).get(0);
            program.type(input, "join " + link);
            System.out.println("EXPLORE3 typed [" + input.getText() + "]");
            input.dispatchKey(app.ui6.GameAccess.keyboard().state, app.keys.KeyCode.ENTER, false);
            program.runUntil(() -> false, 300);
            System.out.println("EXPLORE3 docs " + StatusPanelTest.shownDocuments(program) + " field [" + input.getText() + "]");
            assertTrue(StatusPanelTest.shownDocuments(program), program.runUntil(() -> StatusPanelTest.shownDocuments(program).contains(link), 1000));
            System.out.println("EXPLORE2 docs " + StatusPanelTest.shownDocuments(program));
            tapLink(program, link);
            program.pass(2000);
            System.out.println("EXPLORE2 after " + program.texts());
            System.out.println("EXPLORE2 errors " + ProgramDriver.errors());
        }
    }

    @Test
    public void explore() throws Exception {
        try (ProgramDriver program = MainMenu.start()) {
            SignInTest.signUp(program, "alice", "secret");
            program.server.makeRoot("alice");
            OnlineGamesTest.signIn(program, "alice");
            OnlineGamesTest.openSetup(program);
            System.out.println("EXPLORE setup " + program.texts());
            program.tap(MainMenu.after(program, "Multiplayer Options", app.menu3.CheckBox.class));
            System.out.println("EXPLORE expanded " + program.texts());
            program.tap(MainMenu.after(program, "Game Type", Dropdown2.class));
            System.out.println("EXPLORE types " + program.texts());
            MainMenu.open(program, "Tournament");
            program.tap(MainMenu.after(program, "Time per Turn", Dropdown2.class));
            MainMenu.open(program, "24 hrs. / turn", "Create");
            program.pass(3000);
            System.out.println("EXPLORE top " + program.top() + " " + program.texts());
            System.out.println("EXPLORE widgets " + program.widgets().stream().map(w -> w.getClass().getSimpleName()).distinct().collect(java.util.stream.Collectors.toList()));
            System.out.println("EXPLORE errors " + ProgramDriver.errors());
        }
    }
}
