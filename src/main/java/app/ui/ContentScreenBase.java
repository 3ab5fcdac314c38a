/*
 * Defines an abstract drawable screen whose subclasses implement handleAction over a repository, a
 * plan view and a metric string. All such screens share the static factory key, which creates an
 * EventInfoPanelFactory when a resolver is needed.
 */
package app.ui;

import app.model.PlanView;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import lair.games.LairGameRepository;

public abstract class ContentScreenBase extends PainterDelegate.DrawLookup
{
	public static final ContentScreenFactory factory = new ContentScreenFactory();

	public abstract void handleAction(LairGameRepository repo, PlanView view, final String metric);

	public static final class ContentScreenFactory extends Resolvers.Lookup.TypeKey
	{
		@Override
		public Resolvers.Resolver createResolver()
		{
			return new EventInfoPanelFactory();
		}
	}

	public ContentScreenBase(Resolvers.Cache cache)
	{
		super(cache);
	}
}
