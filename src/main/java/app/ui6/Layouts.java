package app.ui6;

import app.components.AlignedCellHandler;
import app.components.ComponentB;
import app.components.Handler1;
import app.components.Handler15;
import app.components.Handler16;
import app.components.Handler3;
import app.font.StyleParser;
import app.graphics.Canvas;
import app.image.RenderSurface;
import app.layout2.AlignedCell;
import app.layout2.ComponentWrapper;
import app.layout2.BoundedBox;
import app.layout2.FixedSizeLayout;
import app.layout2.LayerView;
import app.layout2.MinSizeBox;
import app.layout2.PaddedBox;
import app.layout2.RotatedView;
import app.layout2.ScrollBaseTiles;
import app.layout2.SizeLimitedBox;
import app.layout2.StackGroup;
import app.layout2.TransitionView;
import app.layout2.WeightedLinearLayout;
import app.layout3.UiProvider;
import app.runtime.TaskQueue;
import app.ui7.ScrollPanel;
import app.view2.PainterDelegate;
import app.widget2.ContainerWidget;
import app.widget2.Widget;
import java.util.Objects;
import ui.layout.HorizontalPlacement;
import ui.layout.Orientation;
import ui.layout.Rotation;
import ui.layout.VerticalPlacement;
import ui.menu.OverlayPanel;

/**
 * Layout toolkit: rows and columns, aligned, padded and sized cells, spacers, tinted panels and
 * the root that screens are shown on.
 */
public final class Layouts {
    /**
     * Tint that draws a child at half opacity.
     */
    public static final int DIMMED = 0x80FFFFFF;

    /**
     * Background of bars, headers and lists: black at a quarter opacity.
     */
    public static final int SHADED = 0x40000000;

    /**
     * The root of the widget tree; screens and dialogs are shown on it.
     */
    public static DebugOverlay debugOverlay;

    /**
     * The stack of states that screens are scheduled onto.
     */
    public static TaskQueue scheduler;

    private Layouts() {
    }

    /**
     * The root panel: screens switch in on its transition layer, dialogs and menus are placed on
     * it centred.
     */
    public static final class DebugOverlay extends ScrollPanel {
        /**
         * The layer the current screen sits on; switchTo fades from one screen to the next.
         */
        public final TransitionView transition;

        public DebugOverlay() {
            this.transition = this.contentLayer;
        }

        /**
         * Shows a dialog or screen at the centre of the root.
         */
        public void show(final PainterDelegate view) {
            layoutTo(view);
        }

        /**
         * Makes the screen the current one, switching over from the screen shown before.
         */
        public void show(final ContainerWidget screen) {
            this.transition.switchTo(screen);
        }

        /**
         * Shows a menu or popup panel at the centre of the root.
         */
        public void show(final OverlayPanel panel) {
            drawSelf(panel);
        }
    }

    /**
     * A row whose children are laid out left to right. The span pattern holds one character per
     * child: '-' for a child that shares the width left over, '.' for one kept at its own width.
     */
    public static class HorizontalSpannedBox extends WeightedLinearLayout {
        /**
         * An empty box with room for the given number of children before it grows.
         */
        public HorizontalSpannedBox(final int capacity) {
            super(Orientation.HORIZONTAL, capacity);
        }

        public HorizontalSpannedBox(final String spans, final Widget... children) {
            super(Orientation.HORIZONTAL, children.length);
            addSpanned(this, spans, children);
        }
    }

    /**
     * A column whose children are laid out top to bottom; the span pattern works as in
     * {@link HorizontalSpannedBox}.
     */
    public static class VerticalSpannedBox extends WeightedLinearLayout {
        /**
         * An empty box with room for the given number of children before it grows.
         */
        public VerticalSpannedBox(final int capacity) {
            super(Orientation.VERTICAL, capacity);
        }

        public VerticalSpannedBox(final String spans, final Widget... children) {
            super(Orientation.VERTICAL, children.length);
            addSpanned(this, spans, children);
        }
    }

    /**
     * A panel that fills its bounds with one colour (ARGB) and draws its child on top; the child
     * may be null.
     */
    public static class TintedPanel extends PaddedBox {
        public int color;

        public TintedPanel(final int color, final ContainerWidget child) {
            super(child);
            this.color = color;
        }

