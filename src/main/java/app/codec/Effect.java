/*
 * Base for effects that change a World and carry a handle; subclasses give a type code, the two
 * apply steps and a Rule result.
 */
package app.codec;

import app.model3.Unit;
import app.save.World;
import app.store2.ObjectList;
import protocol.Rule;
import search.AStarPathfinder;

public abstract class Effect {
    public final static ObjectCodec serializer = new ObjectCodec();
    public long handle;
    public Effect(long initialHandle) {handle = initialHandle;}
    public final void apply(World world) {
        prepare(world);
        execute(world);
        // The observer is notified once per apply, after both steps, even when they changed
        // nothing.
        world.observer.onChanged();
    }
    abstract public int getType();
    abstract public void prepare(World world);
    abstract public void execute(World world);
    abstract public Rule createResult(Unit unit, World world, AStarPathfinder finder, ObjectList list);
}
