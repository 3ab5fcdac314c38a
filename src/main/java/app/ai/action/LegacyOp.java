/*
 * A deprecated effect. Its prepare and execute do nothing, and its createResult always returns
 * null. As a result, its source, target, owner, x, y and flag fields change no world state.
 */
package app.ai.action;

import app.codec.Effect;
import app.ids.Index;
import app.model3.Unit;
import app.save.World;
import search.AStarPathfinder;
import app.store2.ObjectList;
import protocol.Rule;

@Deprecated
public final class LegacyOp extends Effect {

    public static final LegacyOpCodec CODEC = new LegacyOpCodec();


    public Index source;
    public Index target;
    public Index owner;
    public int x;
    public int y;
    public boolean flag;

    public LegacyOp() {
        super(0L);
    }

    @Override
    public void execute(World model) {
        // no-op.
    }

    @Override
    public void prepare(World model) {
        // no-op.
    }

    @Override
    public Rule createResult(Unit player, World model, AStarPathfinder reuse, ObjectList artifactSink) {
        // The results of both lookups are discarded before the method returns null.
        model.getActor(target);
        model.getOwner(owner);
        return null;
    }

    @Override
    public int getType() {
        return 509;
    }
}
