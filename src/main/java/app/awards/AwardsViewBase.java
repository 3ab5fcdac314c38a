/*
 * Abstract drawable lookup for the awards view; implementations must accept a presenter, and
 * factoryType resolves to AwardsView through AwardsViewFactory.
 */
package app.awards;

import app.daemon.ManagerSet;
import app.view2.Resolvers.Cache;

public abstract class AwardsViewBase extends app.view2.PainterDelegate.DrawLookup
{

    public abstract void bindPresenter(ManagerSet managerset);

    public static final AwardsViewType factoryType = new AwardsViewType();

    public AwardsViewBase(Cache cache)
    {
        super(cache);
    }
}
