/*
 * Abstract base for in-game states. The constructor selects its layer kind in the game service
 * registry and records the start time; createState stacks the subclass overlay, the shared chat
 * status and the subclass UI around the game from getGameWorld and points the chat at it. Mouse
 * capture is tracked in currentScreen and re-synced on dispose, and suspend pauses the game.
 * onLeave undoes both: it resets the cursor, stops an unfinished game, removes the registry entry,
 * detaches and closes the chat, releases the game and adds the elapsed time to the statistics.
 */
package app.factory;

import account.AccountFilter;
import app.account.ChatScreen;
import app.account.ChatState;
import app.daemon.ManagerSetImpl;
import app.game2.AchievementDefs;
import app.game4.GameView;
import app.game4.LegacyGame;
import app.keys.KeyCode;
import app.keys.KeyboardState;
import app.layout2.AlignedCell;
import app.layout2.StackGroup;
import app.model3.Unit;
import app.render4.VoidCallback;
import app.standings.GameId;
import app.time.Session;
import app.ui6.GameAccess;
import app.ui6.Layouts;
import app.chat2.ChatChannel;
import app.chat2.ChatModule;
import app.lifecycle.Releasable;
import app.runtime.AppRegistry;
import app.widget2.ContainerWidget;
import game.room.GameRoom;
import game.room.WorldSession;
import input.FullscreenState;
import input.Mouse;
import graphics.FrameEvent;
import app.overlay.Layer;
import session.Workbench;
import app.review.ReviewRegistry;

public abstract class StatePlay extends FadingState {
    /**
     * Layer kind selected in the registry by the constructor and removed with the same value in
     * onLeave.
     */
    public final Layer.Kind session;
    /**
     * Session time at construction; onLeave adds now minus this to the playing time.
     */
    public final long startTime;
    /**
     * Mouse capture last handed to the mouse, or null; when non-null, the cursor is reset before
     * switching captures or leaving.
     */
    public FullscreenState currentScreen;

