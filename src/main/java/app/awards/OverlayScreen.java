package app.awards;

import app.view2.Component;
import app.view2.PainterDelegate;
import app.daemon.ManagerSet;

/**
 * Base class for an overlay painter; TYPE resolves to VictoryGuideFactory.
 */
public abstract class OverlayScreen extends PainterDelegate.Impl {
    public static final Component.Instance.TypeKey TYPE = new Component.Instance.TypeKey() {
        @Override
        public final Component.Resolver resolver() {
            return new VictoryGuideFactory();
        }
    };

    public OverlayScreen(Component.Context context) {
        super(context);
    }

    /**
     * Subclasses receive the managers they need before painting.
     */
    public abstract void bindContext(ManagerSet managers);
}
