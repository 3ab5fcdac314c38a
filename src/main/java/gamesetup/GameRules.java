/*
 * Bundles a game's rank or rating requirements, award ledger, wagers inventory and extras
 * placeholder, built through of() or by GameRulesSerializer. validate checks them in a fixed order
 * and stops at the first failure with a ServerException; its last step instead rejects missing
 * extras with a NullPointerException.
 */
package gamesetup;

import app.progression.RankRestriction;
import app.error.ServerException;
import app.math.MathUtil;
import app.format.Rational;
import app.format.Thousandths;
import app.progression.Ledger;
import app.progression.Inventory;
import app.progression.Placeholder;

import java.util.Objects;

/**
 * Requirements, awards and wagers of a game.
 */
public final class GameRules {
    public static final GameRulesSerializer SERIALIZER = new GameRulesSerializer();
    public RankRestriction requirements;
    public Ledger awards;
    public Inventory wagers;
    public Placeholder extras;

    /**
     * Stores the given parts as they are without checking them; validate does the checking.
     */
    public static GameRules of(RankRestriction requirements, Ledger awards, Inventory wagers, Placeholder extras) {
        GameRules rules = new GameRules();
        rules.requirements = requirements;
        rules.awards = awards;
        rules.wagers = wagers;
        rules.extras = extras;
        return rules;
    }

