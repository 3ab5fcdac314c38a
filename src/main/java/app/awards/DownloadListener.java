/*
 * Row handler for the rankings screen that only keeps a reference to the screen it belongs to.
 */
package app.awards;

public final class DownloadListener implements RankingsScreen.RankingsScreenType.RowHandler
{

    public final RankingsScreen owner;

    public DownloadListener(RankingsScreen rankingsscreen)
    {
        owner = rankingsscreen;
    }
}
