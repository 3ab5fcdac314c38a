/*
 * Second step of loading the awards panel: AwardTributesLoadCallback passes the tribute records
 * here and requests the award entries. On success it clears the panel's loading state and hands
 * the loaded entries plus the tribute records to showAwards. On failure it logs, clears loading
 * and calls showAwards with two nulls so the panel shows no awards.
 */
package app.awards;

import achievements.AchievementProgress;
import app.ids.IdCache;
import app.log2.Log2;
import app.render4.Callback;
import app.view2.ViewDelegate;

public final class AwardsLoadCallback extends Callback.MainThreadCallback<IdCache<AchievementProgress, AchievementProgress.WorthId>>
{
    /**
     * The callback that requested the awards
     */
    public final AwardTributesLoadCallback owner;

    /**
     * The loaded award tributes
     */
    public final IdCache awards;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void dispatchFailure(Exception error)
    {
        Log2.debugError("Error loading awards.", error);

        // clear the loading state
        AwardTributesLoadCallback owner = this.owner;

        // The panel is reached through the owning tributes callback, which holds the AwardsPanel.
        ViewDelegate p = owner.screen;

        ((AwardsPanel.AwardsPanelBase)p.delegate).setLoading(false);

        // show no awards
        ((AwardsPanel.AwardsPanelBase)p.delegate).showAwards(null, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void dispatchSuccess(IdCache message)
    {
        AwardTributesLoadCallback owner = this.owner;
        ((AwardsPanel.AwardsPanelBase)owner.screen.delegate).setLoading(false);

        ((AwardsPanel.AwardsPanelBase)owner.screen.delegate).showAwards(message, this.awards);
    }

    /**
     * Constructor
     */
    public AwardsLoadCallback(AwardTributesLoadCallback owner, IdCache awards)
    {
        // Both fields are final.
        this.owner = owner;
        this.awards = awards;
    }
}
