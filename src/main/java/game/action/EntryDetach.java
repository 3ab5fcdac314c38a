/*
 * Takes the Pair keyed by first out of the weapon of the actor named by second, then puts that
 * same Pair back into the same weapon, in that order.
 */
package game.action;

import app.ids.Index;
import app.model3.Pair;
import app.save.World;
import protocol.Rule;

public final class EntryDetach extends Rule {

    @Override
    public void execute(final World world) {
        Pair request = world.getActorById(this.second).weapon.take(this.first);
        world.getActorById(this.second).weapon.put(request);
    }

    @Override
    public void prepare(final World world) {
    }

    @Override
    public int getTypeId()
    {
        return 505;
    }
    public Index first;
    public Index second;

    public static final EntryDetachCodec CODEC = new EntryDetachCodec();

}
