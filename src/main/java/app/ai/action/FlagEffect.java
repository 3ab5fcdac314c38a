/*
 * Marks one piece by setting its movement component's captured flag. createResult only offers the
 * MarkReadyAction for a piece the empire may flag, and prepare sets the flag directly on the
 * world's piece.
 */
package app.ai.action;

import app.codec.Effect;
import unit.Unit;
import app.ids.Index;
import app.save.World;
import app.store2.ObjectList;
import game.action.MarkReadyAction;
import protocol.Rule;
import search.AStarPathfinder;

public final class FlagEffect extends Effect {

    public final static FlagEffectSerializer SERIALIZER = new FlagEffectSerializer();

    public Index targetRef;

    public FlagEffect() {
        super(0L);
    }

    public FlagEffect(long value) {
        super(value);
    }

    @Override
    public int getType() {
        // Fixed type code for this kind of effect.
        return 421;
    }

    @Override
    public void prepare(World world) {
        Unit subject = world.getPieceById(targetRef);
        // Needs a piece that resolves and has a movement component, because the flag is set
        // without any check.
        subject.mov.captured = true;
    }

    @Override
    public void execute(World world) {

    }

    @Override
    public Rule createResult(app.model3.Unit sourceEmpire, World world, AStarPathfinder pathfinder, ObjectList evalRules) {
        Unit subject = world.getPieceById(targetRef);
        // only an existing, movable unit of this empire that is not yet ready
        if (subject == null || subject.hasOwn && !subject.own.city.equals(sourceEmpire) || !subject.hasMov || subject.mov.captured) {
            return null;
        }
        // The rule carries only the piece id.
        MarkReadyAction resulter = new MarkReadyAction();
        resulter.targetRef = subject.id;
        return resulter;
    }
}
