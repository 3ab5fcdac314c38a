package app.awards;

/**
 * Menu Item Callback, see {@link ItemsScreen.ItemsPageBase}
 */
public final class RankingPickListener implements ItemsScreen.ItemsCallback
{
    /**
     * The callback that triggered the current panel
     */
    public final RankingsLoadCallback rankingsCallback;

    /**
     * Constructor
     */
    public RankingPickListener(RankingsLoadCallback rankingsCallback)
    {
        // Keeps the load callback whose results opened the current panel.
        this.rankingsCallback = rankingsCallback;
    }
}
