package app.progression;

import app.ids.Level;

/**
 * The standard game types, rated and unrated, for solo, team, duel and gang games.
 */
public final class StandardGameTypeResolver extends GameTypeResolver {
    public static final Level soloRated = Level.of(1);
    public static final Level soloUnrated = Level.of(2);
    public static final Level teamRated = Level.of(3);
    public static final Level teamUnrated = Level.of(4);
    public static final Level duelRated = Level.of(5);
    public static final Level duelUnrated = Level.of(6);
    public static final Level gangRated = Level.of(7);
    public static final Level gangUnrated = Level.of(8);
}
