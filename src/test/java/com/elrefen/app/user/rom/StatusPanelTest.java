package com.elrefen.app.user.rom;

import static org.junit.Assert.assertTrue;

import app.keys.KeyCode;
import app.markup.RichText;
import app.menu3.Dropdown;
import app.menu3.LinkButton;
import app.menu3.TextField;
import app.ui6.GameAccess;
import app.view2.ViewDelegate;
import app.widget2.Widget;
import java.util.ArrayList;
import java.util.List;
import markup2.MarkupFormat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The status panel's tray pages, its chat and the multiplayer hub, signed in against the server stand-in.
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

    /** The documents shown, by the views that show one (a chat's lines among them). */
    static String shownDocuments(final ProgramDriver program) {
        List<String> documents = new ArrayList<>();
        for (Widget widget : program.widgets()) {
            Object target = widget instanceof ViewDelegate ? ((ViewDelegate<?>) widget).delegate.getTarget() : widget;
            RichText document = target instanceof LinkButton ? ((LinkButton) target).target : null;
            if (document != null) {
                documents.add(document.render(MarkupFormat.TEXT, null));
            }
        }
        return documents.toString();
    }

    @Test
    public void accountPageChangesThePassword() throws Exception {
        try (ProgramDriver program = signedIn("erin")) {
            MainMenu.open(program, "Account");
            assertTrue(program.texts().toString(), program.runUntil(() -> MainMenu.after(program, "××××××", Dropdown.class) != null, 50));
            program.tap(MainMenu.after(program, "××××××", Dropdown.class));
            assertTrue(program.texts().toString(), program.runUntil(() -> SignInTest.fields(program).size() == 2, 50));
            List<TextField> fields = SignInTest.fields(program);
            program.type(fields.get(0), "fresh");
            MainMenu.open(program, "Change");
            assertTrue(program.texts().toString(), program.texts().contains("Password does not match."));
            MainMenu.open(program, "OK");
            program.type(fields.get(1), "fresh");
            MainMenu.open(program, "Change");
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("You have successfully changed your password."), 200));
            program.tap(program.find(SignInTest.LOGIN));
            SignInTest.signInFromTheMenu(program, "erin", "fresh");
            assertTrue(program.runUntil(() -> SignInTest.users().loggedIn, 200));
        }
    }

    @Test
    public void chatLineComesBack() throws Exception {
        try (ProgramDriver program = signedIn("hank")) {
            MainMenu.open(program, "Chat");
            assertTrue(program.runUntil(() -> SignInTest.fields(program).size() == 1, 50));
            TextField input = SignInTest.fields(program).get(0);
            program.type(input, "hello all");
            input.dispatchKey(GameAccess.keyboard().state, KeyCode.ENTER, false);
            assertTrue(shownDocuments(program), program.runUntil(() -> shownDocuments(program).contains("hank: hello all"), 1000));
        }
    }
}
