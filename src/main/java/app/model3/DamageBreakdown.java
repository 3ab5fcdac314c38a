/*
 * Computes a per-unit power breakdown from the World's pieces and actors. apply fills five power
 * sums, which getTotal adds up, and eight modifiers, which getBase adds up. The static helpers
 * each scan the pieces that belong to the unit, either through the piece's owning city or through
 * the owner of the tile it stands on. The same helpers are reused on other actors for the
 * protector and link shares. apply stores the three base sums first, because the armor cut and the
 * linked bonus read those fields. A null unit zeroes every field.
 */
package app.model3;

import app.city.City;
import app.config.GameConfig;
import app.format.DecimalFormatter;
import app.largeness.Largeness;
import app.math.MathUtil;
import app.save.World;
import app.usage.Subject;

public final class DamageBreakdown extends Income {
    public int armorValue;
    public int attackBonus;
    public int retaliationBonus;
    public int healingBonus;
    public int extraAttacks;
    public int shieldValue;
    public int protectorBonus;
    public int linkedBonus;
    public int basePower;
    public int bonusPower;
    public int tilePower;
    public int auraPower;
    public int linkPower;

    /**
     * Builds an instance and fills it at once through apply; a null unit gives all-zero values.
     */
    public static DamageBreakdown create(World world, Unit selectedUnit) {
        DamageBreakdown result = new DamageBreakdown();
        result.apply(world, selectedUnit);
        return result;
    }

    /**
     * A unit linked to a room it does not head passes on its profile's rank, in percent, of its
     * own three power sums.
     * Returns zero when there is no movement, no room, or the unit is the room itself.
     */
    public static int calcLinkBonus(World world, Unit unit) {
        MemberRef movement = unit.movement;
        // A unit heading its own room gets nothing here; in apply it instead collects the link
        // bonuses of other actors that share its MemberRef.
        if (movement == null || movement.roomRef == null || movement.roomRef.equals(unit)) return 0;
        // Integer division truncates, so with a total of 250 and a rank of 30 the result
        // is 75. A sum of 3 at 30 percent gives 0.
        return ((calcEffectSum(world, unit) + (calcBonusSum(world, unit) + calcBaseBonus(world, unit))) * movement.profile.rank) / 100;
    }

    public static int calcProtectorBonus(World world, Unit unit) {
        boolean hasProtector = false;
        int i = 0;
        // Stops at the first actor whose relation from this unit's armor is PROTECTOR; one such
        // actor is enough, and further ones add nothing.
        while (true) {
            if (i >= world.getActorCount()) {
                break;
            }
            if (unit.armor.relationTo(world.unitAt(i)) == DiplomaticStance.PROTECTOR) {
                hasProtector = true;
                break;
            }
            i++;
        }
        if (hasProtector) {
            // Twenty percent of the three sums, truncated: a total of 250 gives 50, and a total of
            // 4 gives 0.
            return ((calcEffectSum(world, unit) + (calcBonusSum(world, unit) + calcBaseBonus(world, unit))) * 20) / 100;
        }
        return 0;
    }

    public static int calcBonusSum(World world, Unit unit) {
        int sum = 0;
        // Adds calcEffectBonus for every piece; pieces that do not belong to the unit, or have no
        // city, contribute zero there.
        for (int i = world.getPieceCount() - 1; i >= 0; i--) {
            sum += calcEffectBonus(world, unit, world.getPieceAt(i));
        }
        return sum;
    }

