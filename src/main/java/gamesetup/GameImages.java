/*
 * Chooses a game's image index from its setup, its competition and the clan limit in its
 * requirements, and leaves the index mapping to DefaultGameImages.imageFor. The choices are tried
 * in priority order (duel, then team, then gang, then solo), each in its fast variant when the
 * time control is live.
 */
package gamesetup;

import app.progression.CompetitionFormat;
import app.progression.GameRecord;
import cache.LookupCache;
import app.store2.IdMap;
import app.ids.Index;
import app.progression.RankRestriction;

/**
 * Picks the image shown for a game.
 */
public abstract class GameImages {
    public final LookupCache cache;

    /**
     * Each instance builds its own cache around an IdMap created with 8.
     */
    public GameImages() {
        LookupCache cache = new LookupCache();
        cache.entries = new IdMap<>(8);
        this.cache = cache;
    }

    public final Index getImage(CompetitionFormat competition, RankRestriction requirements, GameRecord setup) {
        Long maxClanMembers = requirements.clanLimit;
        // Gang needs a clan limit that is absent or at least 2, a player count other than 2, and
        // fewer than 1,000 competition players: 4 players, no team count, a limit of 3 and 50
        // competition players give GANG, while a limit of 1 gives SOLO.
        boolean gang = (maxClanMembers == null || maxClanMembers.longValue() >= 2L) && setup.playerCount != 2L
                && competition.playerCount < 1000L;
        // The cast requires this object to be a DefaultGameImages; any other subclass fails here
        // with ClassCastException.
        DefaultGameImages images = (DefaultGameImages) this;
        boolean fast = setup.timing.getTimeControl().isLive();
        return images.duelsEnabled && setup.playerCount == 2L ? DefaultGameImages.imageFor(Category.DUEL, fast)
                : images.teamsEnabled && setup.teamCount != null ? DefaultGameImages.imageFor(Category.TEAM, fast)
                : gang ? DefaultGameImages.imageFor(Category.GANG, fast) : DefaultGameImages.imageFor(Category.SOLO, fast);
    }

    /**
     * Declaration order matters because DefaultGameImages.imageFor maps images by ordinal.
     */
    public enum Category {
        SOLO,
        TEAM,
        DUEL,
        GANG
    }
}
