/*
 * Validates a swap offer between two cooperative actors and produces a SwapEffect carrying both
 * actors and two values, while prepare applies the swap directly through SwapEffect.swap. The two
 * static helpers map the current diplomatic stance between two actors to configured cancellation
 * values, and they throw for stances they do not handle. RelationCostCodec round-trips both
 * references and both ints.
 */
package app.ai.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.codec.Effect;
import app.config.GameConfig;
import app.error.IoException;
import app.error.UncheckedException;
import app.ids.Index;
import app.loader.Serializer;
import app.model3.DiplomaticStance;
import app.model3.Unit;
import app.save.World;
import app.store2.ObjectList;
import game.action.SwapEffect;
import protocol.Rule;
import search.AStarPathfinder;

public final class RelationCostAction extends Effect {
    public Index firstRef;
    public Index secondRef;
    /**
     * distance and cost are copied unchanged into the effect's firstValue and secondValue and into
     * SwapEffect.swap; nothing here bounds them.
     */
    public int distance;
    public int cost;

    public RelationCostAction() {
        super(0L);
    }

    @Override
    public int getType() {
        return 508;
    }

    @Override
    public Rule createResult(Unit warrior, World gameState, AStarPathfinder pathFinder, ObjectList checker) {
        Unit source = gameState.getActorById(firstRef);
        Unit target = gameState.getActorById(secondRef);
        int amount = distance;
        int unit = cost;
        // Yields null unless the warrior is the source, both actors exist, are active and differ,
        // trading is enabled in options, and the source's relation to the target is cooperative.
        SwapEffect marketOffer = !warrior.equals(source) || source == null || !source.active || target == null || !target.active || source.equals(target) || !gameState.options.tradeEnabled() || !source.armor.getRelation(target).cooperative ? null : new SwapEffect();
        if (marketOffer == null) {
            return null;
        }
        // Registers the target on the source's weapon for the current turn before the effect is
        // returned. A successful call therefore changes game state even if the effect is never
        // applied.
        source.weapon.addTarget(gameState.defaultChannel.turn, target);
        marketOffer.first = source.id;
        marketOffer.second = target.id;
        marketOffer.firstValue = amount;
        marketOffer.secondValue = unit;
        return marketOffer;
    }

    @Override
    public void prepare(World gameState) {
        // Re-resolves both actors and passes the raw values; createResult's checks are not
        // repeated.
        SwapEffect.swap(gameState, gameState.getActorById(firstRef), gameState.getActorById(secondRef), distance, cost);
    }

    @Override
    public void execute(World gameState) {
    }

    // Configured value for cancelling the current relation; only stances 1 to 4 can be cancelled.
    public static int relationCostA(World gameState, Unit source, Unit target) {
        GameConfig instance = gameState.board.zones;
        DiplomaticStance relation = source.armor.getRelation(target);
        // Dispatches on the enum's ordinal, so reordering DiplomaticStance constants changes which
        // config value each stance receives.
        switch (relation.ordinal()) {
            case 1:
                return instance.cancelAlliance;
            case 2:
                return instance.cancelWithProtector;
            case 3:
                return instance.cancelWithProtectorate;
            case 4:
                return instance.cancelPeaceTreaty;
            default:
                // Any stance with ordinal 0 or above 4 ends here with an unchecked exception
                // naming the stance.
                throw new UncheckedException("We cannot cancel the following relation: " + relation);
        }
    }

    // Second configured value for cancelling the current relation; only stances 1 to 4 can be cancelled.
    public static int relationCostB(World gameState, Unit source, Unit target) {
        GameConfig instance = gameState.board.zones;
        DiplomaticStance relation = source.armor.getRelation(target);
        // Same ordinal mapping as relationCostA but reading the second set of config fields; keep
        // the two switches aligned when stances change.
        switch (relation.ordinal()) {
            case 1:
                return instance.allianceCancelled;
            case 2:
                return instance.cancelByProtectorate;
            case 3:
                return instance.cancelByProtector;
            case 4:
                return instance.peaceTreatyCancelled;
            default:
                throw new UncheckedException("We cannot cancel the following relation: " + relation);
        }
    }

    public static final class RelationCostCodec extends Serializer {
        @Override
        public int version() {
            return 1;
        }

        @Override
        public void writeObject(ControlWriter writer, Object value) throws IoException {
            RelationCostAction instance = (RelationCostAction) value;
            Index.serializer.write(writer, instance.firstRef);
            Index.serializer.write(writer, instance.secondRef);
            writer.writeInt(instance.distance);
            writer.writeInt(instance.cost);
        }

        @Override
        public Object readObject(LookaheadReader reader, int i) {
            RelationCostAction instance = new RelationCostAction();
            instance.firstRef = Index.serializer.read(reader);
            instance.secondRef = Index.serializer.read(reader);
            instance.distance = reader.readInt();
            instance.cost = reader.readInt();
            return instance;
        }
    }

    public RelationCostAction(long id) {
        super(id);
    }

    public static final RelationCostCodec CODEC = new RelationCostCodec();
}
