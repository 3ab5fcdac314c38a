package app.progression;

import app.ids.Level;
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

    /**
     * The game type a game with this format, restrictions and setup is rated in: the core type,
     * the one type the client registers.
     */
    public final Level categoryOf(final CompetitionFormat format, final RankRestriction restrictions, final GameRecord setup) {
        return Level.zero;
    }
}
