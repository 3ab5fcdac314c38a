/*
 * Holds one unit's military state (a level plus defending, attacking and flanking stances) and
 * answers combat questions about it: whether an enemy may be targeted and is in range, whether the
 * unit may defend, attack or reinforce, whether an owner's holdings meet requirement maps, and how
 * strong it is in a fight. Every rule value comes from the UnitTemplate reached through
 * target.armBlueprint, and the unit's other parts are read through target. computeShare calls
 * computePower for both sides, and on offense it calls the opponent's computeShare once in the
 * defensive direction. Two serializers are built: type id 1 stores level and the three flags, and
 * UnitTemplate.Codec, type id 2, stores a template in one fixed field order.
 */
package app.city;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.config.Tile;
import app.error.IoException;
import app.error.UncheckedException;
import app.format.DecimalFormatter;
import app.ids.Index;
import app.model3.DiplomaticStance;
import app.model3.Project;
import app.page.PageSource;
import app.save.World;
import app.store2.KeyedCache;
import app.usage.Subject;
import color.ContextSerializer;
import game.data.Bond;
import game.data.TargetType;
import grid.Direction;
import unit.Unit;
import unit.UnitType;
import app.math.MathUtil;

/**
 * Represents a troop component containing military units, including defense, attack, reinforcement,
 * and supply management.
 */
public final class TroopGroup extends ValueHolder {

	/**
	 * Current size of the group; setLevel clamps it into 0..getCapacity(), and isFull,
	 * availableSlots and computePower all measure it against that capacity.
	 */
	public int level;

	public boolean defending, attacking;

	public boolean flanking;

	/**
	 * label and marker are not in the serialized body, so an object rebuilt by readBody keeps
	 * their initial values.
	 */
	public String label;

	public int marker = -1330;

	static {
		// readBody must read level and the three flags in exactly the order writeBody writes them;
		// the version argument is ignored here.
		new ContextSerializer() {
			@Override
			public final Object readBody(LookaheadReader in, Object context, int version) {
				TroopGroup object = new TroopGroup();
				object.level = in.readInt();
				object.defending = in.readBoolean();
				object.attacking = in.readBoolean();
				object.flanking = in.readBoolean();
				return object;
			}

			@Override
			public final void writeBody(ControlWriter out, Object context, Object value) {
				TroopGroup resource = (TroopGroup) value;
				out.writeInt(resource.level);
				out.writeBoolean(resource.defending);
				out.writeBoolean(resource.attacking);
				out.writeBoolean(resource.flanking);
			}

			@Override
			public final int getTypeId() {
				return 1;
			}
		};
	}

