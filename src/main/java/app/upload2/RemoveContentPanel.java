/*
 * Builds a remove-content control: a dropdown whose icon shows the current picture and whose
 * single menu entry clears it. RemoveContentPanel wraps a RemoveContentBase, clears its content
 * and gives it a PanelListener that points back at the panel. When the item's dropdown
 * deactivates, it follows that listener to the panel's RemoveContentListener and calls onRemove if
 * one is set. Content lives as the child of the aligned wrapper inside the dropdown's first icon,
 * so getContent and setContent depend on that nesting.
 */
package app.upload2;

import app.advice.LabelWidget;
import app.decor.AlignedWrapper;
import app.decor.SizedWrapper;
import app.font2.FontFactory;
import app.layout2.FixedSizeLayout;
import app.menu3.Dropdown;
import app.movie.PictImage;
import app.store2.Supplier;
import app.ui4.ValueBoundTable;
import app.ui9.EnabledState;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import layout.ViewFactory;
import markup.Translations;
import app.geometry.Insets;
import ui.menu.MenuItem;

public final
class RemoveContentPanel extends ViewDelegate<RemoveContentPanel.RemoveContentBase> {

    public RemoveContentPanel(RemoveContentBase base) {
        super(base);

        base.setContent(null);
        // The dropdown handler reaches the panel only through this listener, so the panel's remove
        // callback works only after this call.
        base.setListener(new PanelListener(this));
    }

    public final static class RemoveContentItem extends RemoveContentBase {

        public ItemListener listener;

        public RemoveContentItem(Resolvers.Cache cache, ViewFactory view) {
            super(cache);

            Dropdown dropdown;

            final FixedSizeLayout layout;

            LabelWidget label = view.buildView(Insets.of(8,9,8,11));

            AlignedWrapper wrap = FontFactory.createCentered(null);
            // getContent and setContent expect the dropdown's first icon to be a SizedWrapper
            // around an AlignedWrapper, which matches the 30x30 nesting built here.
            SizedWrapper sized = new SizedWrapper(30, 30, wrap);

            dropdown = new Dropdown(label, null, sized);
            this.dropdown = dropdown;
            dropdown.listener = new Dropdown.ToggleAdapter() {
                @Override public final void onDeactivate() {

                    // The stored listener is cast to PanelListener to reach the panel; when the
                    // panel's callback is unset, deactivation does nothing.
                    RemoveContentListener delegate = ((PanelListener) listener).panel.listener;
                    if (null != delegate) {
                        delegate.onRemove();
                    }

                }
            };

            // The supplier reads the content at each get, so the table sees the current picture
            // rather than the one present at construction.
            Supplier supplier = new Supplier() {

                public final Object get() {
                    return getContent();
                }

            };

            MenuItem item = new MenuItem(null, Translations.translate("RemoveContent[i18n]: Remove Content")) {
                // The single menu entry is enabled only while content is set, and running it
                // clears the content by setting a null child.
                @Override public final boolean isEnabled() {
                    return getContent() != null;
                }

            };
            item.bind(new MenuItem.ItemAction() {

                @Override public final void run() {
                    setContent(null);
                }

            }, null);

            MenuItem[] items = new MenuItem[] { item };

            ValueBoundTable table = new ValueBoundTable(dropdown, supplier, items);

            // A fixed 46x46 layout that records each enabled state and forwards it to the
            // dropdown, so the control's enabled look follows the layout.
            layout = new FixedSizeLayout(46,46, table) {

                @Override public final void setEnabledState(EnabledState state) {
                    enabledState = state;
                    dropdown.setEnabledState(state);
                }

            };

            this.layout = layout;
        }

        @Override public final ContainerWidget getTarget() {
            return layout;
        }

        // the first icon is a sized wrapper around an aligned wrapper holding the content
        @Override public final PictImage getContent() {
            return (PictImage) ((AlignedWrapper)((SizedWrapper)dropdown.iconSet[0]).child).child;
        }

        @Override public final void setContent(PictImage content) {
            ((AlignedWrapper)((SizedWrapper)dropdown.iconSet[0]).child).setChild(content);
        }

        @Override public final void setListener(PanelListener listener) {
            this.listener = listener;
        }

        public final Dropdown dropdown;
        public final FixedSizeLayout layout;

    }
    /**
     * Callback set through the panel's public listener field; the item's dropdown calls it with no
     * arguments on deactivation.
     */
    public interface RemoveContentListener {
        void onRemove();
    }
    public static abstract
    class RemoveContentBase extends ViewDelegate.ChildLookup {
        public RemoveContentBase(Resolvers.Cache data) { super(data); }

        /**
         * Shared key whose factory creates a new RemoveContentType resolver each time;
         * RemoveContentTypeBase reports this key.
         */
        public static final Resolvers.Lookup.TypeKey TYPE = (new Resolvers.Lookup.TypeKey() { public final Resolvers.Resolver createResolver() { return new RemoveContentType(); } });

        public interface ItemListener {

        }

        public abstract PictImage getContent();

        public abstract void setContent(PictImage content);

        public abstract void setListener(PanelListener listener);

    }

    /**
     * Base for resolvers of remove-content items; getType is final, so every subclass shares
     * RemoveContentBase.TYPE.
     */
    public static abstract class RemoveContentTypeBase implements Resolvers.Resolver {
        @Override public final Resolvers.Lookup.TypeKey getType() { return RemoveContentBase.TYPE; }
    }

    public RemoveContentListener listener;

}
