/*
 * Maps each game category to a fixed image index, with a separate index for fast games, and keeps
 * both team and duel images switched on for GameImages.getImage to read; the mapping in imageFor
 * depends on the declaration order of GameImages.Category.
 */
package gamesetup;

import app.error.UncheckedException;
import app.ids.Index;

public final class DefaultGameImages extends GameImages {
    /**
     * Fast and regular variants of each category use distinct indexes; GameImages chooses between
     * them by whether the time control is live.
     */
    public static final Index SOLO_FAST = Index.of(200);
    public static final Index TEAM_FAST = Index.of(210);
    public static final Index DUEL_FAST = Index.of(220);
    public static final Index GANG_FAST = Index.of(250);
    public static final Index SOLO = Index.of(300);
    public static final Index TEAM = Index.of(310);
    public static final Index DUEL = Index.of(320);
    public static final Index GANG = Index.of(350);
    /**
     * The constructor fixes both flags to true; GameImages.getImage skips the duel or team image
     * when the matching flag is false.
     */
    public final boolean teamsEnabled;
    public final boolean duelsEnabled;

    public DefaultGameImages() {
        teamsEnabled = true;
        duelsEnabled = true;
    }

    public static Index imageFor(GameImages.Category category, boolean fast) {
        // Switching on the ordinal ties cases 0 to 3 to SOLO, TEAM, DUEL and GANG in their
        // declared order, so reordering or inserting Category constants changes which image each
        // one gets; a fifth constant would reach the default and throw.
        switch (category.ordinal()) {
            case 0:
                return fast ? SOLO_FAST : SOLO;
            case 1:
                return fast ? TEAM_FAST : TEAM;
            case 2:
                return fast ? DUEL_FAST : DUEL;
            case 3:
                return fast ? GANG_FAST : GANG;
            default:
                throw new UncheckedException("Type not implemented: " + category);
        }
    }
}
