/*
 * Runs a battle screen around a LegacyGame phase machine. It builds an overlay with an input
 * handler, two cards, a status panel, a sliding board and looping music, plus a centered stack for
 * modal panels. onDispose writes the machine's progress percent into the status panel and then
 * calls onStateChanged. onStateChanged drains queued join, quit and kick messages and reports the
 * pending error. When the phase has changed, it runs the old phase's leave actions and the new
 * phase's enter actions. buildOverlay must run before onDispose, which uses the status panel and
 * cards it creates.
 */
package game.ui;

import account.UserId;
import ai.AiHost;
import alter.Alter;
import alter.JoinAlter;
import alter.KickAlter;
import alter.QuitAlter;
import app.battle.BattleScreen;
import app.components.AlignedCellHandler;
import app.daemon.ManagerSetImpl;
import app.decor.TransformWrapper;
import app.error.ServerException;
import app.error.UncheckedException;
import app.events.EventCodes;
import app.factory.Scene;
import app.factory.SceneHost;
import app.factory.StatePlay;
import app.font.StyleParser;
import app.game4.GameController;
import app.game4.LegacyGame;
import app.geometry.Bounds;
import app.geometry.Bounds2;
import app.geometry.Insets;
import session.Workbench;
import app.ids.Wrapper;
import app.image.RenderSurface;
import app.layout2.AlignedCell;
import app.layout2.InsetBox;
import app.layout2.ScrollBaseTiles;
import app.layout2.StackGroup;
import app.layout2.TransitionView;
import app.layout3.UiProvider;
import app.log2.Log2;
import app.overlay.Layer;
import app.render3.MapPanel;
import app.resource.Resources;
import app.review.ReviewSessionState;
import app.runtime.AppRegistry;
import app.save.World;
import app.time.Session;
import app.tween.Easing;
import app.tween.ScaleTween;
import app.tween.SlideTween;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import audio.music.AcousticMusicSource;
import audio.music.BackgroundMusic;
import audio.music.MusicLoader;
import audio.music.MusicSource;
import markup.Translations;
import game.ai.PlayerState;
import app.model3.Pair;
import app.model3.Unit;
import tween.Decor;
import ui.layout.Direction;
import ui.layout.Flip;
import ui.layout.HorizontalPlacement;
import ui.layout.VerticalPlacement;
import ui.layout2.SimpleLayout;
import ui.menu.ListMenu;
import volume.VolumeManager;

/**
 * The constructor and onStateChanged cast this to BattleScreen and its stateMachine to AiHost, so
 * a subclass that is not a BattleScreen fails with a ClassCastException.
 */
@Deprecated
public abstract class GameScreenBase extends StatePlay {

    /**
     * Easing shared by the card tweens and the board's slide tween built in buildOverlay.
     */
    public static final Easing popperLimit = Easing.POPPER_LIM;

    /**
     * Root overlay built in buildOverlay; bindTo adds the board to it.
     */
    public StepInputHandler view;
    /**
     * Stack of modal panels, built in buildUi.
     */
    public CenteredLayout centerPanel;
    /**
     * Animated holder for the toolbar content; bindTo attaches it to the view once.
     */
    public TransitionView board;
    /**
     * Cards shown on entering phases 3 and 4 and hidden on leaving them.
     */
    public ListMenu leftCard;
    public ListMenu rightCard;
    /**
     * Status overlay whose text names the running operation, followed by the progress percent
     * while one is reported.
     */
    public ErrorDialogs.LabelPanel statusPanel;
    public BackgroundMusic music;
    /**
     * Both music objects are released and set to null on leave, after which playMusic does
     * nothing.
     */
    public MusicLoader musicTimer;
    /**
     * Status text plus a space, captured when progress first appears; null while no progress is
     * reported.
     */
    public String progressPrefix;
    /**
     * Last percent written; -1 makes the next valid percent differ and be written.
     */
    public int lastProgress;
    public Pair overlay;
    /**
     * Phase seen by the previous onStateChanged, null until the first call; a difference triggers
     * the leave and enter actions.
     */
    public LegacyGame.GamePhase lastState;
    public final LegacyGame stateMachine;

