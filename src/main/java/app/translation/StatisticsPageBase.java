/*
 * Abstract drawable statistics page keyed by a shared TYPE; subclasses implement fillStatistics to
 * render data from a LocaleSession.
 */
package app.translation;

import app.lang.LocaleSession;
import app.view2.PainterDelegate;
import app.view2.Resolvers;

public abstract class StatisticsPageBase extends PainterDelegate.DrawLookup {
    public static final StatisticsPageBaseType TYPE = new StatisticsPageBaseType();

    public abstract void fillStatistics(LocaleSession localeSession);

    public StatisticsPageBase(Resolvers.Cache cache) {
        super(cache);
    }
}
