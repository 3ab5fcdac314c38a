/*
 * Extends GameView with what a running game exposes: run and session state, the world session
 * context, callback registration, per-tick work, account lookups by user, reactions to players
 * joining, being kicked or leaving, and a periodic status send.
 */
package app.game4;

import account.Account;
import account.AccountFilter;
import account.UserId;
import app.channel2.ChannelSpec;
import app.channel2.ChannelView;
import app.render4.VoidCallback.LoggingVoidCallback;
import game.room.WorldSession;

public interface GameController<Q, W extends ChannelView<A, ?>, A extends ChannelSpec>
		extends GameView<Q, W, A> {

	public boolean isRunning();
	public boolean hasSession();
	public WorldSession getContext();
	public void addListener(LoggingVoidCallback listener);

	public void setCallback(LoggingVoidCallback callback);
	public void onTick();

	public AccountFilter getDefaultSettings();
	public Account getPlayerByKey(UserId key);
	public Account getPlayer(UserId user);
	public Account getPlayerInfo(UserId user);
	public Account getCurrentPlayer();

	public void onPlayerJoined(UserId user);
	public void onPlayerKicked(UserId user, UserId target);
	public void onPlayerLeft(UserId user);
	public void sendStatusIfDue();

}