    public GameScreenBase(
        LegacyGame stateMachine,
        Layer.Kind config
    ) throws ServerException {
        // The scene is cached for StepState, and buildOverlay casts it back to StepState.
        super(Scene.SceneCache.getCached(StepState.TYPE), config);
        // Set the stateMachine reference.
        this.stateMachine = stateMachine;

        // Initialize the lastState field.
        this.lastState = null;

        // Every nation and league of the world must be known.
        BattleScreen active = (BattleScreen) this;
        // Checks every nation and league of the world against the map store and throws
        // ServerException naming the first missing one, so construction fails on an incomplete
        // store.
        AiHost delegate = ((AiHost) active
                .stateMachine);
        app.page.World worldStore = delegate.getMap();
        World world = delegate.getWorld();
        for (int i = 0; i < world.getNationCount(); i++) {
            if (worldStore.findNation(world.getNation(i).id) == null) {
                throw new ServerException("Nation is missing: " + world.getNation(i));
            }
        }
        for (int i = 0; i < world.getLeagueCount(); i++) {
            if (worldStore.findLeague(world.getLeague(i).id) == null) {
                throw new ServerException("League is missing: " + world.getLeague(i));
            }
        }
    }

    @Override
    public void onLeave() {
        super.onLeave();
        // The subclass resets the board first; then both music objects are released and nulled.
        resetBoard();
        // Release the music player.
        if (this.music != null) {
            this.music.release();
            this.music = null;
        }
        // Release the music timer.
        if (this.musicTimer != null) {
            this.musicTimer.release();
            this.musicTimer = null;
        }
    }

    @Override
    public void onDispose() {
        super.onDispose();
        // A negative percent means no progress. Example: status text "saving..." with percent 40
        // gives "saving... 40%". A repeated 40 leaves the text alone, and a negative percent drops
        // the prefix so the next status text is captured anew.
        int percent = ((AiHost) ((BattleScreen) this).stateMachine)
                .getProgressPercent();

        // If the percent value is available...
        if (percent >= 0) {
            // If not already initialized...
            if (this.progressPrefix == null) {
                // Set the progress prefix.
                this.progressPrefix = this.statusPanel.text + " ";
                // -1 guarantees that the first percent, which is at least 0, gets written.
                this.lastProgress = -1;
            }

            // If the value has changed since the last frame...
            if (percent != this.lastProgress) {
                // Update the last value.
                this.lastProgress = percent;
                // Update the text of the status panel.
                this.statusPanel.text = this.progressPrefix + percent + "%";
            }
        } else {
            // Reset the progress prefix.
            this.progressPrefix = null;
        }

        // Update the game state.
        onStateChanged();
    }

