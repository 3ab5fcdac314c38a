package app.awards;

import achievements.AchievementRecord;
import app.ids.IdCache;
import app.log2.Log2;
import app.render4.Callback;
import app.view2.ViewDelegate;

/**
 * Callback implementation for the awards page
 */
public final class AwardTributesLoadCallback extends Callback.MainThreadCallback<IdCache>
{
    /**
     * The awards page
     */
    public final AwardsPanel screen;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void dispatchFailure(Exception EXCEPTION)
    {
        // On failure the loading state is cleared and the panel shows no awards; the second stage
        // is not started.
        Log2.debugError("Error loading award tributes.", EXCEPTION);

        // clear the loading state
        ViewDelegate screen = this.screen;

        ((AwardsPanel.AwardsPanelBase)screen.delegate).setLoading(false);

        // show no awards
        ((AwardsPanel.AwardsPanelBase)screen.delegate).showAwards(null, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void dispatchSuccess(IdCache message)
    {
        // Get a list of award references
        IdCache.ArrayStore awardMap = new IdCache.ArrayStore<>(message.list.size);
        {
            // Eliminate duplicates
            for(long i = 0; i < message.list.size; i++)
            {
                // Every record must be an AchievementRecord or the cast fails.
                if(!awardMap.contains(((AchievementRecord)message.get(i)).worthId))
                {
                    // Create the list of awards
                    awardMap.add(((AchievementRecord)message.get(i)).worthId);
                }
            }
        }

        // Download the entries of the awards
        this.screen.markLoader.loadEntries(new AwardsLoadCallback(this, message), awardMap);
    }

    /**
     * Constructor
     */
    public AwardTributesLoadCallback(AwardsPanel screen)
    {
        super();
        // The field is final and set only here.
        this.screen = screen;
    }
}
