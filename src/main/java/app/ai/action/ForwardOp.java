/*
 * Wraps another Rule so that its prepare and execute run through this effect. The wrapped rule is
 * the delegate field, or, when delegate is null, the entry of the world's pendingEvents at index.
 * createResult always returns null, so this op produces no rule of its own.
 */
package app.ai.action;

import app.codec.Effect;
import app.model3.Unit;
import app.save.World;
import search.AStarPathfinder;
import app.store2.ObjectList;
import protocol.Rule;

public final class ForwardOp extends Effect {

    public static final ForwardOpCodec CODEC = new ForwardOpCodec();

    public Rule delegate;
    public int index;

    public ForwardOp() {
        super(0L);
    }

    public ForwardOp(long seed) {
        super(seed);
    }

    @Override
    public void prepare(World model) {
        final Rule action = resolveDelegate(model);
        if (action != null) {
            action.prepare(model);
        }
    }

    @Override
    public Rule createResult(Unit player, World model, AStarPathfinder reuse, ObjectList artifactSink) {
        return null;
    }

    @Override
    public void execute(World model) {
        final Rule action = resolveDelegate(model);
        if (action == null) {
            return;
        }
        action.execute(model);
        // The observer is flushed after the wrapped rule executes. When no rule resolves, the
        // method returns early and nothing is flushed.
        model.observer.flush();
    }

    @Override
    public int getType() {
        return 100;
    }

    // Falls back to the world's pending event at index when no delegate is set,
    // or null when index lies outside the pending events.
    public Rule resolveDelegate(World model) {
        if (delegate != null) {
            return delegate;
        }
        // Example: with three pending events, an index of 3 or -1 gives null, while an index of 2
        // gives the last event.
        if (model.pendingEvents == null || index < 0 || index >= model.pendingEvents.length) {
            return null;
        }
        return model.pendingEvents[index];
    }

}
