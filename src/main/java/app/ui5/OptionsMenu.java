package app.ui5;

import app.decor.Placement;
import app.layout2.BackgroundFrame;
import app.layout2.ComponentWrapper;
import app.layout2.WeightedLinearLayout;
import app.ui6.Layouts;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.Widget;
import ui.menu.TextMenu;

/**
 * A dialog of one framed panel under its picture, drawn by the look taken from the shared cache;
 * subclasses hand the panel to the look through {@link #container}.
 */
public abstract class OptionsMenu extends PainterDelegate {

    /** Hears the dialog's events; set by the subclass. */
    public OptionsMenuEvents listener;
    /** The look that shows the panel. */
    public final PainterDelegate.DrawLookup container;

    /**
     * Events of an options menu.
     */
    public interface OptionsMenuEvents {
    }

    public OptionsMenu() {
        super((OptionsMenuBase) Resolvers.sharedCache.get(OptionsMenuBase.TYPE));
        this.container = (OptionsMenuBase) this.delegate;
    }

    @Override
    public final PainterDelegate.DrawLookup resolveType() {
        return this.container;
    }

    public abstract static class OptionsMenuBase extends PainterDelegate.DrawLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new OptionsMenuResolver();
            }
        };

        public OptionsMenuBase(final Resolvers.Cache cache) {
            super(cache);
        }

        /**
         * Shows the framed panel with the picture above it.
         */
        public abstract void bind(BackgroundFrame frame, Placement placement);
    }

    /**
     * The default look: a menu whose content is the picture over the framed panel.
     */
    public static final class OptionsMenuContent extends OptionsMenuBase {
        public final TextMenu frame;

        public OptionsMenuContent(final Resolvers.Cache cache) {
            super(cache);
            this.frame = new TextMenu();
        }

        @Override
        public final void bind(final BackgroundFrame panel, final Placement placement) {
            final WeightedLinearLayout column = Layouts.verticalBox();
            column.addLastChild(Layouts.alignCenter(Layouts.sized(placement.getWidth(), placement.getHeight(), new ComponentWrapper(placement))), false);
            column.addLastChild(panel, true);
            this.frame.setContentView(column);
        }

        @Override
        public final void draw(final Widget target, final int x, final int y) {
            target.drawSelf(this.frame);
        }
    }

    public static final class OptionsMenuResolver implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return OptionsMenuBase.TYPE;
        }

        @Override
        public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
            return new OptionsMenuContent(cache);
        }
    }
}
