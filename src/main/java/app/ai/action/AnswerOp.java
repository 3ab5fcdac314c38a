/*
 * Applies a player's accept or reject decision to a StateEvent held in the target actor's
 * inventory, and turns that decision into an AnswerVerdict rule. source is the key of the event
 * inside target's inventory. prepare changes the world directly, createResult checks the request
 * and returns either a rule or null, and execute does nothing.
 */
package app.ai.action;

import app.codec.Effect;
import app.ids.Index;
import app.model3.CharFrame.StateEvent;
import app.model3.Unit;
import app.save.World;
import search.AStarPathfinder;
import app.store2.ObjectList;
import game.action.AnswerVerdict;
import protocol.Rule;

public final class AnswerOp extends Effect {

    public static final AnswerOpCodec CODEC = new AnswerOpCodec();

    public Index source;
    public Index target;
    public boolean accepted;

    public AnswerOp() {
        super(0L);
    }

    public AnswerOp(long seed) {
        super(seed);
    }

    @Override
    public void prepare(World model) {
        // The cast assumes the inventory entry under source is a StateEvent. prepare does no null
        // checks, so the entry and the target actor must exist when it runs.
        StateEvent q = (StateEvent) model.getActor(target).inventory.find(source);
        Unit ans = model.getActor(target);
        boolean accept = this.accepted;
        q.resolve(model, ans, accept);
        long now = model.defaultChannel.turn;
        // The phase and hidden flag are set only after resolve has run. The inventory's
        // cachedPending is then reset to -1.
        q.phase = accept ? StateEvent.Phase.ANSWER_ACCEPTED : StateEvent.Phase.ANSWER_REJECTED;
        q.hidden = true;
        ans.inventory.cachedPending = -1;
    }

    @Override
    public Rule createResult(Unit player, World model, AStarPathfinder reuse, ObjectList artifactSink) {
        StateEvent q = (StateEvent) model.getActor(target).inventory.find(source);
        Unit ans = model.getActor(target);
        boolean accept = this.accepted;

        // Returns null when the event is missing or when StateEvent.canAccept rejects the player
        // for the event's kind and primary skill. The verdict carries only the event key, the
        // answering actor's id and the decision.
        if (q == null || !StateEvent.canAccept(model, player, q.kind, q.payload.primarySkill)) {
            return null;
        }
        AnswerVerdict e = new AnswerVerdict();
        e.question = q.key;
        e.answer = ans.id;
        e.accepted = accept;
        return e;
    }

    @Override
    public void execute(World model) {
        // no op
    }

    @Override
    public int getType() {
        return 503;
    }

}
