/*
 * Assigns a ZoomLevel to an actor's primaryStat and reports it as a TargetAssign rule. An
 * anonymous Serializer is built in the static initializer, which runs once when the class is
 * initialised; it writes the target index and then the state through ZoomLevel.codec. createResult
 * requires the actor to exist and equal the player, while prepare assigns the state directly.
 */
package app.ai.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.codec.Effect;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.model3.Unit;
import app.model3.ZoomLevel;
import app.save.World;
import search.AStarPathfinder;
import app.store2.ObjectList;
import game.action.TargetAssign;
import protocol.Rule;

public final class SetStateOp extends Effect {

    static {
        // readObject reads the target and then the state, matching the order writeObject uses. The
        // version argument is not consulted.
        new Serializer() {
            @Override
            public Object readObject(LookaheadReader src, int version) {
                SetStateOp v = new SetStateOp();
                v.target = Index.serializer.read(src);
                v.state = (ZoomLevel) ZoomLevel.codec.read(src);
                return v;
            }

            @Override
            public void writeObject(ControlWriter dst, Object value) throws IoException {
                SetStateOp v = (SetStateOp) value;
                Index.serializer.write(dst, v.target);
                ZoomLevel.codec.write(dst, v.state);
            }

            @Override
            public int version() {
                return 1;
            }
        };
    }

    public Index target;
    public ZoomLevel state;

    public SetStateOp() {
        super(0L);
    }

    public SetStateOp(long seed) {
        super(seed);
    }

    @Override
    public Rule createResult(Unit player, World model, AStarPathfinder reuse, ObjectList artifactSink) {
        final Unit slot = model.getActor(target);
        ZoomLevel state = this.state;

        // Returns null when the actor is missing or is not the player. Otherwise the rule carries
        // the actor's id as target and the state as link.
        if (slot == null || !slot.equals(player)) {
            return null;
        }
        TargetAssign e = new TargetAssign();
        e.target = slot.id;
        e.link = state;
        return e;
    }

    @Override
    public void prepare(World model) {
        Unit slot = model.getActor(target);
        slot.primaryStat = state;
    }

    @Override
    public void execute(World model) {
        // no op
    }

    @Override
    public int getType() {
        return 300;
    }

}
