/*
 * Holds the setup of a game in four parts and checks them. create fills the parts without checking
 * anything, and validate throws a ServerException at the first broken rule among the restrictions,
 * ledger, inventory and betting rewards. The nested serializer writes and reads the first three
 * parts in a fixed order and rebuilds the placeholder on reading.
 */
package app.progression;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.ServerException;
import app.format.Rational;
import app.loader.Serializer;
import app.store2.ObjectList;
import java.util.Objects;

/**
 * Settings chosen when a game is set up: who may join, the charges, the sponsored products and the placeholder part.
 */
public final strictfp class GameConfig {

    public RankRestriction restrictions;
    public Ledger          ledger;
    public Inventory       inventory;
    public Placeholder     placeholder;

    public final static GameConfigSerializer SERIALIZER = new GameConfigSerializer();

    public static GameConfig create(RankRestriction restrictions, Ledger ledger, Inventory inventory, Placeholder placeholder)
    {
        var config = new GameConfig();

        config.restrictions = restrictions;
        config.ledger       = ledger;
        config.inventory    = inventory;
        config.placeholder  = placeholder;

        return config;
    }

    /**
     * Checks the restrictions, the awards in the ledger and the sponsoring and betting parts of the inventory.
     */
    public final void validate() throws ServerException
    {
        var restrictions = this.restrictions;

        // Rank bounds and rating bounds exclude each other: any rank bound set together with any
        // rating bound fails, while either kind alone passes.
        if ((restrictions.minRank != null || restrictions.maxRank != null) && (restrictions.minRating != null || restrictions.maxRating != null))
            throw new ServerException("RequiredRankingAndRatingCannotBeUsedTogetherETC[i18n]: Ranking and rating restrictions cannot be both used at the same time.");

        // Bounds must be strictly ordered, so min 5 with max 5 fails. A single bound is never
        // compared.
        if (restrictions.minRank != null && restrictions.maxRank != null && restrictions.minRank >= restrictions.maxRank)
            throw new ServerException("RequiredMinRankingLessThanMaxETC[i18n]: Required min. ranking needs to be less than max. ranking.");

        if (restrictions.minRating != null && restrictions.maxRating != null && restrictions.minRating >= restrictions.maxRating)
            throw new ServerException("RequiredMinRatingLessThanMaxETC[i18n]: Required min. rating needs to be less than max. rating.");

        // A clan limit of 0 is accepted only when solo players are allowed; a null limit skips
        // this check.
        if (restrictions.clanLimit != null && restrictions.clanLimit == 0L && !restrictions.allowSolo)
            throw new ServerException("RequiredNumberOfClanPlayersIs0ETC[i18n]: Required number of clan players needs to be greater than 0.");

        var ledger = this.ledger;

        // A locked ledger must also be enabled.
        if (ledger.locked && !ledger.enabled) throw new ServerException("Ranked games always need to be rated.");

        // Zero awards are allowed; only a negative charge amount in a bucket fails.
        checkAwards(ledger.primaryEntries, "Play Award size needs to be positive or 0.");
        checkAwards(ledger.secondaryEntries, "Play Award size needs to be positive or 0.");
        checkAwards(ledger.tertiaryEntries, "Game Award size needs to be positive or 0.");
        checkAwards(ledger.quaternaryEntries, "Game Award size needs to be positive or 0.");

        var inventory = this.inventory;

        checkSponsoring(inventory.slots, "Play sponsoring amount needs to be positive or 0.");
        checkSponsoring(inventory.expired, "Game sponsoring amount needs to be positive or 0.");

        // Each grant group is priced by its first entry's product. A cost of 0 and a negative cost
        // fail with different messages.
        for (var n = 0; n < inventory.grants.size; ++ n) {
            var grants = inventory.grants.get(n);
            var cost   = inventory.getAmount(grants[0].product);

            if (cost == 0L) throw new ServerException("Product needs a cost for betting: " + grants[0].product);
            if (cost < 0L) throw new ServerException("Product betting amount needs to be larger than 0: " + grants[0].product);
        }

        // Sums the reward fractions of each group exactly, reducing after each step so the terms
        // stay small. For example, 1/2 + 1/3 gives 5/6, and adding 1/6 then gives 36/36, which
        // reduces to 1/1.
        for (var n = 0; n < inventory.grants.size; ++ n) {
            var grants = inventory.grants.get(n);
            var total  = Rational.of(grants[0].reward.numerator, grants[0].reward.denominator);

            if (total.isNegative()) throw new ServerException("Total winnings factor needs to be larger or equal to 0.");

            for (var i = 1; i < grants.length; ++ i) {
                var next = grants[i].reward;

                total.numerator   = next.numerator * total.denominator + total.numerator * next.denominator;
                total.denominator = total.denominator * next.denominator;

                // Euclid's algorithm runs on the absolute values. A zero numerator leaves the
                // denominator as the divisor, so 0/6 becomes 0/1.
                var x = Math.abs(total.numerator);
                var y = Math.abs(total.denominator);
                long gcd;

                while (true) {
                    gcd = x;
                    x   = y;
                    if (x <= 0L) break;
                    y = gcd % x;
                }

                total.numerator   /= gcd;
                total.denominator /= gcd;
            }

            // Fails when the sum exceeds 1. With a negative denominator both sides are negated, so
            // 7/6 and -7/-6 both fail while exactly 1/1 passes.
            if (total.denominator >= 0L ? total.numerator > total.denominator : -total.numerator > -total.denominator)
                throw new ServerException("Total winnings add up to more than 100%.");
        }

        // Unlike the other checks, a null placeholder raises a NullPointerException rather than a
        // ServerException.
        Objects.requireNonNull(this.placeholder);
    }

    /**
     * Only a negative amount fails; an empty bucket list passes.
     */
    private static void checkAwards(ObjectList<Ledger.Bucket> buckets, String message) throws ServerException
    {
        for (var n = 0; n < buckets.size; ++ n)
            for (var i = 0; i < buckets.get(n).charges.size; ++ i)
                if (buckets.get(n).charges.get(i).amount < 0L) throw new ServerException(message);
    }

    /**
     * The same rule as checkAwards, applied to the purchases in each sponsoring slot.
     */
    private static void checkSponsoring(ObjectList<Inventory.Slot> slots, String message) throws ServerException
    {
        for (var n = 0; n < slots.size; ++ n)
            for (var i = 0; i < slots.get(n).purchases.size; ++ i)
                if (slots.get(n).purchases.get(i).amount < 0L) throw new ServerException(message);
    }

    /**
     * Writes the parts in the order create takes them; the placeholder holds no data.
     */
    public final strictfp static class GameConfigSerializer extends Serializer {

        @Override
        public void writeObject(ControlWriter writer, Object object) throws IoException
        {
            var config = (GameConfig) object;

            // readObject reads these parts in the same order, so reordering one side alone
            // misreads the stream.
            RankRestriction.serializer.write(writer, config.restrictions);
            Ledger.serializer.write(writer, config.ledger);
            Inventory.serializer.write(writer, config.inventory);
        }

        @Override
        public Object readObject(LookaheadReader reader, int version)
        {
            var config = new GameConfig();

            config.restrictions = (RankRestriction) RankRestriction.serializer.read(reader);
            config.ledger       = (Ledger) Ledger.serializer.read(reader);
            config.inventory    = (Inventory) Inventory.serializer.read(reader);
            // Placeholder has nothing stored, so a new one is made rather than read.
            config.placeholder  = new Placeholder();

            return config;
        }

        @Override
        public int version()
        {
            // readObject ignores the version it is given.
            return 1;
        }
    }
}
