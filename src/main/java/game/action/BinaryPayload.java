/*
 * Attaches raw bytes to an actor: execute stores the data array in the payload field of the actor
 * named by owner, sharing the array reference rather than copying it.
 */
package game.action;

import app.ids.Index;
import app.save.World;
import protocol.Rule;

public final class BinaryPayload extends Rule {
    @Override
    public void execute(final World world) {
        world.getActorById(this.owner).payload = this.data;
    }

    @Override
    public void prepare(final World world) {
    }

    @Override
    public int getTypeId()
    {
        return 200;
    }
    public byte[] data;
    public Index owner;

    public static final BinaryPayloadCodec CODEC = new BinaryPayloadCodec();

}
