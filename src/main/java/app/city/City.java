/*
 * Holds one city's game state: share, happiness, unrest, frozen count, supported estates and
 * per-item history. It also holds the nested Profile that fixes the city's type, and City reads
 * that profile through target.civBlueprint. setUnrest, setFrozen and setHappiness store a value
 * only when it changes, and then reset caches on the owning unit (target.own.city) so those values
 * are recomputed. The query methods combine this state with the World's estates and subjects and
 * the unit's stats. They decide what may be built or afforded and compute coverage, rates, gains
 * and bonuses.
 */
package app.city;

import app.store2.IdMap;
import app.store2.KeyedCache;
import app.store2.ObjectSet;
import app.model3.MemberRef;
import app.model3.ShortVector;
import app.largeness.Largeness;
import app.locale.SupportedLocale;
import app.save.World;
import app.config.CalendarDate;
import app.config.GameConfig;
import app.config.Tile;
import app.usage.Subject;
import app.util.CommonUtils;
import app.error.UncheckedException;
import app.log2.Log2;
import app.math.MathUtil;
import markup.TextUtils2;
import markup.Translations;
import game.data.Estate;
import game.data.UnitType;

public final class City extends ValueHolder
{
	/**
	 * Describes a kind of city: its size cap, coastal and river flags, buildable items, subject
	 * scores and three yields.
	 */
	public static final class Profile extends NestedHolder
	{
		public static final ProfileSerializer serializer = new ProfileSerializer();

		/**
		 * The largest level this profile allows; levelForCount and City.setCivLevel never go above
		 * it.
		 */
		public Largeness size;

		public boolean coastal;

		public boolean hasRiver;

		/**
		 * City.history uses the same positions as this array, through City.indexOf.
		 */
		public UnitType[] items;

		/**
		 * City.getValue reads this map; create and ProfileSerializer put only one entry in it,
		 * scored 250.
		 */
		public KeyedCache<Subject, Integer> scores;

		public int priority;

		public int capacity;

		public int yieldA;

		public int yieldB;

		public int yieldC;

		/** The species whose placed tiles this type settles, or null. */
		public climate.Species species;

		/** The projects this type needs before it can be had. */
		public app.model3.Project[] prerequisites = new app.model3.Project[0];

		public final climate.Species getSpecies()
		{
			return this.species;
		}

		public final app.model3.Project[] getPrerequisites()
		{
			return this.prerequisites;
		}

		/**
		 * The items array is stored as passed, not copied.
		 */
		public static Profile create(Largeness size, boolean coastal, boolean hasRiver, UnitType[] items, Subject preference, int yieldA, int yieldB, int yieldC)
		{
			final Profile codex = new Profile();

			codex.size = size;
			codex.coastal = coastal;
			codex.hasRiver = hasRiver;

			codex.items = items;
			codex.scores = new KeyedCache<>(1);
			codex.scores.put(preference, 250);
			codex.priority = 1;
			codex.capacity = 10;

			codex.yieldA = yieldA;
			codex.yieldB = yieldB;
			codex.yieldC = yieldC;
			return codex;
		}

		/**
		 * Maps sizes in pairs to 1..5: ordinals 0 and 1 give 1, and ordinals 8 and 9 give 5. Any
		 * higher ordinal throws.
		 */
		public static int influenceOf(Largeness size)
		{
			switch (size.ordinal())
			{
				case 0:
				case 1:
					return 1;
				case 2:
				case 3:
					return 2;
				case 4:
				case 5:
					return 3;
				case 6:
				case 7:
					return 4;
				case 8:
				case 9:
					return 5;
				default:
					throw new UncheckedException("Influence not implemented: " + size);
			}
		}

