/*
 * Validates a war declaration between two active actors and produces a WarEvent carrying both
 * sides and two values, while prepare declares the war directly through WarEvent.declareWar.
 * supportScore computes a configured score from how many wars the target fights and whether the
 * two sides' territories touch, scanning the board tile by tile. SupportScoreCodec round-trips
 * both references and both ints.
 */
package app.ai.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.codec.Effect;
import app.config.GameConfig;
import app.config.TileMap;
import app.error.IoException;
import grid.Direction2;
import app.ids.Index;
import app.loader.Serializer;
import app.model3.DiplomaticStance;
import app.model3.Unit;
import app.save.World;
import app.store2.ObjectList;
import game.action.WarEvent;
import protocol.Rule;
import search.AStarPathfinder;

public final class SupportScoreAction extends Effect {
    public Index firstRef;
    public Index secondRef;
    public int distance;
    public int cost;

    public SupportScoreAction() {
        super(0L);
    }

    @Override
    public int getType() {
        return 507;
    }

    @Override
    public Rule createResult(Unit warrior, World gameState, AStarPathfinder pathFinder, ObjectList checker) {
        Unit source = gameState.getActorById(firstRef);
        Unit target = gameState.getActorById(secondRef);
        int amount = distance;
        int unit = cost;
        // Null unless the warrior is the source, both actors exist, are active and differ, and
        // trading is enabled. The two must also share no protector, the source's status must allow
        // the target, they must not already be AT_WAR, the relation must be hostile, and the
        // source must have no request toward the target this turn.
        WarEvent marketOffer = !warrior.equals(source) || source == null || !source.active || target == null || !target.active || source.equals(target) || !gameState.options.tradeEnabled() || source.armor.isSharingProtector(gameState, target) || !source.status.isRoomAllowed(target) || source.armor.getRelation(target) == DiplomaticStance.AT_WAR || !source.armor.getRelation(target).hostile || source.weapon.hasRequest(gameState.defaultChannel.turn, target) ? null : new WarEvent();
        if (marketOffer == null) {
            return null;
        }
        marketOffer.sideA = source.id;
        marketOffer.sideB = target.id;
        marketOffer.bonusA = amount;
        marketOffer.bonusB = unit;
        return marketOffer;
    }

    @Override
    public void prepare(World gameState) {
        // Applies with the stored distance and cost as the two bonuses, without repeating
        // createResult's checks.
        WarEvent.declareWar(gameState, gameState.getActorById(firstRef), gameState.getActorById(secondRef), distance, cost);
    }

    @Override
    public void execute(World gameState) {
    }

    // Base value, plus a share per war the target already fights, plus a share when the two sides share no border; never below -99.
    public static int supportScore(World gameState, Unit source, Unit target) {
        GameConfig instance = gameState.board.zones;
        // value scales declareWarEnemiesModifier in the final sum.
        int value = target.armor.countRelation(DiplomaticStance.AT_WAR);
        TileMap worldMap = gameState.board;
        int width = worldMap.width;
        int height = worldMap.height;
        boolean bordering = false;
        // Row-major scan of every tile: on the first source-owned tile with a target-owned
        // neighbour, all three loops break. The work is at most width times height times the
        // directions checked.
        for (int i = 0; i < height; i++) {
            for (int k = 0; k < width; k++) {
                if (worldMap.tileAt(k, i).isOwnedBy(source)) {
                    // Starts at index 1, so Direction2.ALL[0] is never tried; offsetY takes the
                    // column k as its argument.
                    for (int i1 = 1; i1 < Direction2.ALL.length; i1++) {
                        Direction2 edge = Direction2.ALL[i1];
                        int x = k + edge.offsetX();
                        int y = i + edge.offsetY(k);
                        // isInBounds guards each neighbour before tileAt is called, so edge tiles
                        // never read outside the map.
                        if (worldMap.isInBounds(x, y) && worldMap.tileAt(x, y).isOwnedBy(target)) {
                            bordering = true;
                            break;
                        }
                    }
                    if (bordering) {
                        break;
                    }
                }
            }
            if (bordering) {
                break;
            }
        }
        // Example: declareWar -10, an enemies modifier of -5 with 2 wars, and a far-away modifier
        // of -20 with no border give -10 - 10 - 20 = -40. A sum of -120 would return -99.
        return instance.declareWar + instance.declareWarEnemiesModifier * value + instance.declareWarFarAwayModifier * (bordering ? 0 : 1) >= -99 ? instance.declareWar + instance.declareWarEnemiesModifier * value + instance.declareWarFarAwayModifier * (bordering ? 0 : 1) : -99;
    }

    public static final class SupportScoreCodec extends Serializer {
        @Override
        public int version() {
            return 1;
        }

        @Override
        public void writeObject(ControlWriter writer, Object value) throws IoException {
            SupportScoreAction instance = (SupportScoreAction) value;
            Index.serializer.write(writer, instance.firstRef);
            Index.serializer.write(writer, instance.secondRef);
            writer.writeInt(instance.distance);
            writer.writeInt(instance.cost);
        }

        @Override
        public Object readObject(LookaheadReader reader, int i) {
            SupportScoreAction instance = new SupportScoreAction();
            instance.firstRef = Index.serializer.read(reader);
            instance.secondRef = Index.serializer.read(reader);
            instance.distance = reader.readInt();
            instance.cost = reader.readInt();
            return instance;
        }
    }

    public SupportScoreAction(long id) {
        super(id);
    }

    public static final SupportScoreCodec CODEC = new SupportScoreCodec();
}
