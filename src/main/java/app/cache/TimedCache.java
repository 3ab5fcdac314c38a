/*
 * Keeps at most capacity values by key in a KeyedCache, evicting from index 0 and moving each read
 * or overwritten key to the back by removing and re-putting it. Each entry carries an expiry time
 * that get checks, and every public method is synchronized on the cache. When listener is
 * non-null, values are cast to Account: their PictImage is released on remove, clear, eviction and
 * overwrite, and given onReleased(null) when stored.
 */
package app.cache;

import account.Account;
import app.movie.PictImage;
import app.store2.KeyedCache;
import app.time.Session;

public final class TimedCache <K, V> {
	public final int capacity;
	public final long ttlMillis;
	public final KeyedCache <K, Entry>	entries;

	public RemovalListener<V> listener;

	public interface RemovalListener<V>	{ }

	public final class Entry {
		// Session.now() after which the entry is stale
		public long expiresAt;
		public V value;
		public Entry(V v) {
			this.value = v;
			// Long.MAX_VALUE means no expiry and is kept as is, because now plus Long.MAX_VALUE
			// would overflow to a negative time; the only constructor sets this TTL.
			this.expiresAt = ttlMillis == Long.MAX_VALUE ? Long.MAX_VALUE : Session.now() + ttlMillis;
		}
	}

	public TimedCache(int capacity) {
		entries = new KeyedCache<>(capacity);
		this.capacity = capacity;
		this.ttlMillis = Long.MAX_VALUE;
	}

	public synchronized final void remove(K key) {
		if (listener != null) {
			Entry e = entries.get(key);
			if(e != null) {
				Account account = (Account)e.value;
				if (account != null) {
					PictImage image = account.getPict();
					if (image != null)
						image.release();
				}
			}
		}
		entries.remove(key);
	}

	public synchronized final void clear() {
		if (listener != null) {
			for (int i=0;i<entries.list.size;i++) {
				Entry e = entries.valueAt(i);
				if(e != null) {
					Account account = (Account)e.value;
					if (account != null) {
						PictImage image = account.getPict();
						if (image != null)
							image.release();
					}
				}
			}
		}
		entries.clear();
	}

	public synchronized final V get(K key) {
		final Entry entry = entries.get(key);

		if (entry != null) {
			// Check TTL
			if (Session.now() >= entry.expiresAt) {
				// Going through remove also applies the listener's image release to the stale
				// value.
				remove(key);
				return null;
			}

			entries.remove(key);
			entries.put(key, entry);
			return entry.value;
		}

		return null;
	}

	public final synchronized void put(K key, V value) 
	{ 
		Entry old = entries.get(key);
		
		if (old == null) {
			// Evict oldest entries 
			while (entries.list.size >= capacity) {
				K oldestKey = entries.keyAt(0);
				remove(oldestKey);
			}

			if (listener != null) {
				Account account = (Account)value;
				if (account != null) {
					PictImage image = account.getPict();
					if (image != null)
						image.onReleased(null);
				}
			}

			entries.put(key, new Entry(value));
		}
		else {
			if (listener != null) {
				Account added = (Account)value;
				Account replaced = (Account)old.value;
				if (added != null) {
					PictImage image = added.getPict();
					if (image != null)
						image.onReleased(null);
				}
				if (replaced != null) {
					PictImage image = replaced.getPict();
					if (image != null)
						image.release();
				}
			}
			old.value = value;
			old.expiresAt = ttlMillis == Long.MAX_VALUE ? Long.MAX_VALUE : Session.now() + ttlMillis;
			entries.remove(key);
			entries.put(key, old);
		}
	}
}
