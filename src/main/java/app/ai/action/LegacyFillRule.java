/*
 * Describes setting an actor's legacyStatA. prepare writes the level directly, replacing it with
 * ZoomLevel.VAL_100 unless fastMovement is on. createResult returns a LegacyUnitLimitAction
 * carrying the requested level unchanged. The serializer built in the static initializer writes
 * target and then level.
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
import app.store2.ObjectList;
import game.action.LegacyUnitLimitAction;
import protocol.Rule;
import search.AStarPathfinder;

@Deprecated
public final class LegacyFillRule extends Effect {

    public Index target;
    public ZoomLevel level;

    static {
        new Serializer() {

            @Override
            public Object readObject(LookaheadReader lookaheadReader, int version) {
                // Fields are read in the order the writer below emits them, and version is
                // accepted but never used to branch.
                final LegacyFillRule rule = new LegacyFillRule();
                rule.target = (Index) Index.serializer.read(lookaheadReader);
                rule.level = (ZoomLevel) ZoomLevel.codec.read(lookaheadReader);
                return rule;
            }

            @Override
            public void writeObject(ControlWriter writer, Object value) throws IoException {
                final LegacyFillRule rule = (LegacyFillRule)value;
                Index.serializer.write(writer, rule.target);
                ZoomLevel.codec.write(writer, rule.level);
            }

            @Override
            public int version() {
                return 1;
            }

        };
    }

    public LegacyFillRule() {
		super(0);
	}

    public LegacyFillRule(long value) {
		super(value);
	}

    @Override
    public void prepare(World world) {
    	// The lookup result is used without a null check, so target must resolve to an existing
    	// actor before prepare runs.
    	final Unit unit = world.getActorById(this.target);
    	final ZoomLevel level = this.level;
    	// With levels disabled the stored value is always ZoomLevel.VAL_100, whatever level was
    	// requested.
    	if (world.options.fastMovement) {
    		unit.legacyStatA = level;
    	} else {
    		unit.legacyStatA = ZoomLevel.VAL_100;
    	}
    }

    @Override
    public Rule createResult(Unit actor, World world, AStarPathfinder pathfinder, ObjectList callbacks) {
        final Unit target = world.getActorById(this.target);
        final ZoomLevel level = this.level;
        // The request is built only for an actor acting on itself. The fastMovement substitution
        // is not applied here, so the action carries the level exactly as this rule stores it.
        if (target == null || !target.equals(actor)) return null;
        final LegacyUnitLimitAction action = new LegacyUnitLimitAction();
        action.target = target.id;
        action.limit = level;
        return action;
    }

    @Override
    public void execute(World world) {
    }

    @Override
    public int getType() {
        return 302;
    }

}
