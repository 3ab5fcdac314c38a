/*
 * Effect that does nothing: its handle is -1, its type code is 0, prepare and execute are empty
 * and it builds no result, so applying it only notifies the world's observer.
 */
package app.codec;

import app.model3.Unit;
import app.save.World;
import app.store2.ObjectList;
import protocol.Rule;
import search.AStarPathfinder;

public final class NoEffect extends Effect {
    public NoEffect() {super(-1);}
    public final int getType() {return 0;}
    public final void execute(World world) {}
    public final void prepare(World world) {}
    public final Rule createResult(Unit unit, World world, AStarPathfinder finder, ObjectList list) {return null;}
}
