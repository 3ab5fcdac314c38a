/*
 * Describes setting an actor's byteFlags to an opacity value. prepare stores the value clamped.
 * createResult returns a ModifierSetAction carrying the raw byte when the actor targets itself.
 * The codec writes the target index followed by a single byte.
 */
package app.ai.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.codec.Effect;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.model3.Unit;
import app.save.World;
import app.store2.ObjectList;
import game.action.ModifierSetAction;
import app.math.MathUtil;
import protocol.Rule;
import search.AStarPathfinder;

public final class OpacityRule extends Effect {

    public Index target;
    public byte opacity;

    public OpacityRule() {
        super(0);
    }

    public OpacityRule(long value) {
        super(value);
    }

    @Override
    public void prepare(World world) {
        final Unit target = world.getActorById(this.target);
        // Clamping happens only in prepare: a stored -5 becomes 0 and 120 becomes 100, while
        // values from 0 to 100 pass through unchanged. createResult below forwards the unclamped
        // byte.
        final byte opacity = this.opacity;
        // Stored value is limited to the range 0..100
        target.byteFlags = (byte) MathUtil.clamp(opacity, 0, 100);
    }

    @Override
    public Rule createResult(Unit actor, World world, AStarPathfinder pathfinder, ObjectList callbacks) {
        final Unit target = world.getActorById(this.target);
        final byte opacity = this.opacity;
        // Only an actor acting on itself gets a request; otherwise the result is null.
        if (target == null || !target.equals(actor)) return null;
        final ModifierSetAction changeOp = new ModifierSetAction();
        changeOp.target = target.id;
        changeOp.modifier = opacity;
        return changeOp;
    }

    @Override
    public void execute(World world) {
    }

    @Override
    public int getType() {
        return 305;
    }

    public static final class OpacityRuleCodec extends Serializer {

        @Override
        public Object readObject(LookaheadReader lookaheadReader, int version) {
            final OpacityRule rule = new OpacityRule();
            rule.target = (Index) Index.serializer.read(lookaheadReader);
            // opacity travels as one signed byte, so any value from -128 to 127 round-trips before
            // clamping.
            rule.opacity = lookaheadReader.readByte();
            return rule;
        }

        @Override
        public void writeObject(ControlWriter writer, Object value) throws IoException {
            final OpacityRule rule = (OpacityRule)value;
            Index.serializer.write(writer, rule.target);
            writer.writeByte(rule.opacity);
        }

        @Override
        public int version() {
            return 1;
        }

    }

    public static final OpacityRuleCodec CODEC = new OpacityRuleCodec();

}
