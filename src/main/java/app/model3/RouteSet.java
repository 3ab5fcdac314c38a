package app.model3;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.save.World;
import app.store2.UniqueCache;
import color.ContextSerializer;

/**
 * Election state of the board: the world leader, the ballot the leader issued last and the votes
 * cast on it (primary holds the Nay votes, secondary the Yay votes).
 */
public final class RouteSet {

	public static final RouteSet.Serializer SERIALIZER = new RouteSet.Serializer();
	/** Turns a ballot stays open for voting after it is issued. */
	public static final int VOTING_TURNS = 2;
	/** Turns after a ballot is issued before the leader may issue the next one. */
	public static final int COOLDOWN_TURNS = 12;

	public Unit current;
	public long since = -1L;
	public Route rule;
	public long ruleSince = -1L;
	public boolean done;
	public final UniqueCache<Unit> primary = new UniqueCache<>(16);
	public final UniqueCache<Unit> secondary = new UniqueCache<>(16);

	/** True while the last ballot is open for voting. */
	public final boolean isActive(final World world) {
		return this.rule != null && world.defaultChannel.turn < this.ruleSince + VOTING_TURNS;
	}

	/** True once the voting time of the last ballot is over and its votes are counted. */
	public final boolean isCounted(final World world) {
		return this.rule != null && world.defaultChannel.turn >= this.ruleSince + VOTING_TURNS;
	}

	/** True when there is a leader, no ballot is open and the time since the last ballot has elapsed. */
	public final boolean canStart(final World world, final boolean unused) {
		return this.current != null && !this.isActive(world)
				&& (this.rule == null || world.defaultChannel.turn >= this.ruleSince + COOLDOWN_TURNS);
	}

	/** True when the unit may cast a vote on the open ballot: an active nation other than the leader. */
	public final boolean accepts(final World world, final Unit unit, final boolean unused) {
		return unit != null && unit.active && !unit.equals(this.current) && this.isActive(world);
	}

	/** True when the counted ballot passed and its rule is not applied yet: more Yay than Nay votes. */
	public final boolean isReady(final World world, final boolean unused) {
		if (this.done || !this.isCounted(world)) {
			return false;
		}
		int yay = 0;
		for (int i = 0; i < this.secondary.list.size; i++) {
			if (this.secondary.getAt(i).active) {
				yay++;
			}
		}
		// Nations that did not vote count as Nay; the leader does not vote.
		return yay > world.countActiveActors() - yay - 1;
	}

	/** Leader suggestions are made only in games with elections. */
	public final boolean allowsSuggestion(final World world, final boolean unused) {
		return world.options.legacyHelper;
	}

	/**
	 * Kind of ballot the leader can issue; the index in all is the position in the ballot picker.
	 */
	public enum Route {
		/** The leader asks the other nations to confirm its leadership; the vote changes nothing else. */
		CONFIDENCE("BallotConfidence[i18n]: Vote of Confidence",
				"BallotConfidenceText[i18n]: {0} asks the nations for a vote of confidence in its leadership.",
				"BallotConfidenceDescription[i18n]: {0} asks the other nations to confirm its leadership.");

		public static final app.loader.Serializer<Route> serializer = new app.loader.Serializer<Route>() {
			@Override
			public int version() {
				return 1;
			}

			@Override
			public Route readObject(final LookaheadReader reader, final int version) {
				return Route.all[reader.readByte()];
			}

			@Override
			public void writeObject(final ControlWriter writer, final Route route) {
				writer.writeByte((byte) route.ordinal());
			}
		};
		public static final Route[] all = values();

		public final String nameKey;
		public final String textKey;
		public final String descriptionKey;
		public final String[] detailKeys;

		Route(final String nameKey, final String textKey, final String descriptionKey, final String... detailKeys) {
			this.nameKey = nameKey;
			this.textKey = textKey;
			this.descriptionKey = descriptionKey;
			this.detailKeys = detailKeys;
		}

		/** Puts the passed ballot into effect. */
		public void apply(final World world) {
		}
	}

	public static final class Serializer extends ContextSerializer {

		@Override
		public final int getTypeId() {
			return 1;
		}

		@Override
		public final void writeBody(final ControlWriter writer, final Object state, final Object value) throws IoException {
			final RouteSet s = (RouteSet) value;
			Index.serializer.write(writer, s.current != null ? s.current.id : null);
			writer.writeLong(s.since);
			Route.serializer.write(writer, s.rule);
			writer.writeLong(s.ruleSince);
			writer.writeBoolean(s.done);
			writer.writeInt(s.primary.list.size);
			for (int i = 0; i < s.primary.list.size; i++) {
				Index.serializer.write(writer, s.primary.getAt(i).id);
			}
			writer.writeInt(s.secondary.list.size);
			for (int i = 0; i < s.secondary.list.size; i++) {
				Index.serializer.write(writer, s.secondary.getAt(i).id);
			}
		}

		@Override
		public final Object readBody(final LookaheadReader reader, final Object state, final int version) {
			final World world = (World) state;
			final RouteSet s = new RouteSet();
			final Index id = Index.serializer.read(reader);
			s.current = id != null ? world.getActorById(id) : null;
			s.since = reader.readLong();
			s.rule = Route.serializer.read(reader);
			s.ruleSince = reader.readLong();
			s.done = reader.readBoolean();
			final int nays = reader.readInt();
			for (int i = 0; i < nays; i++) {
				s.primary.add(world.getActorById(Index.serializer.read(reader)));
			}
			final int yays = reader.readInt();
			for (int i = 0; i < yays; i++) {
				s.secondary.add(world.getActorById(Index.serializer.read(reader)));
			}
			return s;
		}
	}
}
