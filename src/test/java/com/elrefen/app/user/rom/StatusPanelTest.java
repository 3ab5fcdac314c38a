package com.elrefen.app.user.rom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.account3.MemberRow;
import app.chat.InputScreenModule;
import app.keys.KeyCode;
import app.markup.RichText;
import app.menu3.CheckBox;
import app.menu3.Dropdown;
import app.menu3.LinkButton;
import app.menu3.TextField;
import app.scroll.ChoiceGroup;
import app.ui6.GameAccess;
import app.ui9.EnabledState;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import app.widget2.Widget;
import java.util.ArrayList;
import java.util.List;
import markup2.MarkupFormat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import ui.menu.TextMenu;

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

    /**
     * Opens the password dialog from the account page shown and changes the password: refused while only the first
     * field holds it, changed once the second repeats it.
     */
    static void changePassword(final ProgramDriver program, final String password) throws Exception {
        assertTrue(program.texts().toString(), program.runUntil(() -> MainMenu.after(program, "××××××", Dropdown.class) != null, 50));
        program.tap(MainMenu.after(program, "××××××", Dropdown.class));
        assertTrue(program.texts().toString(), program.runUntil(() -> SignInTest.fields(program).size() == 2, 50));
        List<TextField> fields = SignInTest.fields(program);
        program.type(fields.get(0), password);
        MainMenu.open(program, "Change");
        assertTrue(program.texts().toString(), program.texts().contains("Password does not match."));
        MainMenu.open(program, "OK");
        program.type(fields.get(1), password);
        MainMenu.open(program, "Change");
        assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("You have successfully changed your password."), 200));
        MainMenu.open(program, "OK");
    }

    @Test
    public void accountPageChangesThePasswordTwiceAndTheNextStartSignsInWithIt() throws Exception {
        ProgramDriver first = signedIn("erin");
        int logged = ProgramDriver.errors().size();
        MainMenu.open(first, "Account");
        changePassword(first, "fresh");
        changePassword(first, "fresher");
        SignInTest.managers().firstPart.setLoginAuto(true);
        try (ProgramDriver program = first.restart()) {
            assertTrue(program.runUntil(() -> program.currentScreen() instanceof app.gamesetup.MainMenuPage, 600));
            assertTrue(program.runUntil(() -> SignInTest.users().loggedIn, 200));
            assertEquals("erin", SignInTest.users().loginUser.name);
            assertEquals("[]", MainMenu.errorsSince(logged));
        }
    }

    /** Accounts made before a restart: one finds the other by name and adds it as a friend. */
    @Test
    public void friendIsFoundByNameAndAdded() throws Exception {
        final ProgramDriver first = SignInTest.startAtTheMenu();
        SignInTest.signUp(first, "gina", "secret");
        SignInTest.signUp(first, "fred", "secret");
        try (ProgramDriver program = first.restart()) {
            assertTrue(program.runUntil(() -> program.find(SignInTest.LOGIN) != null, 600));
            SignInTest.signInFromTheMenu(program, "fred", "secret");
            assertTrue(program.runUntil(() -> SignInTest.users().loggedIn, 200));
            MainMenu.open(program, "Social", "Search...");
            assertTrue(program.runUntil(() -> SignInTest.fields(program).size() == 1, 50));
            program.type(SignInTest.fields(program).get(0), "gina");
            MainMenu.open(program, "Find User");
            assertTrue(program.texts().toString(), program.runUntil(() -> before(program, "gina", MemberRow.class) != null, 100));
            program.tap(before(program, "gina", MemberRow.class));
            MainMenu.open(program, "Friend", "Friend");
            assertTrue(program.texts().toString(), program.runUntil(() -> "User Added".equals(SignInTest.notice()), 200));
            while (MainMenu.first(program, TextMenu.class) != null) {
                program.tap(MainMenu.first(program, TextMenu.class).header);
            }
            program.tap(tab(program, "Friends"));
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("gina"), 200));
        }
    }

    /**
     * Account -> Settings... opens the account's settings, which stay open while time passes; a changed setting is
     * saved by Update and shown again after a restart.
     */
    @Test
    public void accountSettingIsSavedAndReadBack() throws Exception {
        final ProgramDriver first = signedIn("zoe");
        final int errors = ProgramDriver.errors().size();
        MainMenu.open(first, "Account", "Settings...");
        assertTrue(first.texts().toString(), first.runUntil(() -> MainMenu.after(first, "Hide ONLINE Status:", CheckBox.class) != null, 100));
        // time passes with the page open and the menu's music looping
        first.pass(15000);
        final CheckBox hidden = MainMenu.after(first, "Hide ONLINE Status:", CheckBox.class);
        assertFalse(hidden.checked);
        first.tap(hidden);
        first.type(MainMenu.after(first, "Email Address:", TextField.class), "zoe@example.org");
        MainMenu.open(first, "Update");
        assertTrue(first.texts().toString(), first.runUntil(() -> !first.texts().contains("Hide ONLINE Status:"), 200));
        assertEquals("[]", MainMenu.errorsSince(errors));
        try (ProgramDriver program = first.restart()) {
            assertTrue(program.runUntil(() -> program.find(SignInTest.LOGIN) != null, 600));
            SignInTest.signInFromTheMenu(program, "zoe", "secret");
            assertTrue(program.runUntil(() -> SignInTest.users().loggedIn, 200));
            MainMenu.open(program, "Account", "Settings...");
            assertTrue(program.texts().toString(), program.runUntil(() -> MainMenu.after(program, "Hide ONLINE Status:", CheckBox.class) != null, 100));
            assertTrue(MainMenu.after(program, "Hide ONLINE Status:", CheckBox.class).checked);
            assertEquals("zoe@example.org", MainMenu.after(program, "Email Address:", TextField.class).getText().toString());
        }
    }

    /**
     * A clan name shorter than the Setup page's rule is refused with the rule's message; a name that keeps it founds
     * the clan once the store is dismissed. At 1280x720 the Setup page lies over the menu's Language button, and
     * Create... is touched there.
     */
    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void clanIsCreatedOnceTheStoreIsDismissed() throws Exception {
        try (ProgramDriver program = signedIn("jack")) {
            int errors = ProgramDriver.errors().size();
            MainMenu.open(program, "Setup");
            assertTrue(program.runUntil(() -> SignInTest.fields(program).size() == 1, 50));
            program.type(SignInTest.fields(program).get(0), "Kes");
            MainMenu.open(program, "Create...");
            assertTrue(program.texts().toString(), program.runUntil(() -> store(program) != null, 100));
            program.tap(store(program).header);
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Minimum 5 Characters"), 100));
            program.touch(program.find("OK"));
            assertFalse(SignInTest.users().hasClan());
            SignInTest.fields(program).get(0).setText("");
            program.type(SignInTest.fields(program).get(0), "Wolves");
            MainMenu.touch(program, "Create...");
            assertTrue(program.texts().toString(), program.runUntil(() -> store(program) != null, 100));
            assertFalse(SignInTest.users().hasClan());
            program.tap(store(program).header);
            assertTrue(program.runUntil(() -> SignInTest.users().hasClan(), 100));
            assertEquals("Clan Created", SignInTest.notice());
            assertEquals("[]", MainMenu.errorsSince(errors));
        }
    }

    /** A post on the clan's wall, opened from the hub's Clan link, shows to another member of the clan. */
    @Test
    public void aClanWallPostShowsToAnotherMember() throws Exception {
        try (ProgramDriver program = SignInTest.startAtTheMenu()) {
            SignInTest.signUp(program, "sam", "secret");
            SignInTest.signUp(program, "ruth", "secret");
            SignInTest.signInFromTheMenu(program, "ruth", "secret");
            assertTrue(program.runUntil(() -> SignInTest.users().loggedIn, 200));
            MainMenu.open(program, "Setup");
            assertTrue(program.runUntil(() -> SignInTest.fields(program).size() == 1, 50));
            program.type(SignInTest.fields(program).get(0), "Owlsnest");
            MainMenu.open(program, "Create...");
            assertTrue(program.texts().toString(), program.runUntil(() -> store(program) != null, 100));
            program.tap(store(program).header);
            assertTrue(program.runUntil(() -> SignInTest.users().hasClan(), 100));
            program.server.enroll("Owlsnest", "sam");
            closeWindows(program);
            MainMenu.open(program, "Setup");
            openClanWall(program);
            TextField field = SignInTest.fields(program).get(0);
            program.type(field, "Meet at the river.");
            field.dispatchKey(GameAccess.keyboard().state, KeyCode.ENTER, false);
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Meet at the river."), 300));
            closeWindows(program);
            MainMenu.open(program, "Social");
            program.tap(program.find(SignInTest.LOGIN));
            SignInTest.signInFromTheMenu(program, "sam", "secret");
            assertTrue(program.runUntil(() -> SignInTest.users().loggedIn && SignInTest.users().hasClan(), 200));
            MainMenu.open(program, "OK");
            int logged = ProgramDriver.errors().size();
            openClanWall(program);
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Meet at the river."), 600));
            // the clan's name shows in its label's colour, below the window's title and close control
            ContainerWidget name = program.find("Owlsnest");
            assertTrue(((app.layout2.LayerView) name.getParent()).layer >>> 24 != 0);
            TextMenu window = dialog(program, "Profile");
            assertTrue(window.header.getAbsoluteY() + window.header.getHeight() <= name.getAbsoluteY());
            assertEquals("[]", MainMenu.errorsSince(logged));
        }
    }

    /** Opens the signed-in player's clan from the hub's Clan link and waits for its wall. */
    static void openClanWall(final ProgramDriver program) throws Exception {
        MainMenu.open(program, "Multiplayer Hub");
        assertTrue(program.texts().toString(), program.runUntil(() -> program.find("Clan: ") != null, 100));
        program.tap(MainMenu.after(program, "Clan: ", Dropdown.class));
        assertTrue(program.texts().toString(), program.runUntil(() -> OpenersTest.shown(program, app.wall.WallPresenter.class).size() == 1 && SignInTest.fields(program).size() == 1, 300));
    }

    /** Finds the user by name from Social -> Search... and opens the profile of the row found. */
    static void openProfileFound(final ProgramDriver program, final String name) throws Exception {
        if (program.find("Search...") == null) {
            MainMenu.open(program, "Social");
        }
        MainMenu.open(program, "Search...");
        assertTrue(program.runUntil(() -> SignInTest.fields(program).size() == 1, 50));
        program.type(SignInTest.fields(program).get(0), name);
        MainMenu.open(program, "Find User");
        assertTrue(program.texts().toString(), program.runUntil(() -> before(program, name, MemberRow.class) != null, 100));
        program.tap(before(program, name, MemberRow.class));
    }

    @Test
    public void aMessageReceivedOpensFromTheMailbox() throws Exception {
        try (ProgramDriver program = SignInTest.startAtTheMenu()) {
            SignInTest.signUp(program, "mona", "secret");
            SignInTest.signUp(program, "nick", "secret");
            SignInTest.signInFromTheMenu(program, "nick", "secret");
            assertTrue(program.runUntil(() -> SignInTest.users().loggedIn, 200));
            openProfileFound(program, "mona");
            MainMenu.open(program, "Message");
            assertTrue(program.texts().toString(), program.runUntil(() -> SignInTest.fields(program).size() == 1 || program.find("send private") != null, 100));
            if (program.find("send private") != null) {
                MainMenu.open(program, "send private");
            }
            assertTrue(program.texts() + " " + program.widgets().stream().map(w -> w.getClass().getName() + " " + w.toString()).collect(java.util.stream.Collectors.toList()), program.runUntil(() -> SignInTest.fields(program).size() == 1, 100));
            TextField input = SignInTest.fields(program).get(0);
            program.type(input, "see you at noon");
            input.dispatchKey(GameAccess.keyboard().state, KeyCode.ENTER, false);
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().toString().contains("see you at noon"), 300));
            while (MainMenu.first(program, TextMenu.class) != null) {
                program.tap(MainMenu.first(program, TextMenu.class).header);
            }
            MainMenu.open(program, "Social");
            program.tap(program.find(SignInTest.LOGIN));
            SignInTest.signInFromTheMenu(program, "mona", "secret");
            assertTrue(program.runUntil(() -> SignInTest.users().loggedIn, 200));
            // a second account signed in on this device is warned of the fair-play policy
            MainMenu.open(program, "OK");
            int logged = ProgramDriver.errors().size();
            MainMenu.open(program, "Social");
            assertTrue(program.texts().toString(), program.runUntil(() -> mailRow(program, "nick") != null && mailRow(program, "nick").getWidth() > 0, 300));
            assertFalse(program.texts().toString(), program.texts().toString().contains("see you at noon"));
            program.touch(mailRow(program, "nick"));
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().toString().contains("see you at noon"), 300));
            assertEquals("[]", MainMenu.errorsSince(logged));
        }
    }

    /**
     * Social -> Friends -> Help Needed "@ Support" opens a message window to the support account; the line sent there is
     * kept, and its discussion shows in the sender's Mailbox.
     */
    @Test
    public void aMessageToSupportShowsInTheMailbox() throws Exception {
        try (ProgramDriver program = signedIn("sara")) {
            int logged = ProgramDriver.errors().size();
            MainMenu.open(program, "Social");
            program.touch(tab(program, "Friends"));
            MainMenu.touch(program, "@\u202fSupport");
            assertTrue(program.texts().toString(), program.runUntil(() -> SignInTest.fields(program).size() == 1, 100));
            TextField input = SignInTest.fields(program).get(0);
            program.type(input, "my unit is gone");
            input.dispatchKey(GameAccess.keyboard().state, KeyCode.ENTER, false);
            assertTrue(program.texts().toString(), program.runUntil(() -> MainMenu.first(program, app.chat.ChatItem.class) != null, 300));
            closeWindows(program);
            program.touch(tab(program, "Mailbox"));
            assertTrue(program.texts().toString(), program.runUntil(() -> mailRow(program, "Support") != null && mailRow(program, "Support").getWidth() > 0, 300));
            program.touch(mailRow(program, "Support"));
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("my unit is gone"), 300));
            assertEquals("[]", MainMenu.errorsSince(logged));
        }
    }

    @Test
    public void aBlockedUserIsListedApartFromTheFriendsAndUnblocked() throws Exception {
        try (ProgramDriver program = SignInTest.startAtTheMenu()) {
            int logged = ProgramDriver.errors().size();
            SignInTest.signUp(program, "olga", "secret");
            SignInTest.signUp(program, "quin", "secret");
            SignInTest.signUp(program, "pete", "secret");
            SignInTest.signInFromTheMenu(program, "pete", "secret");
            assertTrue(program.runUntil(() -> SignInTest.users().loggedIn, 200));
            openProfileFound(program, "quin");
            MainMenu.open(program, "Friend", "Friend");
            assertTrue(program.texts().toString(), program.runUntil(() -> "User Added".equals(SignInTest.notice()), 200));
            closeWindows(program);
            openProfileFound(program, "olga");
            MainMenu.open(program, "Block", "Block");
            assertTrue(program.texts().toString(), program.runUntil(() -> "User Blocked".equals(SignInTest.notice()), 200));
            closeWindows(program);
            // the blocked user's profile, opened again, offers Friend and no more Block
            openProfileFound(program, "olga");
            assertTrue(program.texts().toString(), program.runUntil(() -> program.find("Block") != null && program.find("Block").getWidth() > 0, 200));
            assertEquals(EnabledState.DISABLED, ((Dropdown) program.find("Block")).enabledState);
            assertTrue(((Dropdown) program.find("Friend")).enabledState.isEnabled());
            closeWindows(program);
            program.tap(tab(program, "Friends"));
            MainMenu.open(program, "Blocked");
            assertTrue(program.texts().toString(), program.runUntil(() -> listed(program).contains("olga"), 200));
            assertFalse(listed(program).toString(), listed(program).contains("quin"));
            MainMenu.open(program, "Unblock...");
            assertTrue(program.texts().toString(), program.runUntil(() -> "User Unblocked".equals(SignInTest.notice()), 200));
            assertEquals("[]", MainMenu.errorsSince(logged));
        }
    }

    /** Closes the windows shown over the page by their headers. */
    static void closeWindows(final ProgramDriver program) throws Exception {
        while (MainMenu.first(program, TextMenu.class) != null) {
            program.tap(MainMenu.first(program, TextMenu.class).header);
        }
    }

    /** The texts of the Blocked Users window shown. */
    static List<String> listed(final ProgramDriver program) {
        List<Widget> widgets = new ArrayList<>();
        for (Widget widget : program.widgets()) {
            if (widget instanceof TextMenu && "Blocked Users".equals(((TextMenu) widget).title)) {
                ProgramDriver.collect(widget, widgets);
            }
        }
        List<String> texts = new ArrayList<>();
        for (Widget widget : widgets) {
            texts.add(ProgramDriver.textOf(widget));
        }
        return texts;
    }

    /** The Mailbox row of the discussion with the user of that name. */
    static InputScreenModule mailRow(final ProgramDriver program, final String name) {
        for (InputScreenModule row : OpenersTest.shown(program, InputScreenModule.class)) {
            if (name.equals(row.lookup.getName())) {
                return row;
            }
        }
        return null;
    }

    /** The tab showing the text, of a tab group shown. */
    static ChoiceGroup.ChoiceItem tab(final ProgramDriver program, final String text) {
        for (Widget widget : program.widgets()) {
            for (int i = 0; widget instanceof ChoiceGroup && i < ((ChoiceGroup) widget).content.getChildCount(); i++) {
                ContainerWidget item = ((ChoiceGroup) widget).content.childAt(i);
                if (text.equals(ProgramDriver.textOf(item))) {
                    return (ChoiceGroup.ChoiceItem) item;
                }
            }
        }
        return null;
    }

    /** The product store the program shows, when it shows it. */
    static TextMenu store(final ProgramDriver program) {
        for (Widget widget : program.widgets()) {
            if (widget instanceof TextMenu && "Products & Specials".equals(((TextMenu) widget).title)) {
                return (TextMenu) widget;
            }
        }
        return null;
    }

    /** The dialog of the given title, when it is shown. */
    static TextMenu dialog(final ProgramDriver program, final String title) {
        for (Widget widget : program.widgets()) {
            if (widget instanceof TextMenu && title.equals(((TextMenu) widget).title)) {
                return (TextMenu) widget;
            }
        }
        return null;
    }

    /** The control of the row whose caption shows the text: the last one of the type before it. */
    static <T extends ContainerWidget> T before(final ProgramDriver program, final String text, final Class<T> type) {
        T control = null;
        for (Widget widget : program.widgets()) {
            if (text.equals(ProgramDriver.textOf(widget))) {
                return control;
            }
            control = type.isInstance(widget) ? type.cast(widget) : control;
        }
        return null;
    }

    /** Whether a text shown starts with the given one. */
    static boolean shows(final ProgramDriver program, final String start) {
        return program.texts().stream().anyMatch(text -> text.startsWith(start));
    }

    @Test
    public void hubListsTheRanking() throws Exception {
        try (ProgramDriver program = SignInTest.startAtTheMenu()) {
            SignInTest.signUp(program, "kate", "secret");
            SignInTest.signUp(program, "liam", "secret");
            SignInTest.signInFromTheMenu(program, "liam", "secret");
            assertTrue(program.runUntil(() -> SignInTest.users().loggedIn, 200));
            MainMenu.open(program, "Multiplayer Hub");
            assertTrue(program.runUntil(() -> before(program, "Current Rankings", Dropdown.class) != null, 50));
            program.tap(before(program, "Current Rankings", Dropdown.class));
            assertTrue(program.texts().toString(), program.runUntil(() -> shows(program, "2. liam"), 200));
            assertTrue(program.texts().toString(), shows(program, "1. kate"));
            // the support account, which nobody signs in as, is no player of the ranking
            assertFalse(program.texts().toString(), program.texts().stream().anyMatch(text -> text.contains(". Support")));
            // the window holds its title beside its close button
            final TextMenu window = (TextMenu) program.widgets().stream().filter(widget -> widget instanceof TextMenu && "Ranking".equals(((TextMenu) widget).title)).findFirst().get();
            final ui.layout2.PanelButtonLayout style = (ui.layout2.PanelButtonLayout) window.getOwner();
            assertTrue(window.listenerBridge.getWidth() + " wide", window.listenerBridge.getWidth() - style.gap >= style.textEngine.measureSpan(window.title));
        }
    }

    /** The hub's Latest Victories and Player Stats load and show their lists. */
    @Test
    public void hubShowsTheLatestVictoriesAndThePlayerStats() throws Exception {
        try (ProgramDriver program = signedIn("mona")) {
            int logged = ProgramDriver.errors().size();
            MainMenu.open(program, "Multiplayer Hub");
            assertTrue(program.runUntil(() -> before(program, "Latest Victories", Dropdown.class) != null, 50));
            // its button's icon fits the button, not drawn over the caption beside it
            final Dropdown victories = before(program, "Latest Victories", Dropdown.class);
            assertTrue(victories.iconSet[0].getWidth() + " in " + victories.getWidth(), program.runUntil(() -> victories.getWidth() > 0
                && victories.iconSet[0].getWidth() <= victories.getWidth(), 50));
            program.tap(before(program, "Latest Victories", Dropdown.class));
            assertTrue(program.texts().toString(), program.runUntil(() -> MainMenu.first(program, app.awards.ItemsScreen.class) != null, 200));
            assertFalse(program.texts().toString(), program.texts().contains("[ERROR 418]"));
            program.tap(dialog(program, "Victories").header);
            program.tap(before(program, "Player Stats", Dropdown.class));
            assertTrue(program.texts().toString(), program.runUntil(() -> MainMenu.first(program, app.account3.StatisticsView.class) != null, 200));
            assertTrue(program.texts().toString(), shows(program, "Version: "));
            // the window is laid out, its body large enough for the statistics it shows
            final app.account3.StatisticsView view = MainMenu.first(program, app.account3.StatisticsView.class);
            final TextMenu window = dialog(program, "Player Stats");
            assertTrue(window.listenerBridge.width + "x" + window.listenerBridge.height, program.runUntil(() -> view.getWidth() > 0
                && window.listenerBridge.width >= view.getMinWidth(window.listenerBridge.height)
                && window.listenerBridge.height >= view.getMinHeight(window.listenerBridge.width), 50));
            // the world of the map it was loaded with (xui/map.json) keeps all four corners, the first one too
            final glyphs.CompositeShape world = (glyphs.CompositeShape) ((app.account3.StatisticsView.StatisticsContent) view.delegate).map.entries.get("world");
            assertEquals(4, world.children.get(0).points.size);
            assertEquals("[]", MainMenu.errorsSince(logged));
        }
    }

    @Test
    public void profileEditorShowsItsLabels() throws Exception {
        try (ProgramDriver program = signedIn("iris")) {
            MainMenu.open(program, "Account");
            MainMenu.touch(program, "Profile...");
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Avatar:"), 100));
            assertTrue(program.texts().toString(), program.texts().containsAll(java.util.Arrays.asList("Country:", "Gender:", "Inception:", "Quote:")));
            assertFalse(program.texts().toString(), program.texts().toString().contains("[i18n]"));
            // the labels show: the view wrapping each tints it with the label's colour, which is not transparent
            assertTrue(Integer.toHexString(before(program, "Country:", app.layout2.LayerView.class).layer), before(program, "Country:", app.layout2.LayerView.class).layer >>> 24 > 0);
            // the dialog's choices sit below its form, not over it
            final ContainerWidget form = MainMenu.first(program, app.account3.ProfileEditorScreen.class);
            assertTrue(program.find("Save").getAbsoluteY() + " over " + form.getAbsoluteY() + "+" + form.getHeight(),
                program.find("Save").getAbsoluteY() >= form.getAbsoluteY() + form.getHeight());
        }
    }

    @Test
    public void watchPageNamesTheContactAddress() throws Exception {
        try (ProgramDriver program = signedIn("jill")) {
            MainMenu.open(program, "Watch");
            assertTrue(shownDocuments(program), program.runUntil(() -> shownDocuments(program).contains("email us at support@127.0.0.1 with"), 100));
            // the page fits the screen: its last row is on it
            final ContainerWidget listAll = program.find("List All...");
            assertTrue(listAll.getAbsoluteY() + "+" + listAll.getHeight(), listAll.getAbsoluteY() + listAll.getHeight() <= app.ui6.Layouts.debugOverlay.getHeight());
            // the address is underlined ({LINE}): the page's text drawn on a canvas that keeps each region's y, height and
            // source width; a line (a glyph's middle 2 px, stretched) lies below the middle of the letter drawn before it
            final List<float[]> draws = new ArrayList<>();
            final Widget page = program.widgets().stream().filter(widget -> widget instanceof LinkButton && ((LinkButton) widget).target != null
                && ((LinkButton) widget).target.render(MarkupFormat.TEXT, null).contains("email us at")).findFirst().get();
            page.paint((app.graphics.Canvas) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {app.graphics.Canvas.class}, (proxy, method, args) -> {
                if (method.getName().equals("drawRegion")) {
                    draws.add(new float[] {(Float) args[2], (Float) args[4], (Float) args[7]});
                }
                float scale = method.getName().startsWith("getPixelWidth") ? 1f : 0f;
                Class<?> type = method.getReturnType();
                return type == float.class ? (Object) scale : type == double.class ? (Object) (double) scale : type == int.class ? (Object) 0
                    : type == long.class ? (Object) 0L : type == boolean.class ? (Object) false : null;
            }));
            int lines = 0;
            for (int i = 1; i < draws.size(); i++) {
                if (draws.get(i)[2] == 2f && draws.get(i - 1)[2] != 2f) {
                    lines++;
                    assertTrue(draws.get(i)[0] + " over " + draws.get(i - 1)[0] + "+" + draws.get(i - 1)[1], draws.get(i)[0] > draws.get(i - 1)[0] + draws.get(i - 1)[1] / 2);
                }
            }
            assertTrue(lines >= "support@127.0.0.1".length());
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
            // the first status line is the count of connected users, translated, with no sender
            assertTrue(shownDocuments(program), shownDocuments(program).contains("Connected Users: "));
            assertFalse(shownDocuments(program), shownDocuments(program).contains("i18n") || shownDocuments(program).contains("null:"));
            // a Hebrew name set apart by isolate marks, as bidi-aware text carries it, before more words
            program.type(input, "hi \u2068\u05D3\u05E0\u05D4\u2069 and all");
            input.dispatchKey(GameAccess.keyboard().state, KeyCode.ENTER, false);
            assertTrue(shownDocuments(program), program.runUntil(() -> shownDocuments(program).contains("hank: hi \u2068\u05D3\u05E0\u05D4\u2069 and all"), 1000));
        }
    }

    /** An avatar maker's file (.idol) of one head style: two heads of solid colours and a hair, its pixels A, R, G, B. */
    static byte[] headStyle() throws Exception {
        app.avatar2.Assembly style = new app.avatar2.Assembly();
        style.type = app.avatar2.AvatarType.HEAD_TYPE;
        style.style = app.avatar2.Breed.REGULAR;
        style.layers = new app.store2.ObjectList<>(2, 0);
        style.layers.add(figure(app.avatar2.AvatarType.HEAD_KEY, 0xffe0b090, 0xff8060c0));
        style.layers.add(figure(app.avatar2.AvatarType.HAIR_KEY, 0xff603010));
        return app.avatar2.Assembly.SERIALIZER.toBytes(style);
    }

    static app.avatar2.Figure figure(final app.ids.Level kind, final int... colours) {
        app.avatar2.Figure figure = new app.avatar2.Figure();
        figure.kind = kind;
        figure.name = String.valueOf(kind.value);
        figure.layers = new app.movie.PictImage[colours.length];
        for (int i = 0; i < colours.length; i++) {
            byte[] pixels = new byte[64 * 64 * 4];
            for (int p = 0; p < pixels.length; p++) {
                pixels[p] = (byte) (colours[i] >>> (24 - 8 * (p % 4)));
            }
            figure.layers[i] = app.movie.PictImage.fromBitmap(new app.image.ByteImage(pixels, 64, 64), app.movie.PictImage.PictFormat.INT_SMOOTH);
        }
        figure.color = -1;
        figure.tint = -1;
        return figure;
    }

    /** Whether the Account page's hint "Choose an avatar..." shows. */
    static boolean asksForAnAvatar(final ProgramDriver program) {
        for (Widget widget : program.widgets()) {
            if (widget instanceof app.menu3.MenuList && ((app.menu3.MenuList) widget).visible
                && "Choose an avatar...".equals(String.valueOf(((app.menu3.MenuList) widget).title))) {
                return true;
            }
        }
        return false;
    }

    /** Whether the avatar picker of the profile shown draws its picture within its box, as its aligned icon lays it out. */
    static boolean avatarFitsItsBox(final ProgramDriver program) {
        app.decor.SizedWrapper box = (app.decor.SizedWrapper) ((app.upload2.RemoveContentPanel.RemoveContentItem)
            MainMenu.first(program, app.upload2.RemoveContentPanel.class).delegate).dropdown.iconSet[0];
        app.decor.AlignedWrapper aligned = (app.decor.AlignedWrapper) box.child;
        final app.image.RenderSurface picture = aligned.child;
        final int[] drawn = new int[2];
        aligned.child = (app.image.RenderSurface) java.lang.reflect.Proxy.newProxyInstance(app.image.RenderSurface.class.getClassLoader(),
            new Class<?>[] {app.image.RenderSurface.class}, (proxy, method, args) -> {
                if (!"drawRegion".equals(method.getName())) {
                    return method.invoke(picture, args);
                }
                drawn[0] = (Integer) args[3];
                drawn[1] = (Integer) args[4];
                return null;
            });
        box.drawRegion(null, 0, 0, box.width, box.height, 0L);
        aligned.child = picture;
        return drawn[0] > 0 && drawn[0] <= box.width && drawn[1] <= box.height;
    }

    /** The bytes of the picture of the account the profile window shown holds, once it is loaded. */
    static byte[] profilePicture(final ProgramDriver program) {
        app.account3.ProfileView view = MainMenu.first(program, app.account3.ProfileView.class);
        return view == null || view.user == null || view.user.getPict() == null ? null : view.user.getPict().getBytes();
    }

    /** The picture the avatar picker of the profile shown holds. */
    static app.movie.PictImage avatar(final ProgramDriver program) {
        app.upload2.RemoveContentPanel picker = MainMenu.first(program, app.upload2.RemoveContentPanel.class);
        return picker == null ? null : ((app.upload2.RemoveContentPanel.RemoveContentBase) picker.delegate).getContent();
    }

    /**
     * Account -> Profile... -> the picker beside "Avatar:" opens the avatar editor with the parts of
     * the idol service's style; Select keeps the avatar in the picker, Save writes it, and the
     * profile shows it. After a restart the user signs in again, and another user's look at the
     * profile loads the avatar.
     */
    @Test
    public void avatarChosenInTheEditorShowsOnTheProfile() throws Exception {
        try (ProgramDriver program = signedIn("nora")) {
            int logged = ProgramDriver.errors().size();
            program.server.putAvatar("Regular", headStyle());
            MainMenu.open(program, "Account");
            // the Account page asks for an avatar while the user has none
            assertTrue(program.texts().toString(), program.runUntil(() -> asksForAnAvatar(program), 100));
            // the profile form and the avatar editor are reached by touch, within the screen
            MainMenu.touch(program, "Profile...");
            assertTrue(program.texts().toString(), program.runUntil(() -> MainMenu.after(program, "Avatar:", Dropdown.class) != null, 100));
            program.touch(MainMenu.after(program, "Avatar:", Dropdown.class));
            assertTrue(program.texts().toString(), program.runUntil(() -> dialog(program, "Avatar Editor") != null, 200));
            // the style's parts: a button for each part of a head, the head's two pictures to choose from
            app.avatar3.TintEditor.TintEditorView editor = (app.avatar3.TintEditor.TintEditorView)
                ((app.avatar3.AvatarEditor.EditorPresenter) MainMenu.first(program, app.avatar3.AvatarEditor.class).delegate).styleEditor.delegate;
            assertEquals(13, editor.rowCache.members.size);
            program.touch((ContainerWidget) editor.tileList.childAt(0).childAt(1));
            assertTrue(editor.working.getFrame(0).image == editor.layers.layerAt(0).layers[1]);
            program.touch(program.find("Select"));
            assertTrue(program.runUntil(() -> dialog(program, "Avatar Editor") == null, 50));
            assertTrue(avatar(program) != null);
            // the picker draws the avatar in its 30x30 box
            assertTrue(avatarFitsItsBox(program));
            MainMenu.open(program, "Save");
            assertTrue(program.texts().toString(), program.runUntil(() -> SignInTest.users().userProfile.interval != null, 200));
            assertTrue(program.texts().toString(), program.runUntil(() -> dialog(program, "Profile") == null && !asksForAnAvatar(program), 50));
            // opened again, the profile shows the avatar kept
            MainMenu.open(program, "Profile...");
            assertTrue(program.texts().toString(), program.runUntil(() -> avatar(program) != null, 100));
            assertEquals("[]", MainMenu.errorsSince(logged));
            // after a restart the user signs in again, and another user opens the profile with the avatar kept
            byte[] saved = SignInTest.users().userProfile.interval.getBytes();
            try (ProgramDriver again = program.restart()) {
                assertTrue(again.runUntil(() -> again.find(SignInTest.LOGIN) != null, 600));
                SignInTest.signUp(again, "omar", "secret");
                SignInTest.signInFromTheMenu(again, "nora", "secret");
                assertTrue(again.texts().toString(), again.runUntil(() -> SignInTest.users().loggedIn, 200));
                MainMenu.open(again, "Social");
                again.tap(again.find(SignInTest.LOGIN));
                SignInTest.signInFromTheMenu(again, "omar", "secret");
                assertTrue(again.runUntil(() -> SignInTest.users().loggedIn, 200));
                MainMenu.open(again, "OK");
                openProfileFound(again, "nora");
                assertTrue(again.texts().toString(), again.runUntil(() -> profilePicture(again) != null, 200));
                assertTrue(java.util.Arrays.equals(saved, profilePicture(again)));
                assertEquals("[]", MainMenu.errorsSince(logged));
            }
        }
    }
}
