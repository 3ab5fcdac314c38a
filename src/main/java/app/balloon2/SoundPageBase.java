/*
 * Abstract drawing lookup whose static key, a SoundPageType, resolves through SoundPageFactory.
 * Subclasses must supply refresh and release.
 */
package app.balloon2;

import app.view2.PainterDelegate;
import app.view2.Resolvers;

public abstract class SoundPageBase extends PainterDelegate.DrawLookup {
    public static final SoundPageType type = new SoundPageType();
    public SoundPageBase(Resolvers.Cache cache) {
        super(cache);
    }
    public abstract void refresh();
    public abstract void release();
}
