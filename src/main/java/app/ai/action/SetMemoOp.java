/*
 * Stores a raw byte memo as an actor's payload and reports it as a BinaryPayload rule.
 * createResult requires the target actor to be the player. A memo larger than 16384 bytes is only
 * logged at debug level and is still sent, and a null memo is passed through as is.
 */
package app.ai.action;

import app.codec.Effect;
import app.ids.Index;
import app.log2.Log2;
import app.model3.Unit;
import app.save.World;
import search.AStarPathfinder;
import app.store2.ObjectList;
import game.action.BinaryPayload;
import protocol.Rule;

public final class SetMemoOp extends Effect {

    public static final SetMemoOpCodec CODEC = new SetMemoOpCodec();

    public byte[] memo;
    public Index target;

    public SetMemoOp() {
        super(0L);
    }

    public SetMemoOp(long seed) {
        super(seed);
    }

    @Override
    public void prepare(World model) {
        Unit payload = model.getActor(target);
        payload.payload = memo;
    }

    @Override
    public Rule createResult(Unit player, World model, AStarPathfinder reuse, ObjectList artifactSink) {
        Unit payload = model.getActor(target);
        byte[] memo = this.memo;

        if (!player.equals(payload)) {
            return null;
        }
        // Example: a 20000-byte memo logs the debug message and still produces the rule, while a
        // memo of exactly 16384 bytes logs nothing.
        if (memo != null && memo.length > 16384) {
            Log2.debug("memo is large: 16384 (try to reduce size)");
        }
        BinaryPayload e = new BinaryPayload();
        e.owner = payload.id;
        e.data = memo;
        return e;
    }

    @Override
    public void execute(World model) {
        // no op
    }

    @Override
    public int getType() {
        return 200;
    }

}
