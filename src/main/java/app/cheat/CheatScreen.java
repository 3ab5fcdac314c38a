package app.cheat;

import app.daemon.ManagerSet;
import app.view2.DrawLookups;
import app.view2.Lookups;

/**
 * Base type for cheat screens. All of them share one type key, and subclasses receive the manager
 * set through update.
 */
public abstract class CheatScreen extends DrawLookups.DrawLookup {
    public static final CheatScreenType TYPE = new CheatScreenType();

    public CheatScreen(Lookups.Cache cache) {
        super(cache);
    }

    public abstract void update(ManagerSet manager);
}
