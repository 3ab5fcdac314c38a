package app.overlay;

import app.context.ContextCache;
import app.ids.Pair;
import app.render2.RenderListener;
import app.ui6.Layouts;
import app.widget2.ContainerWidget;
import ui.layout.Direction;
import ui.tutorial.TutorialStepView;

/**
 * Entry point for tutorial overlays.
 * <p>
 * Wraps a widget with a {@link TutorialStepView} for a {@link CellId} while the
 * {@link Dispatcher} has an active layer, and forwards values to the dispatcher.
 */
public final class Overlays
{
    /**
     * Listener that ignores hide notifications.
     *
     */
    public static abstract class BaseListener implements Listener {
        @Override
        public final void onHide(Entry.Style arg) {
            // nothing to do on hide
        }
    }


    /**
     * An implementation that extends BaseListener gets an onHide that does nothing and cannot be
     * overridden.
     */
    public interface Listener<H extends Entry.Style>
    {
        /**
         * Receives the registered style.
         *
         * @param style the registered style
         */
        void onShow(H style);

        /**
         * Receives the current style.
         *
         * @param style the current style
         */
        void onHide(H style);
    }

    /**
     * Advances the active layer when its current frame accepts the given id and value.
     * <p>
     * For a visible layer, queued pairs are retried first, a later enabled frame may
     * be jumped to, and an unmatched pair is queued.
     *
     */
    public static void dismissOne(EntityId id, Object value)
    {
        // Holder.current is set in a static initializer and is never null in the shown code.
        var dispatcher = Dispatcher.Holder.current;

        // check for absence
        //
        if (dispatcher.layer == null)
        {
            return;
        }

        // retry queued pairs
        //
        if (dispatcher.layer.visible)
        {
            // The index only moves when a pair is not consumed, because removeAt shifts later
            // pairs down. Each pass re-reads the current frame, since advance can move it forward.
            for (int i = 0; i < dispatcher.pending.size; )
            {
                var pairing = dispatcher.pending.get(i);

                var candidate = dispatcher.layer.frameAt(dispatcher.index);
                
                //
                // check
                //
                if (candidate.containsValue(pairing.first, pairing.second))
                {
                    dispatcher.pending.removeAt(i);
                    dispatcher.advance(dispatcher.index);

                    // advance clears the layer after the last frame, so both retrying and matching
                    // stop here.
                    if (dispatcher.layer == null) 
                    {
                        return;
                    }
                }
                else
                {
                    i ++;
                }
            }
        }

        var id2 = id;
        // A null id only retries the queue and is never matched or queued.
        if (id2 == null) 
        {
            return;
        }

        // check for match
        //
        var candidate = dispatcher.layer.frameAt(dispatcher.index);
        if (candidate.containsValue(id, value))
        {
            dispatcher.advance(dispatcher.index);
            return;
        }

        // check for visibility
        //
        if (dispatcher.layer.visible)
        {
            // Skips forward only to an enabled frame; advance(i) leaves frame i and shows frame i
            // + 1. Frames in between get no exit tasks.
            for (int i = dispatcher.index + 1; i < dispatcher.layer.frames.size; i ++)
            {
                var frame = dispatcher.layer.frameAt(i);
                if (frame.enabled && frame.containsValue(id, value))
                {
                    dispatcher.advance(i);
                    return;
                }
            }

            // add to cache
            //
            dispatcher.pending.add(new Pair<>(id, value));
        }
    }

    /**
     * With no active layer no step view is made and the overlay, or its wrapper, is returned
     * alone. Anchored overlays go inside a WrapperPane with the arrow on top. Otherwise the view
     * wraps the overlay itself.
     */
    public static ContainerWidget buildLayer(
        CellId    id,
        ContainerWidget overlay,
        boolean    anchored,
        Direction  direction,
        int        offsetX,
        int        offsetY,
        Listener  callback
    )
    {
        // disable check
        //
        var disabled = Dispatcher.Holder.current.layer == null;

        // create the step view
        //
        TutorialStepView arrow = null;
        if (!disabled)
        {
            arrow = new TutorialStepView(
                ContextCache.setup(TutorialStepView.StepHandlerBase.factory),
                Dispatcher.Holder.current,
                id,
                anchored ? null : overlay,
                direction,
                offsetX,
                offsetY,
                new ResultAdapter(callback)
            );
        }

        if (anchored)
        {
            var clipping = new WrapperPane();
           
            clipping.addChild(overlay);

            // check for arrow
            //
            if (arrow != null)
            {
                clipping.addChild(Layouts.alignLeftTop(arrow));
            }

            return clipping;
        }
        else
        {
            if (overlay == null)
            {
                // Reached with a null overlay; when the layer is inactive the arrow is null here
                // too.
                return Layouts.alignLeftTop(arrow);
            }
            
            if (arrow != null)
            {
                return arrow;
            }
            
            return overlay;
        }
    }

    /**
     * Builds an overlay with the {@code NORTH} direction.
     *
     */
    public static ContainerWidget buildNorth(CellId id, ContainerWidget overlay, int offsetX, int offsetY)
    {
        // A null id returns the overlay unchanged.
        if (id != null)
        {
            overlay =  buildLayer(id, overlay, false, Direction.NORTH, offsetX, offsetY, null);
        }

        return overlay;
    }

    /**
     * Builds a directional overlay.
     *
     */
    public static ContainerWidget buildDirected(CellId id, ContainerWidget overlay, Direction d)
    {
        if (id != null)
        {
            return buildLayer(id, overlay, false, d, 0, 0, null);
        }

        return overlay;
    }

    /**
     * Builds a directional overlay with the given offset.
     *
     */
    public static ContainerWidget buildOffset(CellId id, ContainerWidget overlay, Direction direction, int offsetX, int offsetY)
    {
        if (id != null)
        {
            return buildLayer(id, overlay, false, direction, offsetX, offsetY, null);
        }

        return overlay;
    }
}