        /** The tint is drawn before the child, so that it stays behind it. */
        @Override
        public void paint(final Canvas canvas) {
            canvas.fillRect(0f, 0f, this.width, this.height, this.color);
            super.paint(canvas);
        }
    }

    /**
     * A wrapper that takes the size of its child and adds nothing; subclasses hook into its frame
     * updates.
     */
    public static class Spacer extends PaddedBox {
        public Spacer(final ContainerWidget child) {
            super(child);
        }
    }

    /**
     * Children stacked on top of each other, each over the whole panel; room for eight before it
     * grows.
     */
    public static class PanelOfEight extends StackGroup {
        public PanelOfEight(final ContainerWidget... children) {
            super(Math.max(8, children.length));
            for (final ContainerWidget child : children) {
                addChild(child);
            }
        }
    }

    /**
     * An empty cell whose child, set later, fills it; subclasses hook into its frame updates.
     */
    public static class ContentBox extends AlignedCell {
        public ContentBox() {
            super(new AlignedCellHandler(Objects.requireNonNull((StyleParser) UiProvider.Holder.instance)), (ContainerWidget) null);
        }
    }

    /**
     * A panel filled with one colour (ARGB) whose corners are cut off square by the radius; the
     * child is drawn on top.
     */
    public static class RoundedPanel extends PaddedBox {
        public int color;

        public final int radius;

        public RoundedPanel(final int color, final int radius, final ContainerWidget child) {
            super(child);
            this.color = color;
            this.radius = radius;
        }

        @Override
        public void paint(final Canvas canvas) {
            final int r = Math.min(this.radius, Math.min(this.width, this.height) / 2);
            canvas.fillRect(r, 0f, this.width - r - r, this.height, this.color);
            canvas.fillRect(0f, r, r, this.height - r - r, this.color);
            canvas.fillRect(this.width - r, r, r, this.height - r - r, this.color);
            super.paint(canvas);
        }
    }

    /**
     * A panel filled with one colour (ARGB) and edged by one-pixel lines in another: above and
     * below for a vertical list, left and right for a horizontal one; the child is drawn on top.
     */
    public static class BorderedPanel extends PaddedBox {
        public final Orientation orientation;

        public int color;

        public int borderColor;

        public BorderedPanel(final Orientation orientation, final int color, final int borderColor, final ContainerWidget child) {
            super(child);
            this.orientation = orientation;
            this.color = color;
            this.borderColor = borderColor;
        }

        @Override
        public void paint(final Canvas canvas) {
            canvas.fillRect(0f, 0f, this.width, this.height, this.color);
            if (this.orientation == Orientation.VERTICAL) {
                canvas.fillRect(0f, 0f, this.width, 1f, this.borderColor);
                canvas.fillRect(0f, this.height - 1, this.width, 1f, this.borderColor);
            } else {
                canvas.fillRect(0f, 0f, 1f, this.height, this.borderColor);
                canvas.fillRect(this.width - 1, 0f, 1f, this.height, this.borderColor);
            }
            super.paint(canvas);
        }
    }

    private static void addSpanned(final WeightedLinearLayout box, final String spans, final Widget[] children) {
        for (int i = 0; i < children.length; i++) {
            box.addLastChild((ContainerWidget) children[i], spans.charAt(i) == '-');
        }
    }

    public static HorizontalSpannedBox horizontalSpanned(final String spans, final Widget... children) {
        return new HorizontalSpannedBox(spans, children);
    }

    public static VerticalSpannedBox verticalSpanned(final String spans, final Widget... children) {
        return new VerticalSpannedBox(spans, children);
    }

    public static WeightedLinearLayout horizontalBox() {
        return new WeightedLinearLayout(Orientation.HORIZONTAL);
    }

    public static WeightedLinearLayout verticalBox() {
        return new WeightedLinearLayout(Orientation.VERTICAL);
    }

    /**
     * A row with room for the given number of children before it grows.
     */
    public static WeightedLinearLayout horizontalBoxGap(final int capacity) {
        return new WeightedLinearLayout(Orientation.HORIZONTAL, capacity);
    }

    /**
     * A column with room for the given number of children before it grows.
     */
    public static WeightedLinearLayout verticalBoxWithGap(final int capacity) {
        return new WeightedLinearLayout(Orientation.VERTICAL, capacity);
    }