		/**
		 * The happiness term moves in whole steps of 50 around 100, so 100..149 adds nothing and
		 * 150 adds one growthStep. A positive result is scaled down by the share below the
		 * threshold and then floored at 1; a result of zero or less is returned unchanged.
		 */
		public static int computeOutput(World world, int share, int happiness)
		{
			final GameConfig config = world.board.zones;
			// Integer division truncates toward zero, so happiness 51..99 also adds nothing, while
			// 50 subtracts one growthStep.
			int value = config.growthBase + ((happiness - 100) / 50) * config.growthStep;
			if (value > 0)
			{
				// Below the threshold the output shrinks with the share, but never under 1
				if (share <= config.shareThreshold)
				{
					// Example: threshold 1000, share 400 and value 10 give min(1000, 600) = 600,
					// so 600 * 10 / 1000 = 6 is removed and 4 is left. At share 0 or below the
					// whole value is removed, and the floor below lifts the result to 1.
					value -= (MathUtil.min(config.shareThreshold, config.shareThreshold - share) * value) / config.shareThreshold;
					if (value >= 1)
					{
						return value;
					}
				}
				value = MathUtil.max(value, 1);
			}
			return value;
		}

		/**
		 * Gives the highest count each level may hold, rising with the ordinal; updateShare uses
		 * it as the upper clamp.
		 */
		public static int largenessLimit(Largeness size)
		{
			switch (size.ordinal())
			{
				case 0:
					return 9999;
				case 1:
					return 24999;
				case 2:
					return 49999;
				case 3:
					return 74999;
				case 4:
					return 99999;
				case 5:
					return 249999;
				case 6:
					return 499999;
				case 7:
					return 749999;
				case 8:
					return 1000000;
				case 9:
					return 2500000;
				default:
					throw new UncheckedException("Largeness not implemented: " + size);
			}
		}

		/**
		 * Walks the levels from the smallest and returns the profile's own size once it is
		 * reached, even if count exceeds that size's limit. Example: count 30000 with a size of
		 * ordinal 9 skips 9999 and 24999 and returns ordinal 2; with a size of ordinal 1 it
		 * returns ordinal 1.
		 */
		public final Largeness levelForCount(int count)
		{
			for (int i = 0; i < Largeness.values.length; ++i)
			{
				final Largeness level = Largeness.values[i];
				if (level.ordinal() >= size.ordinal())
				{
					return level;
				}
				if (count <= largenessLimit(level))
				{
					return level;
				}
			}
			throw new UncheckedException(CommonUtils.appendInt("Something went wrong for resident count ", count));
		}

		public final String nameOf(Tile tile)
		{
			// A tile without a label is named through appendTranslation from target.name and " @
			// ", followed by the tile's position.
			if (tile.label == null)
			{
				final StringBuilder b = new StringBuilder();
				androidx.activity.result.ScreenHelpers.appendTranslation(target.name, b, " @ ");
				return b.append(tile.position.toString()).toString();
			}
			return tile.label;
		}
	}

	public static final CitySerializer serializer = new CitySerializer();

	/**
	 * When this is null, getName derives a name from the profile and the tile.
	 */
	public String name;

	public Largeness civLevel;

	/**
	 * updateShare keeps this between 500 and the limit of the profile's size, and it is the count
	 * passed to levelForCount.
	 */
	public int share;

	public byte happiness;

	public IdMap<MemberRef, Byte> buildingLevels;

	public int growth;

	public byte luxury;

	public byte tax;

	public ObjectSet<Estate> units;

	/**
	 * canAfford adds an item's duration to that item's entry here and compares the result with the
	 * current turn.
	 */
	public long[] history;

	public ShortVector bonus;

	public int unrest;

	public int frozen;

	public int stock;

	public int extra;

	public String label;

	public SupportedLocale locale;

	/**
	 * Groups digits in threes with an apostrophe and zero-pads each inner group: 1005 gives
	 * "1'005" and 1234567 gives "1'234'567". Counts below 1000, negatives included, are returned
	 * unchanged.
	 */
	public static String formatCount(int count)
	{
		String result = "";
		while (count >= 1000)
		{
			final int remainder = count % 1000;
			result = CommonUtils.appendTwo("'", TextUtils2.zeroPad(3, remainder), result);
			count /= 1000;
		}
		return count + result;
	}

	public final void updateShare(World rules, int sharePercentage)
	{
		// The share is clamped before the level lookup, so the level always matches the stored
		// share.
		share = MathUtil.clamp(sharePercentage, 500, Profile.largenessLimit(target.civBlueprint.size));
		setCivLevel(target.civBlueprint.levelForCount(share));
		if (rules != null)
		{
			// Setting -1 forces the cached sizes to be recomputed; with null rules this step is
			// skipped.
			rules.board.cachedSize = -1;
			if (target.hasOwn && target.own.hasCity())
			{
				target.own.city.cachedFriendCount = -1;
			}
		}
	}

