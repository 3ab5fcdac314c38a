/*
 * Starts a StartElection task with a route proposal on behalf of the acting unit. The static
 * serializer writes the target index and the route, and reads them back in the same order.
 * createResult refuses a missing route, a target that is not the actor, an actor that is not the
 * board's current slot holder, or a board that cannot start. Otherwise it builds the request with
 * the actor's id and the route, and prepare passes the stored route to StartElection.start.
 */
package app.ai.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.codec.Effect;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.model3.RouteSet;
import app.model3.Unit;
import app.save.World;
import app.store2.ObjectList;
import game.action.StartElection;
import protocol.Rule;
import search.AStarPathfinder;

// =======================================================================
// ClearRouteAction — start a task from the given route through the
// board's task queue.
// =======================================================================
public final class ClearRouteAction extends Effect {

    public Index targetId;
    public RouteSet.Route route;

    @Override public int getType() { return 513; }

    static {
        new Serializer<ClearRouteAction>() {

            @Override public int version() { return 1; }

            @Override
            public void writeObject(ControlWriter out, ClearRouteAction e) throws IoException {
                Index.serializer.write(out, e.targetId);
                RouteSet.Route.serializer.write(out, e.route);
            }

            @Override
            public ClearRouteAction readObject(
                    LookaheadReader lr, int version) {
                ClearRouteAction e  = new ClearRouteAction();
                e.targetId        = Index.serializer.read(lr);
                e.route      = RouteSet.Route.serializer.read(lr);
                return            e;
            }
        };
    }

    public ClearRouteAction() {
        super(0L);
    }

    public ClearRouteAction(long value) {
        super(value);
    }

    @Override
    public void execute(World state) {
        // No-op
    }

    @Override
    public void prepare(World state) {
        // The looked-up unit is not kept; StartElection.start receives only the world and the
        // route.
        state.getActorById(targetId);
        StartElection.start(state, route);
    }

    @Override
    public Rule createResult(Unit actor, World state, AStarPathfinder pathPlanner, ObjectList cache) {
        Unit unit = state.getActorById(targetId);
        RouteSet.Route route = this.route;

        // Because equals must return false for null, an unknown target index is refused here as
        // well.
        if (route == null || !actor.equals(unit))
            return null;

        // Only the unit held in board.slots.current may start a task.
        if (!actor.equals(state.board.slots.current))
            return null;

        // The board's own canStart check runs last, after the identity tests have passed.
        if (!state.board.slots.canStart(state, false))
            return null;

        StartElection startTask = new StartElection();
        startTask.empireId = actor.id;
        startTask.proposal = route;

        return startTask;
    }
}
