package app.game4;

import account.Account;
import account.UserId;
import app.ids.IdCache;
import app.loader.Loader.SlotHolder;
import app.log2.Log2;
import app.render4.VoidCallback.MainThreadVoidCallback;
import worldstate.GameWorld;

/**
 * Runs on the main thread once the accounts and clans of the players a newly loaded world brought
 * in are loaded: caches them, then makes the world the session's own.
 */
public final class CharFrame extends MainThreadVoidCallback {

	public final GameSession session;
	public final SlotHolder accounts;
	/** The ids whose accounts were missing; the clans come back in the same order. */
	public final IdCache.ArrayStore missing;
	public final SlotHolder clans;
	public final GameWorld loaded;

	public CharFrame(GameSession session, SlotHolder accounts, IdCache.ArrayStore missing, SlotHolder clans, GameWorld loaded) {
		super();
		this.session = session;
		this.accounts = accounts;
		this.missing = missing;
		this.clans = clans;
		this.loaded = loaded;
	}

	/**
	 * Like a failed world load, the load is tried again.
	 */
	@Override
	public final void dispatchFailure(Exception error) {
		Log2.debugError("Error loading the players of the latest world.", error);
		session.pendingState = session.getState();
		session.loadPendingWorld();
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void dispatchSuccess() {
		for (int i = 0; i < ((IdCache) accounts.value).list.size; i++) {
			Account info = (Account) ((IdCache) accounts.value).get((long) i);
			session.accountCache.put(info.user, info);
		}
		for (int i = 0; i < missing.list.size; i++) {
			Account clan = (Account) ((IdCache) clans.value).get((long) i);
			if (clan != null) {
				session.clanCache.put((UserId) missing.get((long) i), clan);
			}
		}
		Log2.debug("Loading world completed!");
		session.world = loaded;
		// A fresh world clears the selected participant and the entry, so updateState builds them
		// again from the new world.
		session.account = null;
		session.activeEntry = null;
		session.updateState();
	}
}
