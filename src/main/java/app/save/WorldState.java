/*
 * Holds a running world together with its effect stack, the player slots keyed by user id and two
 * sessions, and serializes all of them. The world and roster are assigned together inside one
 * synchronized block, and the serializer takes both in one block so that it writes a matching
 * pair. A new state comes either from stream data or from createFromSeed, which puts the actors
 * under AI control and passes one human account to fromAccounts. Both paths bind each account to a
 * PlayerSlot through PlayerSlot.PlayerSlotBinding.
 */
package app.save;

import account.Account;
import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.channel2.ChannelLegacy;
import app.codec.Effect;
import app.codec.EffectStack;
import app.contact3.Record;
import app.endeavor.Save;
import app.error.IoException;
import app.error.UncheckedException;
import app.ids.IdCache;
import app.ids.Index;
import app.ids.TimeUuid;
import app.loader.Serializer;
import app.model3.Unit;
import app.movie.PictImage;
import app.movie.ProxyPict;
import app.standings.GameId;
import app.store2.KeyedCache;
import app.store2.ObjectList;
import app.time.Session;
import game.ai.AiDifficulty;
import game.ai.AiPlayerAdapter;
import game.ai.PlayerInfo;
import game.ai.PlayerSlot;

public final class WorldState
implements ChannelLegacy<World, Unit> {

	public static final Serializer<WorldState> SERIALIZER =
	new Serializer<>() {

		@Override
		public final int version() { return 1; }

		@Override
		public final WorldState readObject(
			LookaheadReader in,
			int versionId) {

			var out =
				new WorldState();

			var gameState =
				(World) World.worldCache.read(in);

			var roster =
				(EffectStack) EffectStack.serializer.read(in);

			synchronized (out.lock) {
				out.world = gameState;
				out.roster = roster;
			}

			// The flag before the account block is always written as true, so its value is read
			// and discarded.
			in.readBoolean();
			in.beginBlock(1);
			var capacity =
				in.readLong();
			// The count is stored as a long. Values below 0 or above Integer.MAX_VALUE are
			// rejected before the cast to int sizes the cache.
			if ((capacity < 0)
				|| (capacity > Integer.MAX_VALUE)) {

				throw new UncheckedException(
					"Invalid account count.");
			}

			out.actors =
				new KeyedCache<>((int)capacity);

			for (int i = 0; (i < capacity); i++) {
				var account =
					(Account) Account.SERIALIZER
						.read(in);

				// Each loaded account first gets an AI adapter as its context, which the slot
				// binding then wraps. fromAccounts instead wraps whatever context the account
				// already has.
				account.context =
					new AiPlayerAdapter(account);

				var slot = new PlayerSlot();
				slot.game = account;
				// Wrap the account's current adapter so the slot sees its calls.
				account.context =
					new PlayerSlot.PlayerSlotBinding(
						slot, slot.game.context);
				slot.view = null;

				// Slots are keyed by the account's user id, and convert uses that key for lookup.
				out.actors.put(
					account.user,
					slot);
			}
			in.endBlock();

			var sessions = Session.SERIALIZER;
			out.primary = sessions.read(in);
			out.secondary = sessions.read(in);

			return out;
		}

		@Override
		public final void writeObject(
			ControlWriter out,
			WorldState input)
			throws IoException {

			World cState;
			EffectStack gEvents;

			synchronized (input.lock) {
				cState = input.world;
				gEvents = input.roster;
			}

			World.worldCache.write(
				out,
				cState);

			// The roster is written inline as a presence flag and a block with its session key,
			// its effect count and each effect. On load it is read back through
			// EffectStack.serializer.
			if (gEvents != null) {
				out.writeBoolean(true);
				out.beginBlock(1);

				Index.serializer.write(
					out,
					gEvents.sessionKey);

				out.writeInt(
					gEvents.effects.size);

				for (var i1 = 0; (
					i1 < gEvents.effects.size);
					i1 += 1) {

					Effect.serializer.write(
						out,
						gEvents.effects.get(i1));
				}

				out.writeEnd();
			}
			else {
				out.writeBoolean(false);
			}

			out.writeBoolean(true);
			out.beginBlock(1);
			/** Number of [Accounts] to save. */
			out.writeLong(input.actors.size());

			for (var i1 = 0; (
				i1 < input.actors.size());
				i1 += 1) {

				// Only the account of each slot is saved; slots and bindings are rebuilt on load.
				var account = input.actors
					.valueAt(i1).game;

				Account.SERIALIZER.write(
					out,
					account);
			}

			out.writeEnd();

			var sessions = Session.SERIALIZER;
			sessions.write(out, input.primary);
			sessions.write(out, input.secondary);
		}

	};

	/**
	 * Guards world and roster as a pair. The fields are also volatile, but the accessors here go
	 * through this lock.
	 */
	public final Object lock;
	public volatile World world;
	public volatile EffectStack roster;
	public KeyedCache<UserId, PlayerSlot> actors;

	/**
	 * primary is set at creation or load, while attach replaces only secondary.
	 */
	public Session primary;
	public Session secondary;

	public WorldState() {
		this.lock = new Object();
	}

	@Override
	public final int size() {
		return this.actors.size();
	}

	public final World getWorld() {
		synchronized (this.lock) {
			var cu = this.world;
			return cu;
		}
	}

	public final EffectStack getRoster() {
		synchronized (this.lock) {
			var out = this.roster;
			return out;
		}
	}

	public final void setRoster(
		EffectStack input) {

		synchronized (this.lock) {
			this.roster = input;
		}
	}

	public static WorldState createFromSeed(
		final World worldState) {

		// The assignments below act on the result of World.worldCache.copy rather than on the
		// argument.
		var current =
			World.worldCache.copy(worldState);

		// Only the account from this slot is kept; fromAccounts builds new slots for it.
		var slot =
			PlayerSlot.create(
				0,
				PlayerInfo.forIndex(0));

		var players = slot.game;
		var members =
			new IdCache<Account, UserId>(1L);
		members.add(players);

		// Every actor gets the default AI; the last one that can be targeted goes to the player.
		Unit currentActor = null;
		for (var i1 = 0; (
			i1 < current.getActorCount());
			i1 += 1) {

			var x = current.getActor(i1);
			x.setPosition(
				current,
				AiDifficulty.NORMAL
					.aiSettings.user);
			x.target = null;
			x.payload = null;

			if (x.canBeTargeted(current)) {
				currentActor = x;
			}
		}

		var pp = players.user;
		// At least one actor must be targetable. If none is, currentActor stays null and this call
		// throws NullPointerException.
		currentActor.setPosition(
			current, pp);

		return fromAccounts(
			current, members);
	}

	public static WorldState fromAccounts(
		World worldState,
		IdCache<Account, UserId> players) {

		// Accounts may not outnumber actors: 2 accounts for 3 actors passes, and 4 for 3 throws.
		long playerCount = players.list.size;
		if ((playerCount >
			worldState.getActorCount())) {

			throw new UncheckedException(
				"More accounts than actors.");
		}

		var out = new WorldState();

		var identity = worldState.identity;
		// A world without an id gets a fresh TimeUuid here, so identity.item is non-null
		// afterwards.
		if (identity.item == null) {
			identity.item = TimeUuid.generate(TimeUuid.defaultNodeType, TimeUuid.defaultClockSeq);
		}

		synchronized (out.lock) {
			out.world = worldState;
			out.roster = null;
		}
		out.actors = new KeyedCache<>(
			players.list.size);

		for (var i1 = 0; (
			i1 < players.list.size);
			i1 += 1) {

			var account = players
				.get(i1);

			var slot = new PlayerSlot();
			slot.game = account;
			account.context =
				new PlayerSlot.PlayerSlotBinding(
					slot, slot.game.context);
			slot.view = null;

			out.actors.put(
				account.user,
				slot);
		}

		// Both sessions start as the current one, and attach can later change secondary.
		out.primary = Session.current();
		out.secondary = out.primary;

		return out;
	}

	@Override
	public final void attach(Session s) {
		this.secondary = s;
	}

	@Override
	public final PlayerSlot convert(UserId id) {
		return this.actors.get(id);
	}

	@Override
	public final PlayerSlot createAt(int index) {
		// The index uses the same positional order as the account loop in writeObject.
		return this.actors.valueAt(index);
	}

	@Override
	public final World getDelegate() { return this.getWorld(); }

	/**
	 * Exposes a stored snapshot as a Save. Every accessor reads from actor, so actor must be set
	 * before any of them is called, as AgentRecordSerializer.readObject does. getVersion reports
	 * the right session.
	 */
	public final static class AgentRecord
	implements Save {

		public final static AgentRecordSerializer
			SERIALIZER =
		new AgentRecordSerializer();

		public World.WorldSnapshot actor;
		public ObjectList<String> tags;

		public Session left;
		public Session right;

		public AgentRecord() {
			super();
		}

		@Override
		public final PictImage getState() {
			return this.actor.scenario;
		}

		@Override
		public final String getPath() {
			// The path text comes from the turn state, formatted with the snapshot's timing rules.
			var instigator = this.actor.eventChannel;
			return instigator.describe(
				this.actor.timeSettings);
		}

		@Override
		public final String getName() {
			return this.actor
				.worldName;
		}

		@Override
		public final GameId id() {
			return this.actor.identity;
		}

		@Override
		public final void attachListener(
			ProxyPict z) {

			// Replaces the snapshot's scenario image with the given proxy, so later getState calls
			// return it.
			this.actor.scenario = z;
		}

		@Override
		public final Record getMeta() {
			return this.actor;
		}

		@Override
		public final Session
		getVersion() {
			return this.right;
		}

	}

}
