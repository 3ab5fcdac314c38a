/*
 * Base for the balloon editor view: its shared TYPE key hands out a BalloonEditorType resolver,
 * and the constructor passes the cache up unchanged.
 */
package app.balloon2;

import app.view2.Resolvers;
import app.view2.ViewDelegate;

public abstract class BalloonEditorBase extends ViewDelegate.ChildLookup {
    public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
        @Override
        public Resolvers.Resolver createResolver() {
            return new BalloonEditorType();
        }
    };

    public BalloonEditorBase(Resolvers.Cache cache) {
        super(cache);
    }
}
