/*
 * Base for listing pages that are drawn through a painter. Subclasses must accept an Elo game
 * context, and the shared key creates live listing resolvers.
 */
package app.ranking2;

import app.view2.PainterDelegate;
import app.view2.Resolvers.Cache;

public abstract class ListingBasePage extends PainterDelegate.DrawLookup {
    public static final ListingPageType PAGE_TYPE = new ListingPageType();

    public abstract void setListingSource(EloTableController.EloGameContext context);

    public ListingBasePage(Cache cache) {
        super(cache);
    }
}
