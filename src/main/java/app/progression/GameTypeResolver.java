package app.progression;

import app.session4.CoreRegistry;
import app.store2.KeyedCache;

/**
 * The game types known to the client, each a registry entry with its name and season length.
 */
public class GameTypeResolver {
    public final CoreRegistry cache;

    public GameTypeResolver() {
        cache = new CoreRegistry();
        cache.registry = new KeyedCache<>(8);
    }
}
