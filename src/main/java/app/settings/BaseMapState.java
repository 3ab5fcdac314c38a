/*
 * Tracks award progress and total play time on top of an AchievementStore, and queues award keys
 * in the order they first get a nonzero count. addUse and recordOnce write progress and queue a
 * key only when its count was zero beforehand; callers drain that queue with hasPending and
 * findEntry, one Award per call. syncToProvider zeroes every award locally and at the root-layer
 * provider, then saves. The public fields are filled in from outside, as MapStateLoadTask does, so
 * entryStore must be set before any progress method runs.
 */
package app.settings;

import achievements.AchievementProgress;
import achievements.AchievementStore;
import achievements.Award;
import app.log2.Log2;
import app.log2.ReleaseInfo;
import app.progression.GameTypeResolver;
import app.review.ReviewStats;
import app.review.TimestampedReviewRegistry;
import app.runtime.AppRegistry;
import app.store2.ObjectList;

/**
 * Base implementation of {@link MapState} backed by an {@link AchievementStore}.
 */
public abstract class BaseMapState implements MapState {
	public AchievementStore entryStore;
	public GameTypeResolver source;
	/**
	 * Queue of award keys read from index 0 by findEntry; a key is added again whenever its count
	 * reads zero before a write.
	 */
	public final ObjectList<Award.AwardKey> pending = new ObjectList<Award.AwardKey>(8, 0);
	public ReviewStats meta;
	public ReleaseInfo last;

	public final void addUse(Award.AwardKey worthId) {
		// The check runs before the increment, so only the first use is queued: a count of 0
		// queues the key and stores 1, while a count of 1 stores 2 without queuing.
		if (getCount(worthId) == 0)
			pending.add(worthId);
		entryStore.setProgress(worthId, entryStore.getValue(worthId) + 1);
	}

	/**
	 * Adds the time a game was played to the total playing time and saves it.
	 */
	public final void addTime(long millis) {
		entryStore.totalTime += millis;
		entryStore.save();
	}

	@Override
	public final Award getEntryAt(int pos) {
		return entryStore.awards[pos];
	}

	@Override
	public final void recordOnce(Award.AwardKey id) {
		if (getCount(id) == 0)
			pending.add(id);
		// Stores a fixed 1 rather than incrementing, so repeated calls leave the count at 1.
		entryStore.setProgress(id, 1L);
	}

	@Override
	public final long getTotal() {
		return entryStore.totalTime;
	}

	@Override
	public final boolean hasLastEntry() {
		return last != null;
	}

	@Override
	public final GameTypeResolver getDataSource() {
		return source;
	}

	@Override
	public final long getCount(Award.AwardKey type) {
		return entryStore.getValue(type);
	}

	@Override
	public final ReviewStats getMeta() {
		return meta;
	}

	@Override
	public final ReleaseInfo getLast() {
		return last;
	}

	@Override
	public final int getEntryCount() {
		return entryStore.awards.length;
	}

	/**
	 * Resets every award count to zero, pushes the reset to the provider if one is present and persists the store.
	 */
	@Override
	public final void syncToProvider() {
		AchievementStore store = entryStore;
		TimestampedReviewRegistry provider = AppRegistry.ResourceAccess.getRootLayer();
		// The local zero is written before the provider call, so it holds even when the provider
		// throws; that failure is only logged, and the loop goes on to the next award.
		for (int i = 0; i < store.awards.length; i++) {
			Award award = store.awards[i];
			Long zero = 0L;
			store.awardValues.put(award.key, zero);
			if (provider != null) {
				try {
					provider.setTimestamp(award, 0L);
				} catch (Exception e) {
					Log2.debug("Error syncing to provider (maybe not logged in yet).");
				}
			}
		}
		// A single save after the loop persists every reset, whether or not a provider was
		// present.
		store.save();
	}

	@Override
	public final Award findEntry() {
		// Takes the oldest queued key; the key is consumed even when no award matches it, and null
		// then comes back just as for an empty queue.
		Award.AwardKey unpacked = pending.size > 0 ? pending.removeIndex(0) : null;
		if (unpacked != null) {
			for (int i = 0; i < entryStore.awards.length; i++) {
				if (unpacked.equals(entryStore.awards[i].key)) {
					return entryStore.awards[i];
				}
			}
		}
		return null;
	}

	@Override
	public final boolean hasPending() {
		return pending.size > 0;
	}

	@Override
	public final void dispose() {

	}

	public static final AchievementProgress.WorthId[] SEED_STAMPS = new AchievementProgress.WorthId[]{
			AchievementProgress.WorthId.ofWorth(1444181701000L),
			AchievementProgress.WorthId.ofWorth(1444181702000L),
			AchievementProgress.WorthId.ofWorth(1444181703000L),
			AchievementProgress.WorthId.ofWorth(1444181704000L),
			AchievementProgress.WorthId.ofWorth(1444181705000L),
			AchievementProgress.WorthId.ofWorth(1444181761000L),
			AchievementProgress.WorthId.ofWorth(1444181762000L),
			AchievementProgress.WorthId.ofWorth(1444181763000L),
			AchievementProgress.WorthId.ofWorth(1444183200000L),
			AchievementProgress.WorthId.ofWorth(1444186800000L),
			AchievementProgress.WorthId.ofWorth(1444186810000L),
			AchievementProgress.WorthId.ofWorth(1444186820000L),
			AchievementProgress.WorthId.ofWorth(1444186821000L),
			AchievementProgress.WorthId.ofWorth(1444186822000L),
			AchievementProgress.WorthId.ofWorth(1444186830000L),
			AchievementProgress.WorthId.ofWorth(1444186840000L)
	};

}