    @Override
    public final StackGroup buildOverlay() {
        // The input handler becomes the overlay root, and bindTo later adds the board to it.
        this.view = new StepInputHandler(this);
        Easing curve = popperLimit;
        long duration = 100L;
        // Left card.
        ScaleTween tween1 = ScaleTween.create(
                duration, curve, 80, 80
        );
        // Each card gets two identical ScaleTweens of duration 100 with the shared easing.
        ScaleTween tween2 = ScaleTween.create(
                duration, curve, 80, 80
        );
        StepState ctx = (StepState) this.scene;
        // The cards draw from resources slotS; only the right card wraps them in a
        // TransformWrapper.
        Resources resources = ctx.slotS;
        Insets insets = Insets.of(
                0, 0, 0, 0
        );
        Bounds2 max = Bounds2.of(0, 0);
        Bounds min = Bounds.EMPTY;
        Decor modifier = StyleParser.DEFAULT_TRANSITION;
        RenderSurface background = ((StyleParser) UiProvider.Holder.instance)
                .getBackgroundDrawable();
        SimpleLayout.SimpleSpec config = new SimpleLayout.SimpleSpec(
                tween1, tween2, resources, insets, max, min, background
        );
        SimpleLayout layout = new SimpleLayout<>(config);
        this.leftCard = new ListMenu(layout);
        ScrollBaseTiles c2 = Layouts.spacerSized(
                78, 78
        );
        // Each card's layer holds a 78 by 78 spacer as its content; the right card is built the
        // same way below.
        this.leftCard.layer.setChild(c2);

        long duration2 = 100L;
        // Right card.
        ScaleTween tween3 = ScaleTween.create(
                duration2, curve, 80, 80
        );
        ScaleTween tween4 = ScaleTween.create(
                duration2, curve, 80, 80
        );
        Resources resources2 = ctx.slotS;
        Flip flip = Flip.FLIP_X;
        TransformWrapper wrapper = new TransformWrapper(
                resources2
        );
        Insets insets2 = Insets.of(
                0, 0, 0, 0
        );
        Bounds2 spacer = Bounds2.of(0, 0);
        RenderSurface background2 = ((StyleParser) UiProvider.Holder.instance)
                .getBackgroundDrawable();
        SimpleLayout.SimpleSpec config2 = new SimpleLayout.SimpleSpec(
                tween3, tween4, wrapper, insets2, spacer, min, background2
        );
        SimpleLayout layout2 = new SimpleLayout<>(config2);
        this.rightCard = new ListMenu(
                layout2
        );
        ScrollBaseTiles c4 = Layouts.spacerSized(
                78, 78
        );
        this.rightCard.layer.setChild(c4);

        // The status panel starts with null text; onStateChanged sets the text before showing the
        // panel.
        this.statusPanel = new ErrorDialogs.LabelPanel(null);
        Direction edge = Direction.NORTH;
        // Create a tween to animate the transition between children.
        SlideTween tween = SlideTween.create(
                500L, curve, 180
        );
        // The board switches children with a slide tween of duration 500.
        this.board = new TransitionView(tween);
        this.musicTimer = new MusicLoader(false);

        // Fall back to the default track when no tracks are given.
        MusicSource[] result = createMusicTracks();
        // When the subclass gives null or no tracks, a single track loaded from
        // scn_play_music_bg.mp3 is used.
        if (result == null || result.length == 0) {
            result = new MusicSource[1];
            Workbench application = AppRegistry.defaultInstance;
            result[0] = new AcousticMusicSource(
                    AppRegistry.DocumentAccess.loadDocument("scn_play_music_bg.mp3")
            );
        }

        // Music player for the background music.
        VolumeManager volume = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getVolumeMusicControl();
        // Volume follows the game service's music control, and the track list loops.
        this.music = new BackgroundMusic(result, volume);
        this.music.enableLooping();

        return this.view;
    }

    @Override
    public final AlignedCell buildUi() {
        // Create a panel on which to stack modal dialog boxes.
        this.centerPanel = new CenteredLayout();
        // Animate the show/hide events.
        this.centerPanel.enterAnimator = (this.centerPanel.exitAnimator = ScaleTween.create(
                100L, Easing.POPPER, 80, 80
        ));
        // The returned stack is centered on screen; its enter and exit animators are the same
        // ScaleTween object.
        return Layouts.alignCenter(this.centerPanel);
    }

    /**
     * Hooks a toolbar to this screen: the board goes into the view only while it has no parent.
     * The toolbar then receives this screen and the board, and its root is built last.
     */
    public final void bindTo(ToolbarBase toolbar) {
        // Attach the board only once.
        if (this.board.parent == null) {
            // The board sits at the bottom right, inset from the bottom by MarginProvider.
            this.view.addChild(new InsetBox(
                    new AlignedCell(
                            AlignedCellHandler.INSTANCE, this.board, HorizontalPlacement.RIGHT,
                            VerticalPlacement.BOTTOM
                    ),
                    new MarginProvider()
            ));
        }
        toolbar.session = this;
        toolbar.content = this.board;
        toolbar.rootView = toolbar.createRoot();
    }

