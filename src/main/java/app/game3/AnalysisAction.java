/*
 * When the dropdown toggle deactivates, this builds an Elo game context from the stored session,
 * sets it as the listing source of the listing page from Resolvers.sharedCache, and draws that
 * page centred on Layouts.debugOverlay.
 */
package app.game3;

import app.menu3.Dropdown;
import app.ranking2.EloTableController;
import app.ranking2.ListingBasePage;
import game.room.WorldSession;
import app.ui6.Layouts;
import app.view2.Resolvers;

public final class AnalysisAction extends Dropdown.ToggleAdapter
{
    public final WorldSession session;

    public AnalysisAction(WorldSession session)
    {
        super();
        this.session = session;
    }

    @Override
    public final void onDeactivate()
    {
        final EloTableController.EloGameContext context = new EloTableController.EloGameContext(session);
        final ListingBasePage moduleView = (ListingBasePage) Resolvers.sharedCache.get(ListingBasePage.PAGE_TYPE);
        // The source is set before draw so the page draws this session's context.
        moduleView.setListingSource(context);
        moduleView.draw(Layouts.debugOverlay, Layouts.debugOverlay.width / 2, Layouts.debugOverlay.height / 2);
    }
}
