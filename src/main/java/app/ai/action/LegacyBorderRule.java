/*
 * Describes giving an actor a ZoomLevel. prepare writes the level straight into the actor's
 * bonusStat. createResult returns an AssignMode request when the actor targets itself. The
 * serializer created in the static initializer writes target and then level, and reads them back
 * in that order.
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
import game.action.AssignMode;
import protocol.Rule;
import search.AStarPathfinder;

public final class LegacyBorderRule extends Effect {

    public Index target;
    public ZoomLevel level;

    static {
        new Serializer() {

            @Override
            public Object readObject(LookaheadReader lookaheadReader, int version) {
                final LegacyBorderRule rule = new LegacyBorderRule();
                rule.target = (Index) Index.serializer.read(lookaheadReader);
                rule.level = (ZoomLevel) ZoomLevel.codec.read(lookaheadReader);
                return rule;
            }

            @Override
            public void writeObject(ControlWriter writer, Object value) throws IoException {
                final LegacyBorderRule rule = (LegacyBorderRule)value;
                Index.serializer.write(writer, rule.target);
                ZoomLevel.codec.write(writer, rule.level);
            }

            @Override
            public int version() {
                return 1;
            }

        };
    }

    public LegacyBorderRule() {
		super(0);
	}

    public LegacyBorderRule(long value) {
		super(value);
	}

    @Override
    public void prepare(World world) {
    	// Unlike LegacyFillRule and LegacyStrokeRule, this assignment does not depend on
    	// world.options.fastMovement, so the level is stored as given. The actor lookup is not
    	// null-checked, so target must resolve to an actor.
    	world.getActorById(this.target).bonusStat = this.level;
    }

    @Override
    public Rule createResult(Unit actor, World world, AStarPathfinder pathfinder, ObjectList callbacks) {
        final Unit target = world.getActorById(this.target);
        final ZoomLevel level = this.level;
        // Only an actor acting on itself gets a request; a missing target or a different actor
        // yields null.
        if (target == null || !target.equals(actor)) return null;
        final AssignMode action = new AssignMode();
        action.unitId = target.id;
        action.mode = level;
        return action;
    }

    @Override
    public void execute(World world) {
    }

    @Override
    public int getType() {
        return 304;
    }

}
