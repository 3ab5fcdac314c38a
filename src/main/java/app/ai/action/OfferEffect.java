/*
 * Asks a piece to act on an estate through an EffectEvent. createResult checks that the empire may
 * do this and builds the rule, and prepare applies the effect straight away. execute is left
 * empty.
 */
package app.ai.action;

import app.codec.Effect;
import unit.Unit;
import app.ids.Index;
import app.save.World;
import app.store2.ObjectList;
import game.action.EffectEvent;
import game.data.Estate;
import protocol.Rule;
import search.AStarPathfinder;

public final class OfferEffect extends Effect {

    public final static OfferEffectSerializer SERIALIZER = new OfferEffectSerializer();

    public Index sourceRef;
    public Index targetRef;

    public OfferEffect() {
        super(0L);
    }

    public OfferEffect(long value) {
        super(value);
    }

    @Override
    public int getType() {
        // Fixed type code for this kind of effect.
        return 410;
    }

    @Override
    public void prepare(World world) {
        Unit source = world.getPieceById(sourceRef);
        Estate estate = world.getEstateById(targetRef);
        // The effect is applied in prepare, so execute does nothing.
        EffectEvent.applyEffect(source, estate);
    }

    @Override
    public void execute(World world) {

    }

    @Override
    public Rule createResult(app.model3.Unit empire, World world, AStarPathfinder pathfinder, ObjectList evalRules) {
        Unit source = world.getPieceById(sourceRef);
        Estate estate = world.getEstateById(targetRef);
        // The piece must belong to the empire and have a civ component that can build the estate,
        // and the empire must be able to afford the estate.
        if (source == null || !empire.equals(source.own.city) || estate == null || !estate.canAfford(empire) || !source.hasCiv || !source.civ.canBuild(estate)) {
            return null;
        }
        EffectEvent rule = new EffectEvent();
        rule.sourceRef = source.id;
        rule.targetRef = estate.id;
        return rule;
    }
}
