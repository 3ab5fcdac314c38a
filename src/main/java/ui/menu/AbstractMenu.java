/*
 * Base for overlay menus whose only content is a MenuLayer: createContent returns that layer, and
 * the layer takes its host spec from the subclass's getModel(). The layer passes child changes up
 * to its parent and leaves all min/preferred sizing and layout to that spec.
 */
package ui.menu;

import app.behavior.Behavior;
import app.error.UncheckedException;
import app.layout3.UiProvider;
import app.widget2.ContainerWidget;
import app.widget2.SingleChildContainer;

public abstract class AbstractMenu<T extends Behavior> extends OverlayPanel
{
    /**
     * Built by a field initializer, which runs right after the OverlayPanel constructor returns
     * and before any subclass constructor body, so getModel() must work using only state the
     * superclass has already set.
     */
    public final MenuLayer layer = new MenuLayer(this);

    public AbstractMenu(Behavior host)
    {
        super(host);
    }

    /**
     * Supplies the behavior whose layer spec becomes the host of the layer.
     */
    public abstract Behavior getModel();

    @Override
    public final ContainerWidget createContent()
    {
        return layer;
    }

    public static final class MenuLayer extends SingleChildContainer
    {
        public MenuLayer(AbstractMenu owner)
        {
            // The host spec is fixed here for the layer's lifetime, and createHost only casts it
            // back.
            super(owner.getModel().getLayerSpec());
        }

        @Override
        public final Behavior.BehaviorSpec createHost()
        {
            return (Behavior.BehaviorSpec) this.host;
        }

        @Override
        public final void onChildChanged(ContainerWidget child)
        {
            notifyParent();
        }

        @Override
        public final void setChild(ContainerWidget child)
        {
            super.setChild(child);
        }

        @Override
        public final ContainerWidget getChild()
        {
            return this.child;
        }

        // Sizing is delegated to the host spec.

        @Override
        public final int getMinWidth(int enclosingHeight)
        {
            return this.createHost().getMinWidth(enclosingHeight);
        }

        @Override
        public final int getPreferredWidth()
        {
            return this.createHost().getPreferredWidth();
        }

        @Override
        public final int getPreferredHeight()
        {
            return this.createHost().getPreferredHeight();
        }

        @Override
        public final int getMinHeight(int enclosingWidth)
        {
            return this.createHost().getMinHeight(enclosingWidth);
        }

        @Override
        public final void setSize(int hWidth, int hHeight)
        {
            // The new size is stored before the spec is asked to lay out.
            this.width = hWidth;
            this.height = hHeight;
            this.createHost().layout();
        }

        @Override
        public final void setStyle(UiProvider renderer)
        {
            // Restyling is not supported on this layer, and any call fails with
            // UncheckedException.
            throw new UncheckedException("Should not be called.");
        }
    }
}
