/*
 * Abstract screen base that shares one type key for lookups; each subclass must accept a manager
 * set through update.
 */
package app.cheat;

import app.daemon.ManagerSet;
import app.view2.PainterDelegate;
import app.view2.Resolvers;

public abstract class CheatScreen extends PainterDelegate.DrawLookup {
    public static final CheatScreenType TYPE = new CheatScreenType();

    public CheatScreen(Resolvers.Cache cache) {
        super(cache);
    }

    public abstract void update(ManagerSet manager);
}
