/*
 * Abstract statistics screen with one shared type key, whose resolver builds a StatisticsWindow;
 * implementers receive a MapState model through setModel.
 */
package app.awards;

import app.settings.MapState;
import app.view2.PainterDelegate;
import app.view2.Resolvers;

public abstract class StatisticsScreenBase extends PainterDelegate.DrawLookup {
    public static final StatisticsScreenType TYPE = new StatisticsScreenType();

    public StatisticsScreenBase(Resolvers.Cache cache) {
        super(cache);
    }

    public abstract void setModel(MapState model);
}
