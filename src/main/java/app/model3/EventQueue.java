package app.model3;

import app.ids.IdGenerator;
import app.ids.Index;
import app.save.World;
import app.store2.KeyedCache;
import app.store2.ObjectList;

/**
 * Persistent list of local and remote events ({@link Pair}).
 *
 * <p>Entries are added via {@link #insert}, optionally kept ordered by time,
 * and removed via {@link #remove}.
 *
 * <p><strong>Pending detection</strong>: {@link #countPendingFor(World, Unit)} counts
 * unresolved entries of the previous version whose target is the given player.
 * The count is cached and invalidated on any change or when the world version changes.
 *
 * <p>Session-only (not serialised): {@link #cachedCount}, {@link #cachedVersion}.
 */
public final class EventQueue {

	/** Event list. Entries are added by {@link #insert} and removed by {@link #remove}. */
	public ObjectList<Pair> events;

	/** Id counter; the key of every inserted entry is reserved in it. */
	public IdGenerator timeline;

	/** Cached pending count, {@code -1} when not computed. Invalidated after every
	 * {@link #insert}, {@link #remove} or {@link #setFlagPair}. */
	public int cachedCount = -1;

	/** Version stamp the cached count was computed for. Compared against
	 * {@code world.defaultChannel.version}. */
	public long cachedVersion = -1;
	/** Binary codec. */
	public static final EventQueueCodec codec = new EventQueueCodec();

	/** Actors the owner has acted on, with the turn of the latest act. Session-only. */
	public final KeyedCache<Unit, long[]> targets = new KeyedCache<>(4);

	/**
	 * Records that the owner acted on the target in the given turn.
	 *
	 * @param turn   world time.
	 * @param target actor acted on.
	 */
	public final void addTarget(final long turn, final Unit target) {
		final long[] latest = this.targets.get(target);
		if (latest != null) {
			latest[0] = turn;
		} else {
			this.targets.put(target, new long[] {turn});
		}
	}

	/**
	 * Sets {@link Pair#resolved} on the event and, if it has a peer in its unit's queue,
	 * on that peer too.
	 *
	 * <p>Invalidates the cached count of {@code owner}'s queue.
	 *
	 * @param owner actor whose queue cache is invalidated.
	 * @param e     entry.
	 * @param f     new resolved state.
	 */
	public static void setFlagPair(final Unit owner, final Pair e, boolean f) {
		e.resolved = f;
		if (e.peerId != null) {
			// The peer lives in the queue of e.unit, not in owner's queue; a non-null peerId
			// requires e.unit to be set.
			final Pair remote = e.unit.weapon.findById(e.peerId);
			if (remote != null) {
				remote.resolved = f;
				e.unit.weapon.cachedCount = -1;
				e.unit.weapon.cachedVersion = -1;
			}
		}
		// Owner's cache is invalidated as well; the peer queue's cache is cleared above.
		owner.weapon.cachedCount = -1;
		owner.weapon.cachedVersion = -1;
	}

	/**
	 * Appends a new entry and reserves its {@link Index}
	 * in the {@link IdGenerator}.
	 *
	 * <p>Only local events and remote events with a kind are stored. With {@code sorted},
	 * the entry is placed after the last entry that is older or belongs to the same unit.
	 *
	 * <p>Invalidates {@link #cachedCount}.
	 *
	 * @param e      entry.
	 * @param sorted whether to insert by time instead of appending.
	 */
	public final void insert(Pair e, boolean sorted) {
		// Remote events without a kind are not stored, but their key is still reserved below.
		if ((e instanceof Pair.RemoteEvent re && re.kind != null) || e instanceof Pair.LocalEvent) {
			if (sorted) {
				final long t = e.time;
				final Unit selfUnit = e.unit;
				int i = events.size;
				while (i > 0) {
					final Pair prev = events.get(i - 1);
					// The scan walks back from the end and stops at the first older entry, so
					// entries with equal time stay ahead of the new one.
					if (prev.time < t) break;
					// Stopping at an entry of the same unit keeps each unit's events in insertion
					// order, even when that unit's entry is newer.
					if (prev.unit == selfUnit) break;
					i--;
				}
				// With i as the insertion point, a result of 0 places the entry first and
				// events.size appends it.
				events.insert(i, e);
			} else {
				events.add(e);
			}
		}
		this.timeline.reserve(e.key);
		this.cachedCount = -1;
		// Setting both fields to -1 forces a recount whatever the world version is.
		this.cachedVersion = -1;
	}

	/**
	 * Removes the given event from the event list.
	 *
	 * @param pair event to remove.
	 */
	public final void remove(final Pair pair) {
		events.remove(pair);
		this.cachedCount = -1;
		this.cachedVersion = -1;
	}