	public final void setUnrest(int value)
	{
		// The unit's damage cache is reset only on a real change, so repeating the same value
		// costs nothing.
		if (value != unrest)
		{
			unrest = value;
			if (target.hasOwn && target.own.hasCity())
			{
				target.own.city.invalidateDamageCache(null);
			}
		}
	}

	/**
	 * Returns true only for an estate the city does not yet support, whose coast and river needs
	 * the profile meets, whose products the unit has all defeated and whose adjacent estates are
	 * all supported. A frozen city can build nothing.
	 */
	public final boolean canBuild(Estate estate)
	{
		if (isFrozen())
		{
			return false;
		}
		if (!isSupported(estate))
		{
			final Profile profile = target.civBlueprint;
			// An estate flagged enabled needs a coastal profile, and one flagged active needs a
			// river.
			if (!(estate.enabled && !profile.coastal || estate.active && !profile.hasRiver))
			{
				final app.model3.Unit model = target.own.city;
				if (model != null && model.allDefeated(estate.products))
				{
					if (!allUsable(estate.adjacent))
					{
						return false;
					}
					return true;
				}
				return false;
			}
			return false;
		}
		return false;
	}

	public final boolean canAfford(World rules, UnitType item)
	{
		// isAllowed runs first, so indexOf is non-negative by the time history is indexed.
		return isAllowed(item) && target.own.turns <= item.cooldown && history[indexOf(item)] + item.duration <= rules.defaultChannel.turn;
	}

	public final boolean isActive()
	{
		return target.civBlueprint.yieldA != 0 && !isUnrest() && !isFrozen();
	}

	/**
	 * For each consumed key, writes -1 into the first slot of its attackCache entry; a producing
	 * estate also resets the damage cache for its output.
	 */
	public final void clearPending(Estate estate)
	{
		if (target.hasOwn && target.own.hasCity())
		{
			final app.model3.Unit model = target.own.city;
			if (estate.isProducing())
			{
				model.invalidateDamageCache(estate.output);
			}

			for (int i = 0; i < estate.consumption.list.size; ++i)
			{
				Subject consumptionKey = estate.consumption.keyAt(i);
				if (model.attackCache != null)
				{
					// An unset key falls back to the first new entry of the cache
					if (consumptionKey == null)
					{
						for (int j = 0; j < model.attackCache.list.size; ++j)
						{
							if (model.attackCache.keyAt(j).isNew())
							{
								consumptionKey = model.attackCache.keyAt(j);
								break;
							}
						}
					}
					if (consumptionKey != null && model.attackCache.containsKey(consumptionKey))
					{
						model.attackCache.get(consumptionKey)[0] = -1;
					}
				}
			}
		}
	}

