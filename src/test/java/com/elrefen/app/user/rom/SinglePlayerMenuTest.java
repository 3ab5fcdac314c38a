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

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
            // the page's title (drawn 76 px into its box) begins right of the status panel's tools
            final app.menu.MenuTitleLabel title = MainMenu.first(program, app.menu.MenuTitleLabel.class);
            final app.widget2.ContainerWidget tools = MainMenu.control(program, "Announcements...");
            assertTrue(title.getAbsoluteX() + " " + tools.getAbsoluteX(), title.getAbsoluteX() + 76 >= tools.getAbsoluteX() + tools.getWidth());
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

    /**
     * With the overview map on, the nation panel of a new game lies at the top left at its own size, the map right of
     * and below it, and shows the game's title, its date and the minimap of the world; End Turn takes its date on, and
     * the minimap's buttons zoom the map in and back.
     */
    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void nationPanelShowsTheDateAndTheMinimap() throws Exception {
        try (ProgramDriver program = MainMenu.start()) {
            ((app.game2.GameSettings) ((app.daemon.ManagerSetImpl) app.factory.SceneHost.SceneGlobals.gameService).firstPart).displayOverviewMap = true;
            final app.battle.BattleScreen screen = startsTheDuel(program);
            int errors = ProgramDriver.errors().size();
            final app.base3.NationPanel panel = screen.minimap;
            assertTrue(program.texts().toString(), program.texts().containsAll(List.of("Duel", "Turn 1")));
            assertEquals("Turn 1", ProgramDriver.textOf(panel.upButton));
            assertEquals(0, panel.content.getAbsoluteX() + panel.content.getAbsoluteY());
            // the status panel's title, the seated nation's name, heads the chat a game hides: it lies not over the nation panel
            final app.account.ChatState.ChatStateImpl status = (app.account.ChatState.ChatStateImpl) ((app.daemon.ManagerSetImpl) app.factory.SceneHost.SceneGlobals.gameService).getStatus().settings;
            assertEquals("Red", status.title.text.toString());
            assertFalse(status.title.isVisible());
            assertTrue(panel.content.getWidth() < screen.mapView.getWidth() / 4 && panel.content.getHeight() < screen.mapView.getHeight() / 2);
            endsTheTurn(program, screen, true);
            program.pass(100);
            assertEquals("Turn 2", ProgramDriver.textOf(panel.upButton));
            assertEquals(screen.game.getWorld(), panel.nationMap.content.model.map);
            // the minimap's rectangle marks the part of the board in view, here all of it
            assertTrue(panel.overlay.showMarker && panel.overlay.widthRatio == 1f && panel.overlay.heightRatio == 1f);
            final float zoom = screen.mapView.renderer.zoom;
            program.touch(panel.goldBar);
            assertTrue(screen.mapView.renderer.zoom > zoom);
            program.touch(panel.foodBar);
            assertEquals(zoom, screen.mapView.renderer.zoom, 0f);
            assertEquals("[]", MainMenu.errorsSince(errors));
        }
    }

    /** A touch on the map below its tiles ends with the finger lifted, so the map takes the next touch: a tile's. */
    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void touchBelowTheTilesLeavesTheMapToTheNextTouch() throws Exception {
        try (ProgramDriver program = MainMenu.start()) {
            final app.battle.BattleScreen screen = startsTheDuel(program);
            final app.render3.BattleInputHandler board = MainMenu.first(program, app.render3.BattleInputHandler.class);
            final float zoom = screen.mapView.renderer.zoom;
            final int firstColumn = (int) ((screen.mapView.mapState.toTileX(0) + 64) * zoom);
            int errors = ProgramDriver.errors().size();
            program.touchAt(board, firstColumn, (int) ((board.getPreferredHeight() - 8) * zoom));
            assertFalse(board.pressing);
            program.touchAt(board, firstColumn, (int) (64 * zoom));
            program.pass(5);
            assertTrue(screen.mapView.mapState.selectedTileCoord.isSame(screen.game.getWorld().board.tileAt(0, 0).position));
            assertEquals("[]", MainMenu.errorsSince(errors));
        }
    }

    /** With three orders given, the toolbar's Undo previous takes back the last one and Undo ALL the other two. */
    @Test
    public void undoButtonsTakeBackTheLastOrderAndAllOfTheTurn() throws Exception {
        try (ProgramDriver program = MainMenu.start()) {
            final app.battle.BattleScreen screen = startsTheDuel(program);
            int errors = ProgramDriver.errors().size();
            program.tap(containing(program, "Nation management panel."));
            assertTrue(MainMenu.waitFor(program, () -> program.texts().contains("Taxes")));
            program.tap(after(program, "Taxes", "50%"));
            program.pass(100);
            program.tap(after(program, "Levies on Commerce (Happiness: +1%)", "50%"));
            program.pass(100);
            program.tap(MainMenu.after(program, "Allocations", app.menu3.CheckBox.class));
            program.tap(containing(program, "Nation management panel."));
            program.pass(100);
            assertEquals(3, screen.game.getCallback().getOwner().effects.size);
            program.touch(program.find("Undo previous."));
            assertEquals(2, screen.game.getCallback().getOwner().effects.size);
            program.pass(500);
            program.touch(program.find("Undo ALL."));
            assertEquals(0, screen.game.getCallback().getOwner().effects.size);
            assertTrue(MainMenu.waitFor(program, () -> screen.game.getRules().primaryStat == app.model3.ZoomLevel.VAL_100));
            assertEquals("[]", MainMenu.errorsSince(errors));
        }
    }

    /** Plays the job of newGameSetsUpAndStartsAGame, from the main menu to the game's result. */
    private static void playsANewGameToItsEnd(final ProgramDriver program, final String... setupChecks) throws Exception {
        int errors = ProgramDriver.errors().size();
        openTheDuelSetup(program);
        assertTrue(program.texts().contains("Human Players"));
        // the time per turn starts at the map's own, not at no limit
        final app.menu3.Dropdown2 timePerTurn = MainMenu.after(program, "Time per Turn", app.menu3.Dropdown2.class);
        assertEquals("24 hrs. / turn", timePerTurn.getItemText(timePerTurn.getSelectedIndex()).toString());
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
        // the status panel's rows make way for the game's top bar
        assertFalse(program.texts().contains("Announcements..."));
        errors = ProgramDriver.errors().size();
        // picking a nation in the options bar seats the player on it; the AI takes the other and the turn begins
        program.tap(MainMenu.first(program, game.ui.OptionsList.class));
        assertEquals("Red", ProgramDriver.textOf(MainMenu.first(program, app.menu3.Dropdown2.DropdownItem.class)));
        program.tap(MainMenu.first(program, app.menu3.Dropdown2.DropdownItem.class));
        assertTrue(MainMenu.waitFor(program, () -> program.texts().contains("Disjoin")));
        assertEquals(app.game4.LegacyGame.GamePhase.ENTRY, screen.game.getState());
        // the options bar, centred at the bottom, ends left of the toolbar's first button
        assertTrue(program.find("Disjoin").getAbsoluteX() + program.find("Disjoin").getWidth() <= program.find("Select next idle unit.").getAbsoluteX());
        assertTrue(game.ai.AiDifficulty.isAiGame(screen.game.getWorld().getActorAt(1).position));
        // the nation panel's tax level is the turn's order
        program.tap(containing(program, "Nation management panel."));
        assertTrue(program.texts().toString(), MainMenu.waitFor(program, () -> program.texts().contains("Taxes")));
        program.tap(after(program, "Taxes", "50%"));
        assertEquals(app.model3.ZoomLevel.VAL_050, screen.game.getRules().primaryStat);
        program.tap(containing(program, "Nation management panel."));
        // each turn ends by the toolbar's end-turn button, confirmed: the AI takes its turn and the next one begins
        for (long turn = 1; turn <= 10; turn++) {
            endsTheTurn(program, screen, turn < 10);
            if (turn < 10) {
                assertEquals(app.model3.ZoomLevel.VAL_050, screen.game.getWorld().getActorAt(0).primaryStat);
            }
        }
        // after the tenth turn the game is over and the outcome dialog shows the result
        assertTrue(program.texts().toString(), MainMenu.waitFor(program, () -> program.texts().contains("Victory")));
        assertEquals(app.game4.LegacyGame.GamePhase.ENDED, screen.game.getState());
        assertEquals("[]", MainMenu.errorsSince(errors));
    }

    /** Ends the turn by the toolbar's end-turn button, confirmed; unless the game ends, the next turn begins. */
    private static void endsTheTurn(final ProgramDriver program, final app.battle.BattleScreen screen, final boolean goesOn) throws Exception {
        final long next = screen.game.getTurnState().turn + 1;
        program.tap(MainMenu.first(program, game.ui.QuarterPanel.class));
        assertTrue(MainMenu.waitFor(program, () -> program.texts().contains("Do you really want to end the turn?")));
        MainMenu.open(program, "End Turn");
        if (goesOn) {
            assertTrue(MainMenu.waitFor(program, () -> screen.game.getTurnState().turn == next && screen.game.getState() == app.game4.LegacyGame.GamePhase.ENTRY));
        }
    }

    /** Opens the Duel setup, creates the game and picks the first nation, until the player's turn begins. */
    private static app.battle.BattleScreen startsTheDuel(final ProgramDriver program) throws Exception {
        openTheDuelSetup(program);
        MainMenu.open(program, "Create");
        assertTrue(MainMenu.waitFor(program, () -> program.top() instanceof StatePlay));
        final app.battle.BattleScreen screen = (app.battle.BattleScreen) program.top();
        program.pass(500);
        program.tap(MainMenu.first(program, game.ui.OptionsList.class));
        program.tap(MainMenu.first(program, app.menu3.Dropdown2.DropdownItem.class));
        assertTrue(MainMenu.waitFor(program, () -> program.texts().contains("Disjoin")));
        return screen;
    }

    /**
     * A game played for two turns and left is saved: Single Player lists it, also after a restart, and its Start
     * button opens it again at the third turn, the player's turn (no event of the last turn played again), which goes
     * on to the next.
     */
    @Test
    public void leftGameIsListedAndResumed() throws Exception {
        ProgramDriver first = MainMenu.start();
        final app.battle.BattleScreen left = startsTheDuel(first);
        int errors = ProgramDriver.errors().size();
        endsTheTurn(first, left, true);
        endsTheTurn(first, left, true);
        MainMenu.open(first, "\u27B2");
        assertTrue(first.runUntil(() -> first.currentScreen() instanceof MainMenuPage, 200));
        first.pass(500);
        assertEquals("[]", MainMenu.errorsSince(errors));
        try (ProgramDriver program = first.restart()) {
            assertTrue(program.runUntil(() -> program.currentScreen() instanceof MainMenuPage, 600));
            errors = ProgramDriver.errors().size();
            MainMenu.open(program, "Single Player");
            // its row: the game's name (the setup's, left empty), its turn and time, and its delete and play buttons
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Turn 3"), 200));
            assertFalse(program.texts().contains("No saved games."));
            final java.util.List<app.widget2.Widget> shown = program.widgets();
            final int row = shown.indexOf(shown.stream().filter(w -> "Turn 3".equals(ProgramDriver.textOf(w))).findFirst().get());
            assertEquals("[]", MainMenu.errorsSince(errors));
            program.tap((app.ui4.ActionButton) shown.subList(row, shown.size()).stream().filter(w -> w instanceof app.ui4.ActionButton).skip(1).findFirst().get());
            assertTrue(MainMenu.waitFor(program, () -> program.top() instanceof StatePlay));
            final app.battle.BattleScreen screen = (app.battle.BattleScreen) program.top();
            assertTrue(MainMenu.waitFor(program, () -> screen.game.getState() == app.game4.LegacyGame.GamePhase.ENTRY));
            assertEquals(3, screen.game.getTurnState().turn);
            assertEquals(left.game.getWorld().getActorAt(0).position, screen.game.getWorld().getActorAt(0).position);
            // (entering the game logs its effects' pictures not decoding, as for New Game)
            program.pass(500);
            // as in the game in play, the options bar shows at the bottom, the player seated
            assertTrue(program.texts().toString(), program.texts().contains("Disjoin"));
            errors = ProgramDriver.errors().size();
            program.pass(500);
            // as in the game left, the last turn is not played again: the player enters the turn's orders at once
            assertEquals(4, screen.phase);
            // the nation panel at the top left shows the game's title and turn, and the next turn once it is ended
            assertTrue(program.texts().toString(), program.texts().containsAll(List.of("Duel", "3")));
            assertEquals(0, screen.minimap.content.getAbsoluteX() + screen.minimap.content.getAbsoluteY());
            endsTheTurn(program, screen, true);
            program.pass(100);
            assertEquals("4", ProgramDriver.textOf(screen.minimap.downButton));
            assertFalse(program.texts().contains("ERROR: not implemented!"));
            assertEquals("[]", MainMenu.errorsSince(errors));
        }
    }

    /**
     * In a game, the toolbar opens the messages and diplomacy panel; at the first turn of Duel the mood bar shows no
     * reminder, none applying to the player's nation.
     */
    @Test
    public void diplomacyPanelOpensAndNoReminderShowsAtTheFirstTurn() throws Exception {
        try (ProgramDriver program = MainMenu.start()) {
            final app.battle.BattleScreen screen = startsTheDuel(program);
            int errors = ProgramDriver.errors().size();
            program.tap(containing(program, "Messages and diplomacy panel."));
            assertTrue(program.texts().toString(), MainMenu.waitFor(program, () -> program.texts().contains("them") && program.texts().contains("you")));
            program.tap(containing(program, "Messages and diplomacy panel."));
            assertTrue(MainMenu.waitFor(program, () -> !program.texts().contains("them")));
            assertEquals(screen.game.getRules(), screen.reminders.selectedNation);
            assertEquals(1, screen.game.getTurnState().turn);
            assertEquals("[]", reminders(program).toString());
            assertEquals("[]", MainMenu.errorsSince(errors));
        }
    }

    /**
     * In a game, the close button at the top right of the nation management panel, the world information and the
     * standings closes its panel.
     */
    @Test
    public void tabbedPanelsCloseByTheirCloseButton() throws Exception {
        try (ProgramDriver program = MainMenu.start()) {
            final app.battle.BattleScreen screen = startsTheDuel(program);
            int errors = ProgramDriver.errors().size();
            final String[] buttons = {"Nation management panel.", "World information panel.", "Goals and mission panel."};
            final app.diplomacy2.TabbedPanel[] panels = {screen.managementPanel, screen.worldPanel, screen.standingsPanel};
            for (int i = 0; i < panels.length; i++) {
                final app.diplomacy2.TabbedPanel panel = panels[i];
                program.touch(containing(program, buttons[i]));
                assertTrue(buttons[i], MainMenu.waitFor(program, () -> screen.viewStack.getTop() == panel));
                program.pass(500);
                // the panel's first toggle is its close button, at the top right
                final List<app.widget2.Widget> shown = new ArrayList<>();
                ProgramDriver.collect(panel, shown);
                program.touch((Dropdown) shown.stream().filter(w -> w instanceof Dropdown).findFirst().get());
                assertTrue(buttons[i], MainMenu.waitFor(program, () -> screen.viewStack.getTop() == null));
            }
            assertEquals("[]", MainMenu.errorsSince(errors));
        }
    }

    /** The first lines of the reminders the mood bar shows. */
    private static List<String> reminders(final ProgramDriver program) {
        final List<String> shown = new ArrayList<>();
        for (app.widget2.Widget widget : program.widgets()) {
            if (widget instanceof game.ui.GameOptionsPanel.OptionButton) {
                shown.add(ProgramDriver.textOf(((game.ui.GameOptionsPanel.OptionButton) widget).getParent()).split("\n")[0]);
            }
        }
        return shown;
    }

    /**
     * On the installed map Leader, Red holds a third of the land: played by the player, it is made the world leader
     * after the first turn, which the mood bar's reminder tells; the reminder's bulletin opens the nation panel's
     * Election tab, where the player calls an election; the votes are counted after the voting turns, and the result
     * shows in the Election dialog. The mood bar shows the nation's gold and happiness.
     */
    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void electionCalledReachesItsResult() throws Exception {
        try (ProgramDriver program = MainMenu.start()) {
            program.pass(3000);
            MainMenu.open(program, "Single Player", "New Game");
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Leader"), 100));
            program.tap(MainMenu.after(program, "Leader", Dropdown.class));
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Red leads Blue."), 100));
            program.pass(200);
            program.tap(MainMenu.after(program, "Red leads Blue.", Dropdown.class));
            assertTrue(MainMenu.waitFor(program, () -> program.texts().contains("Game Setup")));
            MainMenu.open(program, "Create");
            assertTrue(MainMenu.waitFor(program, () -> program.top() instanceof StatePlay));
            final app.battle.BattleScreen screen = (app.battle.BattleScreen) program.top();
            program.pass(500);
            int errors = ProgramDriver.errors().size();
            program.tap(MainMenu.first(program, game.ui.OptionsList.class));
            program.tap(program.find("Red"));
            assertTrue(MainMenu.waitFor(program, () -> program.texts().contains("Disjoin")));
            // the big map hands the canvas Red's tile (0, 0), Blue's (5, 1) and the unowned (2, 0) each in its own colour
            final java.util.Map<String, Object> colours = new java.util.HashMap<>();
            final app.render3.MapRenderer2 map = screen.mapView.mapState;
            map.drawMapArea((app.graphics.Canvas) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {app.graphics.Canvas.class}, (proxy, method, args) -> {
                if (method.getName().equals("fillRect") && args.length == 5) {
                    colours.putIfAbsent(args[0] + "," + args[1], args[4]);
                }
                return method.getReturnType() == long.class ? (Object) 0L : null;
            }), 0, map.mapPixelWidth(), 0, 1000, 1f);
            final java.util.function.BiFunction<Integer, Integer, Object> at = (x, y) -> colours.get((float) (map.toTileX(x) + 16) + "," + (float) app.render3.MapRenderer2.tileCenterY(x, y));
            assertEquals(3, new java.util.HashSet<>(List.of(at.apply(0, 0), at.apply(5, 1), at.apply(2, 0))).size());
            // the mood bar: the nation's gold beside its picture, its happiness (100% without settlements) by the header
            assertEquals("[]", reminders(program).toString());
            assertEquals(String.valueOf(screen.game.getRules().health), ProgramDriver.textOf(screen.reminders.nameLabel));
            assertTrue(program.texts().toString(), program.texts().contains("100%"));
            // the first turn makes Red, with a third of the land, the world leader, which its reminder tells
            endsTheTurn(program, screen, true);
            assertEquals(screen.game.getRules(), screen.game.getWorld().board.slots.current);
            assertTrue(MainMenu.waitFor(program, () -> reminders(program).contains("You can call for an election!")));
            assertEquals("[You can call for an election!]", reminders(program).toString());
            // once its row is laid out again, a touch on it shows its bulletin
            program.pass(500);
            program.touch(MainMenu.first(program, game.ui.GameOptionsPanel.OptionButton.class));
            assertTrue(program.texts().toString(), MainMenu.waitFor(program, () -> program.find("Consider...") != null));
            // considering it opens the nation panel's World Leader part: the ballot chosen and issued is the turn's order
            program.touch(program.find("Consider..."));
            assertTrue(MainMenu.waitFor(program, () -> program.find("Consider...") == null && program.texts().contains("World Leader")));
            final app.scroll.ChoiceGroup tabs = MainMenu.first(program, app.scroll.ChoiceGroup.class);
            assertEquals("Election", ProgramDriver.textOf(tabs.content.childAt(tabs.selected)));
            // the panel's frame and close button are cut from the tabbed dialog, which holds them (the actions' icon sheet
            // drew its top row as a strip of icons over the top bar)
            final app.decor.NineGrid frame = (app.decor.NineGrid) screen.managementPanel.contentLayout.child;
            assertTrue(frame.rightEdge + 56 <= frame.child.getWidth() && frame.bottomEnd <= frame.child.getHeight());
            assertEquals("[]", reminders(program).toString());
            choose(program, MainMenu.after(program, "World Leader", app.menu3.Dropdown2.class), "Vote of Confidence");
            MainMenu.open(program, "Issue");
            program.tap(containing(program, "Nation management panel."));
            final long called = screen.game.getTurnState().turn;
            // Blue votes in the voting turns; once they are over the Election dialog shows the counted votes
            for (int turn = 0; turn < app.model3.RouteSet.VOTING_TURNS && !program.texts().contains("Vote of Confidence"); turn++) {
                endsTheTurn(program, screen, true);
                program.pass(500);
            }
            // Blue's vote, Yay or Nay as the AI chose, is the one counted
            final app.model3.RouteSet counted = screen.game.getWorld().board.slots;
            assertTrue(program.texts().toString(), program.texts().contains("All votes are now in & counted."));
            final int yay = Integer.parseInt(program.texts().get(program.texts().lastIndexOf("Yay") + 1));
            assertEquals(counted.secondary.list.size, yay);
            assertEquals(1 - yay, Integer.parseInt(program.texts().get(program.texts().lastIndexOf("Nay") + 1)));
            assertEquals(1, counted.secondary.list.size + counted.primary.list.size);
            assertEquals(called, screen.game.getWorld().board.slots.ruleSince);
            assertEquals(called + app.model3.RouteSet.VOTING_TURNS, screen.game.getTurnState().turn);
            // the dialog's close button (over its title) takes it away, and the game goes on
            program.tap(MainMenu.first(program, ui.menu.MenuBase.MenuHeader.class));
            assertTrue(MainMenu.waitFor(program, () -> !program.texts().contains("All votes are now in & counted.")));
            endsTheTurn(program, screen, true);
            assertEquals("[]", MainMenu.errorsSince(errors));
        }
    }

    /**
     * A player first seen more than ten days ago, starting the program the eighth time, who finishes a game is asked
     * on the Single Player menu to rate the app; Rate me opens the store's page of the app. Stats counts the game and
     * adds its time to the playing time.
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
            // played for a second less than a minute before
            ((app.settings.BaseMapState) ((app.daemon.ManagerSetImpl) app.factory.SceneHost.SceneGlobals.gameService).fourthPart).entryStore.totalTime = 59000;
            playsANewGameToItsEnd(program, "Advanced Options", "Resources Randomized");
            int errors = ProgramDriver.errors().size();
            // leaving the ended game goes back to the main menu; Single Player asks for a rating
            MainMenu.open(program, "\u27B2");
            assertTrue(program.runUntil(() -> program.currentScreen() instanceof MainMenuPage, 200));
            program.pass(1000);
            assertFalse(program.texts().toString(), program.texts().contains("Victory"));
            MainMenu.open(program, "Single Player");
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Rate our App?"), 100));
            // the won game is counted in the statistics
            assertFalse(program.texts().contains("No achievements received."));
            MainMenu.open(program, "\u2605 Rate me...");
            android.content.Intent store = org.robolectric.Shadows.shadowOf(program.activity).getNextStartedActivity();
            assertEquals("market://details?id=" + program.activity.getPackageName(), store.getDataString());
            assertEquals(android.content.Intent.ACTION_VIEW, store.getAction());
            MainMenu.open(program, "Stats");
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Local games ended: "), 100));
            assertEquals(program.texts().toString(), "1", program.texts().get(program.texts().indexOf("Local games won: ") + 1));
            assertEquals(program.texts().toString(), "1", program.texts().get(program.texts().indexOf("Local games begun: ") + 1));
            // the game's time is added to the playing time, shown in whole minutes
            assertEquals(program.texts().toString(), "1", program.texts().get(program.texts().indexOf("Playing Time: ") + 1));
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
     * Two human players chosen in the setup play hotseat: each takes a nation in turn, the first Blue, and once the
     * first ends the turn the second enters orders for the same turn on the same device; two turns are played. In
     * the game only the game's music plays: the menu's stopped when the menu was left.
     */
    @Test
    public void hotseatPlayersTakeTheirTurnsOneAfterTheOther() throws Exception {
        final List<android.media.MediaPlayer> players = new ArrayList<>();
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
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
            program.tap(program.find("Blue"));
            assertTrue(program.texts().toString(), MainMenu.waitFor(program, () -> program.texts().contains("Player 2: ")));
            program.tap(MainMenu.first(program, game.ui.OptionsList.class));
            program.tap(program.find("Red"));
            assertTrue(MainMenu.waitFor(program, () -> program.texts().contains("Disjoin")));
            assertEquals(app.game4.LegacyGame.GamePhase.ENTRY, screen.game.getState());
            assertFalse(game.ai.AiDifficulty.isAiGame(screen.game.getWorld().getActorAt(0).position));
            assertFalse(game.ai.AiDifficulty.isAiGame(screen.game.getWorld().getActorAt(1).position));
            assertFalse(program.texts().contains("Player 2: "));
            for (long turn = 1; turn <= 2; turn++) {
                for (int player = 1; player <= 2; player++) {
                    final long next = turn + 1;
                    program.tap(MainMenu.first(program, game.ui.QuarterPanel.class));
                    assertTrue(MainMenu.waitFor(program, () -> program.texts().contains("Do you really want to end the turn?")));
                    MainMenu.open(program, "End Turn");
                    // the first player's end hands the device to the second; the second's plays the turn
                    assertTrue(program.texts().toString(), MainMenu.waitFor(program, player == 1 ? () -> program.texts().contains("Player 2: ") : () -> screen.game.getTurnState().turn == next));
                    assertEquals(player == 1 ? turn : next, screen.game.getTurnState().turn);
                    assertEquals(app.game4.LegacyGame.GamePhase.ENTRY, screen.game.getState());
                }
            }
            assertEquals(1, players.stream().filter(player -> org.robolectric.Shadows.shadowOf(player).getState() == org.robolectric.shadows.ShadowMediaPlayer.State.STARTED && player.isLooping()).count());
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
            // the player is seated on a nation, the AI of the chosen difficulty on the other; the turns go on
            final app.battle.BattleScreen screen = (app.battle.BattleScreen) program.top();
            assertTrue(MainMenu.waitFor(program, () -> screen.game.getState() == app.game4.LegacyGame.GamePhase.ENTRY));
            program.pass(500);
            errors = ProgramDriver.errors().size();
            assertTrue(game.ai.AiDifficulty.isAiGame(screen.game.getWorld().getActorAt(1).position) || game.ai.AiDifficulty.isAiGame(screen.game.getWorld().getActorAt(0).position));
            endsTheTurn(program, screen, true);
            assertEquals("[]", MainMenu.errorsSince(errors));
        }
    }

    /**
     * Tutorial lists the two tutorials, and choosing one loads the tutorial map and opens the game on it; the first
     * hint lies beside the button it names, whose touch takes the tutorial on to a hint at a tile of the map, which
     * the map scrolls to.
     */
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
            // the first step's hint shows its text, translated, above the toolbar's button it names
            final app.battle.BattleScreen screen = (app.battle.BattleScreen) program.top();
            assertTrue(MainMenu.waitFor(program, () -> screen.game.getState() == app.game4.LegacyGame.GamePhase.ENTRY));
            final ui.tutorial.TutorialStepView.StepHandler first = hintShown(program);
            assertEquals("Welcome to the tutorial. Press the button to view all current events.", first.hint.getText());
            assertTrue(first.hintCell.getY() + first.hintCell.getHeight() <= 0);
            // a touch on that button takes the tutorial on to its next step
            program.touch(MainMenu.first(program, game.ui.QuarterPanel.class));
            final ui.tutorial.TutorialStepView.StepHandler next = hintShown(program);
            assertEquals("This is a wargame, so select the Ligurians and let's start a war!", next.hint.getText());
            // that button also asks to end the turn; once that is cancelled the map scrolls to the tile the hint
            // names, and the hint lies there, on the screen
            MainMenu.open(program, "Cancel");
            program.pass(500);
            final app.widget2.ParentWidget map = next.box.getParent();
            final int left = map.childX(next.hintCell.getX(), next.hintCell.getY(), next.box);
            final int top = map.childY(next.hintCell.getX(), next.hintCell.getY(), next.box);
            final int right = map.childX(next.hintCell.getX() + next.hintCell.getWidth(), next.hintCell.getY() + next.hintCell.getHeight(), next.box);
            final int bottom = map.childY(next.hintCell.getX() + next.hintCell.getWidth(), next.hintCell.getY() + next.hintCell.getHeight(), next.box);
            assertTrue(left + " " + top + " " + right + " " + bottom, left >= 0 && top >= 0 && right <= next.box.getRoot().width && bottom <= next.box.getRoot().height && right > left);
            // the tutorial is played turn after turn
            endsTheTurn(program, screen, true);
            assertEquals("[]", MainMenu.errorsSince(errors));
        }
    }

    /** The handler of the tutorial hint shown. */
    private static ui.tutorial.TutorialStepView.StepHandler hintShown(final ProgramDriver program) {
        for (app.widget2.Widget widget : program.widgets()) {
            if (widget instanceof ui.tutorial.TutorialStepView
                    && ((ui.tutorial.TutorialStepView.StepHandler) ((ui.tutorial.TutorialStepView) widget).delegate).hintCell.isVisible()) {
                return (ui.tutorial.TutorialStepView.StepHandler) ((ui.tutorial.TutorialStepView) widget).delegate;
            }
        }
        return null;
    }
}
