/*
 * Lays out and paints a list menu around a single child. SimpleLayout binds to a ListMenu, paints
 * it with drawWithShadow and the spec's border, and returns a SimpleArrangement for the menu's
 * layer. The arrangement centres the layer's child, shrunk to the menu's size, and paints the
 * background around it, expanded by padding. Its reported sizes ignore the child and come only
 * from the spec's min and max.
 */
package ui.layout2;

import tween.Decor;
import app.behavior.Behavior;
import app.behavior.ListBehavior;
import app.geometry.Bounds;
import app.geometry.Bounds2;
import app.geometry.Insets;
import app.graphics.Canvas;
import app.image.RenderSurface;
import ui.menu.AbstractMenu;
import ui.menu.ListMenu;
import app.font.StyleParser;
import app.widget2.ContainerWidget;
import app.widget2.Widget;

public final class SimpleLayout<T extends ListMenu> extends LayoutBase<T> implements ListBehavior<T> {
    public static final StyleParser.IdentityKey TYPE = new StyleParser.IdentityKey();
    /**
     * Same object as model after bind; both paint methods and layout read it, so bind must run
     * before them.
     */
    public ListMenu content;

    @Override
    public final void bind(Widget widget) {
        ListMenu menu = (ListMenu) widget;
        this.model = menu;
        this.content = menu;
    }

    public SimpleLayout(SimpleLayout.SimpleSpec spec) {
        super(spec);
    }

    @Override
    public final Behavior.BehaviorSpec getLayerSpec() {
        return new SimpleArrangement();
    }

    @Override
    public final void paint(Canvas canvas) {
        BaseLayout.drawWithShadow(canvas, this.content, this.border);
    }

    public final class SimpleArrangement implements Behavior.BehaviorSpec {
        @Override
        public final void paint(Canvas canvas) {
            SimpleLayout<T> simpleLayout = SimpleLayout.this;
            // Nothing is painted when the layer has no child.
            ContainerWidget containerWidget = simpleLayout.content.layer.child;
            if (containerWidget != null) {
                Insets insets = simpleLayout.padding;
                int iX = containerWidget.getX() - insets.left;
                int iY = containerWidget.getY() - insets.top;
                int width = containerWidget.getWidth() + insets.left + insets.right;
                int height = containerWidget.getHeight() + insets.top + insets.bottom;
                long jTimeMillis = canvas.getTime();
                // A child at (20, 30) sized 100x50 with padding of 4 on each side gives a
                // background region of (16, 26, 108, 58).
                simpleLayout.background.drawRegion(canvas, iX, iY, width, height, jTimeMillis);
            }
        }

        @Override
        public final void bind(Widget widget) {
            // Only checks the type, throwing ClassCastException for anything but a MenuLayer;
            // nothing is stored.
            AbstractMenu.MenuLayer menuLayer = (AbstractMenu.MenuLayer) widget;
        }

        @Override
        public final void layout() {
            ListMenu menu = SimpleLayout.this.content;
            ContainerWidget containerWidget = menu.layer.child;
            if (containerWidget != null) {
                // Centre the child, shrunk to the menu's size if it is larger
                int i = containerWidget.getPreferredWidth();
                int i4 = menu.width;
                if (i > i4) {
                    i = i4;
                }
                int i2 = containerWidget.getPreferredHeight();
                int i5 = menu.height;
                if (i2 > i5) {
                    i2 = i5;
                }
                // For a 300x200 menu and a child preferring 400x80, the child is shrunk to width
                // 300 and placed at (0, 60).
                containerWidget.setBounds((menu.width - i) / 2, (i5 - i2) / 2, i, i2);
            }
        }

        @Override
        public final int getMinWidth(int i) {
            // Ignores its argument and reports the preferred width.
            return getPreferredWidth();
        }

        @Override
        public final int getPreferredWidth() {
            SimpleLayout<T> simpleLayout = SimpleLayout.this;
            int min = simpleLayout.minSize.width;
            int max = simpleLayout.maxSize.width;
            // Returns the smaller of the minimum and maximum widths, so the minimum is used unless
            // the maximum is below it.
            return min > max ? max : min;
        }

        @Override
        public final int getPreferredHeight() {
            SimpleLayout<T> simpleLayout = SimpleLayout.this;
            int min = simpleLayout.minSize.height;
            int max = simpleLayout.maxSize.height;
            return min > max ? max : min;
        }

        @Override
        public final int getMinHeight(int i) {
            // Ignores its argument and reports the preferred height.
            return getPreferredHeight();
        }

        @Override
        public final void paintBackground(Canvas canvas) {
        }
    }

    public static final class SimpleSpec extends LayoutBase.BaseArgs {
        public SimpleSpec(Decor decor, Decor decor2, RenderSurface renderSurface, Insets insets, Bounds2 bounds2, Bounds bounds, RenderSurface renderSurface2) {
            super(decor, decor2, renderSurface, insets, bounds2, bounds, renderSurface2);
        }

        @Override
        public final StyleParser.IdentityKey getType() {
            return SimpleLayout.TYPE;
        }
    }
}
