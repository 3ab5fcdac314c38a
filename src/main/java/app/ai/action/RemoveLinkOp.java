/*
 * Removes the Pair keyed by source from the weapon list of the actor at destination, and reports
 * the removal as an EntryDetach rule. createResult refuses when the actor or the pair is missing,
 * or when the actor is not the player. prepare looks up and removes the pair without any checks.
 */
package app.ai.action;

import app.codec.Effect;
import app.ids.Index;
import app.model3.Pair;
import app.model3.Unit;
import app.save.World;
import search.AStarPathfinder;
import app.store2.ObjectList;
import game.action.EntryDetach;
import protocol.Rule;

public final class RemoveLinkOp extends Effect {

    public static final RemoveLinkOpCodec CODEC = new RemoveLinkOpCodec();

    public Index source;
    public Index destination;

    public RemoveLinkOp() {
        super(0L);
    }

    public RemoveLinkOp(long seed) {
        super(seed);
    }

    @Override
    public void prepare(World model) {
        Pair pair = model.getActor(destination).weapon.findById(source);
        model.getActor(destination).weapon.remove(pair);
    }

    @Override
    public Rule createResult(Unit player, World model, AStarPathfinder reuse, ObjectList artifactSink) {
        Unit em = model.getActor(destination);
        // A null actor gives a null pair here. The next check then returns null before em is
        // dereferenced.
        Pair pair = em == null ? null : em.weapon.findById(source);

        if (pair == null || !player.equals(em)) {
            return null;
        }
        EntryDetach e = new EntryDetach();
        e.first = pair.key;
        e.second = em.id;
        return e;
    }

    @Override
    public void execute(World model) {
        // no op
    }

    @Override
    public int getType() {
        return 505;
    }

}