    /**
     * Children stacked on top of each other, each over the whole box.
     */
    public static StackGroup box(final int capacity) {
        return new StackGroup(capacity);
    }

    /**
     * The children stacked on top of each other, each over the whole box.
     */
    public static StackGroup boxOfChildren(final ContainerWidget... children) {
        final StackGroup group = new StackGroup(children.length);
        for (final ContainerWidget child : children) {
            group.addChild(child);
        }
        return group;
    }

    /**
     * An empty widget that takes no room of its own; added as a variable child it pushes its
     * neighbours apart.
     */
    public static ScrollBaseTiles spacer() {
        return new ScrollBaseTiles(new Handler3((StyleParser) UiProvider.Holder.instance));
    }

    public static ScrollBaseTiles spacerWidth(final int width) {
        return new ScrollBaseTiles(new Handler3((StyleParser) UiProvider.Holder.instance), width, 0);
    }

    public static ScrollBaseTiles spacerHeight(final int height) {
        return new ScrollBaseTiles(new Handler3((StyleParser) UiProvider.Holder.instance), 0, height);
    }

    public static ScrollBaseTiles spacerSized(final int width, final int height) {
        return new ScrollBaseTiles(new Handler3((StyleParser) UiProvider.Holder.instance), width, height);
    }

    public static AlignedCell align(final ContainerWidget child, final HorizontalPlacement horizontal, final VerticalPlacement vertical) {
        return new AlignedCell(new AlignedCellHandler(Objects.requireNonNull((StyleParser) UiProvider.Holder.instance)), child, horizontal, vertical);
    }

    /**
     * An empty cell whose child, set later, fills it.
     */
    public static AlignedCell blankPanel() {
        return new AlignedCell();
    }

    /**
     * The child over the whole cell, in both directions.
     */
    public static AlignedCell fill(final ContainerWidget child) {
        return align(child, HorizontalPlacement.FILL_X, VerticalPlacement.FILL_Y);
    }

    public static AlignedCell alignLeft(final ContainerWidget child) {
        return align(child, HorizontalPlacement.LEFT, VerticalPlacement.MIDDLE);
    }

    /**
     * The icon, shown as a widget, at the left of the cell.
     */
    public static AlignedCell alignLeft(final RenderSurface icon) {
        return alignLeft(new ComponentWrapper(icon));
    }

    public static AlignedCell alignCenter(final ContainerWidget child) {
        return align(child, HorizontalPlacement.CENTER, VerticalPlacement.MIDDLE);
    }

    public static AlignedCell alignRight(final ContainerWidget child) {
        return align(child, HorizontalPlacement.RIGHT, VerticalPlacement.MIDDLE);
    }

    public static AlignedCell alignLeftTop(final ContainerWidget child) {
        return align(child, HorizontalPlacement.LEFT, VerticalPlacement.TOP);
    }

    public static AlignedCell alignCenterTop(final ContainerWidget child) {
        return align(child, HorizontalPlacement.CENTER, VerticalPlacement.TOP);
    }

    public static AlignedCell alignRightTop(final ContainerWidget child) {
        return align(child, HorizontalPlacement.RIGHT, VerticalPlacement.TOP);
    }

    public static AlignedCell alignCenterBottom(final ContainerWidget child) {
        return align(child, HorizontalPlacement.CENTER, VerticalPlacement.BOTTOM);
    }

    public static AlignedCell alignLeftBottom(final ContainerWidget child) {
        return align(child, HorizontalPlacement.LEFT, VerticalPlacement.BOTTOM);
    }

    public static AlignedCell alignLeftFillY(final ContainerWidget child) {
        return align(child, HorizontalPlacement.LEFT, VerticalPlacement.FILL_Y);
    }

    public static AlignedCell alignFillXMiddle(final ContainerWidget child) {
        return align(child, HorizontalPlacement.FILL_X, VerticalPlacement.MIDDLE);
    }

    public static AlignedCell alignFillXTop(final ContainerWidget child) {
        return align(child, HorizontalPlacement.FILL_X, VerticalPlacement.TOP);
    }

    /**
     * A cell at least 26 pixels high with the child on the left, centred vertically.
     */
    public static MinSizeBox v26LeftC(final ContainerWidget child) {
        return sizedBox(0, 26, alignLeft(child));
    }

