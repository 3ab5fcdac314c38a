package app.game4;

import app.channel2.ChannelSpec;
import app.channel2.ChannelView;
import app.ids.IdCache;
import app.loader.Loader;
import app.loader.Loader.SlotHolder;
import app.render4.Callback;
import app.session3.UserManager;
import game.room.WorldSession;

/**
 * Receives the world a session has loaded, loads the accounts and clans of its seats, then lets
 * GameInitializer fill the session.
 */
public final class WorldLoadCallback extends Callback.MainThreadCallback<ChannelView> {

	public final WorldSession world;
	public final GameSession owner;
	/** Gets the session once it is filled, or the failure. */
	public final Callback.MainThreadCallback callback;

	public WorldLoadCallback(WorldSession world, GameSession owner, Callback.MainThreadCallback callback) {
		super();
		this.world = world;
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void dispatchSuccess(ChannelView loaded) {
		// One id per held seat, in seat order; the clans come back in the same order.
		IdCache.ArrayStore config = new IdCache.ArrayStore<>((long) loaded.getCount());
		for (int index = 0; index < loaded.getCount(); index++) {
			ChannelSpec seat = loaded.getItemAt(index);
			if (seat != null && seat.getSettings() != null) {
				config.add(seat.getSettings());
			}
		}
		SlotHolder players = new SlotHolder();
		SlotHolder entities = new SlotHolder();
		Loader.RootLoader root = Loader.RootLoader.createRoot();
		UserManager users = this.world.getConnection();
		users.fetchUsers((Callback) root.spawnChild(players), config);
		users.loadUsersWithCache((Callback) root.spawnChild(entities), config);
		root.attachCallDone(new GameInitializer(this, config, players, entities, loaded));
	}

	@Override
	public final void dispatchFailure(Exception error) {
		this.callback.onFailure(error);
	}
}
