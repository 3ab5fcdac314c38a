/*
 * Settles a pending StateEvent in an actor's inventory. execute finds the entry by question in the
 * inventory of the actor named by answer, then lets it resolve with the accepted verdict. It then
 * marks the entry's phase, hides it and resets the inventory's cachedPending to -1.
 */
package game.action;

import app.ids.Index;
import app.model3.CharFrame.StateEvent;
import app.save.World;
import protocol.Rule;

public final class AnswerVerdict extends Rule {

    @Override
    public void execute(final World world) {
        StateEvent entry = (StateEvent) world.getActorById(this.answer).inventory.find(this.question);
        boolean verdict = this.accepted;
        entry.resolve(world, world.getActorById(this.answer), verdict);
        long now = world.defaultChannel.turn;
        // The phase is set after resolve runs, so resolve still sees the entry in its earlier
        // phase.
        entry.phase = verdict ? StateEvent.Phase.ANSWER_ACCEPTED : StateEvent.Phase.ANSWER_REJECTED;
        entry.hidden = true;
        world.getActorById(this.answer).inventory.cachedPending = -1;
    }

    @Override
    public void prepare(final World world) {
    }

    @Override
    public int getTypeId()
    {
        return 503;
    }
    public Index question;
    public Index answer;
    public boolean  accepted;

    public static final AnswerVerdictCodec CODEC = new AnswerVerdictCodec();

}