    public static int calcEffectSum(World world, Unit unit) {
        Subject subject = world.getSelection();
        // The attack stat's second component, a percent added to 100 when output effects are
        // scaled.
        short bonusPercent = unit.attackStat.second;
        int sum = 0;
        for (int i = world.getPieceCount() - 1; i >= 0; i--) {
            unit.Unit piece = world.getPieceAt(i);
            // A piece counts if its owning city is the unit or if it stands on a tile the unit
            // owns.
            if ((piece.hasOwn && unit.equals(piece.own.city)) || (piece.posComp.isOnTile() && unit.equals(piece.posComp.getTile().owner))) {
                if (piece.hasOut) {
                    Subject outSubject = piece.outBlueprint.stat;
                    // Output of a new subject comes from the piece's effect and skips the city
                    // contribution for that piece: effect 40 with a bonus of 25 adds 40 * 125 /
                    // 100 = 50.
                    if (outSubject != null && outSubject.isNew()) {
                        sum += (bonusPercent + 100) * piece.out.getEffect() / 100;
                        continue;
                    }
                }
                if (piece.hasCiv) {
                    City civ = piece.civ;
                    // Otherwise the city adds its contribution, scaled by its minimum coverage
                    // percent for the World's selected subject.
                    sum += (civ.minCoverage(world, subject) * civ.sumContribution(world, subject)) / 100;
                }
            }
        }
        return sum;
    }

    /**
     * Returns zero unless Unit.usesPrimaryStat holds. Each city must not be frozen, must have no unrest,
     * and must meet the minimum happiness before it adds strength.
     */
    public static int calcBaseBonus(World world, Unit unit) {
        if (!Unit.usesPrimaryStat(world, false)) return 0;
        int sum = 0;
        for (int i = world.getPieceCount() - 1; i >= 0; i--) {
            unit.Unit piece = world.getPieceAt(i);
            ShortVector shortVector = null;
            if (piece.hasCiv) {
                // City bonus vector, read only inside the city branch below, where hasCiv holds.
                shortVector = piece.civ.bonus;
            }
            // Stays zero for pieces that fail any test below. Each later step truncates: base
            // 1000, baseGrowth 500000, powerScale 100, averagePercent 20 and happiness 50 give
            // 500, 500, 600 and finally 300 as strength.
            int strength = 0;
            if (((piece.hasOwn && unit.equals(piece.own.city)) || (piece.posComp.isOnTile() && unit.equals(piece.posComp.getTile().owner))) && piece.hasCiv) {
                City city = piece.civ;
                // A city counts only when frozen and unrest are both zero and its happiness is at
                // least the configured minimum.
                if (city.frozen == 0 && city.unrest == 0 && (unit == null || city.happiness >= world.board.zones.minHappiness)) {
                    int powerScale = unit != null ? unit.primaryStat.percent : 100;
                    long happiness = city.happiness;
                    // base combines MathUtil.sqrt of the share scaled by 40000000000 with
                    // MathUtil.sqrt of the arm level term, then divides by the arm's capacity. The
                    // arithmetic is done in long because that constant exceeds int range.
                    long base = MathUtil.sqrt(city.share * 40000000000L) * MathUtil.sqrt(MathUtil.sqrt(city.target.arm.level * 100) * 100)
                            / city.target.arm.getCapacity();
                    // Average of the unit's and the city's fourth percent: 40 and 20 give 30.
                    int averagePercent = ((unit != null ? unit.attackStat.fourth : (short) 100) + shortVector.fourth) / 2;
                    // all percentages applied in sequence; the config factor is in parts per million
                    strength = (int) (base * world.board.zones.baseGrowth / 1000000L * powerScale / 100L * (averagePercent + 100) / 100L * happiness / 100L);
                }
            }
            sum += strength;
        }
        return sum;
    }

    @Override
    public final int getTotal() {
        return this.basePower + this.bonusPower + this.tilePower + this.auraPower + this.linkPower;
    }

    @Override
    public final int getBase() {
        return this.armorValue + this.attackBonus + this.retaliationBonus + this.healingBonus + this.extraAttacks + this.shieldValue + this.protectorBonus + this.linkedBonus;
    }

    public final int getLinkedBonus() {
        return this.linkedBonus;
    }

    public final int getBonusPower() {
        return this.bonusPower;
    }

    public final int getTilePower() {
        return this.tilePower;
    }

    public DamageBreakdown() {
        // The breakdown carries no subject of its own; apply reads the World's selection instead.
        super(null);
    }

    public static String formatAmount(long amount) {
        return DecimalFormatter.INSTANCE.formatWhole(amount);
    }

