package app.economy;

/**
 * Coin costs of posting on a wall: a post on the main wall and a post that holds a link.
 */
public final class WallCosts {

    /** Guess: no value is given by the code; taken from the worked example beside the wall's post button. */
    public static final long GUESSED_MAIN_WALL_COST = 10L;
    /** Guess: no value is given by the code; taken from the worked example beside the wall's post button. */
    public static final long GUESSED_LINK_COST = 5L;

    /** Coins to post on the main wall; 0 or less makes it free. */
    public long mainWallCost;
    /** Coins to post a link anywhere but a user's own wall; 0 or less makes it free. */
    public long linkCost;

    public WallCosts(final long mainWallCost, final long linkCost) {
        this.mainWallCost = mainWallCost;
        this.linkCost = linkCost;
    }
}
