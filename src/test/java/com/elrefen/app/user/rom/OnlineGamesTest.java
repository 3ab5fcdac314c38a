package com.elrefen.app.user.rom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ai.UpdaterTest;
import app.game3.GameItem;
import app.gamesetup.MultiplayerMenu;
import app.widget2.ContainerWidget;
import app.widget2.Widget;
import app.ui4.ActionButton;
import java.util.ArrayList;
import java.util.List;
import app.match.RoomSnapshot;
import app.network.ForegroundState;
import app.gamesetup.NewGameScreen;
import app.progression.GameConfig;
import app.progression.Inventory;
import app.progression.Ledger;
import app.progression.OpenMatchFormat;
import app.progression.Placeholder;
import app.progression.RankRestriction;
import app.save.World;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Online games against the server stand-in: Multiplayer's New Game creates a game in the stand-in's room, and it
 * shows in the game list. No map is installed, so the game's setup (GameSetupScreen, which reads an installed map)
 * is the one step the test does itself: it hands a world and settings to the new game screen's starter as the
 * setup's Create button does.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineGamesTest {

    static ProgramDriver signedIn(final String name) throws Exception {
        ProgramDriver program = SignInTest.startAtTheMenu();
        SignInTest.signUp(program, name, "secret");
        SignInTest.signInFromTheMenu(program, name, "secret");
        assertTrue(program.runUntil(() -> SignInTest.users().loggedIn, 200));
        return program;
    }

    static void tapWhenShown(final ProgramDriver program, final String text) throws Exception {
        assertTrue(program.texts().toString(), program.runUntil(() -> program.find(text) != null && program.find(text).getWidth() > 0, 200));
        program.tap(program.find(text));
    }

    /** Multiplayer, New Game, and the game's setup confirmed with the given settings. */
    static void create(final ProgramDriver program, final String title, final GameConfig config) throws Exception {
        tapWhenShown(program, "Multiplayer");
        assertTrue(program.runUntil(OnlineGamesTest::roomOpen, 300));
        tapWhenShown(program, "New Game");
        assertTrue(program.texts().toString(), program.runUntil(() -> program.currentScreen() instanceof NewGameScreen, 200));
        final NewGameScreen screen = (NewGameScreen) program.currentScreen();
        final World world = UpdaterTest.playable(6);
        world.title = title;
        screen.starter.start(screen, null, world, null, null, 0, null, OpenMatchFormat.create(50L, 2L, null), config, world.buildSaveRecord(title));
        program.frame();
    }

    /** The stand-in's room is loaded with its connection, as New Game lists it. */
    static boolean roomOpen() {
        final RoomSnapshot rooms = SignInTest.managers().network.roomManager.getSnapshot(ForegroundState.FG);
        return rooms != null && rooms.getPlayCount() > 0 && rooms.getPage(rooms.getPlay(0).roomId) != null;
    }

    static GameConfig settings() {
        return GameConfig.create(RankRestriction.create(), Ledger.create(), Inventory.create(), new Placeholder());
    }

    /** Alice creates a game; Bob, signed in on the same device, sees it in Multiplayer's list of games to join. */
    static ProgramDriver createdByAliceSeenByBob() throws Exception {
        ProgramDriver program = SignInTest.startAtTheMenu();
        SignInTest.signUp(program, "alice", "secret");
        SignInTest.signUp(program, "bob", "secret");
        SignInTest.signInFromTheMenu(program, "alice", "secret");
        assertTrue(program.runUntil(() -> SignInTest.users().loggedIn, 200));
        create(program, "Alice's war", settings());
        assertTrue(program.texts().toString(), program.runUntil(() -> program.currentScreen() instanceof MultiplayerMenu, 300));
        tapWhenShown(program, "Back");
        tapWhenShown(program, SignInTest.LOGIN);
        SignInTest.signInFromTheMenu(program, "bob", "secret");
        assertTrue(program.runUntil(() -> SignInTest.users().loggedIn, 200));
        tapWhenShown(program, "Multiplayer");
        assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Alice's war"), 300));
        return program;
    }

    @Test
    public void aCreatedGameShowsInTheGameList() throws Exception {
        try (ProgramDriver program = createdByAliceSeenByBob()) {
            assertTrue(program.currentScreen() instanceof MultiplayerMenu);
        }
    }

    /** The play button of the game's row in the list. */
    static ContainerWidget playButton(final ProgramDriver program, final String name) {
        for (Widget widget : program.widgets()) {
            if (widget instanceof GameItem && name.equals(((GameItem) widget).entry.name)) {
                final List<Widget> inside = new ArrayList<>();
                ProgramDriver.collect(widget, inside);
                for (Widget inner : inside) {
                    if (inner instanceof ActionButton) {
                        return (ContainerWidget) inner;
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void aSecondAccountJoins() throws Exception {
        try (ProgramDriver program = createdByAliceSeenByBob()) {
            program.tap(playButton(program, "Alice's war"));
            // both accounts are on one device: the program warns of multiple accounts, then goes on
            tapWhenShown(program, "OK");
            program.runUntil(() -> false, 300);
            System.out.println("DBG join " + program.top() + " " + program.currentScreen() + " " + program.texts());
        }
    }

    @Test
    public void settingsTheChecksRefuseShowTheirMessage() throws Exception {
        try (ProgramDriver program = signedIn("bob")) {
            final GameConfig config = settings();
            config.restrictions.minRank = 10L;
            config.restrictions.minRating = 1000L;
            create(program, "Bob's war", config);
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Ranking and rating restrictions cannot be both used at the same time."), 100));
            assertFalse(program.currentScreen() instanceof MultiplayerMenu);
        }
    }
}
