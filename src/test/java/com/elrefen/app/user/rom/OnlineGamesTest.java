package com.elrefen.app.user.rom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import account.UserId;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;
import app.battle.BattleScreen;
import app.factory.Scene;
import app.game3.GameItem;
import app.game4.LegacyGame;
import app.gamesetup.MultiplayerMenu;
import app.match.RoomSnapshot;
import app.menu3.Dropdown;
import app.menu3.Dropdown2;
import app.menu3.TextField;
import app.network.ForegroundState;
import app.ui4.ActionButton;
import app.ui9.EnabledState;
import app.widget2.ContainerWidget;
import app.widget2.Widget;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import game.ui.QuarterPanel;
import game.ui.StepState;
import game.ui.OptionsList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Online games against the server stand-in: Multiplayer's New Game sets up a game on the shipped map in the
 * stand-in's room, another account finds it in Multiplayer's list and joins it, and a turn is played.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineGamesTest {

    /** The stand-in's room is loaded with its connection, as New Game lists it. */
    static boolean roomOpen() {
        final RoomSnapshot rooms = SignInTest.managers().network.roomManager.getSnapshot(ForegroundState.FG);
        return rooms != null && rooms.getPlayCount() > 0 && rooms.getPage(rooms.getPlay(0).roomId) != null;
    }

    static void signIn(final ProgramDriver program, final String name) throws Exception {
        SignInTest.signInFromTheMenu(program, name, "secret");
        assertTrue(program.runUntil(() -> SignInTest.users().loggedIn, 200));
    }

    /** Multiplayer, New Game in the stand-in's room, the Duel map and its scenario: the online game setup. */
    static void openSetup(final ProgramDriver program) throws Exception {
        MainMenu.open(program, "Multiplayer");
        assertTrue(program.runUntil(OnlineGamesTest::roomOpen, 300));
        MainMenu.open(program, "New Game");
        assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Duel"), 200));
        program.tap(MainMenu.after(program, "Duel", Dropdown.class));
        program.pass(2000);
        assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Red against Blue."), 100));
        program.tap(MainMenu.after(program, "Red against Blue.", Dropdown.class));
        program.pass(2000);
        assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Game Setup"), 100));
        final TextField name = MainMenu.after(program, "Name", TextField.class);
        name.setText("");
        name.insertText("Alice's war");
    }

    /** Alice creates a game with daily turns; it opens for her. */
    static ProgramDriver createdByAlice() throws Exception {
        ProgramDriver program = MainMenu.start();
        SignInTest.signUp(program, "alice", "secret");
        SignInTest.signUp(program, "bob", "secret");
        signIn(program, "alice");
        openSetup(program);
        program.tap(MainMenu.after(program, "Time per Turn", Dropdown2.class));
        MainMenu.open(program, "24 hrs. / turn");
        // everyone who has not joined the game may watch it
        program.tap(MainMenu.after(program, "Multiplayer Options", app.menu3.CheckBox.class));
        program.tap(MainMenu.after(program, "Publicly Viewable", app.menu3.CheckBox.class));
        MainMenu.open(program, "Create");
        assertTrue(program.top() + " " + program.texts(), MainMenu.waitFor(program, () -> program.top() instanceof BattleScreen));
        return program;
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

    /** Picks the nation at the index in the game options and joins the game with it; the session once the seat is taken. */
    static ai.GameSession join(final ProgramDriver program, final int index) throws Exception {
        final ContainerWidget nations = MainMenu.first(program, OptionsList.class);
        assertTrue(program.runUntil(() -> nations.getEnabledState() == EnabledState.ENABLED, 100));
        program.tap(nations);
        final List<String> shown = program.texts();
        program.tap(program.find(shown.get(shown.size() - 2 + index)));
        MainMenu.open(program, "Join");
        final ai.GameSession game = (ai.GameSession) ((BattleScreen) program.top()).game;
        final UserId player = SignInTest.users().getPrincipal();
        assertTrue(program.texts().toString(), program.runUntil(() -> game.getWorld().getUnit(player) != null, 3000));
        return game;
    }

    /**
     * The program started again on the same device, as a user finds it a few seconds later: its background load has
     * put the game's images in place of the last start's, which a game opened earlier would still use.
     */
    static ProgramDriver restarted(final ProgramDriver before) throws Exception {
        final Scene last = Scene.SceneCache.getCached(StepState.TYPE);
        final ProgramDriver program = before.restart();
        assertTrue(program.runUntil(() -> Scene.SceneCache.getCached(StepState.TYPE) != last, 600));
        return program;
    }

    /** The program started again on the same device, where Bob signs in and opens Alice's game from the list. */
    static ProgramDriver openedByBob(final ProgramDriver alice) throws Exception {
        final ProgramDriver program = restarted(alice);
        assertTrue(program.runUntil(() -> program.find(SignInTest.LOGIN) != null, 600));
        signIn(program, "bob");
        MainMenu.open(program, "Multiplayer");
        // both accounts are on one device: the program warns of multiple accounts, then goes on
        MainMenu.open(program, "OK");
        assertTrue(program.runUntil(OnlineGamesTest::roomOpen, 600));
        assertTrue(program.texts().toString(), program.runUntil(() -> playButton(program, "Alice's war") != null, 600));
        assertTrue(program.currentScreen() instanceof MultiplayerMenu);
        program.tap(playButton(program, "Alice's war"));
        assertTrue(program.top() + " " + program.texts(), program.runUntil(() -> program.top() instanceof BattleScreen, 600));
        return program;
    }

    @Test
    public void aSecondAccountJoins() throws Exception {
        try (ProgramDriver program = openedByBob(createdByAlice())) {
            final ai.GameSession game = join(program, 1);
            assertTrue(game.getWorld().getUnit(SignInTest.users().getPrincipal()).id.equals(game.getWorld().getActorAt(1).id));
            assertTrue(game.getWorld().getTurnState().isInit());
        }
    }

    @Test
    public void aTurnsOrdersAreHandedIn() throws Exception {
        final ProgramDriver alice = createdByAlice();
        join(alice, 0);
        try (ProgramDriver program = openedByBob(alice)) {
            final ai.GameSession game = join(program, 1);
            // the second seat starts the game, and the turn's orders may be entered
            assertTrue(program.runUntil(() -> game.getState() == LegacyGame.GamePhase.ENTRY, 3000));
            // Bob is asked about notifications once he has joined
            MainMenu.open(program, "Don't Notify");
            final int logged = ProgramDriver.errors().size();
            // the end-turn button of the battle's toolbar
            program.tap(MainMenu.first(program, QuarterPanel.class));
            if (program.texts().contains("Do you really want to end the turn?")) {
                MainMenu.open(program, "End Turn");
            }
            // the orders are handed in; the server's answer that they are in puts Bob's side to wait for Alice's
            assertTrue(program.runUntil(() -> game.getState() == LegacyGame.GamePhase.BREAK, 3000));
            assertTrue(game.getWorld().pendingEvent.contains(game.getWorld().getUnit(SignInTest.users().getPrincipal())));
            assertEquals("[]", MainMenu.errorsSince(logged));
        }
    }

    /** The program started again, where the account signs in and opens its joined game through the Multiplayer Hub. */
    static ai.GameSession openedFromTheHub(final ProgramDriver program, final String name) throws Exception {
        assertTrue(program.runUntil(() -> program.find(SignInTest.LOGIN) != null, 600));
        signIn(program, name);
        MainMenu.open(program, "Multiplayer Hub");
        assertTrue(program.texts().toString(), program.runUntil(() -> playButton(program, "Alice's war") != null, 600));
        program.tap(playButton(program, "Alice's war"));
        assertTrue(program.top() + " " + program.texts(), program.runUntil(() -> program.top() instanceof BattleScreen, 600));
        return (ai.GameSession) ((BattleScreen) program.top()).game;
    }

    /** Alice's game joined by both sides; Bob's, started on the same device, may enter the first turn's orders. */
    static ProgramDriver bobMayEnterOrders() throws Exception {
        final ProgramDriver alice = createdByAlice();
        join(alice, 0);
        final ProgramDriver bob = openedByBob(alice);
        final ai.GameSession bobs = join(bob, 1);
        assertTrue(bob.runUntil(() -> bobs.getState() == LegacyGame.GamePhase.ENTRY, 3000));
        MainMenu.open(bob, "Don't Notify");
        return bob;
    }

    @Test
    public void theOtherSideSeesTheTurn() throws Exception {
        final ProgramDriver bob = bobMayEnterOrders();
        final ai.GameSession bobs = (ai.GameSession) ((BattleScreen) bob.top()).game;
        final long turn = bobs.getWorld().getTurnState().turn();
        final int logged = ProgramDriver.errors().size();
        bob.tap(MainMenu.first(bob, QuarterPanel.class));
        if (bob.texts().contains("Do you really want to end the turn?")) {
            MainMenu.open(bob, "End Turn");
        }
        assertTrue(bob.runUntil(() -> bobs.getState() == LegacyGame.GamePhase.BREAK, 3000));
        assertEquals("[]", MainMenu.errorsSince(logged));
        // Alice starts the program again, reopens her game and hands in her orders too
        final ProgramDriver program = restarted(bob);
        final ai.GameSession game = openedFromTheHub(program, "alice");
        assertTrue(program.texts().toString(), program.runUntil(() -> game.getState() == LegacyGame.GamePhase.ENTRY, 3000));
        program.tap(MainMenu.first(program, QuarterPanel.class));
        if (program.texts().contains("Do you really want to end the turn?")) {
            MainMenu.open(program, "End Turn");
        }
        // both orders are in: the server plays the turn, and Alice's side enters the next one
        assertTrue(program.texts().toString(), program.runUntil(() -> game.getWorld().getTurnState().turn() > turn
            && game.getState() == LegacyGame.GamePhase.ENTRY, 3000));
        // and Bob's side, started again, finds the next turn too
        try (ProgramDriver again = restarted(program)) {
            final ai.GameSession his = openedFromTheHub(again, "bob");
            assertTrue(again.texts().toString(), again.runUntil(() -> his.getWorld().getTurnState().turn() > turn, 3000));
        }
    }

    /**
     * A third user, on the same device, watches Alice's and Bob's game as it runs: the status panel's Watch page lists
     * the publicly viewable games, and the game chosen opens with no seat for the watcher.
     */
    @Test
    public void aThirdUserWatchesTheGame() throws Exception {
        try (ProgramDriver program = restarted(bobMayEnterOrders())) {
            assertTrue(program.runUntil(() -> program.find(SignInTest.LOGIN) != null, 600));
            SignInTest.signUp(program, "carl", "secret");
            signIn(program, "carl");
            // three accounts on one device: the program warns of multiple accounts, then goes on
            MainMenu.open(program, "OK");
            int errors = ProgramDriver.errors().size();
            MainMenu.open(program, "Watch", "Watch");
            assertTrue(program.texts().toString(), MainMenu.waitFor(program, () -> playButton(program, "Alice's war") != null));
            assertEquals("[]", MainMenu.errorsSince(errors));
            program.tap(playButton(program, "Alice's war"));
            assertTrue(program.top() + " " + program.texts(), program.runUntil(() -> program.top() instanceof BattleScreen, 600));
            final ai.GameSession game = (ai.GameSession) ((BattleScreen) program.top()).game;
            // (entering the game logs its effects' pictures not decoding, as for New Game)
            program.pass(500);
            errors = ProgramDriver.errors().size();
            program.pass(3000);
            assertEquals(2, game.getWorld().getActorCount());
            assertEquals(null, game.getWorld().getUnit(SignInTest.users().getPrincipal()));
            assertEquals("[]", MainMenu.errorsSince(errors));
        }
    }

    /** Fires the alarm armed for the daemon as the device does, handing its intent to the receiver; waits for the poll's end and the broadcast's finish. */
    static void fireAlarm() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final Intent intent = shadowOf(shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().operation).getSavedIntent();
        final int done = polls();
        final BroadcastReceiver.PendingResult broadcast = deliver(new MainActivityDaemon(), intent);
        for (int time = 0; time < 10000 && polls() == done; time += 100) {
            Thread.sleep(100);
        }
        assertEquals(done + 1, polls());
        // the broadcast stays open while the daemon polls on its own thread, and is finished once the poll is over
        ((ShadowBroadcastPendingResult) Shadow.extract(broadcast)).getFuture().get(10, TimeUnit.SECONDS);
    }

    /**
     * The device restarts: its alarms are gone and BOOT_COMPLETED reaches the receivers the package manager resolves
     * for it. Gives their names, once an alarm they arm is set.
     */
    static List<String> reboot() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final AlarmManager alarms = app.getSystemService(AlarmManager.class);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            alarms.cancel(alarm.operation);
        }
        final Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        final List<String> woken = new ArrayList<>();
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(new Intent(boot).setPackage(app.getPackageName()), 0)) {
            woken.add(receiver.activityInfo.name);
            deliver((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getConstructor().newInstance(), boot);
        }
        for (int time = 0; time < 10000 && !woken.isEmpty() && shadowOf(alarms).peekNextScheduledAlarm() == null; time += 100) {
            Thread.sleep(100);
        }
        return woken;
    }

    /** Hands the intent to the receiver as the device does, with the broadcast's result open; gives that result. */
    static BroadcastReceiver.PendingResult deliver(final BroadcastReceiver receiver, final Intent intent) {
        final BroadcastReceiver.PendingResult broadcast = new BroadcastReceiver.PendingResult(0, null, null, BroadcastReceiver.PendingResult.TYPE_COMPONENT, false, false, null, 0, 0);
        receiver.setPendingResult(broadcast);
        receiver.onReceive(RuntimeEnvironment.getApplication(), intent);
        return broadcast;
    }

    static int polls() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            count += item.msg.contains("daemon FINISHED") ? 1 : 0;
        }
        return count;
    }

    /**
     * Bob turns notifications on as he joins Alice's game of daily turns, and leaves the program: while the game waits
     * for his orders, the daemon's alarm shows a notification naming it, gone once the program is in front again; with
     * his orders in, the alarm shows none. A restart wakes the daemon only once he turned notifications on, and
     * arms its alarm again; the notification's small icon is the program's own drawable.
     */
    @Test
    public void aGameWaitingIsNotifiedWhileTheProgramIsClosed() throws Exception {
        final ProgramDriver alice = createdByAlice();
        join(alice, 0);
        try (ProgramDriver program = openedByBob(alice)) {
            final ai.GameSession game = join(program, 1);
            assertTrue(program.runUntil(() -> game.getState() == LegacyGame.GamePhase.ENTRY, 3000));
            final int logged = ShadowLog.getLogs().size();
            // the prompt's title (beside its icon) lies above its message, and its choices keep apart
            final ui.menu.ChoiceMenu prompt = MainMenu.first(program, ui.menu.ChoiceMenu.class);
            final ui.layout2.TextLayout<?> style = (ui.layout2.TextLayout<?>) prompt.getOwner();
            assertTrue(style.rightAlign.vertical + " " + style.rightAlign.offsetY, style.rightAlign.vertical == ui.layout.VerticalPlacement.TOP
                && style.rightAlign.offsetY + style.textEngine.getLineHeight() <= prompt.current.getY());
            assertTrue(program.find("Notify: ON").getAbsoluteX() + program.find("Notify: ON").getWidth() < program.find("Don't Notify").getAbsoluteX());
            assertEquals("[]", reboot().toString());
            MainMenu.open(program, "Notify: ON");
            program.pass(1000);
            // the first choice asks the player for the permission to notify
            assertEquals(android.Manifest.permission.POST_NOTIFICATIONS, shadowOf(program.activity).getLastRequestedPermission().requestedPermissions[0]);
            assertEquals("[" + MainActivityDaemon.class.getName() + "]", reboot().toString());
            assertNotNull(shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
            final ShadowNotificationManager notices = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
            program.controller.pause();
            fireAlarm();
            assertEquals(1, notices.size());
            assertEquals("Alice's war", notices.getNotification(1).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            final int icon = notices.getNotification(1).getSmallIcon().getResId();
            assertEquals("drawable", RuntimeEnvironment.getApplication().getResources().getResourceTypeName(icon));
            assertNotNull(RuntimeEnvironment.getApplication().getResources().getDrawable(icon, null));
            program.controller.resume();
            fireAlarm();
            assertEquals(0, notices.size());
            program.tap(MainMenu.first(program, QuarterPanel.class));
            if (program.texts().contains("Do you really want to end the turn?")) {
                MainMenu.open(program, "End Turn");
            }
            assertTrue(program.runUntil(() -> game.getState() == LegacyGame.GamePhase.BREAK, 3000));
            program.controller.pause();
            fireAlarm();
            assertEquals(0, notices.size());
            for (ShadowLog.LogItem item : ShadowLog.getLogs().subList(logged, ShadowLog.getLogs().size())) {
                // (resuming sets the volume of sounds the backend plays asynchronously; ending the turn logs, at debug
                // level, that the toolbar's undo found the orders applied)
                assertTrue(item.msg + " " + item.throwable, item.type < Log.ERROR && item.throwable == null
                    || item.msg.equals("Error during audio operation.") || "Input already applied (II).".equals(item.throwable.getMessage()));
            }
        }
    }

    /** Leaving a game while the turn's orders may be entered hands none in: reopened, they may still be entered. */
    @Test
    public void leavingAGameHandsInNoOrders() throws Exception {
        final ProgramDriver bob = bobMayEnterOrders();
        final int logged = ProgramDriver.errors().size();
        // the toolbar's leave button
        MainMenu.open(bob, "\u27B2");
        assertTrue(bob.top() + " " + bob.texts(), bob.runUntil(() -> bob.currentScreen() instanceof app.gamesetup.MainMenuPage, 600));
        bob.pass(1000);
        assertEquals("[]", MainMenu.errorsSince(logged));
        try (ProgramDriver again = restarted(bob)) {
            final ai.GameSession his = openedFromTheHub(again, "bob");
            // handed in, the game would open waiting for Alice's orders
            assertTrue(again.runUntil(() -> his.getState() == LegacyGame.GamePhase.ENTRY || his.getState() == LegacyGame.GamePhase.BREAK, 3000));
            assertEquals(LegacyGame.GamePhase.ENTRY, his.getState());
        }
    }

    @Test
    public void settingsTheChecksRefuseShowTheirMessage() throws Exception {
        try (ProgramDriver program = MainMenu.start()) {
            SignInTest.signUp(program, "carol", "secret");
            signIn(program, "carol");
            openSetup(program);
            MainMenu.open(program, "Create");
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains(
                "\"Time per Turn\" is not selected. Select 3 min./turn for Blitz-games, or 24 hrs./turn for slower games with daily turns."), 100));
            assertFalse(program.top() instanceof BattleScreen);
        }
    }

    /** A clan's founder may set no limit of players per clan: the game is created and opens. */
    @Test
    public void aClanMemberCreatesAGameWithNoClanLimit() throws Exception {
        try (ProgramDriver program = MainMenu.start()) {
            SignInTest.signUp(program, "dave", "secret");
            signIn(program, "dave");
            MainMenu.open(program, "Setup");
            assertTrue(program.runUntil(() -> SignInTest.fields(program).size() == 1, 50));
            program.type(SignInTest.fields(program).get(0), "Ravens");
            MainMenu.open(program, "Create...");
            assertTrue(program.texts().toString(), program.runUntil(() -> StatusPanelTest.store(program) != null, 100));
            program.tap(StatusPanelTest.store(program).header);
            assertTrue(program.runUntil(() -> SignInTest.users().hasClan(), 100));
            StatusPanelTest.closeWindows(program);
            openSetup(program);
            program.tap(MainMenu.after(program, "Time per Turn", Dropdown2.class));
            MainMenu.open(program, "24 hrs. / turn");
            program.tap(MainMenu.after(program, "Multiplayer Options", app.menu3.CheckBox.class));
            program.tap(MainMenu.after(program, "Clan Players", Dropdown2.class));
            MainMenu.open(program, "no limit");
            MainMenu.open(program, "Create");
            assertTrue(program.top() + " " + program.texts(), MainMenu.waitFor(program, () -> program.top() instanceof BattleScreen));
        }
    }

    /**
     * Signed out, Multiplayer opens its list, which asks for the games of nobody signed in: another account's seat in a
     * game is not taken in as joined.
     */
    @Test
    public void multiplayerOpensSignedOut() throws Exception {
        final ProgramDriver alice = createdByAlice();
        join(alice, 0);
        try (ProgramDriver program = restarted(alice)) {
            assertTrue(program.runUntil(() -> program.find(SignInTest.LOGIN) != null, 600));
            int logged = ProgramDriver.errors().size();
            MainMenu.open(program, "Multiplayer");
            assertTrue(program.runUntil(() -> program.currentScreen() instanceof MultiplayerMenu, 100));
            // Alice's game is listed to join, not taken out of the list as one joined
            assertTrue(program.texts().toString(), program.runUntil(() -> playButton(program, "Alice's war") != null, 600));
            assertTrue(program.texts().toString(), program.texts().contains("New Game"));
            assertEquals("[]", MainMenu.errorsSince(logged));
        }
    }

    /** The game list's info button is drawn from the glyph "i", narrower than it is tall, and leaves its room to the captions beside it. */
    @Test
    public void theListsInfoIconIsNarrowerThanTall() throws Exception {
        try (ProgramDriver program = MainMenu.start()) {
            MainMenu.open(program, "Multiplayer");
            assertTrue(program.texts().toString(), program.runUntil(() -> program.texts().contains("Game Filter"), 300));
            final app.decor.BitmapSprite info = (app.decor.BitmapSprite) program.widgets().stream().filter(widget -> widget instanceof Dropdown
                && ((Dropdown) widget).iconSet[0] instanceof app.decor.BitmapSprite).map(widget -> ((Dropdown) widget).iconSet[0]).findFirst().get();
            assertTrue(info.getWidth() + "x" + info.getHeight(), info.getWidth() < info.getHeight());
        }
    }
}