    @Override
    public final void apply(World world, Unit unit) {
        // The selected subject drives the per-city coverage and value terms and the movement
        // damage bonuses below.
        Subject subject = world.getSelection();
        if (unit != null) {
            // These three sums must be stored before the armor and linked-bonus steps, which read
            // the fields.
            this.basePower = calcBaseBonus(world, unit);
            this.bonusPower = calcBonusSum(world, unit);
            this.tilePower = calcEffectSum(world, unit);
            int auraSum = 0;
            for (int i = 0; i < world.getActorCount(); i++) {
                // Each actor this unit stands to as PROTECTORATE contributes its own
                // twenty-percent protector bonus, computed from that actor's sums.
                if (unit.armor.relationTo(world.unitAt(i)) == DiplomaticStance.PROTECTORATE) {
                    auraSum += calcProtectorBonus(world, world.unitAt(i));
                }
            }
            this.auraPower = auraSum;
            MemberRef movement = unit.movement;
            int linkSum = 0;
            // Runs only when the unit heads its room, meaning movement and roomRef are set and
            // roomRef equals the unit. Then every other actor whose MemberRef equals this one adds
            // its calcLinkBonus.
            if (!(movement == null || movement.roomRef == null || !movement.roomRef.equals(unit))) {
                for (int i = 0; i < world.getActorCount(); i++) {
                    Unit other = world.unitAt(i);
                    if (!other.equals(unit)) {
                        MemberRef otherMovement = other.movement;
                        if (!(otherMovement == null || !otherMovement.equals(movement))) {
                            linkSum += calcLinkBonus(world, other);
                        }
                    }
                }
            }
            this.linkPower = linkSum;
            // share of adjacency in parts per million; pressure ramps from 5% up to 57%
            int adjacentShare = (int) (unit.countAdjacent(world) * 1000000L / (world.board.countLandTiles() + 1L));
            int pressure;
            // Example: 20 adjacent tiles with 199 land tiles give a share of 20 * 1000000 / 200 =
            // 100000, and a pressure of (100000 - 50000) * 1000000 / 520000 = 96153. The +1 in the
            // divisor keeps a board with no land tiles from dividing by zero.
            if (adjacentShare > 50000) {
                if (adjacentShare >= 570000) {
                    pressure = 1000000;
                } else {
                    long low = 50000;
                    pressure = (int) ((adjacentShare - low) * 1000000 / (570000 - low));
                    if (pressure <= 0) {
                        pressure = 0;
                    }
                }
            } else {
                pressure = 0;
            }
            // share of attackers; ramps from 5% up to 35% and keeps the larger pressure
            int attackerShare = (int) (unit.countFriends(world) * 1000000L / (world.board.sumCapacity(world) + 1L));
            // The same ramp runs over 50000 to 350000. A share of 200000 scales to 150000 *
            // 1000000 / 300000 = 500000, which replaces a smaller adjacency pressure; 350000 or
            // more forces the full 1000000.
            if (attackerShare > 50000) {
                if (attackerShare < 350000) {
                    long low = 50000;
                    int scaled = (int) ((attackerShare - low) * 1000000 / (350000 - low));
                    if (scaled > pressure) {
                        pressure = scaled;
                    }
                } else {
                    pressure = 1000000;
                }
            }
            // Three quarters of the power sums is open to the armor cut: sums of 400 give 300.
            int reducible = (((this.basePower + this.bonusPower) + this.tilePower) * 75) / 100;
            if (pressure == 0) {
                this.armorValue = 0;
            } else {
                // The cut is reducible * 1000 divided by MathUtil.sqrt of the pressure, then by 5.
                // It is capped at reducible, so a non-negative reducible never leaves armorValue
                // below zero.
                int reduction = (int) (reducible * 1000L / MathUtil.sqrt(pressure)) / 5;
                this.armorValue = reducible - (reduction > reducible ? reducible : reduction);
            }
            if (unit.health < 0) {
                // Only a negative health yields a penalty, scaled by the configured percent:
                // health -50 at 30 gives 15. A penalty that truncates to zero or less is raised to
                // 1, so any deficit counts.
                int penalty = (-(unit.health * world.board.zones.healthPenalty)) / 100;
                this.retaliationBonus = penalty;
                if (penalty <= 0) {
                    this.retaliationBonus = 1;
                }
            } else {
                this.retaliationBonus = 0;
            }
            // These three fields accumulate with += in the loop, so they are reset first; apply
            // may run again on the same instance.
            this.attackBonus = 0;
            this.healingBonus = 0;
            this.extraAttacks = 0;
            for (int i = world.getPieceCount() - 1; i >= 0; i--) {
                unit.Unit piece = world.getPieceAt(i);
                if (piece.hasOwn && unit.equals(piece.own.city)) {
                    if (piece.hasCiv) {
                        City city = piece.civ;
                        int sizeCost;
                        // Only units flagged scalesWithSize pay a size cost; other units add zero
                        // per city.
                        if (unit.scalesWithSize) {
                            GameConfig config = world.board.zones;
                            Largeness size = city.civLevel;
                            // Indexed by the size ordinal, so largenessLevels must have an entry for
                            // every Largeness value.
                            sizeCost = config.largenessLevels[size.ordinal()];
                        } else {
                            sizeCost = 0;
                        }
                        this.attackBonus += sizeCost;
                        City civ = piece.civ;
                        int coverage = civ.minCoverage(world, subject);
                        this.healingBonus += (civ.totalValue(world, subject) * coverage) / 100;
                    }
                    if (piece.hasMov) {
                        // Rounds the percent-scaled damage bonus up: a bonus of 7 at 150 percent
                        // gives 1050, so 10 plus 1 = 11.
                        int scaledCost = piece.mov.getDamageBonus(subject) * unit.legacyStatA.percent;
                        int cost = scaledCost / 100;
                        if (cost * 100 < scaledCost) {
                            cost++;
                        }
                        this.extraAttacks += cost;
                    }
                }
            }
            Project project = unit.target;
            if (project != null) {
                // byteFlags acts as a percent of bonusPower, and the result is capped so range
                // plus linked bonus stays within the project's build cost. bonusPower 200 at 25
                // gives 50; with range 80 and cost 100 it drops to 20.
                this.linkedBonus = (this.bonusPower * unit.byteFlags) / 100;
                if (unit.getRange(null) + this.linkedBonus > project.getBuildCost(subject)) {
                    this.linkedBonus = project.getBuildCost(subject) - unit.getRange(null);
                }
            } else {
                this.linkedBonus = 0;
            }
            // shieldValue gets the unit's own protector share and protectorBonus gets its own link
            // share, as the calls show.
            this.shieldValue = calcProtectorBonus(world, unit);
            this.protectorBonus = calcLinkBonus(world, unit);
            return;
        }
        // Reached only for a null unit; all thirteen fields are zeroed, so a reused instance keeps
        // no earlier values.
        this.basePower = 0;
        this.bonusPower = 0;
        this.tilePower = 0;
        this.auraPower = 0;
        this.linkPower = 0;
        this.armorValue = 0;
        this.attackBonus = 0;
        this.retaliationBonus = 0;
        this.healingBonus = 0;
        this.extraAttacks = 0;
        this.shieldValue = 0;
        this.protectorBonus = 0;
        this.linkedBonus = 0;
    }

    public static int calcEffectBonus(World world, Unit unit, unit.Unit piece) {
        ShortVector shortVector = null;
        if (piece.hasCiv) {
            shortVector = piece.civ.bonus;
        }
        // Only a city piece that belongs to the unit contributes, through the city's own
        // computeBonus with its bonus vector.
        if (((piece.hasOwn && unit.equals(piece.own.city)) || (piece.posComp.isOnTile() && unit.equals(piece.posComp.getTile().owner))) && piece.hasCiv) {
            return piece.civ.computeBonus(world, unit, shortVector);
        }
        return 0;
    }
}
