package com.elrefen.app.user.rom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatusScratchTest {
    @Test
    public void friends() throws Exception {
        try (ProgramDriver program = SignInTest.startAtTheMenu()) {
            SignInTest.signUp(program, "gina", "secret");
            SignInTest.signUp(program, "fred", "secret");
            SignInTest.signInFromTheMenu(program, "fred", "secret");
            org.junit.Assert.assertTrue(program.runUntil(() -> SignInTest.users().loggedIn, 200));
            MainMenu.open(program, "Social", "Search...");
            org.junit.Assert.assertTrue(program.runUntil(() -> SignInTest.fields(program).size() == 1, 50));
            program.type(SignInTest.fields(program).get(0), "gina");
            MainMenu.open(program, "Find User");
            org.junit.Assert.assertTrue(program.runUntil(() -> StatusPanelTest.before(program, "gina", app.account3.MemberRow.class) != null, 100));
            program.tap(StatusPanelTest.before(program, "gina", app.account3.MemberRow.class));
            MainMenu.open(program, "Friend", "Friend");
            org.junit.Assert.assertTrue(program.runUntil(() -> "User Added".equals(SignInTest.notice()), 200));
            while (MainMenu.first(program, ui.menu.TextMenu.class) != null) {
                program.tap(MainMenu.first(program, ui.menu.TextMenu.class).header);
            }
            app.account.SocialPanel sp = MainMenu.first(program, app.account.SocialPanel.class);
            ((app.account.SocialPanel.Presenter) sp.delegate).view.setSelectedIndex(1);
            program.runUntil(() -> false, 60);
            System.out.println("TEXTSX " + program.texts());
            System.out.println("ERRORS " + ProgramDriver.errors());
        }
    }
}