    /**
     * A cell at least 30 pixels high with the child on the left, centred vertically.
     */
    public static MinSizeBox v30LeftC(final ContainerWidget child) {
        return sizedBox(0, 30, alignLeft(child));
    }

    /**
     * The child drawn tinted by the given ARGB colour; -1 draws it unchanged.
     */
    public static LayerView verticalScroll(final int tint, final ContainerWidget child) {
        return new LayerView(new Handler1<>((StyleParser) UiProvider.Holder.instance), child, tint);
    }

    /**
     * The child on a panel shaded with {@link #SHADED}.
     */
    public static TintedPanel tinted(final ContainerWidget child) {
        return new TintedPanel(SHADED, child);
    }

    /**
     * The child turned by a quarter-turn rotation.
     */
    public static RotatedView rotated(final ContainerWidget child, final Rotation rotation) {
        return new RotatedView(new ComponentB((StyleParser) UiProvider.Holder.instance), child, rotation);
    }

    /**
     * The child drawn at half opacity.
     */
    public static LayerView dimmedBox(final ContainerWidget child) {
        return verticalScroll(DIMMED, child);
    }

    /**
     * A box at least width by height, growing with its child.
     */
    public static MinSizeBox sizedBox(final int width, final int height, final ContainerWidget child) {
        return new MinSizeBox(new Handler16<MinSizeBox>((StyleParser) UiProvider.Holder.instance), child, width, height);
    }

    /**
     * A box of exactly width by height.
     */
    public static FixedSizeLayout sized(final int width, final int height, final ContainerWidget child) {
        return new FixedSizeLayout(width, height, child);
    }

    /**
     * A cell exactly width wide: a narrower child is stretched to it, a wider one held to it.
     */
    public static MinSizeBox box(final int width, final ContainerWidget child) {
        return sizedBox(width, 0, scrollRow(width, child));
    }

    /**
     * A box no wider than maxWidth.
     */
    public static SizeLimitedBox scrollRow(final int maxWidth, final ContainerWidget child) {
        return fixedWidthCell(maxWidth, Integer.MAX_VALUE, child);
    }

    /**
     * A box no larger than maxWidth by maxHeight.
     */
    public static SizeLimitedBox fixedWidthCell(final int maxWidth, final int maxHeight, final ContainerWidget child) {
        return new SizeLimitedBox(new Handler15<SizeLimitedBox>((StyleParser) UiProvider.Holder.instance), child, maxWidth, maxHeight);
    }

    /**
     * The child in a box whose caps start unset (Integer.MAX_VALUE); it reports no more width than
     * the child needs at its own height, and callers may cap it later through maxWidth and
     * maxHeight.
     */
    public static SizeLimitedBox verticalScrollOfWidget(final ContainerWidget child) {
        return fixedWidthCell(Integer.MAX_VALUE, Integer.MAX_VALUE, child);
    }

    /**
     * A dialog's content sized from the root: its size is polled each frame from the root's size
     * less the offset, the width kept to maxSize while the root is wider than tall.
     */
    public static BoundedBox gridCell(final int offset, final int maxSize, final ContainerWidget child) {
        return new BoundedBox(child, new BoundedBox.ScreenLimit(offset, maxSize));
    }

    public static PaddedBox withPadding(final int padding, final ContainerWidget child) {
        return new PaddedBox(padding, child);
    }

    /**
     * The argument order is left, right, top, bottom, as in {@code Insets.of}.
     */
    public static PaddedBox withPadding4(final int left, final int right, final int top, final int bottom, final ContainerWidget child) {
        return new PaddedBox(left, right, top, bottom, child);
    }

    public static PaddedBox withPaddingLeft(final int left, final ContainerWidget child) {
        return withPadding4(left, 0, 0, 0, child);
    }

    public static PaddedBox withPaddingRight(final int right, final ContainerWidget child) {
        return withPadding4(0, right, 0, 0, child);
    }

    public static PaddedBox withPaddingTop(final int top, final ContainerWidget child) {
        return withPadding4(0, 0, top, 0, child);
    }

    public static PaddedBox withPaddingBottom(final int bottom, final ContainerWidget child) {
        return withPadding4(0, 0, 0, bottom, child);
    }
}