    public final void validate() throws ServerException {
        RankRestriction requirements = this.requirements;
        Long minRanking = requirements.minRank;
        // Ranking bounds and level bounds exclude each other: minRank or maxRank together with
        // minLevel or maxLevel fails.
        if ((minRanking != null || requirements.maxRank != null) && (requirements.minLevel != null || requirements.maxLevel != null)) {
            throw new ServerException("RequiredRankingAndRatingCannotBeUsedTogetherETC[i18n]: Ranking and rating restrictions cannot be both used at the same time.");
        }
        // The minimum rank must be strictly below the maximum, so 10 and 10 fail while 10 and 11
        // pass; a missing bound skips the check.
        if (minRanking != null && requirements.maxRank != null && minRanking >= requirements.maxRank) {
            throw new ServerException("RequiredMinRankingLessThanMaxETC[i18n]: Required min. ranking needs to be less than max. ranking.");
        }
        Thousandths minRating = requirements.minLevel;
        if (minRating != null) {
            Thousandths maxRating = requirements.maxLevel;
            if (maxRating != null && minRating.greaterOrEqual(maxRating)) {
                throw new ServerException("RequiredMinRatingLessThanMaxETC[i18n]: Required min. rating needs to be less than max. rating.");
            }
        }
        Long minPlayers = requirements.minRating;
        // Only both bounds set to exactly 0 fail; a null bound or any non-zero value passes.
        if (minPlayers != null && requirements.maxRating != null && minPlayers.longValue() == 0L && requirements.maxRating.longValue() == 0L) {
            throw new ServerException("RequiredPlayersIsNoneETC[i18n]: Required number of players is set to 0.");
        }
        Long maxClanMembers = requirements.clanLimit;
        // A clan limit of 0 is allowed only together with allowSolo.
        if (maxClanMembers != null && maxClanMembers.longValue() == 0L && !requirements.allowSolo) {
            throw new ServerException("RequiredNumberOfClanPlayersIs0ETC[i18n]: Required number of clan players needs to be greater than 0.");
        }
        Ledger awards = this.awards;
        // A locked ledger must also be enabled.
        if (awards.locked && !awards.enabled) {
            throw new ServerException("Ranked games always need to be rated.");
        }
        // first pass checks the winners' awards, second pass the losers'
        for (int pass = 0; pass < 2; pass++) {
            boolean winners = pass == 0;
            // Any negative charge throws and zero is accepted; pass 0 walks primaryEntries and
            // tertiaryEntries, pass 1 secondaryEntries and quaternaryEntries.
            for (int i = 0; i < (winners ? awards.primaryEntries : awards.secondaryEntries).size; i++) {
                Ledger.Bucket tier = winners ? awards.primaryEntries.get(i) : awards.secondaryEntries.get(i);
                for (int j = 0; j < tier.charges.size; j++) {
                    if (((Ledger.Charge) tier.charges.get(j)).amount < 0L) {
                        throw new ServerException("Play Award size needs to be positive or 0.");
                    }
                }
            }
            for (int i = 0; i < (winners ? awards.tertiaryEntries : awards.quaternaryEntries).size; i++) {
                Ledger.Bucket tier = winners ? awards.tertiaryEntries.get(i) : awards.quaternaryEntries.get(i);
                for (int j = 0; j < tier.charges.size; j++) {
                    if (((Ledger.Charge) tier.charges.get(j)).amount < 0L) {
                        throw new ServerException("Game Award size needs to be positive or 0.");
                    }
                }
            }
        }
        Inventory wagers = this.wagers;
        // Active slots are read through getSlot; a negative purchase amount in any of them throws.
        for (int i = 0; i < wagers.slots.size; i++) {
            Inventory.Slot sponsor = wagers.getSlot(i);
            for (int j = 0; j < sponsor.purchases.size; j++) {
                if (sponsor.getPurchase(j).amount < 0L) {
                    throw new ServerException("Play sponsoring amount needs to be positive or 0.");
                }
            }
        }
        // Expired slots are read from the list directly and must not hold negative purchases
        // either.
        for (int i = 0; i < wagers.expired.size; i++) {
            Inventory.Slot sponsor = (Inventory.Slot) wagers.expired.get(i);
            for (int j = 0; j < sponsor.purchases.size; j++) {
                if (sponsor.getPurchase(j).amount < 0L) {
                    throw new ServerException("Game sponsoring amount needs to be positive or 0.");
                }
            }
        }
        for (int i = 0; i < wagers.grants.size; i++) {
            Inventory.Grant[] products = (Inventory.Grant[]) wagers.grants.get(i);
            // Only the first grant of each group is priced: its product's amount must be above 0,
            // and 0 and negative values give different messages.
            if (wagers.getAmount(products[0].product) == 0L) {
                throw new ServerException("Product needs a cost for betting: " + products[0].product);
            }
            if (wagers.getAmount(products[0].product) < 0L) {
                throw new ServerException("Product betting amount needs to be larger than 0: " + products[0].product);
            }
        }
        for (int i = 0; i < wagers.grants.size; i++) {
            Inventory.Grant[] products = (Inventory.Grant[]) wagers.grants.get(i);
            Rational share = products[0].reward;
            Rational total;
            if (share == null) {
                total = null;
            } else {
                // The first reward is copied because the loop below overwrites total's numerator
                // and denominator, which would otherwise change that grant's own reward.
                total = Rational.of(share.numerator, share.denominator);
            }
            if (total.isNegative()) {
                throw new ServerException("Total winnings factor needs to be larger or equal to 0.");
            }
            // add up the shares of all products
            for (int k = 1; k < products.length; k++) {
                Rational next = products[k].reward;
                long numerator = total.numerator;
                long nextDenominator = next.denominator;
                long denominator = total.denominator;
                // a/b plus c/d becomes (c·b + a·d)/(b·d); for example, 1/4 plus 1/4 gives 8/16
                // before reduction.
                long sumNumerator = total.numerator = next.numerator * denominator + numerator * nextDenominator;
                long sumDenominator = total.denominator = denominator * nextDenominator;
                // reduce by the greatest common divisor
                long x = MathUtil.abs(sumNumerator);
                long y = MathUtil.abs(sumDenominator);
                long gcd;
                // Euclid's algorithm on the absolute values: for 8 and 16 the remainders run 8,
                // then 0, ending with gcd 8 and leaving 1/2; a zero numerator ends with the
                // denominator as gcd, giving 0/1.
                while (true) {
                    gcd = x;
                    x = y;
                    if (x <= 0L) {
                        break;
                    }
                    y = gcd % x;
                }
                total.numerator /= gcd;
                total.denominator /= gcd;
            }
            long denominator = total.denominator;
            // Tests whether the sum exceeds 1 for either sign of the denominator: 5/6 and 1/1
            // pass, while 7/6 throws.
            if (denominator >= 0L ? total.numerator > denominator : -total.numerator > -denominator) {
                throw new ServerException("Total winnings add up to more than 100%.");
            }
        }
        // Missing extras fail here with NullPointerException rather than ServerException.
        Objects.requireNonNull(this.extras);
    }
}
