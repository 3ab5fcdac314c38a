/*
 * Shows or hides an entry in the destination actor's inventory and reports the change as a
 * PendingRecord rule. source is the entry's key in that inventory. prepare copies enabled into the
 * entry's hidden flag and resets cachedPending to -1. createResult requires the entry to exist and
 * the destination actor to be the player.
 */
package app.ai.action;

import app.codec.Effect;
import app.ids.Index;
import app.model3.CharFrame;
import app.model3.Unit;
import app.save.World;
import search.AStarPathfinder;
import app.store2.ObjectList;
import game.action.PendingRecord;
import protocol.Rule;

public final class SetLinkOp extends Effect {

    public static final SetLinkOpCodec CODEC = new SetLinkOpCodec();

    public Index source;
    public Index destination;
    public boolean enabled;

    public SetLinkOp() {
        super(0L);
    }

    public SetLinkOp(long seed) {
        super(seed);
    }

    @Override
    public void prepare(World model) {
        CharFrame dt = model.getActor(destination).inventory.find(source);
        Unit g = model.getActor(destination);
        boolean on = this.enabled;
        // When enabled is true the entry becomes hidden. The rule sends the same value as pinned.
        dt.hidden = on;
        g.inventory.cachedPending = -1;
    }

    @Override
    public Rule createResult(Unit player, World model, AStarPathfinder reuse, ObjectList artifactSink) {
        CharFrame dt = model.getActor(destination).inventory.find(source);
        Unit g = model.getActor(destination);
        boolean on = this.enabled;

        if (dt == null || !player.equals(g)) {
            return null;
        }
        PendingRecord e = new PendingRecord();
        e.pending = dt.key;
        e.owner = g.id;
        e.pinned = on;
        return e;
    }

    @Override
    public void execute(World model) {
        // no op
    }

    @Override
    public int getType() {
        return 506;
    }

}
