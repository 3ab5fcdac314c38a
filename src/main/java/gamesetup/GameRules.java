package gamesetup;

import collections.ObjList;
import app.error.ServerException;
import mathutil.Maths;
import numbers.Fraction;
import numbers.RatingLimit;
import numbers.RatingValue;

import java.util.Objects;

/**
 * Requirements, awards and wagers of a game.
 */
public final class GameRules {
    public static final GameRulesSerializer SERIALIZER = new GameRulesSerializer();
    public Requirements requirements;
    public Awards awards;
    public Wagers wagers;
    public Extras extras;

    public static GameRules of(Requirements requirements, Awards awards, Wagers wagers, Extras extras) {
        GameRules rules = new GameRules();
        rules.requirements = requirements;
        rules.awards = awards;
        rules.wagers = wagers;
        rules.extras = extras;
        return rules;
    }

    public final void validate() throws ServerException {
        Requirements requirements = this.requirements;
        Long minRanking = requirements.minRanking;
        // Ranking bounds and rating bounds are mutually exclusive; any one of each already
        // conflicts.
        if ((minRanking != null || requirements.maxRanking != null) && (requirements.minRating != null || requirements.maxRating != null)) {
            throw new ServerException("RequiredRankingAndRatingCannotBeUsedTogetherETC[i18n]: Ranking and rating restrictions cannot be both used at the same time.");
        }
        // Equal min and max ranking is rejected as well.
        if (minRanking != null && requirements.maxRanking != null && minRanking >= requirements.maxRanking) {
            throw new ServerException("RequiredMinRankingLessThanMaxETC[i18n]: Required min. ranking needs to be less than max. ranking.");
        }
        RatingValue minRating = requirements.minRating;
        if (minRating != null) {
            RatingLimit maxRating = requirements.maxRating;
            if (maxRating != null && minRating.isAtLeast(maxRating)) {
                throw new ServerException("RequiredMinRatingLessThanMaxETC[i18n]: Required min. rating needs to be less than max. rating.");
            }
        }
        Long minPlayers = requirements.minPlayers;
        // Only both limits at exactly 0 are rejected; a 0 minimum with a positive maximum passes.
        if (minPlayers != null && requirements.maxPlayers != null && minPlayers.longValue() == 0L && requirements.maxPlayers.longValue() == 0L) {
            throw new ServerException("RequiredPlayersIsNoneETC[i18n]: Required number of players is set to 0.");
        }
        Long maxClanMembers = requirements.maxClanMembers;
        // A clan limit of 0 is allowed only when clan membership is not required.
        if (maxClanMembers != null && maxClanMembers.longValue() == 0L && !requirements.clanNotRequired) {
            throw new ServerException("RequiredNumberOfClanPlayersIs0ETC[i18n]: Required number of clan players needs to be greater than 0.");
        }
        Awards awards = this.awards;
        // Being ranked implies being rated.
        if (awards.ranked && !awards.rated) {
            throw new ServerException("Ranked games always need to be rated.");
        }
        // first pass checks the winners' awards, second pass the losers'
        for (int pass = 0; pass < 2; pass++) {
            boolean winners = pass == 0;
            for (int i = 0; i < (winners ? awards.winnerPlayAwards : awards.loserPlayAwards).size; i++) {
                Awards.Tier tier = winners ? awards.winnerPlayAwards.get(i) : awards.loserPlayAwards.get(i);
                for (int j = 0; j < tier.prizes.size; j++) {
                    // Zero amounts are accepted; only negative ones are rejected.
                    if (((Awards.Prize) tier.prizes.get(j)).amount < 0L) {
                        throw new ServerException("Play Award size needs to be positive or 0.");
                    }
                }
            }
            for (int i = 0; i < (winners ? awards.winnerGameAwards : awards.loserGameAwards).size; i++) {
                Awards.Tier tier = winners ? awards.winnerGameAwards.get(i) : awards.loserGameAwards.get(i);
                for (int j = 0; j < tier.prizes.size; j++) {
                    if (((Awards.Prize) tier.prizes.get(j)).amount < 0L) {
                        throw new ServerException("Game Award size needs to be positive or 0.");
                    }
                }
            }
        }
        Wagers wagers = this.wagers;
        for (int i = 0; i < wagers.playSponsors.size; i++) {
            Wagers.Sponsor sponsor = wagers.getPlaySponsor(i);
            for (int j = 0; j < sponsor.items.size; j++) {
                if (sponsor.getItem(j).amount < 0L) {
                    throw new ServerException("Play sponsoring amount needs to be positive or 0.");
                }
            }
        }
        for (int i = 0; i < wagers.gameSponsors.size; i++) {
            Wagers.Sponsor sponsor = (Wagers.Sponsor) wagers.gameSponsors.get(i);
            for (int j = 0; j < sponsor.items.size; j++) {
                if (sponsor.getItem(j).amount < 0L) {
                    throw new ServerException("Game sponsoring amount needs to be positive or 0.");
                }
            }
        }
        for (int i = 0; i < wagers.products.size; i++) {
            Wagers.Product[] products = (Wagers.Product[]) wagers.products.get(i);
            // Only the first product in each group is priced and checked.
            if (wagers.getCost(products[0].productId) == 0L) {
                throw new ServerException("Product needs a cost for betting: " + products[0].productId);
            }
            if (wagers.getCost(products[0].productId) < 0L) {
                throw new ServerException("Product betting amount needs to be larger than 0: " + products[0].productId);
            }
        }
        for (int i = 0; i < wagers.products.size; i++) {
            Wagers.Product[] products = (Wagers.Product[]) wagers.products.get(i);
            Fraction share = products[0].share;
            Fraction total;
            if (share == null) {
                total = null;
            } else {
                // Copies the share so the summing below does not change the product's own
                // fraction; a null share fails at the next line.
                total = Fraction.of(share.numerator, share.denominator);
            }
            if (total.isNegative()) {
                throw new ServerException("Total winnings factor needs to be larger or equal to 0.");
            }
            // add up the shares of all products
            for (int k = 1; k < products.length; k++) {
                Fraction next = products[k].share;
                long numerator = total.numerator;
                long nextDenominator = next.denominator;
                long denominator = total.denominator;
                // Cross-multiplication, e.g. 1/4 + 1/3 = (1*4 + 1*3)/12 = 7/12; large denominators
                // can overflow long.
                long sumNumerator = total.numerator = next.numerator * denominator + numerator * nextDenominator;
                long sumDenominator = total.denominator = denominator * nextDenominator;
                // reduce by the greatest common divisor
                long x = Maths.abs(sumNumerator);
                long y = Maths.abs(sumDenominator);
                long gcd;
                // Euclid's algorithm on absolute values; e.g. 6/12 gives gcd 6 and reduces to 1/2.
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
            // Rejects totals above 1 for either denominator sign; a total of exactly 1 passes.
            if (denominator >= 0L ? total.numerator > denominator : -total.numerator > -denominator) {
                throw new ServerException("Total winnings add up to more than 100%.");
            }
        }
        // Extras carries no data but must be present.
        Objects.requireNonNull(this.extras);
    }
}
