/*
 * Describes the older game contract on top of GameController: lifecycle control, turn state, a
 * queue of incoming messages and a one-shot pending error. LegacyGameBase implements the shared
 * parts. Its state, pending error and message queue are guarded by one per-instance LOCK. It
 * announces player joins, kicks and departures, and periodic status, to the console of the global
 * game service when one exists. GamePhase lists the phases and flags the delayed ones, and
 * ErrorInfo pairs an error with whether it is fatal.
 */
package app.game4;

import account.Account;
import account.UserId;
import alter.Alter;
import app.account.ChatState;
import app.chat.rules.ChatWindowRules;
import app.channel2.ChannelSpec;
import app.channel2.ChannelView;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.diplomacy.Input2;
import app.factory.SceneHost;
import app.game3.BroadcastAnnouncer;
import app.log2.Log2;
import app.render4.VoidCallback;
import app.render4.VoidCallback.LoggingVoidCallback;
import app.standings.TournamentEntry;
import app.store2.ObjectList;
import app.time.Session;
import clock.TimingRules;
import clock.TurnState;
import markup.Translations;

@Deprecated
public interface LegacyGame<W extends ChannelView<A, ?>, A extends ChannelSpec, E>
	extends GameController<Object, W, A> {

	public void flush();

	public int getPlayerCount();
	public String getName();
	public TimingRules getConfig();
	public long getTime();
	public boolean isLoaded();
	public TurnState getSnapshot();

	public void reset();
	public void startGame();
	public void onStart();
	public void pause();
	public void pause(VoidCallback callback);
	public void resume();
	public void stopGame();
	public void stop(VoidCallback callback);

	public boolean isClosed();
	public void dispose();

	public void clearState();
	public GamePhase getState();
	public Input2 getCallback();
	public boolean hasQueuedMessages();
	public Alter pollQueued();

	public ErrorInfo takePending();
	public void joinGame(A action, boolean flushed, String reason);

	public TurnState getBuffer();

	/** Runs once a frame: takes in what the server sent; a load in flight answers its percent, otherwise -1. */
	public int getProgressPercent();

	/** Leaves the seat of the current player. */
	public void disjoin();

	/** Takes back every action of the current entry. */
	public void cancel();

	@Deprecated
	public static abstract class LegacyGameBase
	<W extends ChannelView<A, ?>, A extends ChannelSpec, E>
	implements LegacyGame<W, A, E> {

		@Override
		public final void onTick() { }
		/** Suspending the game's screen (the app in the background, a state on top) leaves its turn as it is. */
		@Override
		public final void pause(VoidCallback callback)
			{ callback.onSuccess(); }
		/**
		 * hasSession is true only while getRules returns non-null.
		 */
		@Override
		public final boolean hasSession() { return getRules() != null; }
		/**
		 * Registering a callback has no effect in this base class.
		 */
		@Override
		public final void setCallback(LoggingVoidCallback callback)
			{ }

		/**
		 * The log line reads the state again under the lock, so it can show a value another thread
		 * set in between.
		 */
		public final void setState(GamePhase state) {
			synchronized (LOCK) { this.state = state; }
			Log2.debug(
				"State changed to " + getState()); }

		@Override
		public final GamePhase getState()
			{ synchronized (LOCK) { return state; } }
		public GamePhase state = null;

		public final void setPending(ErrorInfo error)
			{ synchronized (LOCK) { this.pending = error; } }
		/**
		 * Reading and clearing happen in one locked step, so each pending error is handed out
		 * once; a second call returns null until setPending runs again.
		 */
		@Override
		public final ErrorInfo takePending() {
			synchronized (LOCK) {
				ErrorInfo info = pending;
				pending = null;
				return info; } }
		public ErrorInfo pending = null;

		public final Object LOCK = new Object();
		public final ObjectList<Alter> queue =
			new ObjectList<Alter>(16, 0);

		@Override
		public final void onPlayerJoined(UserId user) {
			// Nothing is announced when the game service is absent or the user has no account
			// info.
			ManagerSet status = SceneHost.SceneGlobals.gameService;
			if (status != null) {
				Account account = getPlayerInfo(user);
				if (account != null) {
					TournamentEntry config = (
						this.getContext() != null)? this.getContext().loader.worldInfo : null;
					boolean revealName = (config != null && !config.format.allowDraw);
					String player = (
						(revealName)?
							"{LINK:user://" + String.valueOf(user.item) + "}" +
							account.getLocalizedTitle() + "{/LINK}" :
							"{LINE}" + account.getLocalizedTitle() + "{/LINE}");
					ChannelSpec systemRules = getWorld().withFilter(user);
					// The role is named when the world has one for the user, unless the game is a
					// draw-allowed tournament whose progress is active; otherwise only the join is
					// reported.
					if (systemRules != null && (config == null || !config.format.allowDraw || !config.progress.isActive())) {
						((ManagerSetImpl) status).getStatus().console.appendLine(
							Translations.translateFormat(
								"XHasJoinedTheGameAsYETC[i18n]: {0} has joined the game as {1}.",
								player,
								Translations.translate(
									systemRules.toString()))); }
					else {
						((ManagerSetImpl) status).getStatus().console.appendLine(
							Translations.translateFormat(
								"XHasJoinedTheGameETC[i18n]: {0} has joined the game.",
								player)); }
				}
			}
		}

		@Override
		public final void onPlayerKicked(UserId kicker, UserId user) {
			ManagerSet status = SceneHost.SceneGlobals.gameService;
			if (status != null) {
				// Both kicker and target need account info, and their user items fill the {2} and
				// {3} link slots of the message.
				Account origin = getPlayerInfo(kicker);
				if (origin != null) {
					Account account = getPlayerInfo(user);
					if (account != null) {
						((ManagerSetImpl) status).getStatus().console.appendLine(
							Translations.translateFormat(
								"XhaskickedYLinkedETC[i18n]: {LINK:user://{2}}{0}{/LINK} has kicked {LINK:user://{3}}{1}{/LINK} from the game.",
								origin.getLocalizedTitle(),
								account.getLocalizedTitle(),
								kicker.item, user.item)); } }
			}
		}

		@Override
		public final void onPlayerLeft(UserId user) {
			ManagerSet status = SceneHost.SceneGlobals.gameService;
			if (status != null) {
				Account account = getPlayerInfo(user);
				if (account != null) {
					TournamentEntry config = (
						this.getContext() != null)? this.getContext().loader.worldInfo : null;
					boolean revealName = (config != null && !config.format.allowDraw);
					String player = (
						(revealName)?
							"{LINK:user://" + String.valueOf(user.item) + "}" +
							account.getLocalizedTitle() + "{/LINK}" :
							"{LINE}" + account.getLocalizedTitle() + "{/LINE}");
					((ManagerSetImpl) status).getStatus().console.appendLine(
						Translations.translateFormat(
							"XHasLeftTheGameETC[i18n]: {0} has left the game.",
							player)); } }
		}

		@Override
		public final void sendStatusIfDue() {
			// Sends only for the player the tournament names, only while progress is not over, and
			// only once the interval since the last send has passed. The interval is 5000 ms when
			// flagged sending is allowed, else 30*5*1000 = 150000 ms. Example: with the short
			// interval and a last send at 100000, the next send waits until now exceeds 105000.
			ManagerSet broadcaster = SceneHost.SceneGlobals.gameService;
			if (broadcaster != null && this.getContext() != null &&
				this.getCurrentPlayer() != null &&
				this.getCurrentPlayer().user.equals(
						this.getContext().loader.worldInfo.player) &&
							!(this.getContext().loader.worldInfo).progress.isOver() &&
							BroadcastAnnouncer.lastBroadcastTime +
							(ChatWindowRules.canSendFlagged(
								this.getContext().getConnection(), true)?
								(long) 5000L :
								(long) (30L * 5L) * 1000L) <
								Session.now())
			{
				((ManagerSetImpl) broadcaster).getStatus().console.appendStatus(
					this.getContext().createSnapshot(true));
				// lastBroadcastTime is static on BroadcastAnnouncer, so all game instances share
				// one interval.
				BroadcastAnnouncer.lastBroadcastTime =
					Session.now(); }
		}

		@Override
		public final boolean hasQueuedMessages() {
			synchronized (LOCK) { return queue.size > 0; }
		}

		public final void enqueue(Alter message) {
			synchronized (LOCK) { queue.add(message); }
		}

		@Override
		public final Alter pollQueued() {
			// The queue is first in, first out: enqueue appends and this removes index 0. Each
			// method takes the lock on its own, so checking hasQueuedMessages and polling are
			// separate steps.
			synchronized (LOCK) { return queue.removeIndex(0); }
		}

	}

	public static interface GameListener
	<W extends ChannelView<A, ?>, A extends ChannelSpec, E> { }

	/**
	 * delayed is true for the nine DELAY_ phases and false for the other five.
	 */
	enum GamePhase {
		SAVER(false),
		SETUP(false),
		ENTRY(false),
		DELAY_UNDO(true),
		DELAY_SKIP(true),
		DELAY_JOIN(true),
		DELAY_QUIT(true),
		DELAY_KICK(true),
		DELAY_SEND(true),
		DELAY_INIT(true),
		DELAY_EXEC(true),
		DELAY_SWAP(true),
		BREAK(false),
		ENDED(false);
		public final boolean delayed;
		private GamePhase(boolean delayed)
			{ this.delayed = delayed; } }

	/**
	 * Pairs an exception with a fatal flag; LegacyGameBase holds at most one at a time in pending.
	 */
	static final class ErrorInfo {
		public final Exception error;
		public final boolean fatal;
		public ErrorInfo(Exception error, boolean fatal) {
			super();
			this.error = error;
			this.fatal = fatal;
		}
	}

}
