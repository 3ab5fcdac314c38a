/*
 * Random loyalty change for an empire. tryCreate may build one, and execute later passes the
 * stored amount to addBonus on that empire; prepare does nothing. tryCreate draws from
 * world.gameClock, so the number and order of its draws matter to anything else that uses that
 * source. The Codec writes the target index and then the amount as an int.
 */
package game.action;

import app.model3.Unit;
import app.city.ConstantNames;
import protocol.Rule;
import app.error.IoException;
import app.save.World;
import app.ids.Index;
import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;
import app.loader.Serializer;
import app.game.Ranking;
import app.config.GameConfig;

/**
 * Unit loyalty action produced by a random roll; its effect is applied in applyEvent, and apply
 * does nothing.
 */
public final class LoyaltyShift extends Rule {
    public static final Codec SERIALIZER = new Codec();
    public Index target;
    public int amount;

    /**
     * Rolls a random loyalty shift for the given empire.
     *
     * @return the shift, or null if none happens
     */
    public static LoyaltyShift tryCreate(World world, Unit empire) {
        GameConfig settings = world.board.zones;
        // chance is given per 10000
        if (world.gameClock.nextInt(10000) < settings.loyaltyStart) {
            // An inactive empire is treated as absent, which makes tryCreate return null.
            if (!empire.active) {
                empire = null;
            }
            int shift;
            if (empire != null) {
                int min = settings.moraleMin;
                // Uniform integer in moraleMin..moraleMax inclusive, e.g. min -5, max
                // 5 draws one of 11 values.
                shift = world.gameClock.nextInt(settings.moraleMax - min + 1) + min;
                if (world.options.legacyFlagS) {
                    // With legacyFlagS on, the shift is scaled by the empire's ranking percentile.
                    // A positive shift goes through scaleInt. A negative shift keeps (100 -
                    // percentile)% of itself, so percentile 30 turns -10 into -7.
                    int dampening = Ranking.create(world.observer).percentileOf(empire);
                    if (shift >= 0) {
                        shift = ConstantNames.scaleInt(dampening, shift, 100, shift);
                    } else {
                        shift = (100 - dampening) * shift / 100;
                    }
                }
                // Refreshes the empire's cachedCost before it is read as the current loyalty.
                empire.updateLoyalty(world);
                int loyalty = empire.cachedCost;
                int result = loyalty + shift;
                // keep the resulting loyalty within 0..100
                if (result > 100) {
                    shift = 100 - loyalty;
                } else if (result < 0) {
                    shift = -loyalty;
                }
                // A shift of zero yields no action, so tryCreate never returns an action with
                // amount 0.
                if (shift == 0) {
                    empire = null;
                }
            } else {
                shift = 0;
            }
            if (empire != null) {
                LoyaltyShift loyaltyShift = new LoyaltyShift();
                loyaltyShift.target = empire.id;
                loyaltyShift.amount = shift;
                return loyaltyShift;
            }
        }
        return null;
    }

    @Override
    public final void execute(World world) {
        world.getActorById(target).addBonus(world, amount);
    }

    @Override
    public final void prepare(World world) {}

    @Override
    public final int getTypeId() {
        return 914;
    }

    /**
     * Retrieves loyalty value change
     *
     * @return Loyalty value change
     */
    public final int getAmount() {
        return amount;
    }

    public static final class Codec extends Serializer {
        @Override
        public final Object readObject(LookaheadReader reader, int version) {
            LoyaltyShift loyaltyShift = new LoyaltyShift();
            loyaltyShift.target = Index.serializer.read(reader);
            loyaltyShift.amount = reader.readInt();
            return loyaltyShift;
        }

        @Override
        public final void writeObject(ControlWriter writer, Object o) throws IoException {
            LoyaltyShift loyaltyShift = (LoyaltyShift) o;
            Index.serializer.write(writer, loyaltyShift.target);
            writer.writeInt(loyaltyShift.amount);
        }

        @Override
        public final int version() {
            return 1;
        }
    }
}
