/*
 * Asks the board's election state to start a vote on a proposal, applied in prepare while execute
 * does nothing. start changes state only when canStart(world, false) agrees. It then stores the
 * proposal, records the current turn, marks the election not done and empties the secondary and
 * primary collections. A static initializer creates the anonymous Serializer, which writes the
 * empire index and then the proposal.
 */
package game.action;

import protocol.Rule;
import app.model3.RouteSet;
import app.error.IoException;
import app.save.World;
import app.ids.Index;
import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;
import app.loader.Serializer;

public final class StartElection extends Rule {
    public Index empireId;
    public RouteSet.Route proposal;

    static {
        new Serializer() {
            @Override
            public final Object readObject(LookaheadReader reader, int version) {
                StartElection action = new StartElection();
                action.empireId = Index.serializer.read(reader);
                action.proposal = RouteSet.Route.serializer.read(reader);
                return action;
            }

            @Override
            public final void writeObject(ControlWriter writer, Object o) throws IoException {
                StartElection action = (StartElection) o;
                Index.serializer.write(writer, action.empireId);
                RouteSet.Route.serializer.write(writer, action.proposal);
            }

            @Override
            public final int version() {
                return 1;
            }
        };
    }

    /**
     * Starts a new election on the proposal if one can be started now.
     */
    public static void start(World world, RouteSet.Route proposal) {
        RouteSet election = world.board.slots;
        // When canStart refuses, nothing changes and the proposal is dropped without any notice.
        if (election.canStart(world, false)) {
            election.rule = proposal;
            election.ruleSince = world.defaultChannel.turn;
            election.done = false;
            // Both collections are emptied, so nothing from an earlier election carries into the
            // new one.
            election.secondary.clear();
            election.primary.clear();
        }
    }

    @Override
    public final void prepare(World world) {
        world.getActorById(empireId);
        start(world, proposal);
    }

    @Override
    public final void execute(World world) {}

    @Override
    public final int getTypeId() {
        return 513;
    }
}
