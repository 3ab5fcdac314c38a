package com.elrefen.app.user.rom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.battle.TileSelectionBinder;
import app.factory.StatePlay;
import app.gamesetup.NewGameScreen;
import app.menu3.Dropdown;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The jobs of the main menu's Single Player entry, run from the start. */
@RunWith(RobolectricTestRunner.class)
public class SinglePlayerMenuTest {

    /** Single Player shows the recent games (none yet) and the statistics, which Stats opens in a window. */
    @Test
    public void showsRecentGamesAndStatistics() throws Exception {
        try (ProgramDriver program = MainMenu.start()) {
            int errors = ProgramDriver.errors().size();
            MainMenu.open(program, "Single Player");
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("No saved games."), 100));
            assertTrue(program.texts().contains("No achievements received."));
            MainMenu.open(program, "Stats");
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Local games begun: "), 100));
            assertEquals("[]", MainMenu.errorsSince(errors));
        }
    }

    /**
     * New Game lists the installed maps; a map's button shows its scenarios, a scenario's opens the game setup
     * (AI and hotseat players), and Create starts the game.
     */
    @Test
    public void newGameSetsUpAndStartsAGame() throws Exception {
        try (ProgramDriver program = MainMenu.start()) {
            int errors = ProgramDriver.errors().size();
            MainMenu.open(program, "Single Player", "New Game");
            assertTrue(program.runUntil(() -> program.currentScreen() instanceof NewGameScreen, 100));
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Duel"), 100));
            Dropdown play = MainMenu.after(program, "Duel", Dropdown.class);
            assertNotNull(play);
            program.tap(play);
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Nations: 2, Groups: 2"), 100));
            program.pass(200);
            program.tap(MainMenu.after(program, "Red against Blue.", Dropdown.class));
            assertTrue(program.texts().toString(), MainMenu.waitFor(program, () -> program.texts().contains("Game Setup")));
            assertTrue(program.texts().contains("Human Players"));
            assertEquals("[]", MainMenu.errorsSince(errors));
            MainMenu.open(program, "Create");
            assertTrue(MainMenu.waitFor(program, () -> program.top() instanceof StatePlay));
            // the game screen holds the installed map: 6 by 2 tiles, Red and Blue
            assertEquals(6, ((app.battle.BattleScreen) program.top()).game.getWorld().board.width);
            assertEquals(2, ((app.battle.BattleScreen) program.top()).game.getWorld().getActorCount());
        }
    }

    /** Random asks for the objective and the AI's difficulty, and Start starts a game on an installed map. */
    @Test
    public void randomGameStartsAGame() throws Exception {
        try (ProgramDriver program = MainMenu.start()) {
            int errors = ProgramDriver.errors().size();
            MainMenu.open(program, "Single Player", "Random");
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("AI Difficulty"), 100));
            program.pass(3000);
            assertEquals("[]", MainMenu.errorsSince(errors));
            MainMenu.open(program, "Start");
            assertTrue(program.top() + " " + program.texts(), MainMenu.waitFor(program, () -> program.top() instanceof StatePlay));
        }
    }

    /** Tutorial lists the two tutorials, and choosing one goes on to load it. */
    @Test
    public void tutorialListsTheTutorials() throws Exception {
        try (ProgramDriver program = MainMenu.start()) {
            int errors = ProgramDriver.errors().size();
            MainMenu.open(program, "Single Player", "Tutorial");
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Advanced"), 100));
            MainMenu.open(program, "Basic Intro");
            assertTrue(program.top() + " " + program.texts(), MainMenu.waitFor(program, () -> program.top() instanceof TileSelectionBinder));
            assertEquals("[]", MainMenu.errorsSince(errors));
        }
    }
}