	/**
	 * The linear search returns -1 for items outside the profile, which makes isAllowed return
	 * false.
	 */
	public final int indexOf(UnitType item)
	{
		for (int i = 0; i < target.civBlueprint.items.length; ++i)
		{
			if (item.equals(target.civBlueprint.items[i]))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the lowest coverage, 100 * defence / attack, over the subjects consumed by matching
	 * supported producing estates. A null or new matter matches estates whose output is null or
	 * new; any other matter matches an equal output. Example: attack 200 and defence 150 give 75.
	 * Only shortfalls count, so the result stays 100 when every need is met or there is no unit.
	 */
	public final int minCoverage(World rules, Subject matter)
	{
		final app.model3.Unit model = target.own.city;
		if (model != null)
		{
			int largestSurplus = 100;
			for (int i = 0; i < rules.getEstateCount(); ++i)
			{
				final Estate estate = rules.getEstate(i);
				if (isSupported(estate) && estate.isProducing())
				{
					if (((matter == null || matter.isNew()) && estate.isProducing() && (estate.output == null || estate.output.isNew())) || (matter != null && matter.equals(estate.output)))
					{
						for (int j = 0; j < rules.getSubjectCount(); ++j)
						{
							final Subject resource = rules.getSubject(j);
							if (estate.consumes(rules.getSubject(j)))
							{
								final int offensiveQuantity = model.computeAttack(rules, resource);
								if (offensiveQuantity > 0)
								{
									final int defensiveQuantity = model.getHealth(resource) + model.computeDamage(rules, resource);
									if (offensiveQuantity > defensiveQuantity)
									{
										final int coverage = (100 * defensiveQuantity) / offensiveQuantity;
										if (coverage < largestSurplus)
										{
											largestSurplus = coverage;
										}
									}
								}
							}
						}
					}
				}
			}
			return largestSurplus;
		}
		return 100;
	}

	public final int totalValue(World rules, Subject matter)
	{
		int total = 0;
		for (int i = 0; i < rules.getEstateCount(); ++i)
		{
			final Estate estate = rules.getEstate(i);
			if (isSupported(estate))
			{
				final int value = estate.getConsumptionAmount(matter);
				total += value;
			}
		}
		return total;
	}

	/**
	 * Sums production only from supported estates whose output equals matter, so matter must not
	 * be null.
	 */
	public final int sumContribution(World rules, Subject matter)
	{
		if (unrest != 0)
		{
			return 0;
		}
		if (frozen != 0)
		{
			return 0;
		}
		if (happiness < rules.board.zones.minHappiness)
		{
			return 0;
		}

		int total = 0;
		for (int i = 0; i < rules.getEstateCount(); ++i)
		{
			final Estate estate = rules.getEstate(i);
			if (isSupported(estate) && matter.equals(estate.output))
			{
				total += estate.production;
			}
		}
		return total;
	}

	/**
	 * With no owning unit, the configured default rate is returned. A dead unit in an unhappy city
	 * leaves happinessValue at 0 and sets tailOddsValue to 0 or 100 depending on usesPrimaryStat.
	 */
	public final int computeRate(World rules, boolean applyBonus)
	{
		final app.model3.Unit model = target.own.city;

		if (model != null)
		{
			int happinessValue = 0;
			int tailOddsValue = 0;
			if (model.dead && happiness < rules.board.zones.minHappiness)
			{
				if (app.model3.Unit.usesPrimaryStat(rules, false))
				{
					tailOddsValue = 0;
				}
				else
				{
					tailOddsValue = 100;
				}
			}
			else
			{
				tailOddsValue = app.model3.Unit.usesPrimaryStat(rules, false) ? model.primaryStat.percent : 100;
				happinessValue = model.secondaryStat.percent;
			}
			// The bonus percentage applies only when requested and the unit holds some flagged
			// matter; otherwise shortB is used.
			final int valueModifier = ((applyBonus && rules.hasFlaggedMatter() && model.getHealth(rules.findFlaggedMatter()) > 0) ? model.bonusStat.percent : model.shortB);
			final int influence = target.civ.bonus.fourth;
			final int influenceModifier = (influence + model.attackStat.fourth) / 2;

			final int valueModifier2 = influenceModifier + rules.board.zones.rateBase + GameConfig.taxDemandModifier(tailOddsValue) + GameConfig.taxHappinessModifier(happinessValue);
			return ConstantNames.scaleInt(valueModifier - 100, rules.board.zones.rateScale, 50, valueModifier2);
		}
		return rules.board.zones.defaultRate;
	}

	/**
	 * Scales computeOutput by share, divides by 100 and then by the periods per year. Example:
	 * output 4 and share 10000 give 400, which is 33 per period with 12 month names and quarters
	 * off.
	 */
	public final int computeGain(World rules, boolean applyBonus)
	{
		final app.model3.Unit model = target.own.city;
		// This value is passed as the happiness argument of computeOutput, and it is 100 when
		// there is no unit or no flagged matter.
		final int colonization = model != null && rules.hasFlaggedMatter() ?
			(applyBonus && model.getHealth(rules.findFlaggedMatter()) > 0 ? model.bonusStat.percent : (int) model.shortB)
			: 100;
		final int outputQuantity = Profile.computeOutput(rules, share, colonization);
		final long populationCapacity = (long) outputQuantity * share;
		final long converted = populationCapacity / 100;
		final CalendarDate calendar = rules.board.climate;
		return (int) (converted / (calendar.monthNames.length * (calendar.showQuarter ? CalendarDate.Quarter.VALUES.length : 1)));
	}

	/**
	 * The base grows with the square root of share and the fourth root of arm level, divided by
	 * arm capacity. It is then scaled by baseCapacity per million, the enemy's policy percent (100
	 * without an enemy), the averaged effect plus 100, and happiness.
	 */
	public final int computeBonus(World rules, app.model3.Unit enemyModel, ShortVector effects)
	{
		if (unrest != 0)
		{
			return 0;
		}
		if (frozen != 0)
		{
			return 0;
		}
		if (enemyModel != null && happiness < rules.board.zones.minHappiness)
		{
			return 0;
		}
		final int policySign = enemyModel != null ? enemyModel.secondaryStat.percent : 100;
		final long happinessAmount = happiness;
		final long base = (long) MathUtil.sqrt(share * 40000000000L) * MathUtil.sqrt(MathUtil.sqrt(target.arm.level * 100) * 100) / target.arm.getCapacity();
		final int effectAverage = ((enemyModel != null ? enemyModel.attackStat.second : (short) 0) + (effects != null ? effects.second : 0)) / 2;
		// Each division truncates in turn from left to right, and the long arithmetic keeps the
		// intermediate products from overflowing an int.
		return (int) (base * rules.board.zones.baseCapacity / 1000000L * policySign / 100L * (effectAverage + 100) / 100L * happinessAmount / 100L);
	}

	/**
	 * Requires the item to be in the profile, an owning unit that has defeated all its
	 * requirements, and every estate in item.effects to be supported.
	 */
	public final boolean isAllowed(UnitType item)
	{
		if (indexOf(item) < 0)
		{
			return false;
		}
		final app.model3.Unit model = target.own.city;
		if (model != null && model.allDefeated(item.requirements))
		{
			if (!allUsable(item.effects))
			{
				return false;
			}
			return true;
		}
		return false;
	}

	@Override
	public final String toString()
	{
		// The label is translated again only when the default locale differs from the cached one;
		// later calls reuse it.
		final SupportedLocale siteOptions = SupportedLocale.getDefault();
		if (siteOptions != locale)
		{
			locale = siteOptions;
			label = Translations.translateWith(siteOptions, getName());
		}
		return label;
	}

	public final boolean isFrozen()
	{
		return frozen != 0;
	}

	/** Whether the city is besieged: the frozen count is not yet over. */
	public final boolean isBesieged()
	{
		return isFrozen();
	}

	public final UnitType getItem(int index)
	{
		return target.civBlueprint.items[index];
	}

	public final int getItemCount()
	{
		return target.civBlueprint.items.length;
	}

	public final int getHappiness()
	{
		return happiness;
	}

	public final int getShare()
	{
		return share;
	}

	public final int getValue(Subject matter)
	{
		final Integer result = target.civBlueprint.scores.get(matter);
		return result != null ? result : 0;
	}

	public final boolean isSupported(Estate estate)
	{
		return units.contains(estate);
	}

	public final boolean allUsable(Estate[] estates)
	{
		for (int i = 0; i < estates.length; ++i)
		{
			if (!isSupported(estates[i]))
			{
				return false;
			}
		}
		return true;
	}

	public final boolean isUnrest()
	{
		return unrest != 0;
	}

	public final void setFrozen(int frozen)
	{
		if (frozen != this.frozen)
		{
			this.frozen = frozen;
			if (target.hasOwn && target.own.hasCity())
			{
				target.own.city.invalidateDamageCache(null);
			}
		}
	}

	public final void setHappiness(int happiness)
	{
		// Clamping before the cast keeps the byte from wrapping.
		final byte actual = (byte) MathUtil.clamp(happiness, 0, 100);
		if (this.happiness != actual)
		{
			this.happiness = actual;
			if (target.hasOwn && target.own.hasCity())
			{
				// A happiness change resets the unit's cost cache, not its damage cache.
				target.own.city.cachedCost = -1;
			}
		}
	}

	public final void setCivLevel(Largeness level)
	{
		// A level above the profile's size is cut down to that size and logged rather than
		// rejected.
		if (level.ordinal() > target.civBlueprint.size.ordinal())
		{
			level = target.civBlueprint.size;
			Log2.error("Cannot enlarge CompCiv to " + level + ".");
		}
		civLevel = level;
	}

	public final String getName()
	{
		return name != null ? name : target.civBlueprint.nameOf(target.posComp.getTile());
	}
}
