package app.game4;

import account.Account;
import alter.SeatJoinAlter;
import app.account.NotificationsPanel2;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost.SceneGlobals;
import app.game3.JoinGameScreen;
import app.game4.LegacyGame.ErrorInfo;
import app.game4.LegacyGame.GamePhase;
import app.log2.Log2;
import app.render4.VoidCallback.MainThreadVoidCallback;

/**
 * Answer of the join screen for an online game. Going on (onCancel, as the screen's checks report
 * it) sends a join order for the chosen participant with the player's text; stopping (onJoin)
 * sends nothing.
 */
public final class JoinTask implements JoinGameScreen.JoinGameListener {

	public final GameSession session;
	public final String text;
	public final Object account;

	public JoinTask(GameSession session, String text, Object account) {
		this.session = session;
		this.text = text;
		this.account = account;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onCancel() {
		// The phase stays DELAY_JOIN until the server's JoinAlter for this player arrives.
		session.setState(GamePhase.DELAY_JOIN);
		Account player = session.getCurrentPlayer();
		SeatJoinAlter request = new SeatJoinAlter();
		request.player = player.user;
		request.sender = player;
		// the seat codec writes the chosen participant as its Index
		request.info = account == null ? null : ((app.model3.Unit) account).id;
		request.text = text;
		session.alterQueue.sendOrders(new JoinCallback(this), request, session.legacyMode);
	}

	@Override
	public final void onJoin() {
	}

	/**
	 * Outcome of the join order: a failure puts the session back and reports the error; success
	 * may ask the player to turn notifications on, then grants the multiplayer award through
	 * GameEntryCallback.
	 */
	public static final class JoinCallback extends MainThreadVoidCallback {
		public final JoinTask joinTask;

		public JoinCallback(JoinTask joinTask) {
			super();
			this.joinTask = joinTask;
		}

		@Override
		public final void dispatchFailure(Exception error) {
			joinTask.session.updateState();
			joinTask.session.setPending(new ErrorInfo(error, true));
		}

		@Override
		public final void dispatchSuccess() {
			Log2.debug("Successfully joined.");
			GameSession session = joinTask.session;
			NotificationsPanel2.prompt(new GameEntryCallback(this), session.getCurrentPlayer().user,
					((ManagerSetImpl) SceneGlobals.gameService).firstPart, session.worldHolder.loader.worldInfo);
		}
	}
}
