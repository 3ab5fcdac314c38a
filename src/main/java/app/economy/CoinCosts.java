package app.economy;

/**
 * Coin costs of the game service's paid actions.
 */
public final class CoinCosts {

    /** Costs of wall posts. */
    public WallCosts wallCosts = new WallCosts(WallCosts.GUESSED_MAIN_WALL_COST, WallCosts.GUESSED_LINK_COST);

    public WallCosts getWallCosts() {
        return this.wallCosts;
    }
}
