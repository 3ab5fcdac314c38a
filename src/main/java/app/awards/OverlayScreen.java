/*
 * A drawable screen base whose TYPE key resolves through VictoryGuideFactory; subclasses must
 * implement bindContext to receive the ManagerSet they work with.
 */
package app.awards;

import app.view2.Resolvers;
import app.view2.PainterDelegate;
import app.daemon.ManagerSet;

public abstract class OverlayScreen extends PainterDelegate.DrawLookup {
    public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
        @Override
        public final Resolvers.Resolver createResolver() {
            return new VictoryGuideFactory();
        }
    };

    public OverlayScreen(Resolvers.Cache context) {
        super(context);
    }

    public abstract void bindContext(ManagerSet managers);
}
