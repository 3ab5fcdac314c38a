/*
 * Builds a defense-side breakdown for a unit against the World's flagged subject, found through
 * findFlaggedMatter. apply sums attack output, movement support and linked damage over the unit's
 * pieces. It derives a shield from the subject's level and the unit's health, then splits the
 * result into net and reflected damage. getTotal reports the attack sum, and getBase reports the
 * net, reflected and shield parts. Without a unit or a flagged subject, every field is zero.
 */
package app.model3;

import app.city.City;
import game.data.Estate;
import app.math.MathUtil;
import app.save.World;
import app.usage.Subject;

public final class DefenseBreakdown extends Income {
    public int attackTotal;
    public int supportTotal;
    public int netDamage;
    public int linkedDamage;
    public int reflectedDamage;
    public int shieldTotal;

    /**
     * The flagged subject becomes the breakdown's subject through the constructor, before apply
     * fills the fields.
     */
    public static DefenseBreakdown create(World world, Unit selectedUnit) {
        DefenseBreakdown result = new DefenseBreakdown(world.findFlaggedMatter());
        result.apply(world, selectedUnit);
        return result;
    }

    public static int calcLinkedDamage(World world, Unit unit, unit.Unit piece) {
        // Only city pieces that belong to the unit, through their owning city or their tile's
        // owner, count.
        if (((piece.hasOwn && unit.equals(piece.own.city)) || (piece.posComp.isOnTile() && unit.equals(piece.posComp.getTile().owner))) && piece.hasCiv) {
            int share = piece.civ.share;
            int capacity = City.Profile.largenessLimit(piece.civBlueprint.size);
            // conversion rate is in parts per million
            int amount = MathUtil.min(capacity, capacity - share) * world.findFlaggedMatter().score / 1000000;
            int percent = unit.bonusStat.percent;
            int linked = (amount * percent) / 100;
            // With percent 10 that becomes 40. A nonzero percent never yields less than 1 per
            // counted piece, while a zero percent gives zero.
            return (linked == 0 && percent != 0) ? 1 : linked;
        }
        return 0;
    }

    public static int calcSupportTotal(World world, Unit unit) {
        Subject subject = world.findFlaggedMatter();
        if (subject == null) {
            return 0;
        }
        // Used as 100 + bonusPercent when scaling output: effect 40 with 25 gives 50.
        short bonusPercent = unit.attackStat.second;
        int sum = 0;
        for (int i = 0; i < world.getPieceCount(); i++) {
            unit.Unit piece = world.getPieceAt(i);
            if ((piece.hasOwn && unit.equals(piece.own.city)) || (piece.posComp.isOnTile() && unit.equals(piece.posComp.getTile().owner))) {
                // A piece whose output is the flagged subject adds its scaled effect. Any other
                // city piece adds the production of every facet with that output that the city
                // supports, once per matching facet.
                if (!piece.hasOut || !subject.equals(piece.outBlueprint.stat)) {
                    if (piece.hasCiv) {
                        for (int j = 0; j < world.getFacetCount(); j++) {
                            Estate estate = world.getFacet(j);
                            if (subject.equals(estate.output) && piece.civ.isSupported(estate)) {
                                sum += estate.production;
                            }
                        }
                    }
                } else {
                    sum += (piece.out.getEffect() * (bonusPercent + 100)) / 100;
                }
            }
        }
        return sum;
    }

    @Override
    public final int getTotal() {
        return this.attackTotal;
    }

    @Override
    public final int getBase() {
        return this.netDamage + this.reflectedDamage + this.shieldTotal;
    }

    public final int getShieldTotal() {
        return this.shieldTotal;
    }

    public final int getSupportTotal() {
        return this.supportTotal;
    }

    public final int getLinkedDamage() {
        return this.linkedDamage;
    }

    public DefenseBreakdown(Subject subject) {
        super(subject);
    }

    @Override
    public final void apply(World world, Unit unit) {
        Subject flaggedMatter = world.findFlaggedMatter();
        if (unit == null || flaggedMatter == null) {
            this.attackTotal = 0;
            this.supportTotal = 0;
            this.netDamage = 0;
            this.linkedDamage = 0;
            this.reflectedDamage = 0;
            this.shieldTotal = 0;
            return;
        }
        // Three scans of the pieces follow. For attack, output pieces of the flagged subject add
        // their scaled effect, and other city pieces add contribution times coverage percent.
        Subject attackMatter = world.findFlaggedMatter();
        int attack = 0;
        if (attackMatter != null) {
            short bonusPercent = unit.attackStat.second;
            for (int i = 0; i < world.getPieceCount(); i++) {
                unit.Unit piece = world.getPieceAt(i);
                if ((piece.hasOwn && unit.equals(piece.own.city)) || (piece.posComp.isOnTile() && unit.equals(piece.posComp.getTile().owner))) {
                    if (piece.hasOut && attackMatter.equals(piece.outBlueprint.stat)) {
                        attack += (bonusPercent + 100) * piece.out.getEffect() / 100;
                    } else if (piece.hasCiv) {
                        City civ = piece.civ;
                        int coverage = civ.minCoverage(world, attackMatter);
                        attack += civ.sumContribution(world, attackMatter) * coverage / 100;
                    }
                }
            }
        }
        this.attackTotal = attack;
        Subject flaggedMatter2 = world.findFlaggedMatter();
        int support = 0;
        if (flaggedMatter2 != null) {
            for (int i = 0; i < world.getPieceCount(); i++) {
                unit.Unit piece = world.getPieceAt(i);
                if ((piece.hasOwn && unit.equals(piece.own.city)) || (piece.posComp.isOnTile() && unit.equals(piece.posComp.getTile().owner))) {
                    if (piece.hasMov) {
                        // Same round-up as in DamageBreakdown: a scaled value of 1050 gives 11.
                        int scaledCost = piece.mov.getDamageBonus(flaggedMatter2) * unit.legacyStatA.percent;
                        int cost = scaledCost / 100;
                        if (cost * 100 < scaledCost) {
                            cost++;
                        }
                        support += cost;
                    }
                }
            }
        }
        this.supportTotal = support;
        int linked = 0;
        for (int i = 0; i < world.getPieceCount(); i++) {
            linked += calcLinkedDamage(world, unit, world.getPieceAt(i));
        }
        this.linkedDamage = linked;
        // The shield is the subject's level taken as a percent of the unit's health for that
        // subject: level 20 and health 100 give 20.
        this.shieldTotal = (world.findFlaggedMatter().level * unit.getHealth(flaggedMatter)) / 100;
        // When health plus attack cannot cover support, linked damage and shield, the remainder
        // after the shield goes first to support and the rest is reflected. Health 100, attack 50,
        // shield 20, support 90 and linked 60 give available 130, net 90 and reflected 40; support
        // 150 would give net 130 and nothing reflected.
        if ((unit.getHealth(flaggedMatter) + this.attackTotal) - (this.supportTotal + this.linkedDamage + this.shieldTotal) < 0) {
            int available = (unit.getHealth(flaggedMatter) + this.attackTotal) - this.shieldTotal;
            int currentSupport = this.supportTotal;
            if (currentSupport > available) {
                this.netDamage = available;
                this.reflectedDamage = 0;
            } else {
                this.netDamage = currentSupport;
                this.reflectedDamage = available - currentSupport;
            }
        } else {
            // When every cost fits, net equals the full support and reflected equals the linked
            // damage: with linked 10 in the example above, net is 90 and reflected is 10.
            this.netDamage = this.supportTotal;
            this.reflectedDamage = this.linkedDamage;
        }
    }
}
