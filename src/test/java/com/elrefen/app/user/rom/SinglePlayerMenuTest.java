package com.elrefen.app.user.rom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.factory.StatePlay;
import app.gamesetup.MainMenuPage;
import app.gamesetup.NewGameScreen;
import app.menu3.Dropdown;
import app.runtime.AppRegistry;
import app.store2.Settings2;
import app.time.Session;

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
     * (AI and hotseat players), and Create starts the game: the player picks a nation, sets its taxes in the nation
     * panel and ends the turns, each next turn beginning after the AI's, until the turn maximum chosen in the setup
     * ends the game with the result.
     */
    @Test
    public void newGameSetsUpAndStartsAGame() throws Exception {
        try (ProgramDriver program = MainMenu.start()) {
            playsANewGameToItsEnd(program);
        }
    }

    /** Plays the job of newGameSetsUpAndStartsAGame, from the main menu to the game's result. */
    private static void playsANewGameToItsEnd(final ProgramDriver program, final String... setupChecks) throws Exception {
        int errors = ProgramDriver.errors().size();
        openTheDuelSetup(program);
        assertTrue(program.texts().contains("Human Players"));
        for (String check : setupChecks) {
            assertTrue(check, program.runUntil(() -> MainMenu.after(program, check, app.menu3.CheckBox.class) != null, 100));
            program.tap(MainMenu.after(program, check, app.menu3.CheckBox.class));
        }
        assertEquals("[]", MainMenu.errorsSince(errors));
        // the shortest turn maximum the setup offers
        program.tap(MainMenu.first(program, app.game3.BetLimitItem.class));
        MainMenu.open(program, "max. 10 turns");
        MainMenu.open(program, "Create");
        assertTrue(MainMenu.waitFor(program, () -> program.top() instanceof StatePlay));
        // the game screen holds the installed map: 6 by 2 tiles, Red and Blue
        assertEquals(6, ((app.battle.BattleScreen) program.top()).game.getWorld().board.width);
        assertEquals(2, ((app.battle.BattleScreen) program.top()).game.getWorld().getActorCount());
        final app.battle.BattleScreen screen = (app.battle.BattleScreen) program.top();
        program.pass(500);
        // the top bar's clock: a game on this device has no turn deadline
        assertTrue(program.texts().toString(), program.texts().contains("\u221e"));
        errors = ProgramDriver.errors().size();
        // picking a nation in the options bar seats the player on it; the AI takes the other and the turn begins
        program.tap(MainMenu.first(program, game.ui.OptionsList.class));
        assertEquals("Red", ProgramDriver.textOf(MainMenu.first(program, app.menu3.Dropdown2.DropdownItem.class)));
        program.tap(MainMenu.first(program, app.menu3.Dropdown2.DropdownItem.class));
        assertTrue(MainMenu.waitFor(program, () -> program.texts().contains("Disjoin")));
        assertEquals(app.game4.LegacyGame.GamePhase.ENTRY, screen.game.getState());
        assertTrue(game.ai.AiDifficulty.isAiGame(screen.game.getWorld().getActorAt(1).position));
        // the nation panel's tax level is the turn's order
        program.tap(containing(program, "Nation management panel."));
        assertTrue(program.texts().toString(), MainMenu.waitFor(program, () -> program.texts().contains("Taxes")));
        program.tap(after(program, "Taxes", "50%"));
        assertEquals(app.model3.ZoomLevel.VAL_050, screen.game.getRules().primaryStat);
        program.tap(containing(program, "Nation management panel."));
        // each turn ends by the toolbar's end-turn button, confirmed: the AI takes its turn and the next one begins
        for (long turn = 1; turn <= 10; turn++) {
            final long next = turn + 1;
            program.tap(MainMenu.first(program, game.ui.QuarterPanel.class));
            assertTrue(MainMenu.waitFor(program, () -> program.texts().contains("Do you really want to end the turn?")));
            MainMenu.open(program, "End Turn");
            if (turn < 10) {
                assertTrue(MainMenu.waitFor(program, () -> screen.game.getTurnState().turn == next));
                assertEquals(app.game4.LegacyGame.GamePhase.ENTRY, screen.game.getState());
                assertEquals(app.model3.ZoomLevel.VAL_050, screen.game.getWorld().getActorAt(0).primaryStat);
            }
        }
        // after the tenth turn the game is over and the outcome dialog shows the result
        assertTrue(program.texts().toString(), MainMenu.waitFor(program, () -> program.texts().contains("Victory")));
        assertEquals(app.game4.LegacyGame.GamePhase.ENDED, screen.game.getState());
        assertEquals("[]", MainMenu.errorsSince(errors));
    }

    /**
     * A player first seen more than ten days ago, starting the program the eighth time, who finishes a game is asked
     * on the Single Player menu to rate the app; Rate me opens the store's page of the app.
     */
    @Test
    public void finishedGameAsksAnOldPlayerToRate() throws Exception {
        ProgramDriver first = MainMenu.start();
        // the review counts as the program stores them: first seen eleven days ago, seven starts before the next one
        Settings2 stats = new Settings2();
        stats.setString("stat_created", new Session(Session.now() - 11 * 86400000L).format());
        stats.setInt(7, "stat_execute");
        stats.save(AppRegistry.getInstance().getConfigPath("reviews.cnf"));
        try (ProgramDriver program = first.restart()) {
            assertTrue(program.runUntil(() -> program.currentScreen() instanceof MainMenuPage, 600));
            playsANewGameToItsEnd(program, "Advanced Options", "Resources Randomized");
            int errors = ProgramDriver.errors().size();
            // leaving the ended game goes back to the main menu; Single Player asks for a rating
            MainMenu.open(program, "\u27B2");
            assertTrue(program.runUntil(() -> program.currentScreen() instanceof MainMenuPage, 200));
            MainMenu.open(program, "Single Player");
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Rate our App?"), 100));
            MainMenu.open(program, "\u2605 Rate me...");
            android.content.Intent store = org.robolectric.Shadows.shadowOf(program.activity).getNextStartedActivity();
            assertEquals("market://details?id=" + program.activity.getPackageName(), store.getDataString());
            assertEquals(android.content.Intent.ACTION_VIEW, store.getAction());
            assertEquals("[]", MainMenu.errorsSince(errors));
        }
    }

    /** Opens New Game's setup of the installed map Duel's scenario, from the main menu. */
    private static void openTheDuelSetup(final ProgramDriver program) throws Exception {
        // the game's pictures load in the background after the start, as for Random
        program.pass(3000);
        MainMenu.open(program, "Single Player", "New Game");
        assertTrue(program.runUntil(() -> program.currentScreen() instanceof NewGameScreen, 100));
        assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Duel"), 100));
        assertNotNull(MainMenu.after(program, "Duel", Dropdown.class));
        program.tap(MainMenu.after(program, "Duel", Dropdown.class));
        assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Nations: 2, Groups: 2"), 100));
        program.pass(200);
        program.tap(MainMenu.after(program, "Red against Blue.", Dropdown.class));
        assertTrue(program.texts().toString(), MainMenu.waitFor(program, () -> program.texts().contains("Game Setup")));
    }

    /** Picks the item of that text in the dropdown. */
    private static void choose(final ProgramDriver program, final app.menu3.Dropdown2 dropdown, final String item) throws Exception {
        program.tap(dropdown);
        assertTrue(program.texts().toString(), program.runUntil(() -> program.find(item) != null, 50));
        program.tap(program.find(item));
    }

    /**
     * The setup's AI row: with the AI off, a single player would be alone on the map, which Create refuses; with it on
     * and a difficulty chosen, the nation the player leaves free is played by the AI of that difficulty.
     */
    @Test
    public void aiDifficultyChosenInTheSetupPlaysTheFreeNation() throws Exception {
        try (ProgramDriver program = MainMenu.start()) {
            int errors = ProgramDriver.errors().size();
            openTheDuelSetup(program);
            app.menu3.CheckBox ai = MainMenu.after(program, "AI", app.menu3.CheckBox.class);
            program.tap(ai);
            MainMenu.open(program, "Create");
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().stream().anyMatch(text -> text.startsWith("You need to enable the AI")), 100));
            assertFalse(program.top() instanceof StatePlay);
            MainMenu.open(program, "OK");
            program.tap(ai);
            choose(program, MainMenu.after(program, "AI", app.menu3.Dropdown2.class), "Inhuman");
            assertEquals("[]", MainMenu.errorsSince(errors));
            MainMenu.open(program, "Create");
            assertTrue(MainMenu.waitFor(program, () -> program.top() instanceof StatePlay));
            final app.battle.BattleScreen screen = (app.battle.BattleScreen) program.top();
            // (entering the game logs its effects' pictures not decoding, as for New Game)
            program.pass(500);
            errors = ProgramDriver.errors().size();
            program.tap(MainMenu.first(program, game.ui.OptionsList.class));
            program.tap(MainMenu.first(program, app.menu3.Dropdown2.DropdownItem.class));
            assertTrue(MainMenu.waitFor(program, () -> program.texts().contains("Disjoin")));
            assertEquals(game.ai.AiDifficulty.SAVAGE.aiSettings.user, screen.game.getWorld().getActorAt(1).position);
            assertEquals("[]", MainMenu.errorsSince(errors));
        }
    }

    /**
     * Two human players chosen in the setup play hotseat: each takes a nation in turn, and once the first ends the
     * turn the second enters orders for the same turn on the same device.
     */
    @Test
    public void hotseatPlayersTakeTheirTurnsOneAfterTheOther() throws Exception {
        try (ProgramDriver program = MainMenu.start()) {
            int errors = ProgramDriver.errors().size();
            openTheDuelSetup(program);
            choose(program, MainMenu.after(program, "Human Players", app.menu3.Dropdown2.class), "2 - Hotseat");
            assertTrue(program.texts().contains("Player 2"));
            assertEquals("[]", MainMenu.errorsSince(errors));
            MainMenu.open(program, "Create");
            assertTrue(MainMenu.waitFor(program, () -> program.top() instanceof StatePlay));
            final app.battle.BattleScreen screen = (app.battle.BattleScreen) program.top();
            // (entering the game logs its effects' pictures not decoding, as for New Game)
            program.pass(500);
            errors = ProgramDriver.errors().size();
            program.tap(MainMenu.first(program, game.ui.OptionsList.class));
            program.tap(program.find("Red"));
            assertTrue(program.texts().toString(), MainMenu.waitFor(program, () -> program.texts().contains("Player 2: ")));
            program.tap(MainMenu.first(program, game.ui.OptionsList.class));
            program.tap(program.find("Blue"));
            assertTrue(MainMenu.waitFor(program, () -> program.texts().contains("Disjoin")));
            assertEquals(app.game4.LegacyGame.GamePhase.ENTRY, screen.game.getState());
            assertFalse(game.ai.AiDifficulty.isAiGame(screen.game.getWorld().getActorAt(0).position));
            assertFalse(game.ai.AiDifficulty.isAiGame(screen.game.getWorld().getActorAt(1).position));
            assertFalse(program.texts().contains("Player 2: "));
            program.tap(MainMenu.first(program, game.ui.QuarterPanel.class));
            assertTrue(MainMenu.waitFor(program, () -> program.texts().contains("Do you really want to end the turn?")));
            MainMenu.open(program, "End Turn");
            assertTrue(program.texts().toString(), MainMenu.waitFor(program, () -> program.texts().contains("Player 2: ")));
            assertEquals(1, screen.game.getTurnState().turn);
            assertEquals(app.game4.LegacyGame.GamePhase.ENTRY, screen.game.getState());
            assertEquals("[]", MainMenu.errorsSince(errors));
        }
    }

    /**
     * Putting the program in the background, and then leaving the game, while the player may enter the turn's orders
     * skip no turn: the game is still at its first turn.
     */
    @Test
    public void backgroundAndLeavingSkipNoTurn() throws Exception {
        try (ProgramDriver program = MainMenu.start()) {
            openTheDuelSetup(program);
            MainMenu.open(program, "Create");
            assertTrue(MainMenu.waitFor(program, () -> program.top() instanceof StatePlay));
            final app.battle.BattleScreen screen = (app.battle.BattleScreen) program.top();
            program.pass(500);
            program.tap(MainMenu.first(program, game.ui.OptionsList.class));
            program.tap(MainMenu.first(program, app.menu3.Dropdown2.DropdownItem.class));
            assertTrue(MainMenu.waitFor(program, () -> program.texts().contains("Disjoin")));
            // the host's part of the program going to the background and coming back
            program.listener.pause();
            program.listener.resume();
            program.pass(2000);
            assertEquals(1, screen.game.getTurnState().turn);
            assertEquals(app.game4.LegacyGame.GamePhase.ENTRY, screen.game.getState());
            MainMenu.open(program, "\u27B2");
            assertTrue(program.runUntil(() -> program.currentScreen() instanceof MainMenuPage, 200));
            program.pass(2000);
            assertEquals(1, screen.game.getTurnState().turn);
        }
    }

    /** The first control whose text holds the given text. */
    private static app.widget2.ContainerWidget containing(final ProgramDriver program, final String text) {
        for (app.widget2.Widget widget : program.widgets()) {
            if (ProgramDriver.textOf(widget) != null && ProgramDriver.textOf(widget).contains(text)) {
                return (app.widget2.ContainerWidget) widget;
            }
        }
        return null;
    }

    /** The first control showing the text after the given heading. */
    private static app.widget2.ContainerWidget after(final ProgramDriver program, final String heading, final String text) {
        boolean below = false;
        for (app.widget2.Widget widget : program.widgets()) {
            below |= heading.equals(ProgramDriver.textOf(widget));
            if (below && text.equals(ProgramDriver.textOf(widget))) {
                return (app.widget2.ContainerWidget) widget;
            }
        }
        return null;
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

    /** Tutorial lists the two tutorials, and choosing one loads the tutorial map and opens the game on it. */
    @Test
    public void tutorialListsTheTutorials() throws Exception {
        try (ProgramDriver program = MainMenu.start()) {
            int errors = ProgramDriver.errors().size();
            MainMenu.open(program, "Single Player", "Tutorial");
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Advanced"), 100));
            // the game's pictures load in the background after the start, as for Random
            program.pass(3000);
            assertEquals("[]", MainMenu.errorsSince(errors));
            MainMenu.open(program, "Basic Intro");
            // the tutorial's map ships with the program: loading it (TileSelectionBinder's wait) reaches the game
            // screen on its 40 by 24 map
            final boolean playing = program.runUntil(() -> program.top() instanceof StatePlay, 2000);
            assertTrue(program.top() + " " + program.texts(), playing);
            assertTrue(program.texts().toString(), !program.texts().contains("Bundle scenario not found."));
            assertEquals(40, ((app.battle.BattleScreen) program.top()).game.getWorld().board.width);
            // (entering the screen logs the attack and defence effects' pictures not decoding, as for New Game)
            errors = ProgramDriver.errors().size();
            program.pass(500);
            assertEquals("[]", MainMenu.errorsSince(errors));
        }
    }
}