	/**
	 * An enemy qualifies only if it is armed and this unit is both owned and mobile; an enemy
	 * without an owner part skips all city checks and is always a target.
	 */
	public final boolean isValidTarget(final Unit enemy) {
		if (enemy != null && enemy.hasArm && target.hasOwn && target.hasMov) {
			if (enemy.hasOwn) {
				// Two owned units that both have a null city compare equal here, so neither can
				// target the other.
				if (target.own.city == enemy.own.city) {
					return false;
				}
				// Enemy without an owner: attackable unless it is a level 1 civilian unit.
				if (enemy.own.city == null) {
					return !enemy.hasCiv || enemy.arm.level != 1;
				}
				// When this unit has no city, the stance check is skipped and any enemy from a
				// different city is a valid target.
				if (target.own.city != null
						&& target.own.city.armor.stanceTowards(enemy.own.city) != DiplomaticStance.AT_WAR) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Range is counted in tiles from the attacker; a target that fails isValidTarget is out of
	 * range at any distance.
	 */
	public final boolean isInRange(final Unit enemy, final int distance) {
		if (isValidTarget(enemy)) {
			if (target.posComp.hasHost() && target.posComp.host.hasMov) {
				// Units inside a moving container only reach adjacent tiles
				return distance <= 1;
			} else {
				// With tier 2, distances 0, 1 and 2 are in range and 3 is not.
				return distance <= target.armBlueprint.tier;
			}
		}
		return false;
	}

	/**
	 * Returns true only after every blocking check passes and the controlling unit (the owner's
	 * city, or else the tile's owner) exists and either needs no defenseAsset or has it targeted.
	 * A group already defending returns false.
	 */
	public final boolean canDefend() {
		if (!this.defending) {
			if (target.armBlueprint.defenseBonus != 0) {
				// Check unit readiness: enough moves left or no movement action required
				if (target.armBlueprint.minimumSize > 0) {
					// The move check applies only when minimumSize fits within the base move cost:
					// minimumSize 3, baseCost 5 and mov.level 2 gives false. A larger minimumSize
					// instead fails only when the movement part is captured.
					if (target.armBlueprint.minimumSize <= target.movBlueprint.baseCost) {
						if (target.mov.level < target.armBlueprint.minimumSize) {
							return false;
						}
					} else if (target.mov.captured) {
						return false;
					}
				}
				// Cannot defend while besieged, routed or held
				if (target.hasCiv) {
					if (target.civ.isFrozen() || target.civ.isUnrest()) {
						return false;
					}
					if (target.civ.stock != 0) {
						return false;
					}
				}
				if (target.posComp.hasHost()) {
					Unit p = target.posComp.host;
					if (p.hasCiv && (p.civ.isFrozen() || p.civ.isUnrest())) {
						return false;
					}
				}
				if (target.armBlueprint.hasSpecialBonus && !target.posComp.hasHost()) {
					return false;
				}
				// An unowned unit falls back to the owner of the tile it stands on; when neither
				// exists the method returns false.
				app.model3.Unit troop = target.hasOwn ? target.own.city : target.posComp.getTile().owner;
				if (troop != null) {
					if (target.armBlueprint.defenseAsset == null || troop.isTargeted(target.armBlueprint.defenseAsset)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Same sequence of checks as canDefend, using offenseLevel, minOffense and offenseAsset in
	 * place of the defense values.
	 */
	public final boolean canAttack() {
		if (!this.attacking) {
			if (target.armBlueprint.offenseLevel != 0) {
				// Check unit readiness: enough moves left or no movement action required
				if (target.armBlueprint.minOffense > 0) {
					if (target.armBlueprint.minOffense <= target.movBlueprint.baseCost) {
						if (target.mov.level < target.armBlueprint.minOffense) {
							return false;
						}
					} else if (target.mov.captured) {
						return false;
					}
				}
				// Cannot attack while besieged, routed or held
				if (target.hasCiv) {
					if (target.civ.isFrozen() || target.civ.isUnrest()) {
						return false;
					}
					if (target.civ.stock != 0) {
						return false;
					}
				}
				if (target.posComp.hasHost()) {
					Unit p = target.posComp.host;
					if (p.hasCiv && (p.civ.isFrozen() || p.civ.isUnrest())) {
						return false;
					}
				}
				if (target.armBlueprint.hasSpecialBonus && !target.posComp.hasHost()) {
					return false;
				}
				app.model3.Unit troop = target.hasOwn ? target.own.city : target.posComp.getTile().owner;
				if (troop != null) {
					if (target.armBlueprint.offenseAsset == null || troop.isTargeted(target.armBlueprint.offenseAsset)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Each key of defenseRequirements must be matched by at least that much getHealth on the given
	 * holdings; an empty map passes.
	 */
	public final boolean meetsRequiredUnits(final app.model3.Unit possessions) {
		for (int a = 0; a < this.target.armBlueprint.defenseRequirements.list.size; a++) {
			Subject asset = this.target.armBlueprint.defenseRequirements.keyAt(a);
			if (possessions.getHealth(asset) < this.target.armBlueprint.defenseRequirements.get(asset)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Same check as meetsRequiredUnits but against offenseRequirements.
	 */
	public final boolean meetsOptionalUnits(final app.model3.Unit possessions) {
		for (int a = 0; a < this.target.armBlueprint.offenseRequirements.list.size; a++) {
			Subject asset = this.target.armBlueprint.offenseRequirements.keyAt(a);
			if (possessions.getHealth(asset) < this.target.armBlueprint.offenseRequirements.get(asset)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Requires a nonzero capacityLimit and room left below capacity. The readiness and besieged
	 * checks then follow, and the result is true only when the position part reports it cannot
	 * unload.
	 */
	public final boolean canReinforce(World world) {
		if (target.armBlueprint.capacityLimit != 0 && level < getCapacity()) {
			if (target.armBlueprint.eliteLimit > 0) {
				if (target.armBlueprint.eliteLimit <= target.movBlueprint.baseCost) {
					int below = target.mov.level;
					// The move threshold scales with the slots to be filled: eliteLimit 4,
					// capacityLimit 10 and availableSlots 5 give 5*4/10 = 2, so mov.level must be
					// at least 2.
					int above = availableSlots() * target.armBlueprint.eliteLimit
							/ target.armBlueprint.capacityLimit;
					if (below < above) {
						return false;
					}
				} else if (target.mov.captured) {
					return false;
				}
			}
			// Cannot reinforce while besieged, routed or held
			if (target.hasCiv) {
				if (target.civ.isFrozen() || target.civ.isUnrest()) {
					return false;
				}
				if (target.civ.stock != 0) {
					return false;
				}
			}
			if (target.posComp.hasHost()) {
				Unit p = target.posComp.host;
				if (p.hasCiv && (p.civ.isFrozen() || p.civ.isUnrest())) {
					return false;
				}
			}
			if (target.armBlueprint.hasSpecialBonus && !target.posComp.hasHost()) {
				return false;
			}
			// Reinforcing is refused whenever canUnload is true for this world.
			return !target.posComp.canUnload(world);
		}
		return false;
	}

	/**
	 * Each elite requirement is scaled by the fraction of a full step being filled: requirement
	 * 30, five slots and capacityLimit 10 need 30*5/10 = 15. The integer division by capacityLimit
	 * expects it to be nonzero, as canReinforce checks first.
	 */
	public final boolean meetsEliteRequirements(final app.model3.Unit possessions) {
		int amount = availableSlots();
		// A full group still gets checked as if one slot were being filled, so the scaled
		// requirement is never forced to zero here.
		if (amount == 0) {
			amount = 1;
		}
		for (int a = 0; a < target.armBlueprint.eliteRequirements.list.size; a++) {
			Subject asset = target.armBlueprint.eliteRequirements.keyAt(a);
			if (possessions.getHealth(asset)
					< target.armBlueprint.eliteRequirements.get(asset) * amount / target.armBlueprint.capacityLimit) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Scans the neighbouring slots in Direction.ALL order and returns the first valid one, so the
	 * earliest direction wins over any later ones; null when none qualify.
	 */
	public final Unit findBestTarget(Tile tile) {
		for (int a = 0; a < Direction.ALL.length; a++) {
			Unit target = tile.getSlot(Direction.ALL[a]);
			if (target != null && target.hasBin) {
				// Target the topmost unit of a container.
				target = target.bin.getTopmost();
			}
			// Empty slots reach here as null, and isValidTarget returns false for them.
			if (isValidTarget(target)) {
				return target;
			}
		}
		return null;
	}

	/**
	 * Average level computed as (level + type bonuses) / (1 + number of types).
	 */
	public final int averageLevel() {
		int level = this.level;
		for (int a = 0; a < target.armBlueprint.typeBonuses.list.size; a++) {
			level += target.armBlueprint.typeBonuses.get(target.armBlueprint.typeBonuses.keyAt(a));
		}
		// Example: level 60 with type bonuses 20 and 10 gives (60+20+10)/3 = 30; with no bonuses
		// the level itself is returned.
		return level / (1 + target.armBlueprint.typeBonuses.list.size);
	}

	/**
	 * Calculates the combat power of this troop group considering various bonuses, terrain, flanking
	 * and container bonuses.
	 */
	public final int computePower(boolean offense, Tile tile, Bond offenseBond, boolean outside) {
		// Bonus against the opponent's bond, as a percentage added to 100: a bonus of 20 gives a
		// factor of 120.
		int typeFactor = this.target.armBlueprint.getUnitCount(offenseBond) + 100;
		// Fill percentage of the group: level 25 of capacity 100 gives 25.
		int power = this.level * 100 / getCapacity();

		// Apply unit bonus strengths of contained units if we have a storage unit.
		if (this.target.hasBin) {
			if (offense) {
				int bonus = this.target.binBlueprint.first;
				for (int a = 0; a < this.target.bin.nodes.size; a++) {
					Unit squad = this.target.bin.getNode(a);
					if (!squad.hasArm) {
						continue;
					}
					power = ConstantNames.scaleInt(squad.armBlueprint.strengthBonus * bonus, squad.arm.level,
							10000, power);
				}
			} else {
				int bonus = this.target.binBlueprint.last;
				for (int a = 0; a < this.target.bin.nodes.size; a++) {
					Unit squad = this.target.bin.getNode(a);
					if (!squad.hasArm) {
						continue;
					}
					power = ConstantNames.scaleInt(squad.armBlueprint.healthBonus * bonus, squad.arm.level,
							10000, power);
				}
			}
		}

		// Dividing by 100 before multiplying back drops the remainder, so base is always a
		// multiple of 100.
		int base = typeFactor * power / 100 * 100;
		// With factor 120, fill 25 and capacity 100: base = 3000, and 5 * 3000 / 10 = 1500.
		// Negative power is treated as 0 before the root.
		power = MathUtil.sqrt(Math.max(power, 0)) * base / MathUtil.sqrt(getCapacity());
		// Increase the attack value if appropriate (attacking).
		if (offense && this.attacking) {
			// The bonus percentage is read through target.arm, not this group: offenseLevel 25
			// turns 1500 into 1875. Each step divides by 100, so truncation builds up in this
			// fixed order.
			power = power * (100 + (this.target.arm.attacking
					? this.target.arm.target.armBlueprint.offenseLevel
					: 0)) / 100;
		}
		// Increase the defense value if appropriate (not attacking).
		if (!offense && this.defending) {
			power = power * (100 + (this.target.arm.defending
					? this.target.arm.target.armBlueprint.defenseBonus
					: 0)) / 100;
		}

		// Apply unit bonus strengths of outside entities if we have a container.
		if (outside && this.target.posComp.hasHost()) {
			// Host bonuses apply only when the caller passes outside as true. The unit's own
			// strength or health percentage is applied only when the host has a civ part, and the
			// host's first or last value always scales power.
			Unit storage = this.target.posComp.host;
			if (offense) {
				if (storage.hasCiv) {
					power = power * this.target.armBlueprint.strengthBonus / 100;
				}
				power = power * storage.binBlueprint.first / 100;
			} else {
				if (storage.hasCiv) {
					power = power * this.target.armBlueprint.healthBonus / 100;
				}
				power = power * storage.binBlueprint.last / 100;
			}
		}

		// Scale by the movement speed percentage.
		if (this.target.hasMov) {
			power = power * this.target.mov.health / 100;
		}

		// Reduce the power by the movement penalty.
		if (this.target.hasMov) {
			power = power * (100 - this.target.mov.stamina) / 100;
		}
		if (this.target.hasCiv) {
			// Happiness acts as a percentage, so 50 halves power and 0 zeroes it.
			power = power * this.target.civ.happiness / 100;
		}

		// Adjust the power if this troop is flanking.
		if (this.flanking) {
			power = ConstantNames.scaleInt(this.target.armBlueprint.terrainBonus, power,
					100, power);
		}

		if (tile.hasFeature() && tile.feature.isWater()) {
			power = ConstantNames.scaleInt(this.target.armBlueprint.speedBonus, power,
					100, power);
		}
		if (tile.surface.hasRoad()) {
			power = ConstantNames.scaleInt(this.target.armBlueprint.moraleBonus, power,
					100, power);
		}
		// Apply supply bonus when acting defensively (Encamp posture).
		if (!offense && this.target.hasMov && this.target.mov.team == TargetType.ENCAMP) {
			power = ConstantNames.scaleInt(this.target.armBlueprint.supplyBonus, power, 100, power);
		}

		// Tile feature bonus: half for the first and third feature kinds, full for the second and fourth.
		if (tile.hasFeature()) {
			// With flankBonus 40 and power 1000, feature kinds 0 and 2 add 200 and kinds 1 and 3
			// add 400; any other kind adds nothing.
			switch (tile.feature.ordinal()) {
				case 0, 2 -> power += power * this.target.armBlueprint.flankBonus / 2 / 100;
				case 1, 3 -> power += power * this.target.armBlueprint.flankBonus / 100;
				default -> {
				}
			}
		}
		// For an owned, active unit both branches add 100% of the current power, doubling it
		// whether attacking or defending.
		if (this.target.hasOwn && this.target.own.active) {
			int funds = 100;
			if (offense) {
				power = power + power * funds / 100;
			} else {
				power = power + power * funds / 100;
			}
		}
		return power;
	}

	/**
	 * Returns this unit's part of the world's total (context.board.zones.rareChance), or 0 when
	 * the opponent cannot target this unit or has it out of range at the given depth.
	 */
	public final int computeShare(World context, boolean offense, Unit other, Tile tile, int depth) {
		if (other.arm.isValidTarget(this.target)) {
			int total = context.board.zones.rareChance;
			int result;
			if (offense) {
				// The attacking share is whatever the opponent's defensive share leaves; that
				// nested call runs the else branch and applies its own range check and distance
				// reduction.
				result = total - other.arm.computeShare(context, !offense, this.target, tile, depth);
			} else {
				boolean d,
						o;
				// Each side gets its outside-parent bonus only while its distance to the tile
				// does not exceed its tier.
				d = !offense || this.target.posComp.getPosition().distanceTo(tile.position) <= this.target
						.armBlueprint.tier;
				// Only the else branch reaches here, where offense is false, so d is always true
				// and only o depends on the opponent's distance against its tier.
				o = offense
						|| other.posComp.getPosition().distanceTo(tile.position) <= other.armBlueprint.tier;
				// computePower for this troop group
				int powerCandidate = this.computePower(offense, tile, other.armBlueprint.unitType, d);
				// computePower for other (opponent)
				int powerAgainst = other.arm.computePower(!offense, tile, this.target
						.armBlueprint.unitType, o);
				int denom = powerCandidate + powerAgainst;
				if (denom > 0) {
					// The share grows with the opponent's power: total 1000, this power 300 and
					// opponent power 100 give 1000*100/400 = 250.
					result = total * powerAgainst / denom;
				} else {
					// fallback: split evenly if both powers are zero
					result = total / 2;
				}
			}
			if (other.arm.isInRange(this.target, depth)) {
				// Reduce the share for targets further away.
				if (depth < 2) {
					return result;
				}
				// Depth 2 keeps 100/150 of the result, depth 3 keeps half (100/200), and depth 0
				// or 1 keeps all of it.
				int tax = 50 * (depth - 1);
				return result * 100 / (100 + tax);
			}
		}
		return 0;
	}

	public final int getDefenseRequirement(Subject subject) {
		Integer result = this.target.armBlueprint.defenseRequirements.get(subject);
		// A subject absent from the map needs 0.
		return result != null ? result : 0;
	}

	public final int getOffenseRequirement(Subject subject) {
		Integer result = this.target.armBlueprint.offenseRequirements.get(subject);
		return result != null ? result : 0;
	}

	public final int getEliteRequirement(Subject subject) {
		// Unlike meetsEliteRequirements, zero available slots are not raised to 1 here, so a full
		// group reports 0 for every subject.
		int amount = availableSlots();

		Integer result = this.target.armBlueprint.eliteRequirements.get(subject);
		return (result != null
				? result * amount / this.target.armBlueprint.capacityLimit
				: 0);
	}

	/**
	 * Gets the unit slots that can be allocated without wasting.
	 *
	 * @return the required unit slots
	 */
	public final int availableSlots() {
		// The smaller of capacityLimit and the room left: capacity 100, level 95 and limit 10 give
		// 5.
		final int max = this.target.armBlueprint.capacityLimit;
		if (getCapacity() - this.level < max) {
			return getCapacity() - this.level;
		}
		return max;
	}

	/**
	 * Gets the total size, including all cargo.
	 *
	 * @return the total size
	 */
	public final int totalSize() {
		int size = this.level;
		// Cargo levels are added only when the container blueprint is strict, and only for armed
		// cargo units.
		if (this.target.hasBin && this.target.binBlueprint.strict) {
			for (int a = 0; a < this.target.bin.nodes.size; a++) {
				Unit squad = this.target.bin.getNode(a);
				if (squad.hasArm) {
					size += squad.arm.level;
				}
			}
		}
		return size;
	}

	public final int getCapacity() {
		// Capacity comes from the template alone, so every group built from the same template
		// shares it.
		return this.target.armBlueprint.baseCapacity;
	}

	public final boolean isFull() {
		return this.level == getCapacity();
	}

	/**
	 * Defense stance.
	 */
	public final void setDefending(final boolean flag) {
		// Turning the stance off is always allowed, and setting it to its current value does
		// nothing; only enabling it with a zero defenseBonus throws.
		if (this.defending != flag) {
			if (flag && this.target.armBlueprint.defenseBonus == 0) {
				throw new UncheckedException("Setting defense is not possible for " + this.target.def + ".");
			}
			this.defending = flag;
		}
	}

	/**
	 * Attack stance.
	 */
	public final void setAttacking(final boolean flag) {
		// Same rule as setDefending, keyed on offenseLevel.
		if (this.attacking != flag) {
			if (flag && this.target.armBlueprint.offenseLevel == 0) {
				throw new UncheckedException("Setting offense is not possible for " + this.target.def + ".");
			}

			this.attacking = flag;
		}
	}

	/**
	 * Format troop group as string for dossier display.
	 * @return formatted string showing the level
	 */
	public final String toDisplayString() {
		return DecimalFormatter.INSTANCE.format(level, 10L);
	}

	/**
	 * Check if target has valid units to attack.
	 * @param tile the current tile
	 * @return true if any unit can be attacked
	 */
	public final boolean hasValidTarget(Tile tile) {
		return findBestTarget(tile) != null;
	}

	public final int getLevel() {
		return this.level;
	}

	public final void setLevel(final int level) {
		// Out-of-range values are clamped, not rejected: with capacity 100, 130 becomes 100 and -5
		// becomes 0.
		this.level = MathUtil.clamp(level, 0, getCapacity());
	}

	/**
	 * Template for troop group behavior and bonuses.
	 */
	public static final class UnitTemplate extends NestedHolder {

		public static final Codec CODEC = new Codec();

		/**
		 * Attack range in tiles used by isInRange and computeShare; create narrows its int
		 * argument to a byte.
		 */
		public byte tier;

		public int speedBonus, moraleBonus, flankBonus;
		public int terrainBonus, supplyBonus;
		public int strengthBonus, healthBonus;

		public int baseCapacity;
		public Bond unitType;
		public KeyedCache<Bond, Integer> typeBonuses;

		public int defenseBonus;
		public KeyedCache<Subject, Integer> defenseRequirements;
		public int minimumSize;
		public Project defenseAsset;
		public int offenseLevel;
		public KeyedCache<Subject, Integer> offenseRequirements;
		public int minOffense;
		public Project offenseAsset;
		public int capacityLimit;
		public KeyedCache<Subject, Integer> eliteRequirements;
		public int eliteLimit;
		public boolean hasSpecialBonus;
		public boolean isHeavy;

		public int bonusLevel;

		/**
		 * Square root of baseCapacity*100, derived on creation and again after reading, never
		 * stored in the serialized form.
		 */
		public int scaledBase;

		public static UnitTemplate create(final int capacity,
				final Bond type,
				final KeyedCache<Bond, Integer> typeBonuses,
				final int tier,
				final int defenseBonus,
				final KeyedCache<Subject, Integer> defenseRequirements,
				final int minimumSize,
				final Project defenseAsset,
				final int offenseLevel,
				final KeyedCache<Subject, Integer> offenseRequirements,
				final int minOffense,
				final Project offenseAsset,
				final int capacityLimit,
				final KeyedCache<Subject, Integer> eliteRequirements,
				final int eliteLimit,
				final int bonusLevel,
				final boolean hasSpecialBonus,
				final int speedBonus,
				final int moraleBonus,
				final int flankBonus,
				final int terrainBonus,
				final int supplyBonus,
				final int strengthBonus,
				final int healthBonus,
				final boolean isHeavy) {
			UnitTemplate template = new UnitTemplate();
			template.baseCapacity = capacity;
			template.unitType = type;
			template.typeBonuses = typeBonuses;
			template.tier = (byte) tier;
			template.defenseBonus = defenseBonus;
			template.defenseRequirements = defenseRequirements;
			template.minimumSize = minimumSize;
			template.defenseAsset = defenseAsset;
			template.offenseLevel = offenseLevel;
			template.offenseRequirements = offenseRequirements;
			template.minOffense = minOffense;
			template.offenseAsset = offenseAsset;
			template.capacityLimit = capacityLimit;
			template.eliteRequirements = eliteRequirements;
			template.eliteLimit = eliteLimit;
			template.bonusLevel = bonusLevel;
			template.hasSpecialBonus = hasSpecialBonus;
			template.speedBonus = speedBonus;
			template.moraleBonus = moraleBonus;
			template.flankBonus = flankBonus;
			template.terrainBonus = terrainBonus;
			template.supplyBonus = supplyBonus;
			template.strengthBonus = strengthBonus;
			template.healthBonus = healthBonus;
			template.isHeavy = isHeavy;

			// Capacity 100 gives sqrt(10000) = 100.
			template.scaledBase = MathUtil.sqrt(capacity * 100);
			return template;
		}

		/**
		 * Bonus for the given bond, or 0 if there is none.
		 */
		public final int getUnitCount(final Bond merchant) {
			Integer bonus = typeBonuses.get(merchant);
			if (bonus == null) {
				return 0;
			}
			return bonus;
		}

		/**
		 * Gives the foe's chance out of 49, from both sides' type bonuses against each other, and
		 * cuts it to 70% when the foe's tier is lower than this template's.
		 */
		public final int computeFightScore(UnitType foe) {
			int baseInfluence = getUnitCount(foe.arm.unitType) + 100;
			int rivalIntelligence = foe.arm.getUnitCount(unitType) + 100;
			int trustTotal = baseInfluence + rivalIntelligence;
			int score;
			if (trustTotal > 0) {
				// With no bonus on either side both values are 100, so 49*100/200 = 24, the same
				// as the fallback; a lower-tier foe then gets 70*24/100 = 16.
				score = 49 * rivalIntelligence / trustTotal;
			} else {
				score = 24;
			}
			if (foe.arm.tier < tier) {
				return 70 * score / 100;
			} else {
				return score;
			}
		}

		public final int getScaledBase() {
			return scaledBase;
		}

		/**
		 * Serializer for {@link UnitTemplate}.
		 */
		public static final class Codec extends ContextSerializer {
			@Override
			public final int getTypeId() {
				return 2;
			}

			@Override
			public final Object readBody(LookaheadReader in, Object context, int version) {
				// The context must be a PageSource, which resolves serialized ids back into bonds,
				// subjects and projects.
				PageSource session = (PageSource) context;
				UnitTemplate object = new UnitTemplate();
				object.baseCapacity = in.readInt();
				// Each group of fields is read in the same order writeBody writes it; every
				// requirement map is a count followed by that many id/value pairs, and a null id
				// yields a null key.
				object.unitType = session.getBond(Index.serializer.read(in));
				int count = in.readInt();
				object.typeBonuses = new KeyedCache<>(count);
				for (int a = 0; a < count; a++) {
					Bond bond = session.getBond(Index.serializer.read(in));
					object.typeBonuses.put(bond, in.readInt());
				}
				object.tier = in.readByte();
				object.defenseBonus = in.readInt();
				count = in.readInt();
				object.defenseRequirements = new KeyedCache<>(count);
				for (int a = 0; a < count; a++) {
					Index id = Index.serializer.read(in);
					Subject subject = id != null ? session.getSubject(id) : null;
					object.defenseRequirements.put(subject, in.readInt());
				}
				object.minimumSize = in.readInt();
				Index defenseId = Index.serializer.read(in);
				object.defenseAsset = defenseId != null ? session.getProject(defenseId) : null;
				object.offenseLevel = in.readInt();
				count = in.readInt();
				object.offenseRequirements = new KeyedCache<>(count);
				for (int a = 0; a < count; a++) {
					Index id = Index.serializer.read(in);
					Subject subject = id != null ? session.getSubject(id) : null;
					object.offenseRequirements.put(subject, in.readInt());
				}
				object.minOffense = in.readInt();
				Index offenseId = Index.serializer.read(in);
				object.offenseAsset = offenseId != null ? session.getProject(offenseId) : null;
				object.capacityLimit = in.readInt();
				count = in.readInt();
				object.eliteRequirements = new KeyedCache<>(count);
				for (int a = 0; a < count; a++) {
					Index id = Index.serializer.read(in);
					Subject subject = id != null ? session.getSubject(id) : null;
					object.eliteRequirements.put(subject, in.readInt());
				}
				object.eliteLimit = in.readInt();
				// Older data lacks bonusLevel, so it defaults to 0 and the following fields are
				// read directly after eliteLimit.
				if (version >= 2) {
					object.bonusLevel = in.readInt();
				} else {
					object.bonusLevel = 0; // Older versions lack this field
				}
				object.hasSpecialBonus = in.readBoolean();
				object.speedBonus = in.readInt();
				object.moraleBonus = in.readInt();
				object.flankBonus = in.readInt();
				object.terrainBonus = in.readInt();
				object.supplyBonus = in.readInt();
				object.strengthBonus = in.readInt();
				object.healthBonus = in.readInt();
				object.isHeavy = in.readBoolean();
				// Recomputed here because scaledBase is not part of the serialized body.
				object.scaledBase = MathUtil.sqrt(object.baseCapacity * 100);
				return object;
			}

			@Override
			public final void writeBody(ControlWriter out,
					Object context,
					Object value) throws IoException {
				PageSource session = (PageSource) context;
				UnitTemplate resource = (UnitTemplate) value;
				out.writeInt(resource.baseCapacity);
				// unitType must be non-null, since its id is read without a check.
				Index.serializer.write(out, resource.unitType.id);
				out.writeInt(resource.typeBonuses.list.size);
				// Type bonus pairs are written in the session's bond order, skipping bonds the map
				// lacks, so the output does not depend on the map's own key order.
				for (int a = 0; a < session.getPageCount(); a++) {
					Bond merchant = session.getBondAt(a);
					if (!resource.typeBonuses.containsKey(merchant)) {
						continue;
					}
					Index.serializer.write(out, merchant.id);
					out.writeInt(resource.typeBonuses.get(merchant));
				}
				out.writeByte(resource.tier);
				out.writeInt(resource.defenseBonus);
				out.writeInt(resource.defenseRequirements.list.size);
				for (int a = 0; a < resource.defenseRequirements.list.size; a++) {
					Subject deed = resource.defenseRequirements.keyAt(a);
					Index id = deed != null ? deed.key : null;
					Index.serializer.write(out, id);
					out.writeInt(resource.defenseRequirements.get(deed));
				}
				out.writeInt(resource.minimumSize);

				Index id = resource.defenseAsset != null ? resource.defenseAsset.id : null;
				Index.serializer.write(out, id);
				out.writeInt(resource.offenseLevel);
				out.writeInt(resource.offenseRequirements.list.size);
				for (int a = 0; a < resource.offenseRequirements.list.size; a++) {
					Subject deed = resource.offenseRequirements.keyAt(a);
					id = deed != null ? deed.key : null;
					Index.serializer.write(out, id);
					out.writeInt(resource.offenseRequirements.get(deed));
				}
				out.writeInt(resource.minOffense);
				id = resource.offenseAsset != null ? resource.offenseAsset.id : null;
				Index.serializer.write(out, id);
				out.writeInt(resource.capacityLimit);
				out.writeInt(resource.eliteRequirements.list.size);
				for (int a = 0; a < resource.eliteRequirements.list.size; a++) {
					Subject deed = resource.eliteRequirements.keyAt(a);
					id = deed != null ? deed.key : null;
					Index.serializer.write(out, id);
					out.writeInt(resource.eliteRequirements.get(deed));
				}
				out.writeInt(resource.eliteLimit);
				// bonusLevel is written between writeLimit(2) and writeLimit(1) calls; on the
				// reading side it is read only when the version is at least 2.
				out.writeLimit(2);
				out.writeInt(resource.bonusLevel);
				out.writeLimit(1);
				out.writeBoolean(resource.hasSpecialBonus);
				out.writeInt(resource.speedBonus);
				out.writeInt(resource.moraleBonus);
				out.writeInt(resource.flankBonus);
				out.writeInt(resource.terrainBonus);
				out.writeInt(resource.supplyBonus);
				out.writeInt(resource.strengthBonus);
				out.writeInt(resource.healthBonus);
				out.writeBoolean(resource.isHeavy);
			}
		}

	}

}
