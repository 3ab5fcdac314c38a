package com.elrefen.app.user.rom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.account.ChatState;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.locale.SupportedLocale;
import app.menu3.LinkButton;
import app.gamesetup.SettingsMenu;
import app.menu3.CheckBox;
import app.menu3.Dropdown2;
import app.menu3.TextArea;
import app.ui4.ActionButton;
import app.wall.WallPresenter;
import app.proxy.ProxyAddress;
import app.proxy.ProxyMode;
import app.settings.PlayerSettings;
import app.widget2.Widget;
import java.net.ProxySelector;
import markup2.MarkupFormat;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import app.lang.LangModule;
import app.lang.LocaleSession;
import app.render4.VoidCallback;
import app.roster.TopicId;
import app.rpc3.RemoteService;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Screens reached through the openers their code names: the proxy settings, the manual with its FAQ, the
 * Translation Center, the admin controller on the multiplayer hub, the announcements and the status panel's achievement banner.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenersTest {

    /**
     * Waits up to 100 frames until Settings has a laid-out width, because tap presses a control's
     * middle, which is 0,0 while unsized. find must already return the control at every check,
     * since a null there throws instead of waiting.
     */
    static ProgramDriver startAtTheMenu() throws Exception {
        ProgramDriver program = MainMenu.start();
        assertTrue(program.runUntil(() -> program.find("Settings").getWidth() > 0, 100));
        return program;
    }

    /** Uploads the app's texts as an administrator does, through the program's own lang calls. */
    static void uploadTheAppTexts(final ProgramDriver program) throws Exception {
        // The session of the first topic holds the texts that the uploads below replace.
        LocaleSession texts = SignInTest.managers().network.topicSessions.getOrCreateSession(TopicId.FIRST_TOPIC);
        // Each callback adds one entry: null on success, the exception on failure. The list's size
        // therefore marks each upload's end, and "[null, null]" means both succeeded.
        List<Exception> outcome = new ArrayList<>();
        VoidCallback.MainThreadVoidCallback done = new VoidCallback.MainThreadVoidCallback() {
            @Override
            public void dispatchSuccess() {
                outcome.add(null);
            }

            @Override
            public void dispatchFailure(final Exception e) {
                outcome.add(e);
            }
        };
        // Two key=value lines are sent; the frames run by runUntil let the reply arrive and reach
        // the callback.
        texts.reloadExternalThreaded(null, "MainMenu=Main Menu\nSinglePlayer=Single Player\n", done);
        assertTrue(program.runUntil(() -> outcome.size() == 1, 200));
        ((RemoteService) ((LangModule) texts.base).delegate).sendMultiple(texts.new ReloadCallback(done), texts.domainKey, SupportedLocale.current());
        // The second call, sent through the lang module's delegate with the session's domain key
        // and the current locale, wraps done in a ReloadCallback. Its result is therefore the
        // list's second entry.
        assertTrue(program.runUntil(() -> outcome.size() == 2, 200));
        assertEquals("[null, null]", outcome.toString());
    }

    /**
     * Keeps the depth-first order of widgets(), so get(0) is the first match and the last element
     * the innermost or latest one. The list is empty when nothing matches.
     */
    static <T> List<T> shown(final ProgramDriver program, final Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Widget widget : program.widgets()) {
            if (type.isInstance(widget)) {
                found.add(type.cast(widget));
            }
        }
        return found;
    }

    @Test
    public void theProxyPageSavesACustomProxy() throws Exception {
        // Restored in finally, so that a proxy this test applies JVM-wide never reaches later
        // tests.
        ProxySelector before = ProxySelector.getDefault();
        try (ProgramDriver program = startAtTheMenu()) {
            // Counted after startup, so only errors from this test's own steps are checked at the
            // end.
            int logged = ProgramDriver.errors().size();
            program.tap(program.find("Settings"));
            assertTrue(program.runUntil(() -> program.currentScreen() instanceof SettingsMenu, 100));
            Dropdown2 choice = null;
            // The proxy-mode dropdown is recognized by having one item per ProxyMode value. If
            // several match, the last one shown wins.
            for (Dropdown2 d : shown(program, Dropdown2.class)) {
                if (d.getItemCount() == ProxyMode.VALUES.length) {
                    choice = d;
                }
            }
            // The shown texts are the failure message, so a failing run shows what was on screen.
            assertNotNull(program.texts().toString(), choice);
            program.tap(choice);
            program.tap(program.find(ProxyMode.PROXY.toString()));
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Proxy Settings"), 20));
            program.tap(shown(program, CheckBox.class).get(shown(program, CheckBox.class).size() - 1));
            // In depth-first order the first text area is the host and the second the port.
            List<TextArea> fields = shown(program, TextArea.class);
            fields.get(0).setText("127.0.0.1");
            // 70000 is above the largest TCP port, 65535, so Apply must refuse it. 3128 later
            // passes.
            fields.get(1).setText("70000");
            program.tap(program.find("Apply"));
            assertTrue(program.texts().toString(), program.texts().contains("Port number is invalid."));
            // The error dialog must be dismissed before the second Apply can be tapped.
            MainMenu.open(program, "OK");
            fields.get(1).setText("3128");
            program.tap(program.find("Apply"));
            PlayerSettings settings = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart;
            assertEquals(ProxyMode.PROXY, settings.getProxyChoice());
            ProxyAddress saved = settings.getProxy();
            assertEquals("127.0.0.1:3128", saved.host + ":" + saved.port);
            // Reading settings.cnf under .inf proves the proxy was written to disk, not only kept
            // in memory.
            String file = new String(Files.readAllBytes(Paths.get(program.activity.getFilesDir().getPath(), ".inf", "settings.cnf")), StandardCharsets.UTF_8);
            assertTrue(file, file.contains("127.0.0.1:3128"));
            assertEquals("[]", MainMenu.errorsSince(logged));
        } finally {
            ProxySelector.setDefault(before);
        }
    }

    @Test
    public void theAutoTranslatorIsChosenInTheSettings() throws Exception {
        try (ProgramDriver program = startAtTheMenu()) {
            program.tap(program.find("Settings"));
            assertTrue(program.runUntil(() -> program.currentScreen() instanceof SettingsMenu, 100));
            // Counted after Settings opened, so only the translator page's steps count.
            int logged = ProgramDriver.errors().size();
            program.tap(program.find("Auto Translator..."));
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("MyMemory (Translate)"), 20));
            // Taps the checkbox that follows the "Target Language: " label. After Update, the
            // entry's text must read with a count of one.
            program.tap(MainMenu.after(program, "Target Language: ", CheckBox.class));
            program.tap(program.find("Update"));
            assertTrue(program.texts().toString(), program.runUntil(() -> program.find("Auto Translator (1)") != null, 20));
            assertEquals("[]", MainMenu.errorsSince(logged));
        }
    }

    @Test
    public void theManualOpensWithItsFaq() throws Exception {
        try (ProgramDriver program = startAtTheMenu()) {
            int logged = ProgramDriver.errors().size();
            MainMenu.open(program, "Support");
            // The device clock stands still unless passed, so one second is let pass before
            // waiting for the page's links.
            program.pass(1000);
            assertTrue(program.runUntil(() -> !shown(program, LinkButton.class).isEmpty(), 100));
            // The first link's target, rendered as plain text in the default locale, must hold the
            // manual, its appendix and a FAQ question.
            String manual = shown(program, LinkButton.class).get(0).target.render(MarkupFormat.TEXT, SupportedLocale.getDefault());
            assertTrue(manual, manual.contains("Game Manual"));
            assertTrue(manual, manual.contains("Appendix & FAQ"));
            assertTrue(manual, manual.contains("Do I need to be ONLINE to play for single player?"));
            assertEquals("[]", MainMenu.errorsSince(logged));
        }
    }

    @Test
    public void theTranslationCenterListsTheUploadedTexts() throws Exception {
        try (ProgramDriver program = startAtTheMenu()) {
            // The account is dated four days back: 4 × 24 × 3600 × 1000 = 345,600,000 ms before
            // now. makeRoot then gives it root rights.
            program.server.signUp("tina", "secret", System.currentTimeMillis() - 4L * 24 * 3600 * 1000);
            program.server.makeRoot("tina");
            SignInTest.signInFromTheMenu(program, "tina", "secret");
            assertTrue(program.runUntil(() -> SignInTest.users().loggedIn, 200));
            int logged = ProgramDriver.errors().size();
            // The texts are uploaded before the center opens, so its list can show the two
            // uploaded keys.
            uploadTheAppTexts(program);
            program.tap(program.find("Translation Center..."));
            assertTrue(program.texts().toString(), program.runUntil(() -> program.find("Translate...") != null, 20));
            program.tap(program.find("Translate..."));
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Submit"), 50));
            // The keys, not their values, are what the translation list must show.
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().containsAll(Arrays.asList("MainMenu", "SinglePlayer")), 100));
            assertEquals("[]", MainMenu.errorsSince(logged));
        }
    }

    @Test
    public void joiningAGameShowsItsAchievementOnTheStatusPanel() throws Exception {
        try (ProgramDriver program = OnlineGamesTest.createdByAlice()) {
            // Joins the first game listed in the fixture that Alice created.
            OnlineGamesTest.join(program, 0);
            // the join's nation list logs a picture it can't load; the banner's part starts after it
            program.pass(1000);
            // Counted after the pass, so the picture error logged by the join stays outside the
            // check.
            int logged = ProgramDriver.errors().size();
            // Dismisses the prompt shown after joining.
            MainMenu.open(program, "Don't Notify");
            ChatState.ChatStateImpl status = (ChatState.ChatStateImpl) SignInTest.managers().getStatus().settings;
            // The achievement view is read straight from the status manager's settings. It must be
            // visible while "Multiplayer" is among the shown texts.
            assertTrue(program.texts().toString(), program.runUntil(() -> status.achievement.isVisible() && program.texts().contains("Multiplayer"), 300));
            assertEquals("[]", MainMenu.errorsSince(logged));
        }
    }

    @Test
    public void anAnnouncementPostedShowsInAnnouncements() throws Exception {
        try (ProgramDriver program = startAtTheMenu()) {
            SignInTest.signUp(program, "root", "secret");
            program.server.makeRoot("root");
            SignInTest.signInFromTheMenu(program, "root", "secret");
            assertTrue(program.runUntil(() -> SignInTest.users().loggedIn, 200));
            // Counted after sign-in, so only errors from opening the announcements are checked.
            int logged = ProgramDriver.errors().size();
            // a post sent from the program pays coins that nobody holds (UnpaidStoreTest); this one is on the wall already
            program.server.announce("root", "The spring season starts on Monday.");
            program.tap(program.find("Announcements..."));
            // First the wall must be shown once with its loading text gone. Then up to 600 more
            // frames are allowed for the post to arrive.
            assertTrue(program.texts().toString(), program.runUntil(() -> shown(program, WallPresenter.class).size() == 1 && !program.texts().contains("loading..."), 300));
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("The spring season starts on Monday."), 600));
            assertEquals("[]", MainMenu.errorsSince(logged));
        }
    }

    @Test
    public void anAdministratorOpensTheBanListAndBansAUser() throws Exception {
        try (ProgramDriver program = startAtTheMenu()) {
            SignInTest.signUp(program, "mallory", "secret");
            SignInTest.signUp(program, "root", "secret");
            program.server.makeRoot("root");
            SignInTest.signInFromTheMenu(program, "root", "secret");
            assertTrue(program.runUntil(() -> SignInTest.users().loggedIn, 200));
            int logged = ProgramDriver.errors().size();
            // Opens the hub, then its Admin entry, tapping each in turn.
            MainMenu.open(program, "Multiplayer Hub", "Admin...");
            assertTrue(program.texts().toString(), program.runUntil(() -> program.find("IPs & IDs...") != null, 20));
            program.tap(program.find("IPs & IDs..."));
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Add IP & ID Ban:"), 100));
            // The first action button opens the add form, which is known to be open once "Ban is
            // Active" shows.
            program.tap(shown(program, ActionButton.class).get(0));
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Ban is Active"), 20));
            List<TextArea> fields = shown(program, TextArea.class);
            // The last three text areas are the IP, the device ID and the reason, in that order.
            int at = fields.size() - 3;
            program.type(fields.get(at), "10.1.2.3");
            program.type(fields.get(at + 1), "mallory-device-0001");
            program.type(fields.get(at + 2), "Cheating in ranked games.");
            program.tap(program.find("Apply"));
            // After Apply the ban list must show the device ID.
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("mallory-device-0001"), 100));
            program.tap(program.find("IPs & IDs..."));
            // After the list is reopened, the ID must be counted exactly twice among the shown
            // texts. Collections.frequency counts only exact matches.
            assertTrue(program.texts().toString(), program.runUntil(() -> Collections.frequency(program.texts(), "mallory-device-0001") == 2, 100));
            assertEquals("[]", MainMenu.errorsSince(logged));
        }
    }
}