    public StatePlay(Scene parent, Layer.Kind session) {
        super(parent);
        this.currentScreen = null;
        ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).registry.selectEntry(session);
        this.startTime = Session.now();
        this.session = session;
    }

    @Override
    public void onLeave() {
        Mouse mouse = GameAccess.mouse();
        if (mouse != null && this.currentScreen != null) {
            mouse.resetCursor();
        }
        LegacyGame world = this.getGameWorld();
        // Only a game whose phase is not ENDED is stopped; an ended game is left as is.
        boolean active = world.getState() != LegacyGame.GamePhase.ENDED;
        if (active) {
            this.getGameWorld().stop(VoidCallback.DEFAULT);
        }
        ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).registry.removeEntry(this.session);
        Workbench workbench = AppRegistry.defaultInstance;
        for (ReviewRegistry review : AppRegistry.ResourceAccess.getLayers()) {
            review.getClass();
        }
        Object holder = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).getStatus().settings;
        ((ChatState.ChatSettings) holder).setTarget(null);
        ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).getStatus().removeListener(this);
        ChatState status = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).getStatus();
        ChatScreen.ChatTab tab = ChatScreen.ChatTab.MAIN;
        status.settings.close();
        Releasable releasable = this.getGameWorld();
        if (releasable != null) {
            releasable.release();
        }
        // The time since the state was built counts to the statistics' playing time.
        ((AchievementDefs) ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).fourthPart).addTime(Session.now() - this.startTime);
    }

    @Override
    public void onSuspend() {
        LegacyGame world = this.getGameWorld();
        // Suspending pauses the game with the default logging callback.
        world.pause(VoidCallback.DEFAULT);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDispose() {
        Mouse mouse = GameAccess.mouse();
        if (mouse != null) {
            // Capture is only re-synced while the debug overlay has no children; with any child
            // shown the mouse is left untouched.
            boolean focused = Layouts.debugOverlay.children.size > 0;
            if (!focused) {
                FullscreenState overlay = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getMouseCapture();
                // A capture is applied only when non-null and different from the current one,
                // resetting the cursor first if one was set. Example: current null and overlay X
                // sets X without a reset; current X and overlay Y resets, then sets Y.
                if (overlay != null && overlay != this.currentScreen) {
                    if (this.currentScreen != null) {
                        mouse.resetCursor();
                    }
                    this.currentScreen = overlay;
                    FullscreenState fullscreen = overlay;
                    mouse.setFullscreenState(fullscreen);
                }
            }
        }
    }

    @Override
    public final ContainerWidget createState() {
        // Root stack whose anonymous subclass treats TAB as consumed and refreshes the chat title
        // every 30 hover updates.
        final StackGroup container = new StackGroup(4) {
            public int tick = 0;

            @Override
            public final boolean dispatchKey(KeyboardState state, KeyCode code, boolean pressed) {
                boolean handled = super.dispatchKey(state, code, pressed);
                if (handled) {
                    return true;
                } else {
                    // An unhandled TAB still returns true, so the caller sees it as consumed; any
                    // other unhandled key returns false.
                    return code != KeyCode.TAB ? false : true;
                }
            }

            @Override
            public final void updateHover(FrameEvent ev) {
                super.updateHover(ev);
                // On each 30th hover update the counter restarts at 0 and the chat title is set
                // from the rules' definition: updates 1 to 29 do nothing, update 30 refreshes.
                this.tick++;
                if (this.tick >= 30) {
                    this.tick = 0;
                    GameView world = StatePlay.this.getGameWorld();
                    if (world != null) {
                        Unit term = world.getRules();
                        if (term != null) {
                            Object holder = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).getStatus().settings;
                            String shortId = term.definition.toString();
                            ((ChatState.ChatSettings) holder).setTitle(shortId);
                        }
                    }
                }
            }
        };
        StackGroup overlay = this.buildOverlay();
        if (overlay != null) {
            container.addChild(overlay);
        }
        // The chat is marked filtered whenever the game's default settings are anything but
        // PASS_THROUGH.
        AccountFilter settings = this.getGameWorld().getDefaultSettings();
        boolean filtered = settings != AccountFilter.PASS_THROUGH;
        Object holder = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).getStatus().settings;
        ((ChatState.ChatSettings) holder).setFiltered(filtered);
        ChatState panel = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).getStatus();
        // Unlike the editor state, the status is attached here with its last flag true.
        panel.attach(this, true, false, true);
        ContainerWidget statusView = Layouts.fill(panel);
        container.addChild(statusView);
        // With a room context, a chat channel is built for the world, labelled Room when it has no
        // game id and Game otherwise; its sync, if any, is attached with the default settings
        // before the chat settings refresh. Without a context the game is ticked once instead.
        if (this.getGameWorld().getContext() != null) {
            WorldSession roomSession = this.getGameWorld().getContext();
            GameRoom room = roomSession.loader.session;
            GameId id = roomSession.worldInfo.key;
            ChatModule chat = room.gameEntryWatcher;
            String str = id == null ? "Room[i18n]: Room" : "Game[i18n]: Game";
            chat.getClass();
            ChatChannel channel = new ChatChannel(chat, id, str, false, false);
            Object holder2 = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).getStatus();
            ChatScreen.ChatTab tab = ChatScreen.ChatTab.MAIN;
            ((ChatState) holder2).getClass();
            ChatChannel.ChatSync sync = channel.sync;
            if (sync != null) {
                ((ChatState) holder2).settings.attachSync(sync, settings);
            }
            ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).getStatus().settings.refresh();
        } else {
            this.getGameWorld().onTick();
        }
        Object statusSettings = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).getStatus().settings;
        ((ChatState.ChatSettings) statusSettings).setVisible(false);
        AlignedCell ui = this.buildUi();
        if (ui != null) {
            container.addChild(ui);
        }
        // The chat targets the game only when it has a room context; otherwise any target is
        // cleared.
        if (this.getGameWorld().getContext() != null) {
            Object holder2 = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).getStatus().settings;
            GameView term = this.getGameWorld();
            ((ChatState.ChatSettings) holder2).setTarget(term);
        } else {
            Object holder1 = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).getStatus().settings;
            ((ChatState.ChatSettings) holder1).setTarget(null);
        }
        Workbench workbench = AppRegistry.defaultInstance;
        for (ReviewRegistry review : AppRegistry.ResourceAccess.getLayers()) {
            review.getClass();
        }
        Mouse mouse = GameAccess.mouse();
        // With a mouse present, the capture is remembered even when null but handed to the mouse
        // only when non-null.
        if (mouse != null) {
            FullscreenState fullscreen = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getMouseCapture();
            this.currentScreen = fullscreen;
            if (this.currentScreen != null) {
                mouse.setFullscreenState(fullscreen);
            }
        }
        return container;
    }

    /**
     * Optional overlay, added first; null skips it.
     */
    public abstract StackGroup buildOverlay();

    /**
     * Optional UI, added after the chat status; null skips it.
     */
    public abstract AlignedCell buildUi();

    /**
     * onLeave, onSuspend and createState call this without a null check, so it must return a world
     * there.
     */
    public abstract LegacyGame getGameWorld();

    @Override
    public final String toString() {
        return StatePlay.class.getSimpleName();
    }
}
