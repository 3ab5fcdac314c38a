/*
 * Holds two actor indexes, first and second, and resolves them to Units through getFirst and
 * getSecond. prepare and execute are empty, so applying this rule leaves the world unchanged.
 */
package game.action;

import app.ids.Index;
import app.model3.Unit;
import app.save.World;
import protocol.Rule;

public final class NodePair extends Rule {
    public Unit getSecond(final World world) {
        return world.getActorById(this.second);
    }

    public Unit getFirst(final World world) {
        return world.getActorById(this.first);
    }

    @Override
    public void prepare(final World world) {
    }

    @Override
    public void execute(final World world) {
    }

    @Override
    public int getTypeId()
    {
        return 918;
    }
    public Index first;
    public Index second;

    public static final NodePairCodec CODEC = new NodePairCodec();

}
