/*
 * Sets an actor's visible flag and reports the change as a PresetFlag rule. createResult accepts
 * only when the target actor exists and equals the player. prepare assigns the flag without
 * checking.
 */
package app.ai.action;

import app.codec.Effect;
import app.ids.Index;
import app.model3.Unit;
import app.save.World;
import search.AStarPathfinder;
import app.store2.ObjectList;
import game.action.PresetFlag;
import protocol.Rule;

public final class SetFlagOp extends Effect {

    public static final SetFlagOpCodec CODEC = new SetFlagOpCodec();

    public Index target;
    public boolean visible;

    public SetFlagOp() {
        super(0L);
    }

    public SetFlagOp(long seed) {
        super(seed);
    }

    @Override
    public void prepare(World model) {
        Unit flag = model.getActor(target);
        flag.visible = visible;
    }

    @Override
    public Rule createResult(Unit player, World model, AStarPathfinder reuse, ObjectList artifactSink) {
        final Unit flag = model.getActor(target);
        // The visible field is passed on as the rule's visible value.
        boolean enabled = this.visible;

        if (flag == null || !flag.equals(player)) {
            return null;
        }
        PresetFlag e = new PresetFlag();
        e.target = flag.id;
        e.visible = enabled;
        return e;
    }

    @Override
    public void execute(World model) {
        // no op
    }

    @Override
    public int getType() {
        return 309;
    }


}
