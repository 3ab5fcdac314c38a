package com.elrefen.app.user.rom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.game2.GameSettings;
import app.gamesetup.MainMenuPage;
import app.menu3.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The jobs of the main menu's Settings entry and of the menu's corner buttons, run from the start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMenuTest {

    static GameSettings settings() {
        return (GameSettings) ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart;
    }

    /** A game option changed in Settings is saved, and the next start reads it back and shows it. */
    @Test
    public void gameOptionIsKeptAcrossAStart() throws Exception {
        ProgramDriver first = MainMenu.start();
        MainMenu.open(first, "Settings");
        CheckBox relations = MainMenu.after(first, "Relation-Based Tile Coloring", CheckBox.class);
        assertNotNull(first.texts().toString(), relations);
        boolean before = relations.checked;
        first.tap(relations);
        assertEquals(!before, settings().displayTileRelations);
        try (ProgramDriver program = first.restart()) {
            assertTrue(program.runUntil(() -> program.currentScreen() instanceof MainMenuPage, 600));
            assertEquals(!before, settings().displayTileRelations);
            MainMenu.open(program, "Settings");
            assertEquals(!before, MainMenu.after(program, "Relation-Based Tile Coloring", CheckBox.class).checked);
        }
    }

    /** Settings > History shows the release history in place of its placeholder. */
    @Test
    public void releaseNotesShowTheHistory() throws Exception {
        try (ProgramDriver program = MainMenu.start()) {
            int errors = ProgramDriver.errors().size();
            MainMenu.open(program, "Settings", "History");
            program.pass(1500);
            assertTrue(MainMenu.documents(program).toString(), MainMenu.documents(program).toString().contains("First release"));
            assertTrue(MainMenu.documents(program).toString().contains("Version 1.0.0"));
            assertEquals("[]", MainMenu.errorsSince(errors));
        }
    }

    /** Settings > System shows the API reference. */
    @Test
    public void systemPageShowsTheApiReference() throws Exception {
        try (ProgramDriver program = MainMenu.start()) {
            int errors = ProgramDriver.errors().size();
            MainMenu.open(program, "Settings", "System");
            program.pass(1500);
            assertTrue(MainMenu.documents(program).toString(), MainMenu.documents(program).toString().contains("API Reference"));
            assertEquals("[]", MainMenu.errorsSince(errors));
        }
    }

    /** The Language corner button switches to the chosen language: the menu shows its texts in it, and keeps it. */
    @Test
    public void languageSwitchChangesTheMenuTexts() throws Exception {
        try (ProgramDriver program = MainMenu.start()) {
            int errors = ProgramDriver.errors().size();
            MainMenu.open(program, "Language", "Deutsch");
            assertTrue(program.texts().toString(), program.runUntil(() -> program.find("Einstellungen") != null, 200));
            assertTrue(program.texts().toString(), program.texts().containsAll(java.util.List.of("Einzelspieler", "Mehrspieler", "Karten & Modding")));
            assertNotNull(MainMenu.control(program, "Sprache"));
            assertEquals("de", settings().getLanguage().toUnderscoreCode());
            MainMenu.open(program, "Einstellungen");
            assertTrue(program.runUntil(() -> program.currentScreen() instanceof app.gamesetup.SettingsMenu, 100));
            assertEquals("[]", MainMenu.errorsSince(errors));
        }
    }

    /** Support opens the help page with its questions; contacting the moderators asks a signed-out player to sign in first. */
    @Test
    public void supportOpensTheHelpPage() throws Exception {
        try (ProgramDriver program = MainMenu.start()) {
            int errors = ProgramDriver.errors().size();
            MainMenu.open(program, "Support");
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Frequently asked Questions:"), 100));
            MainMenu.open(program, "Contact...");
            assertTrue(program.texts().toString(), program.runUntil(() -> program.find("Login") != null, 100));
            assertEquals("[]", MainMenu.errorsSince(errors));
        }
    }

    /**
     * A signed-in player contacts the moderators from the help page: a message window to the moderators' team opens,
     * and the line sent there is stored by the server and shown in the discussion.
     */
    @Test
    public void contactingTheModeratorsSendsAMessage() throws Exception {
        try (ProgramDriver program = StatusPanelTest.signedIn("nina")) {
            int errors = ProgramDriver.errors().size();
            MainMenu.open(program, "Support");
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Frequently asked Questions:"), 100));
            MainMenu.open(program, "Contact...");
            assertTrue(program.texts().toString(), program.runUntil(() -> MainMenu.first(program, app.chat.ChatScreenModule.class) != null, 100));
            app.menu3.TextField input = SignInTest.fields(program).get(0);
            program.type(input, "my game froze");
            input.dispatchKey(app.ui6.GameAccess.keyboard().state, app.keys.KeyCode.ENTER, false);
            assertTrue(program.texts().toString(), program.runUntil(() -> MainMenu.first(program, app.chat.ChatItem.class) != null, 1000));
            assertTrue(program.texts().contains("my game froze"));
            assertEquals(null, input.getTextOrNull());
            assertEquals("[]", MainMenu.errorsSince(errors));
        }
    }
}
