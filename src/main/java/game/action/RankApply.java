/*
 * Takes the Pair keyed by first from the weapon of the actor named by second and hands it, with
 * the accept flag, to EventQueue.setFlagPair. Unlike EntryDetach, this rule does not put the Pair
 * back itself.
 */
package game.action;

import app.ids.Index;
import app.model3.EventQueue;
import app.model3.Pair;
import app.save.World;
import protocol.Rule;

public final class RankApply extends Rule {

    @Override
    public void execute(final World world) {
        Pair request = world.getActorById(this.second).weapon.take(this.first);
        EventQueue.setFlagPair(world.getActorById(this.second), request, this.accept);
    }

    @Override
    public void prepare(final World world) {
    }

    @Override
    public int getTypeId()
    {
        return 504;
    }
    public Index first;
    public Index second;
    public boolean  accept;

    public static final RankApplyCodec CODEC = new RankApplyCodec();

}
