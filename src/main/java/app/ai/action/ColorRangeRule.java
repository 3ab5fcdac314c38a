/*
 * Describes a power change on one piece. prepare applies it straight to the world through
 * PowerAction.applyPower. createResult checks whether the acting unit may ask for it and, if so,
 * returns a PowerAction with the same target and power type. The nested codec stores target and
 * then colorScale, and CODEC holds one shared instance of it.
 */
package app.ai.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.city.Movement.Environment.PowerType;
import app.codec.Effect;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.model3.Unit;
import app.save.World;
import app.store2.ObjectList;
import game.action.PowerAction;
import protocol.Rule;
import search.AStarPathfinder;

public final class ColorRangeRule extends Effect {

    public Index target;
    public PowerType colorScale;

    public ColorRangeRule() {
        super(0);
    }

    public ColorRangeRule(long value) {
        super(value);
    }

    @Override
    public void prepare(World world) {
        PowerAction.applyPower(world, world.getPieceById(target), colorScale);
    }

    @Override
    public Rule createResult(Unit actor, World world, AStarPathfinder pathfinder, ObjectList callbacks) {
        final unit.Unit target = world.getPieceById(this.target);
        final PowerType colorScale = this.colorScale;
        // Returns null unless the piece exists, its owner's city is the actor, it has a movement
        // component whose blueprint accepts this power type, and its movement level is above zero,
        // so a level of 0 is refused. The null check comes first so the later field reads never
        // see a missing piece.
        if (target == null || !actor.equals(target.own.city) || !target.hasMov || !target.movBlueprint.accepts(colorScale) || target.mov.level <= 0) return null;
        final PowerAction powerOp = new PowerAction();
        powerOp.target = target.id;
        powerOp.powerType = colorScale;
        return powerOp;
    }

    @Override
    public void execute(World world) {
    }

    @Override
    public int getType() {
        return 420;
    }

    public static final class ColorRangeRuleCodec extends Serializer {

        @Override
        public Object readObject(LookaheadReader lookaheadReader, int version) {
            // Fields are read in the order writeObject writes them, and the version argument is
            // not consulted.
            final ColorRangeRule rule = new ColorRangeRule();
            rule.target = (Index) Index.serializer.read(lookaheadReader);
            rule.colorScale = (PowerType) PowerType.SERIALIZER.read(lookaheadReader);
            return rule;
        }

        @Override
        public void writeObject(ControlWriter writer, Object value) throws IoException {
            final ColorRangeRule rule = (ColorRangeRule)value;
            Index.serializer.write(writer, rule.target);
            PowerType.SERIALIZER.write(writer, rule.colorScale);
        }

        @Override
        public int version() {
            return 1;
        }

    }

    public static final ColorRangeRuleCodec CODEC = new ColorRangeRuleCodec();

}