	/**
	 * Returns the event at the given position.
	 *
	 * @param i index.
	 * @return event entry.
	 */
	public final Pair get(final int i) { return events.get(i); }

	/**
	 * Looks up an event by its {@link Index}.
	 *
	 * @param id event key.
	 * @return {@code Pair}, or {@code null}.
	 */
	public final Pair findById(final Index id) {
		for (int i = 0; i < events.size; i++) {
			if (id.equals(events.get(i).key)) return events.get(i);
		}
		return null;
	}

	/**
	 * Removes the event with the given key from the list and returns it.
	 *
	 * @param id event key.
	 * @return the removed {@code Pair}, or {@code null} when none has that key.
	 */
	public final Pair take(final Index id) {
		final Pair e = findById(id);
		if (e != null) remove(e);
		return e;
	}

	/**
	 * Puts an event back into the list, in time order.
	 *
	 * @param e entry.
	 */
	public final void put(final Pair e) {
		insert(e, true);
	}

	/** Returns total event count. @return count. */
	public final int size() { return events.size; }

	/** Returns total event count, as {@link #size()}. @return count. */
	public final int count() { return events.size; }

	/**
	 * Counts unresolved entries from version {@code version - 1} whose target is the given player.
	 *
	 * <p>Caches the result in {@link #cachedCount} for the current world version.
	 *
	 * @param world  world root.
	 * @param player player to match.
	 * @return unresolved event count for the given player.
	 */
	public final int countPendingFor(World world, Unit player) {
		// The cache holds only while both the entry set and the world version are unchanged.
		if (this.cachedCount == -1 || this.cachedVersion != world.defaultChannel.turn) {
			final long curVersion = world.defaultChannel.turn;
			// Only entries stamped at the previous version count; for example, at version 10 only
			// time 9 matches.
			final long target = curVersion - 1L;
			this.cachedCount = 0;
			this.cachedVersion = curVersion;
			for (int i = 0; i < events.size; i++) {
				final Pair e = events.get(i);
				if (e.time != target) continue;
				if (e.resolved) continue;
				// Equality is called on player, so an entry with a null target never matches.
				if (!player.equals(e.target)) continue;
				this.cachedCount++;
			}
		}
		return this.cachedCount;
	}

	/**
	 * Returns whether there is an accepted response of a reply-expecting
	 * {@link Pair.RemoteEvent} targeting {@code recipient} at {@code time - 1}.
	 *
	 * @param time      world time.
	 * @param recipient actor to check against
	 * @return {@code true} if such an event exists
	 */
	public final boolean hasAccepted(final long time, final Unit recipient) {
		for (int i = 0; i < events.size; i++) {
			final Pair e = get(i);
			if (!(e instanceof Pair.RemoteEvent)) continue;
			final Pair.RemoteEvent r = (Pair.RemoteEvent) e;
			// The kind is dereferenced directly; stored remote events always have a kind because
			// of the filters in insert and read.
			if (r.kind.expectsReply && r.step == Pair.RemoteEvent.Step.RESPONSE_ACCEPTED && recipient.equals(r.target)) {
				if (r.time == time - 1) return true;
			}
		}
		return false;
	}

	/**
	 * Returns whether there is a reply-expecting {@link Pair.RemoteEvent} request that targets
	 * {@code sender}, or was sent by {@code sender} before {@code time}.
	 *
	 * @param time   world time.
	 * @param sender actor to check against
	 * @return {@code true} if such a request exists
	 */
	public final boolean hasRequest(final long time, final Unit sender) {
		for (int i = 0; i < events.size; i++) {
			final Pair e = get(i);
			if (!(e instanceof Pair.RemoteEvent)) continue;
			final Pair.RemoteEvent r = (Pair.RemoteEvent) e;
			if (!r.kind.expectsReply) continue;
			if (r.step == Pair.RemoteEvent.Step.REQUEST) {
				if (sender.equals(r.target)) return true;
				// Requests that target the sender match at any time; requests sent by the sender
				// count only if strictly before time.
				if (sender.equals(r.unit) && r.time < time) return true;
			}
		}
		return false;
	}

	/**
	 * Allocates the next timeline key for a player from the id counter.
	 *
	 * @param w           world root.
	 * @param determining player whose nation position is used.
	 * @return {@link Index} for next timeline slot.
	 */
	public final Index nextKey(World w, Unit determining) {
		// The first argument is one more than the largest nation index.
		final int a = w.getMaxNationIndex() + 1;
		// If the key is missing, indexOf gives -1, and c is then -1 as well.
		final int b = w.nations.list.indexOf(determining.definition.key, false);
		// The -1 and +1 cancel out, so c always equals b.
		final int c = b - 1 + 1;
		return this.timeline.allocate(a, c);
	}

}
