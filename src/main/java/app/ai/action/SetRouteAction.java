/*
 * Sets the acting unit's ZoomLevel value. The static serializer writes the target index and then
 * the value through ZoomLevel.codec, and reads them back in that order with a cast. createResult
 * only checks that the target is the actor and returns a SetPolicy carrying the unit id and the
 * value. prepare stores the value in the unit's secondaryStat field.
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
import game.action.SetPolicy;
import protocol.Rule;
import search.AStarPathfinder;

// =======================================================================
// SetRouteAction — set the acting unit's ZoomLevel setting.
// =======================================================================
public final class SetRouteAction extends Effect {

    public Index    targetId;
    public ZoomLevel route;

    @Override public int getType() { return 301; }

    static {
        // Write and read orders must match: index first, ZoomLevel second.
        new Serializer<SetRouteAction>() {

            @Override public int version() { return 1; }

            @Override
            public void writeObject(ControlWriter out, SetRouteAction e) throws IoException {
                Index.serializer.write(out, e.targetId);
                ZoomLevel.codec.write(out, e.route);
            }

            @Override
            public SetRouteAction readObject(
                    LookaheadReader lr, int version) {
                SetRouteAction e  = new SetRouteAction();
                e.targetId        = Index.serializer.read(lr);
                e.route       = (ZoomLevel) ZoomLevel.codec.read(lr);
                return            e;
            }
        };
    }

    public SetRouteAction() {
        super(0L);
    }

    public SetRouteAction(long value) {
        super(value);
    }

    @Override
    public void execute(World state) {
        // No-op
    }

    @Override
    public void prepare(World state) {
        Unit unit = state.getActorById(targetId);
        // The value is stored as given; neither this method nor createResult tests it for null.
        unit.secondaryStat = route;
    }

    @Override
    public Rule createResult(Unit actor, World state, AStarPathfinder pathPlanner, ObjectList cache) {
        // Target must exist and be the actor itself
        Unit target = state.getActorById(targetId);

        if (target == null || !target.equals(actor))
            return null;

        // There is no check on the value itself: any ZoomLevel, including null, is passed through
        // to SetPolicy.
        SetPolicy setStance  = new SetPolicy();
        setStance.empireId = target.id;
        setStance.policy = route;

        return setStance;
    }
}