    /**
     * Tracks for the background music; null or an empty array selects the default track.
     */
    public abstract MusicSource[] createMusicTracks();

    /**
     * Called on leave, and when leaving phase 1, phase 2 unless the new phase is DELAY_UNDO, phase
     * 11 under its condition, or phase 12.
     */
    public abstract void resetBoard();

    /**
     * Called on entering phase 13, after the end event and review tagging.
     */
    public abstract void onFinished();

    /**
     * Called after a card is hidden on leaving phase 3 or 4.
     */
    public abstract void onSaved();

    /**
     * Called on entering phase 2, before the music plays.
     */
    public abstract void onJoined();

    /**
     * Stamps the music timer's lastTime with the session time under its lock, unless the timer is
     * disposed, then plays the music. Both steps are skipped once onLeave has nulled the objects.
     */
    public final void playMusic() {
        MusicLoader rec;
        if (this.musicTimer != null) {
            rec = this.musicTimer;
            long now = Session.now();
            synchronized (rec.lock) {
                if (!rec.disposed) {
                    rec.lastTime = now;
                }
            }
        }
        if (this.music != null) {
            this.music.play();
        }
    }

    /**
     * Brings the UI in line with the machine: state and error are read once, then the message
     * queue is drained, then the error and phase change are handled.
     */
    public final void onStateChanged() {
        BattleScreen scn = (BattleScreen) this;

        // Get the state and the pending error from the screen.
        AiHost sm = ((AiHost) scn
                .stateMachine);
        LegacyGame.GamePhase status = sm.getState();
        // takePending removes the pending error; after the message loop a fatal one opens a popup,
        // and any other goes to the status bar as text.
        LegacyGame.ErrorInfo error = sm.takePending();

        GameController screen = this.stateMachine;

        // Loop while there are messages...
        while (sm.hasQueuedMessages()) {
            // Identity of the current player, if any.
            UserId identity = null;

            // Get the next message.
            Alter message = sm.pollQueued();

            // If a player has joined...
            JoinAlter join = message instanceof JoinAlter
                    ? (JoinAlter) message
                    : null;
            // When the joined player is the current player, the current player is cleared before
            // the controller hears of the join. With no current player, identity stays null and
            // equals yields false.
            if (join != null) {
                Wrapper.Holder identity2 = join.player;

                // If there is a current player...
                if (sm.getCurrentPlayer() != null) {
                    // Get the identity of that player.
                    identity = sm.getCurrentPlayer().user;
                }

                // If the joined player is the current player...
                if (identity2.equals(identity)) {
                    // Clear the current player.
                    sm.clearCurrentPlayer();
                }

                // Join, quit and kick messages go to the controller; any other message is polled
                // and ignored.
                screen.onPlayerJoined(join.player);
            } else {
                // If a player has quit...
                QuitAlter leave = message instanceof QuitAlter
                        ? (QuitAlter) message
                        : null;
                if (leave != null) {
                    screen.onPlayerLeft(leave.player);
                } else {
                    // If a player has been kicked...
                    KickAlter kick = message instanceof KickAlter
                            ? (KickAlter) message
                            : null;
                    if (kick != null) {
                        screen.onPlayerKicked(
                                kick.player, kick.target
                        );
                    }
                }
            }
        }

        // If there is an error to show...
        if (error != null) {
            // If the error is fatal...
            if (error.fatal) {
                // Show an error popup.
                ErrorDialogs.showErrorPopup(
                        error.error, null
                );
            } else {
                // Show the error in the status bar.
                ((ManagerSetImpl) SceneHost.SceneGlobals.gameService)
                        .getStatus().showMessage(
                        error.error.toString()
                );
            }
        }
        // Phase actions run only on a change; on the first call lastState is null, so only the
        // enter actions run.
        LegacyGame.GamePhase lastState = this.lastState;
        if (lastState != status) {
            // Leave the previous state.
            if (lastState != null) {
                // The leave action is chosen by the old phase's ordinal, but often depends on the
                // new phase too.
                switch (lastState.ordinal()) {
                    case 0: {
                        // Leaving phase 0 dismisses the status panel unless the new phase is
                        // delayed.
                        if (!status.delayed) {
                            this.statusPanel.dismiss();
                        }
                        break;
                    }
                    case 1: {
                        resetBoard();
                        break;
                    }
                    case 2: {
                        // Going from phase 2 into DELAY_UNDO keeps the board as it is.
                        if (status != LegacyGame.GamePhase.DELAY_UNDO) {
                            resetBoard();
                        }
                        break;
                    }
                    case 3: {
                        // The card is hidden before the subclass's onSaved runs; phase 4 does the
                        // same with the right card.
                        this.leftCard.hide();
                        onSaved();
                        break;
                    }
                    case 4: {
                        this.rightCard.hide();
                        onSaved();
                        break;
                    }
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10: {
                        // Phases 5 to 10 keep the status panel up when moving into a delayed phase
                        // or SAVER.
                        if (!status.delayed && status != LegacyGame.GamePhase.SAVER) {
                            this.statusPanel.dismiss();
                        }
                        break;
                    }
                    case 11: {
                        // Phase 11 also resets the board, under the same condition.
                        if (!status.delayed && status != LegacyGame.GamePhase.SAVER) {
                            this.statusPanel.dismiss();
                            resetBoard();
                        }
                        break;
                    }
                    case 12: {
                        resetBoard();
                        break;
                    }
                    case 13: {
                        // No phase may follow phase 13: leaving it throws, and because the update
                        // at the end is skipped, lastState stays at 13.
                        throw new UncheckedException(
                                "We cannot go from ENDED to: " + status + "."
                        );
                    }
                    default: {
                        // Ordinals above 13 are not handled and throw; the same holds in the enter
                        // switch.
                        throw new UncheckedException(
                                "Status not implemented: " + status + "."
                        );
                    }
                }
            }
            // Enter the new state.
            switch (status.ordinal()) {
                // Entering phase 0 sets the saving text and shows the panel only when the previous
                // phase is not delayed.
                case 0: {
                    this.statusPanel.text = Translations.translate(
                            "saving[i18n]: saving"
                    ) + "...";
                    if (!this.lastState.delayed) {
                        Layouts.debugOverlay.show(this.statusPanel.menu);
                    }
                    break;
                }
                // Entering phase 1 turns off map selection, centers the map using the rules,
                // refreshes the play panel, switches the screen to mode 1 and starts the music.
                case 1: {
                    MapPanel mapPanel = scn.mapView;
                    if (mapPanel != null) {
                        mapPanel.mapState.selectionActive = false;
                        mapPanel.centerOnUnit(sm.getRules(), false);
                    }
                    ScreenController playPanel = scn.playPanel;
                    if (playPanel != null) {
                        playPanel.refresh();
                    }
                    scn.mode = 1;
                    playMusic();
                    break;
                }
                case 2: {
                    // Phase 2 lets the subclass react to the join before the music plays.
                    onJoined();
                    playMusic();
                    break;
                }
                case 3: {
                    // Phases 3 and 4 put the left or right card on the overlay.
                    Layouts.debugOverlay.show(this.leftCard);
                    break;
                }
                case 4: {
                    Layouts.debugOverlay.show(this.rightCard);
                    break;
                }
                case 5: {
                    // Phases 5 to 11 each set their own translated text followed by "...". The
                    // panel is shown only when there was no previous phase, or when the previous
                    // one was neither delayed nor SAVER. Example: going from SAVER to phase 5
                    // changes the text but does not show the panel again.
                    this.statusPanel.text = Translations.translate(
                            "joining[i18n]: joining"
                    ) + "...";
                    // Show the overlay unless it is already shown.
                    if (this.lastState == null || (!this.lastState.delayed && this.lastState != LegacyGame.GamePhase.SAVER)) {
                        Layouts.debugOverlay.show(this.statusPanel.menu);
                    }
                    break;
                }
                case 6: {
                    this.statusPanel.text = Translations.translate(
                            "disjoining[i18n]: disjoining"
                    ) + "...";
                    if (this.lastState == null || (!this.lastState.delayed && this.lastState != LegacyGame.GamePhase.SAVER)) {
                        Layouts.debugOverlay.show(this.statusPanel.menu);
                    }
                    break;
                }
                case 7: {
                    this.statusPanel.text = Translations.translate(
                            "kickingplayer[i18n]: kicking player"
                    ) + "...";
                    if (this.lastState == null || (!this.lastState.delayed && this.lastState != LegacyGame.GamePhase.SAVER)) {
                        Layouts.debugOverlay.show(this.statusPanel.menu);
                    }
                    break;
                }
                case 8: {
                    this.statusPanel.text = Translations.translate(
                            "sending[i18n]: sending"
                    ) + "...";
                    if (this.lastState == null || (!this.lastState.delayed && this.lastState != LegacyGame.GamePhase.SAVER)) {
                        Layouts.debugOverlay.show(this.statusPanel.menu);
                    }
                    break;
                }
                case 9: {
                    this.statusPanel.text = Translations.translate(
                            "initializing[i18n]: initializing"
                    ) + "...";
                    if (this.lastState == null || (!this.lastState.delayed
                            && this.lastState != LegacyGame.GamePhase.SAVER)) {
                        Layouts.debugOverlay.show(this.statusPanel.menu);
                    }
                    break;
                }
                case 10: {
                    this.statusPanel.text = Translations.translate(
                            "updating[i18n]: updating"
                    ) + "...";
                    if (this.lastState == null || (!this.lastState.delayed && this.lastState != LegacyGame.GamePhase.SAVER)) {
                        Layouts.debugOverlay.show(this.statusPanel.menu);
                    }
                    break;
                }
                case 11: {
                    this.statusPanel.text = Translations.translate(
                            "swapping[i18n]: swapping"
                    ) + "...";
                    if (this.lastState == null || (!this.lastState.delayed && this.lastState != LegacyGame.GamePhase.SAVER)) {
                        Layouts.debugOverlay.show(this.statusPanel.menu);
                    }
                    break;
                }
                // Phase 12 turns off map selection, refreshes secondPanel and switches the screen
                // to mode 2.
                case 12: {
                    MapPanel mapPanel = scn.mapView;
                    if (mapPanel != null) {
                        mapPanel.mapState.selectionActive = false;
                    }
                    scn.secondPanel.refresh();
                    scn.mode = 2;
                    break;
                }
                case 13: {
                    // Phase 13 posts GAME_ENDED only when the machine has a context.
                    if (sm.getContext() != null) {
                        ((ManagerSetImpl) SceneHost.SceneGlobals.gameService)
                                .secondPart.getEvents().post(EventCodes.GAME_ENDED);
                    }
                    // The review prompt time is stamped only when rules and world exist, the world
                    // options are enabled and the rules' options equal PLAY.
                    Unit rules = sm.getRules();
                    World world = sm.getWorld();
                    // Remember when the player may be asked for a review.
                    if (rules != null && world != null && world.getOptions().isEnabled()
                            && rules.getOptions() == PlayerState.PLAY) {
                        ReviewSessionState.lastPromptTime = Session.now();
                        Log2.info("ReviewManager: tagged as \"Ready-to-Ask-For-Review\".");
                    }
                    // onFinished runs last, after the event and the review stamp.
                    onFinished();
                    break;
                }
                default: {
                    throw new UncheckedException(
                            "Status not implemented: " + status + "."
                    );
                }
            }
            // Recorded only after both switches complete, so an exception from either switch
            // leaves the old phase in place.
            this.lastState = status;
        }
    }

}
