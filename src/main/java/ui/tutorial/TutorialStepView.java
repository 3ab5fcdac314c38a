package ui.tutorial;

import app.graphics.Canvas;
import app.layout2.AlignedCell;
import app.layout2.StackGroup;
import app.math.MathUtil;
import app.menu3.TextElement;
import app.overlay.Callback;
import app.overlay.CellId;
import app.overlay.Dispatcher;
import app.overlay.Entry;
import app.overlay.Layer;
import app.overlay.ResultAdapter;
import app.overlay.ValueTable;
import app.store2.ObjectList;
import app.ui6.Layouts;
import app.ui9.VisibilityState;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.Translations;
import ui.layout.Direction;
import ui.layout.HorizontalPlacement;
import ui.layout.VerticalPlacement;

/**
 * Tutorial hint of one cell: shows the text of the active frame's entry for the cell beside the
 * overlay, on the side its direction names, and hides it once the frame is left.
 */
public final class TutorialStepView extends ViewDelegate<TutorialStepView.StepHandlerBase> {

    public final Dispatcher dispatcher;
    public final CellId cellId;
    public final StepState<Object> state;
    public final Callback callback;

    public TutorialStepView(final StepHandlerBase handler, final Dispatcher dispatcher, final CellId cellId,
            final ContainerWidget overlay, final Direction direction, final int offsetX, final int offsetY,
            final StepState<Object> state) {
        super(handler);
        this.dispatcher = dispatcher;
        this.cellId = cellId;
        this.state = state;
        handler.build(overlay, direction, offsetX, offsetY);
        this.callback = new Callback(cellId) {
            @Override
            public void onMatched() {
                handler.hide();
            }

            @Override
            public void onEntry(final Entry entry) {
                handler.show(entry);
                // The map's listener scrolls to the point the hint names.
                if (((ResultAdapter) state).listener != null) {
                    ((ResultAdapter) state).listener.onShow(entry.style);
                }
            }
        };
        if (dispatcher.callbacks == null) {
            dispatcher.callbacks = new ObjectList<>();
        }
        dispatcher.callbacks.add(this.callback);

        // The frame already showing is not notified again, so its entry is shown here.
        final Layer layer = dispatcher.layer;
        if (layer != null && dispatcher.index < layer.frames.size) {
            final ValueTable frame = layer.frameAt(dispatcher.index);
            if (frame.matchesEntry(cellId, this.callback.value)) {
                handler.show(frame.entries.get(cellId));
            }
        }
    }

    /**
     * Paints the overlay, then the hint beside it.
     */
    @Override
    public void paint(final Canvas canvas) {
        super.paint(canvas);
        delegate.paintBeside(canvas);
    }

    /**
     * What a step view carries for the code that built it.
     */
    public interface StepState<T> {
    }

    public abstract static class StepHandlerBase extends ViewDelegate.ChildLookup {

        public static final Resolvers.Lookup.TypeKey<StepHandlerBase> factory = new Resolvers.Lookup.TypeKey<StepHandlerBase>() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new StepHandlerFactory();
            }
        };

        public StepHandlerBase(final Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void build(ContainerWidget overlay, Direction direction, int offsetX, int offsetY);

        public abstract void show(Entry entry);

        public abstract void hide();

        public abstract void paintBeside(Canvas canvas);
    }

    /**
     * Builds a StepHandler under the cache it is handed.
     */
    public static final class StepHandlerFactory implements Resolvers.Resolver<StepHandlerBase> {

        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return StepHandlerBase.factory;
        }

        @Override
        public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
            return new StepHandler(cache);
        }
    }

    /**
     * The overlay with the hint text beside it, outside its bounds, so that the overlay keeps its size and its
     * touches; without an overlay (the map's hints) the hint lies beside the point its entry names. The hint stays
     * hidden until an entry is shown.
     */
    public static final class StepHandler extends StepHandlerBase {

        public StackGroup box;
        public TextElement hint;
        public AlignedCell hintCell;
        public Direction direction;
        public Entry.Margin margin = Entry.DEFAULT_STYLE;

        public StepHandler(final Resolvers.Cache cache) {
            super(cache);
        }

        @Override
        public final void build(final ContainerWidget overlay, final Direction direction, final int offsetX,
                final int offsetY) {
            hint = new TextElement();
            this.direction = direction;
            // Positive offsets move the hint right and down, negative ones left and up.
            ContainerWidget placed = hint;
            if (offsetX > 0) {
                placed = Layouts.withPaddingLeft(offsetX, placed);
            } else if (offsetX < 0) {
                placed = Layouts.withPaddingRight(-offsetX, placed);
            }
            if (offsetY > 0) {
                placed = Layouts.withPaddingTop(offsetY, placed);
            } else if (offsetY < 0) {
                placed = Layouts.withPaddingBottom(-offsetY, placed);
            }
            switch (direction) {
                case NORTH:
                    hintCell = Layouts.align(placed, HorizontalPlacement.CENTER, VerticalPlacement.TOP);
                    break;
                case EAST:
                    hintCell = Layouts.align(placed, HorizontalPlacement.RIGHT, VerticalPlacement.MIDDLE);
                    break;
                case SOUTH:
                    hintCell = Layouts.align(placed, HorizontalPlacement.CENTER, VerticalPlacement.BOTTOM);
                    break;
                default:
                    hintCell = Layouts.align(placed, HorizontalPlacement.LEFT, VerticalPlacement.MIDDLE);
                    break;
            }
            hintCell.setVisibility(VisibilityState.INVISIBLE_GONE);
            box = Layouts.box(2);
            if (overlay != null) {
                box.addChild(overlay);
            }
        }

        @Override
        public final void show(final Entry entry) {
            hint.setText(Translations.translate(entry.text));
            margin = (Entry.Margin) entry.style;
            hintCell.setVisibility(VisibilityState.VISIBLE);
        }

        @Override
        public final void hide() {
            hintCell.setVisibility(VisibilityState.INVISIBLE_GONE);
        }

        /**
         * Paints the shown hint on the side of the overlay that the direction names, at its own size (no wider
         * than the screen), kept on the screen; a hint at a point of the map stays there.
         */
        @Override
        public final void paintBeside(final Canvas canvas) {
            if (hintCell.getParent() != null || !hintCell.isVisible() || box.getRoot() == null) {
                return;
            }
            final int width = Math.min(hintCell.getPreferredWidth(), box.getRoot().width);
            final int height = hintCell.getMinHeight(width);
            // Without an overlay the hint is beside the point of the entry's margin (x as its top, y as its left).
            final boolean anchored = box.getChildCount() == 0;
            final int x = (anchored ? margin.top : 0) + (direction == Direction.EAST ? box.getWidth() : direction == Direction.WEST ? -width : (box.getWidth() - width) / 2);
            final int y = (anchored ? margin.left : 0) + (direction == Direction.NORTH ? -height : direction == Direction.SOUTH ? box.getHeight() : (box.getHeight() - height) / 2);
            hintCell.setBounds(anchored ? x : MathUtil.clamp(box.getAbsoluteX() + x, 0, box.getRoot().width - width) - box.getAbsoluteX(), y, width, height);
            canvas.translate(hintCell.getX(), hintCell.getY());
            hintCell.paintBackground(canvas);
            hintCell.paint(canvas);
            canvas.restore();
        }

        @Override
        public final ContainerWidget getTarget() {
            return box;
        }
    }
}
