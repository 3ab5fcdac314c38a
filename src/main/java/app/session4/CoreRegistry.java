package app.session4;

import app.ids.Labels;
import app.ids.Level;
import app.store2.KeyedCache;

/**
 * A registry of core entries keyed by {@link Level}.
 */
public final class CoreRegistry implements Labels {
	/**
	 * The registry built here is held only in a local, so no instance keeps it.
	 */
	static
	{
		CoreRegistry v = new CoreRegistry();
		v.registry = new KeyedCache<Level, CoreEntry>(8);
		
		CoreEntry ce;
		// The single entry uses the largest long as its limit.
		v.registry.put((ce = CoreEntry.create(Level.zero, "Core[i18n]: Core", 0x7fffffffffffffffL)).key, ce);
	}
	public KeyedCache<Level, CoreEntry> registry;
	/** Number of core entries in the registry. */
	public final int size()
	{
		return this.registry.list.size;
	}
	/**
	 * @return The name of a core in the registry.
	 * @param key - the key of the CoreEntry to retrieve.
	 */
	public final String nameOf(Level key)
	{
		// The key must be present; a missing key's result is not checked before reading its label.
		return registry.get(key).label;
	}
	/**
	 * @return The key value of the position {@code i} within the registry.
	 * @param i - a position within the registry.
	 */
	public final Level keyAt(int i)
	{
		return registry.keyAt(i);
	}
}
