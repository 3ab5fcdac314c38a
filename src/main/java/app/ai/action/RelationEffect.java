/*
 * Answers an existing treaty record. The record is found by keyRef among the records of the empire
 * named by empireRef. prepare resolves the record through TreatyResponseAction using checkMode,
 * and createResult asks TreatyResponseAction to build the matching rule. execute is left empty.
 */
package app.ai.action;

import app.model3.Unit;
import app.codec.Effect;
import app.ids.Index;
import app.model3.Pair;
import app.save.World;
import app.store2.ObjectList;
import game.action.TreatyResponseAction;
import protocol.Rule;
import search.AStarPathfinder;

public final class RelationEffect extends Effect {

    public final static RelationEffectSerializer SERIALIZER = new RelationEffectSerializer();

    public Index keyRef;
    public Index empireRef;
    public boolean checkMode;

    public RelationEffect() {
        super(0L);
    }

    public RelationEffect(long value) {
        super(value);
    }

    @Override
    public int getType() {
        // Fixed type code for this kind of effect.
        return 502;
    }

    @Override
    public void prepare(World world) {
        Unit empire = world.getActorById(empireRef);
        // The record found must be a Pair.RemoteEvent, or the cast fails.
        Pair.RemoteEvent state = (Pair.RemoteEvent) empire.weapon.findById(keyRef);
        // The last argument is always false here, both in prepare and in createResult.
        TreatyResponseAction.resolve(world, state, checkMode, false);
    }

    @Override
    public void execute(World world) {

    }

    @Override
    public Rule createResult(Unit sourceEmpire, World world, AStarPathfinder pathfinder, ObjectList evalRules) {
        Unit empire = world.getActorById(empireRef);
        Pair.RemoteEvent state = (Pair.RemoteEvent) empire.weapon.findById(keyRef);
        // The owning empire and the acting empire are passed separately, so TreatyResponseAction
        // can compare them.
        return TreatyResponseAction.create(sourceEmpire, world, state, empire, checkMode, false);
    }
}
