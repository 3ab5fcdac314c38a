/*
 * Abstract page that draws through PainterDelegate and is reached through the FACTORY key. The
 * editor's update button calls prepare, then reset, then draw on it.
 */
package app.balloon2;

import app.view2.PainterDelegate;
import app.view2.Resolvers;

public abstract class BalloonPageBase extends PainterDelegate.DrawLookup {
    public static final BalloonPageFactory FACTORY = new BalloonPageFactory();

    public BalloonPageBase(Resolvers.Cache cache) {
        super(cache);
    }

    public abstract void prepare();

    public abstract void reset();
}
