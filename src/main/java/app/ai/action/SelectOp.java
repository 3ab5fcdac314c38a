/*
 * Sets a flag on a Pair in the target actor's weapon list and reports the change as a RankApply
 * rule. prepare applies the flag through EventQueue.setFlagPair. createResult requires the pair to
 * exist and the target actor to be the player.
 */
package app.ai.action;

import app.codec.Effect;
import app.ids.Index;
import app.log2.Log2;
import app.model3.EventQueue;
import app.model3.Pair;
import app.model3.Unit;
import app.save.World;
import search.AStarPathfinder;
import app.store2.ObjectList;
import game.action.RankApply;
import protocol.Rule;

public final class SelectOp extends Effect {

    public static final SelectOpCodec CODEC = new SelectOpCodec();

    public Index source;
    public Index target;
    public boolean enabled;

    public SelectOp() {
        super(0L);
    }

    public SelectOp(long seed) {
        super(seed);
    }

    @Override
    public void prepare(World model) {
        // When the pair's time equals the current turn, this line only logs an error. prepare
        // still goes on to set the flag.
        if (model.getActor(target).weapon.findById(source).time == model.defaultChannel.turn) {
            Log2.error("Cannot select viewed on dispatches created this turn due to LUID problems. We can only select \"read\" on old ones!");
        }

        Pair pair = model.getActor(target).weapon.findById(source);
        EventQueue.setFlagPair(model.getActor(target), pair, enabled);
    }

    @Override
    public Rule createResult(Unit player, World model, AStarPathfinder reuse, ObjectList artifactSink) {
        Pair pair = model.getActor(target).weapon.findById(source);
        // This local variable shadows the field, so the field must be read explicitly as
        // this.target.
        Unit target = model.getActor(this.target);
        boolean enabled = this.enabled;

        if (pair == null || !player.equals(target)) {
            return null;
        }
        RankApply e = new RankApply();
        e.first = pair.key;
        e.second = target.id;
        e.accept = enabled;

        return e;
    }

    @Override
    public void execute(World model) {
        // no op
    }

    @Override
    public int getType() {
        return 504;
    }

}
