package app.model3;

import app.ids.IdGenerator;
import app.ids.Index;
import app.store2.KeyedCache;
import app.store2.ObjectList;

/**
 * In-memory index of timeline entries. Two structures share the same id counter:
 *
 * <ul>
 *   <li>{@link #eventsByKey} – {@link CharFrame.TimelineEvent} entries keyed by their
 *       {@link CharFrame.TimelineKey}. Inserted via {@link #apply(CharFrame)}.</li>
 *   <li>{@link #stateEvents} – {@link CharFrame.StateEvent} entries in insertion order.</li>
 * </ul>
 *
 * Session-only: {@link #cachedPending}.
 */
public final class EventIndex {

	// -----------------------------------------------------------------------------------------------------------------
	// Persistent state
	// -----------------------------------------------------------------------------------------------------------------

	/**
	 * Timeline entries keyed by {@link CharFrame.TimelineKey}.
	 * Inserts via {@link #apply(CharFrame)}.
	 */
	public KeyedCache<CharFrame.TimelineEvent.TimelineKey, CharFrame.TimelineEvent> eventsByKey;

	/**
	 * State entries in insertion order.
	 */
	public ObjectList<CharFrame.StateEvent> stateEvents;

	/**
	 * Id counter; the key of every applied entry is reserved in it.
	 * Serialised as an int inside a block, when present.
	 */
	public IdGenerator timeline;

	// -----------------------------------------------------------------------------------------------------------------
	// Session-only cache
	// -----------------------------------------------------------------------------------------------------------------

	/** Visible state entry count, {@code -1} when not computed. Reset after every {@link #apply} call. */
	public int cachedPending = -1;

	/** Binary codec. */
	public static final EventIndexCodec codec = new EventIndexCodec();

	/** Entries that lapse after their expiry turn, timed entries and links alike. */
	public ObjectList<Trigger> triggers = new ObjectList<>();

	/** The links among {@link #triggers}, reached by key. */
	public final Contracts contracts = new Contracts();

	/** The links among the triggers by key; removing a key takes its links out of the triggers. */
	public final class Contracts {

		/** Removes every link held under the key from the triggers. */
		public void remove(final Object key) {
			for (int i = triggers.size - 1; i >= 0; i--) {
				if (triggers.get(i) instanceof Trigger.Link link && key.equals(link.key)) {
					triggers.removeAt(i);
				}
			}
		}
	}

	/**
	 * Inserts a timeline entry into the appropriate structure.
	 *
	 * <p>{@link CharFrame.StateEvent} entries go into {@link #stateEvents}; {@link CharFrame.TimelineEvent}
	 * entries go into {@link #eventsByKey}; entries without a timeline key are not stored.
	 * {@linkplain IdGenerator#reserve Reserves} the entry's {@link Index} in {@link #timeline}.
	 * Resets the pending count so it recalculates on next use.
	 *
	 * @param record entry to insert.
	 */
	public final void apply(final CharFrame record) {
		if (record instanceof CharFrame.StateEvent s && s.phase != null) {
			// Entries without a timeline key are dropped here but still reach the reserve call
			// below, so their ids are never reused.
			this.stateEvents.add(s);
		} else if (record instanceof CharFrame.TimelineEvent e && e.timelineKey != null) {
			this.eventsByKey.put(e.timelineKey, e);
		}
		// Runs for every record, stored or not; a record with a null key reaches reserve with
		// null.
		this.timeline.reserve(record.key);
		// Any insert can change the visible state count, so the cache is cleared unconditionally.
		this.cachedPending = -1;
	}

	/**
	 * Looks up an entry by its {@link Index}.
	 *
	 * <p>Linear scan over {@link #eventsByKey} then {@link #stateEvents}. Returns the first match.
	 *
	 * @param key entry id.
	 * @return matching record, or {@code null}.
	 */
	public final CharFrame find(final Index key) {
		// The loop bound comes from the backing list of the cache, and each entry is reached
		// through its key at that position.
		for (int i = 0; i < this.eventsByKey.list.size; i++) {
			CharFrame r = this.eventsByKey.get(this.eventsByKey.keyAt(i));
			// A stored entry with a null id does not match here, since the call is made on the
			// argument and not on the entry.
			if (key.equals(r.key)) return r;
		}
		// Keyed entries are searched first, so if both structures hold the same id the keyed one
		// is returned.
		for (int i = 0; i < this.stateEvents.size; i++) {
			if (key.equals(this.stateEvents.get(i).key)) return this.stateEvents.get(i);
		}
		return null;
	}

	/**
	 * Returns the total number of {@link CharFrame.StateEvent} entries (including hidden ones).
	 * Use {@link #countPending()} for visible-only counts.
	 *
	 * @return total state entry count.
	 */
	public final int stateCount() {
		return this.stateEvents.size;
	}

	/**
	 * Returns the number of visible {@link CharFrame.StateEvent} entries.
	 *
	 * <p>Result cached in {@link #cachedPending}; recomputed after any apply.
	 *
	 * @return count of non-hidden state entries.
	 */
	public final int countPending() {
		// The value -1 is the only marker for "not computed"; a real count is never negative, so
		// no valid result is mistaken for it.
		if (this.cachedPending == -1) {
			this.cachedPending = 0;
			for (int i = 0; i < this.stateEvents.size; i++) {
				CharFrame.StateEvent item = this.stateEvents.get(i);
				// Hidden entries stay in the list and in stateCount, but they are left out of this
				// count.
				if (!item.hidden) this.cachedPending++;
			}
		}
		return this.cachedPending;
	}

	/**
	 * Checks whether a timeline key slot is absent or hidden.
	 *
	 * @param key timeline identity to check.
	 * @return {@code true} if no entry exists for this key or it is hidden.
	 */
	public final boolean isAbsent(CharFrame.TimelineEvent.TimelineKey key) {
		CharFrame existing = this.get(key);
		// A hidden entry counts the same as a missing one, so callers cannot tell the two apart.
		return existing == null || existing.hidden;
	}

	/**
	 * Looks up an {@link CharFrame.TimelineEvent} by its {@link CharFrame.TimelineKey}.
	 *
	 * @param timelineKey timeline identity.
	 * @return {@link CharFrame.TimelineEvent} slot, or {@code null}.
	 */
	public final CharFrame.TimelineEvent get(CharFrame.TimelineEvent.TimelineKey timelineKey) {
		return	this.eventsByKey.get(timelineKey);
	}

}
