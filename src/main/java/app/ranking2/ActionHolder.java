/*
 * Listener for a ranking screen's base that only keeps a reference to that screen.
 */
package app.ranking2;

public final class ActionHolder implements RankingScreen.RankingScreenBase.RankingScreenBaseListener {
    public final RankingScreen target;

    public ActionHolder(RankingScreen screen) {
        target = screen;
    }
}
