package app.overlay;

import app.ids.Pair;
import app.store2.ObjectList;

public final class Dispatcher
{
    public static final Dispatcher INSTANCE = new Dispatcher();

    public Layer                            layer;
    public int                      index;
    public ObjectList<Callback> callbacks;
    public ObjectList<Pair<EntityId, Object>> pending;

    // leaves the current frame and moves on to the frame after the given index
    //
    public final void advance(int currentIndex)
    {
        // advance(i) runs frame index's exit tasks and notifications, then goes to i + 1, not to
        // index + 1. For example, index 0 and advance(2) make frame 3 current.
        var layer = this.layer;
        if (layer != null)
        {
            var frame = layer.frameAt(this.index);

            // Run the current frame's exit tasks.
            //

            for (int i = 0; i < frame.stopCallbacks.size; i ++)
            {
                var task = frame.stopCallbacks.get(i);
                task.run();
            }

            // Notify callbacks whose entry matches in the current frame.
            //

            for (int i = 0; i < this.callbacks.size; i ++)
            {
                var callback = this.callbacks.get(i);
                if (frame.matchesEntry(callback.cellId, callback.value))
                {
                    callback.onMatched();
                }
            }
        }

        // Increment the index and check again if a new frame exists.
        //
        currentIndex += 1;
        this.index = currentIndex;

        var active = this.layer;
        // Dereferences the layer before the null check below, so calling this with no layer
        // throws.
        if (currentIndex < active.frames.size)
        {
            notifyLayer(currentIndex);
        }
        else
        {
            // teardown
            if (active != null)
            {
                // Records which kind of layer just ended before the layer is cleared.
                Holder.onChange = active.kind;
            }

            this.layer = null;
            // Resets to frame 0 so the next layer starts from the beginning.
            this.index = 0;
        }
    }

    // notifies listeners of the active frame
    //
    public final void notifyLayer(int currentIndex)
    {
        // Capture the current layer reference.
        //
        var layer = this.layer;
        if (layer != null)
        {
            var frame = layer.frameAt(currentIndex);

            // Run the frame's enter tasks.
            //

            for (int i = 0; i < frame.startCallbacks.size; i ++)
            {
                var task = frame.startCallbacks.get(i);
                task.run();
            }
     
            // Passes the entry only to callbacks whose value matches that entry's payload.
            for (int i = 0; i < this.callbacks.size; i ++)
            {
                var callback = this.callbacks.get(i);
                if (frame.matchesEntry(callback.cellId, callback.value))
                {
                    var entry = frame.entries.get(callback.cellId);
                    callback.onEntry(entry);
                }
            }
        }
    }

    /**
     * Holder for the active overlay-dispatch instance.
     *
     */
    public static final class Holder
    {
        public static Dispatcher        current;
        public static Layer.Kind onChange;

        /**
         * Points at the single shared INSTANCE; callbacks and pending are never set in the shown
         * code.
         */
        static
        {
            current = Dispatcher.INSTANCE;
        }
    }
}
