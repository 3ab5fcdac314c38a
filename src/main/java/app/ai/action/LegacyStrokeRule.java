/*
 * Describes setting an actor's legacyStatB. prepare stores the level, or ZoomLevel.VAL_100 when
 * fastMovement is off. createResult returns a LegacyLevelAction that passes the stored level
 * through untouched. The anonymous serializer in the static initializer writes target followed by
 * level, and reads them back in that order.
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
import game.action.LegacyLevelAction;
import protocol.Rule;
import search.AStarPathfinder;

@Deprecated
public final class LegacyStrokeRule extends Effect {

    public Index target;
    public ZoomLevel level;

    static {
        new Serializer() {

            @Override
            public Object readObject(LookaheadReader lookaheadReader, int version) {
                // The target index is decoded before the level because writeObject emits them in
                // that order. Swapping either side alone would misread every saved rule.
                final LegacyStrokeRule rule = new LegacyStrokeRule();
                rule.target = (Index) Index.serializer.read(lookaheadReader);
                rule.level = (ZoomLevel) ZoomLevel.codec.read(lookaheadReader);
                return rule;
            }

            @Override
            public void writeObject(ControlWriter writer, Object value) throws IoException {
                final LegacyStrokeRule rule = (LegacyStrokeRule)value;
                Index.serializer.write(writer, rule.target);
                ZoomLevel.codec.write(writer, rule.level);
            }

            @Override
            public int version() {
                return 1;
            }

        };
    }

    public LegacyStrokeRule() {
		super(0);
	}

    public LegacyStrokeRule(long value) {
		super(value);
	}

    @Override
    public void prepare(World world) {
        // As in LegacyFillRule, the actor is used without a null check, so the id must resolve
        // before prepare runs.
        final Unit target = world.getActorById(this.target);
        final ZoomLevel level = this.level;
        // Disabling levels forces ZoomLevel.VAL_100 regardless of the stored level.
        if (world.options.fastMovement) {
        	target.legacyStatB = level;
        } else {
        	target.legacyStatB = ZoomLevel.VAL_100;
        }
    }

    @Override
    public Rule createResult(Unit actor, World world, AStarPathfinder pathfinder, ObjectList callbacks) {
        final Unit target = world.getActorById(this.target);
        final ZoomLevel level = this.level;
        // Any actor other than the target, or a target id that resolves to nothing, produces null
        // instead of a request.
        if (target == null || !target.equals(actor)) return null;
        final LegacyLevelAction action = new LegacyLevelAction();
        action.target = target.id;
        action.level = level;
        return action;
    }

    @Override
    public void execute(World world) {
    }

    @Override
    public int getType() {
        return 303;
    }

}
