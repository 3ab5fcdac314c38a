package game.action;

import core.Action;
import empire.Election;
import app.error.IoException;
import game.Game;
import ident.Id;
import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;
import app.loader.Serializer;

public final class StartElection extends Action {
    public Id empireId;
    public Election.Proposal proposal;

    static {
        // Serializer created in a static initializer; it is not kept in a field.
        new Serializer() {
            @Override
            public final Object readObject(LookaheadReader reader, int version) {
                StartElection action = new StartElection();
                action.empireId = (Id) Id.SERIALIZER.read(reader);
                // Proposal follows the empire id in the stream.
                action.proposal = (Election.Proposal) Election.Proposal.SERIALIZER.read(reader);
                return action;
            }

            @Override
            public final void writeObject(ControlWriter writer, Object o) throws IoException {
                StartElection action = (StartElection) o;
                Id.SERIALIZER.write(writer, action.empireId);
                Election.Proposal.SERIALIZER.write(writer, action.proposal);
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
    public static void start(Game game, Election.Proposal proposal) {
        Election election = game.world.election;
        if (election.canStart(game, false)) {
            election.proposal = proposal;
            election.startTurn = game.clock.turn;
            election.finished = false;
            // Votes of the previous election are cleared so the new proposal starts empty.
            election.votesFor.clear();
            election.votesAgainst.clear();
        }
    }

    @Override
    public final void apply(Game game) {
        // The empire is looked up but its result is not used.
        game.getEmpire(empireId);
        start(game, proposal);
    }

    @Override
    public final void applyEvent(Game game) {}

    @Override
    public final int getTypeId() {
        return 513;
    }
}
