package com.elrefen.app.user.rom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.chess.ChessBoardView;
import app.chess.ChessScreen;
import app.gamesetup.ModdingMenu;
import chess.GameState;
import toolbar.ToolbarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The jobs of the main menu's Maps & Modding entry, run from the start. */
@RunWith(RobolectricTestRunner.class)
public class MapsAndModdingMenuTest {

    /**
     * The game's own row under Modding > Our Games opens chess on a square board: it refuses an illegal move, takes a
     * legal one touched on the screen, which the move list shows, and the computer replies with a move of its own.
     */
    @Test
    public void chessMakesALegalMoveAndRefusesAnIllegalOne() throws Exception {
        try (ProgramDriver program = MainMenu.start()) {
            MainMenu.open(program, "Maps & Modding", "Modding");
            int errors = ProgramDriver.errors().size();
            ToolbarView ownGame = MainMenu.first(program, ToolbarView.class);
            assertNotNull(program.texts().toString(), ownGame);
            program.tap(((ToolbarView.ToolbarDelegate) ownGame.delegate).button);
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("your Turn"), 100));
            ChessBoardView board = ((ChessScreen.ChessModel) MainMenu.first(program, ChessScreen.class).delegate).view;
            GameState game = board.state.game.owner;
            assertFalse(board.tryMove(4, 1, 4, 4));
            assertEquals(0, game.history.moves.size);
            assertEquals("a square board", board.getWidth(), board.getHeight());
            ui.menu.TextMenu window = MainMenu.first(program, ui.menu.TextMenu.class);
            assertTrue("the window's title and close button above the board", window.header.getAbsoluteY() + window.header.getHeight() <= board.getAbsoluteY());
            touchSquare(program, board, 4, 1);
            touchSquare(program, board, 4, 3);
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().stream().anyMatch(text -> text.startsWith("1. e2e4")), 100));
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().stream().anyMatch(text -> text.startsWith("1. e2e4 ")), 3000));
            assertEquals(2, game.history.moves.size);
            assertTrue(program.texts().contains("your Turn"));
            assertEquals("[]", MainMenu.errorsSince(errors));
        }
    }

    /** At depth 5 the computer answers 1. f2f4 with e7e6, the one move its search scores within 10 of the best. */
    @Test
    public void computerAnswersWithALeadingMove() throws Exception {
        try (ProgramDriver program = MainMenu.start()) {
            MainMenu.open(program, "Maps & Modding", "Modding");
            program.tap(((ToolbarView.ToolbarDelegate) MainMenu.first(program, ToolbarView.class).delegate).button);
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("your Turn"), 100));
            program.tap(MainMenu.after(program, "Difficulty:", app.menu3.Dropdown2.class));
            MainMenu.open(program, "Depth 5");
            ChessBoardView board = ((ChessScreen.ChessModel) MainMenu.first(program, ChessScreen.class).delegate).view;
            touchSquare(program, board, 5, 1);
            touchSquare(program, board, 5, 3);
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().stream().anyMatch(text -> text.startsWith("1. f2f4 ")), 3000));
            assertTrue(program.texts().toString(), program.texts().contains("1. f2f4 e7e6"));
        }
    }

    /** Touches the board's square of the file and rank on the screen, as a finger does. */
    static void touchSquare(final ProgramDriver program, final ChessBoardView board, final int file, final int rank) throws Exception {
        int size = board.getWidth() / 8;
        for (int row = 0; row < 8; row++) {
            if (board.screenYToRank(row * size + size / 2) == rank) {
                program.touchAt(board, file * size + size / 2, row * size + size / 2);
                return;
            }
        }
    }

    /** Modding's Editor entry tells that the map editor is for desktop installs: on Android it is not built. */
    @Test
    public void editorIsOnlyForDesktopInstalls() throws Exception {
        try (ProgramDriver program = MainMenu.start()) {
            int errors = ProgramDriver.errors().size();
            MainMenu.open(program, "Maps & Modding", "Modding", "Editor");
            program.pass(3000);
            assertTrue(program.texts().toString(), program.texts().stream().anyMatch(text -> text.startsWith("The map editor is currently only available for desktop installations")));
            assertTrue(program.currentScreen() instanceof ModdingMenu);
            assertEquals("[]", MainMenu.errorsSince(errors));
        }
    }

    /** Modding's Translate button asks for a signed-in account, and refuses one younger than three days. */
    @Test
    public void translationRefusesANewAccount() throws Exception {
        try (ProgramDriver program = MainMenu.start()) {
            SignInTest.signUp(program, "fred", "secret");
            SignInTest.signInFromTheMenu(program, "fred", "secret");
            assertTrue(program.runUntil(() -> SignInTest.users().loggedIn, 200));
            MainMenu.open(program, "Maps & Modding", "Modding", "Translate...");
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().stream().anyMatch(text -> text.startsWith("To prevent abuse, the translation system is only available for accounts that are 3 days or older.")), 100));
        }
    }

    /**
     * An account three days or older opens the translation editor from Modding's Translate button: it lists the texts
     * uploaded for the app, and a translation typed for one of them is submitted to the server. A moderator finds it
     * under Admin's Translations... -> Pending..., approves it, and the editor then shows it as the text's translation.
     */
    @Test
    public void aSubmittedTranslationIsApprovedByAModerator() throws Exception {
        try (ProgramDriver program = MainMenu.start()) {
            program.server.signUp("tina", "secret", System.currentTimeMillis() - 4L * 24 * 3600 * 1000);
            program.server.makeRoot("tina");
            SignInTest.signInFromTheMenu(program, "tina", "secret");
            assertTrue(program.runUntil(() -> SignInTest.users().loggedIn, 200));
            int errors = ProgramDriver.errors().size();
            OpenersTest.uploadTheAppTexts(program);
            MainMenu.open(program, "Maps & Modding", "Modding", "Translate...", "SinglePlayer");
            assertTrue(program.texts().toString(), program.runUntil(() -> program.find("Submit") != null, 100));
            assertTrue("the editor's title on the screen", MainMenu.first(program, ui.menu.TextMenu.class).header.getAbsoluteY() >= 0);
            app.menu3.TextField translation = SignInTest.fields(program).get(SignInTest.fields(program).size() - 1);
            program.type(translation, "Einzelspieler");
            MainMenu.open(program, "Submit");
            assertTrue(program.runUntil(() -> "Translation Submitted".equals(SignInTest.notice()), 200));
            MainMenu.open(program, "Multiplayer Hub", "Admin...", "Translations...");
            assertTrue(program.texts().toString(), program.runUntil(() -> program.find("Pending...") != null, 100));
            program.touch(program.find("Pending..."));
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Einzelspieler") && program.find("Approve ALL") != null, 200));
            program.touch(program.find("Approve ALL"));
            assertTrue(program.runUntil(() -> "Translations Accepted".equals(SignInTest.notice()) && !program.texts().contains("Einzelspieler"), 200));
            StatusPanelTest.closeWindows(program);
            MainMenu.open(program, "Translate...", "SinglePlayer");
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Translated by:"), 100));
            assertEquals("Einzelspieler", SignInTest.fields(program).get(SignInTest.fields(program).size() - 1).getText().toString());
            assertEquals("[]", MainMenu.errorsSince(errors));
        }
    }

    /**
     * A translator's lock on a phrase holds while the translator's editor shows it and lapses once the translator has
     * left the editor and the lock's time has passed: the moderator's editor shows "locking" for the phrase, then Submit.
     */
    @Test
    public void aPhraseLockLapsesOnceItsHolderLeftTheEditor() throws Exception {
        try (ProgramDriver program = MainMenu.start()) {
            long old = System.currentTimeMillis() - 4L * 24 * 3600 * 1000;
            program.server.signUp("uma", "secret", old);
            program.server.signUp("tina", "secret", old + 1);
            program.server.makeRoot("tina");
            SignInTest.signInFromTheMenu(program, "uma", "secret");
            assertTrue(program.runUntil(() -> SignInTest.users().loggedIn, 200));
            int errors = ProgramDriver.errors().size();
            OpenersTest.uploadTheAppTexts(program);
            MainMenu.open(program, "Maps & Modding", "Modding", "Translate...", "SinglePlayer");
            assertTrue(program.texts().toString(), program.runUntil(() -> program.find("Submit") != null, 100));
            program.type(SignInTest.fields(program).get(SignInTest.fields(program).size() - 1), "Einzelspieler");
            MainMenu.touch(program, "Submit");
            assertTrue(program.runUntil(() -> "Translation Submitted".equals(SignInTest.notice()), 200));
            StatusPanelTest.closeWindows(program);
            MainMenu.open(program, "Back", "Back", SignInTest.LOGIN);
            SignInTest.signInFromTheMenu(program, "tina", "secret");
            assertTrue(program.runUntil(() -> SignInTest.users().loggedIn, 200));
            MainMenu.open(program, "OK", "Maps & Modding", "Modding");
            // the page shows how much is left to translate once it has read the texts for the account signed in
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("50%"), 200));
            MainMenu.open(program, "Translate...", "SinglePlayer");
            assertTrue(program.texts().toString(), program.runUntil(() -> StatusPanelTest.shows(program, "locked"), 100));
            StatusPanelTest.closeWindows(program);
            MainMenu.open(program, "Multiplayer Hub", "Admin...", "Translations...", "Pending...");
            assertTrue(program.texts().toString(), program.runUntil(() -> program.find("Approve ALL") != null, 200));
            MainMenu.touch(program, "Approve ALL");
            assertTrue(program.runUntil(() -> "Translations Accepted".equals(SignInTest.notice()), 200));
            StatusPanelTest.closeWindows(program);
            MainMenu.open(program, "Translate...", "SinglePlayer");
            assertTrue(program.texts().toString(), program.runUntil(() -> StatusPanelTest.shows(program, "locking"), 100));
            // the lock's time passes (shortened here, not waited for): the editor opened again offers Submit
            program.server.lockMillis = 0;
            StatusPanelTest.closeWindows(program);
            MainMenu.open(program, "Translate...", "SinglePlayer");
            assertTrue(program.texts().toString(), program.runUntil(() -> program.find("Submit") != null, 100));
            assertEquals("[]", MainMenu.errorsSince(errors));
        }
    }
}
