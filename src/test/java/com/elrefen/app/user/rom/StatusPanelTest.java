package com.elrefen.app.user.rom;

import static org.junit.Assert.assertTrue;

import app.menu3.Dropdown;
import app.widget2.Widget;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The status panel's tray pages, the chat and the multiplayer hub, signed in against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusPanelTest {

    static ProgramDriver signedIn(final String name) throws Exception {
        ProgramDriver program = SignInTest.startAtTheMenu();
        SignInTest.signUp(program, name, "secret");
        SignInTest.signInFromTheMenu(program, name, "secret");
        assertTrue(program.runUntil(() -> SignInTest.users().loggedIn, 200));
        return program;
    }

    /** The first button after the control showing the text. */
    static Dropdown buttonAfter(final ProgramDriver program, final String text) {
        List<Widget> widgets = program.widgets();
        boolean seen = false;
        for (Widget widget : widgets) {
            seen |= text.equals(ProgramDriver.textOf(widget));
            if (seen && widget instanceof Dropdown) {
                return (Dropdown) widget;
            }
        }
        return null;
    }

    @Test
    public void scratchChat() throws Exception {
        try (ProgramDriver program = signedIn("hank")) {
            MainMenu.open(program, "Chat");
            program.frame();
            app.account.ChatScreen.ChatContent chat = (app.account.ChatScreen.ChatContent) ((app.account.ChatState.ChatStateImpl) SignInTest.managers().getStatus().settings).chat.getPresenter();
            System.out.println("CHAT tabs=" + chat.tabs.list.size + " area=" + chat.chatArea.visibility + " panel=" + chat.panel.visibility + " chan=" + SignInTest.users().chatChannel);
            app.menu3.TextField f = SignInTest.fields(program).get(0);
            f.insertText("hello all");
            f.dispatchKey(new app.keys.KeyboardState.KeyTracker(), app.keys.KeyCode.ENTER, false);
            program.runUntil(() -> false, 40);
            System.out.println("TEXTS6 " + MainMenu.documents(program));
            app.chat.ui.ChatView main = chat.tabs.get(app.account.ChatScreen.ChatTab.MAIN);
            System.out.println("MAINLIST " + ((app.chat.ui.MessagePanel.MessagePanelImpl) ((app.chat.ui.ChatView.ChatViewPanel) main.control).messages.delegate).richText);
            System.out.println("AREALIST " + ((app.chat.ui.MessagePanel.MessagePanelImpl) chat.messageList.delegate).richText);
            System.out.println("SYNC outbox=" + main.source.outbox.size + " cursor=" + main.source.syncCursor + " pending=" + main.source.syncPending);
            System.out.println("ERRORS " + ProgramDriver.errors());
        }
    }

    @Test
    public void scratchSocial() throws Exception {
        try (ProgramDriver program = signedIn("fred")) {
            SignInTest.signUp(program, "gina", "secret");
            SignInTest.signInFromTheMenu(program, "fred", "secret");
            assertTrue(program.runUntil(() -> SignInTest.users().loggedIn, 200));
            MainMenu.open(program, "Social");
            program.runUntil(() -> false, 30);
            System.out.println("TEXTS5 " + program.texts());
            System.out.println("ERRORS " + ProgramDriver.errors());
        }
    }

    @Test
    public void accountPageChangesThePassword() throws Exception {
        try (ProgramDriver program = signedIn("erin")) {
            MainMenu.open(program, "Account");
            assertTrue(program.texts().toString(), program.runUntil(() -> buttonAfter(program, "××××××") != null, 50));
            program.tap(buttonAfter(program, "××××××"));
            assertTrue(program.texts().toString(), program.runUntil(() -> SignInTest.fields(program).size() == 2, 50));
            SignInTest.fields(program).get(0).insertText("fresh");
            MainMenu.open(program, "Change");
            System.out.println("TEXTS3 " + program.texts());
            SignInTest.fields(program).get(1).insertText("fresh");
            MainMenu.open(program, "Change");
            program.runUntil(() -> false, 30);
            System.out.println("TEXTS4 " + program.texts());
            System.out.println("ERRORS " + ProgramDriver.errors());
        }
    }
}
