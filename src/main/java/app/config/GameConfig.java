/*
 * Gathers a game's tuning numbers and switches into one mutable object of public fields. The
 * static factory createSettings fills a new instance with defaults, and callers read it either
 * directly or through a set of final getters. Two static lookups turn a tax percentage into
 * happiness and demand modifiers and never touch an instance. A single static serializer is built
 * when the class is initialized and is shared by every caller. Because the fields are not final
 * and the getters return them as they stand, a change made through one reference is seen by every
 * holder of that instance.
 */
package app.config;

import app.log2.Log2;
import app.largeness.Largeness;

/**
 * Every instance field is public and non-final, and nothing in this class checks ranges, so a min
 * can be set above its max or a penalty made positive without any error from here.
 */
public final class GameConfig {
  /**
   * Assigned once in the static initializer at the end of the class, which runs before any static
   * method here executes, so it is already set when createSettings or the tax lookups run.
   */
  public static final SettingsSerializer serializer;
  /**
   * Not tied to baseLimit after construction: createSettings computes it once as 2 * baseLimit, so
   * later edits to baseLimit leave it unchanged.
   */
  public int maxLimit;
  public int baseLimit;
  /**
   * Indexed by Largeness ordinal position, with one entry per value in Largeness.values.
   */
  public int[] largenessLevels;
  public int levelStep;
  public boolean extraRulesEnabled;
  public boolean eventsEnabled;
  public boolean fastModeEnabled;
  public boolean sandboxEnabled;
  public boolean advancementsEnabled;
  public int baseCapacity;
  public int baseGrowth;
  /**
   * The deprecated legacy fields are still filled by createSettings, so any remaining readers see
   * the nonzero defaults rather than 0.
   */
  @Deprecated
  public byte legacyCode;
  @Deprecated
  public int legacyMinDelay;
  @Deprecated
  public int legacyMaxDelay;
  @Deprecated
  public int legacyMinInterval;
  @Deprecated
  public int legacyMaxInterval;
  public int maxPercent;
  public int thresholdPercent;
  /**
   * Defaults to 1000 * 300 = 300000. timeoutEnabled, which createSettings sets true, is a separate
   * flag that this class never compares with it.
   */
  public int timeout;
  public boolean timeoutEnabled;
  public int startPercent;
  public int startOffset;
  public int stepSize;
  public int defaultX;
  public int defaultY;
  @Deprecated
  public int legacyPenalty;
  /**
   * createSettings keeps a sign rule: every field ending in Penalty gets a negative default (from
   * -1 to -40) and every field ending in Bonus gets a positive one (from 1 to 15), and the
   * deprecated penalties follow the same rule.
   */
  public int baseBonus;
  public int heavyPenalty;
  @Deprecated
  public int legacyMediumPenalty;
  @Deprecated
  public int legacyLightPenalty;
  public int smallBonus;
  public int severePenalty;
  public int minorPenalty;
  public int crowdingPenalty;
  public int noisePenalty;
  public int pollutionPenalty;
  public int crimePenalty;
  public int unrestPenalty;
  public int distancePenalty;
  public int shortagePenalty;
  public int hungerPenalty;
  public int upkeepPenalty;
  public int comfortBonus;
  public int diseasePenalty;
  public int faminePenalty;
  public int warPenalty;
  public int debtPenalty;
  public int riotPenalty;
  public int festivalBonus;
  public int siegePenalty;
  public int lossPenalty;
  public int idlePenalty;
  public int fearPenalty;
  public int victoryBonus;
  public int defeatPenalty;
  public int disasterPenalty;
  public int firePenalty;
  public int plaguePenalty;
  public int droughtPenalty;
  public int tradeBonus;
  public int raidPenalty;
  public int decayPenalty;
  public int growthRate;
  public int growthCap;
  public int growthDelay;
  public int growthThreshold;
  public int shrinkRate;
  /**
   * createSettings keeps each min at or below its max for these six role pairs, from 2..7 workers
   * down to 1..2 scouts and builders.
   */
  public int minWorkers;
  public int maxWorkers;
  public int minGuards;
  public int maxGuards;
  public int minTraders;
  public int maxTraders;
  public int minScouts;
  public int maxScouts;
  public int minBuilders;
  public int maxBuilders;
  public int minHealers;
  public int maxHealers;
  public int rareChance;
  public int startingDebt;
  public int startingReserve;
  public int moodFloor;
  public int moodWarning;
  public int moodMin;
  public int moodMax;
  public int moodScale;
  public int influenceLevels;
  public int influenceStep;
  public int influenceStart;
  public int balanceMin;
  public int balanceMax;
  public int balanceStep;
  public int reputationMin;
  public int reputationMax;
  public int reputationStep;
  public int loyaltyStep;
  public int loyaltyStart;
  public int moraleMin;
  public int moraleMax;
  public int moraleStart;
  public int favorMin;
  public int favorMax;
  public int favorStart;
  public int minPrice;
  public int maxPrice;
  public int priceStep;
  public int harvestChance;
  public int harvestPercent;
  public int harvestMin;
  public int harvestMax;
  public int yieldBase;
  public int yieldChance;
  public int yieldPercent;
  public int yieldMin;
  public int yieldMax;
  public int supplyBase;
  public int supplyMin;
  public int supplyMax;
  public int outputChance;
  public int outputPercent;
  public int incomeBase;
  public int incomeChance;
  public int incomePercent;
  public int bonusRangeMin;
  public int bonusRangeMax;
  public int upkeepBase;
  public int upkeepMin;
  public int upkeepMax;
  public boolean hardcoreMode;
  public int startHealth;
  public int driftMin;
  public int driftMax;
  public int recoveryPercent;
  public int winterPenalty;
  public int spawnMin;
  public int spawnMax;
  public int spawnAverage;
  public int spawnDelay;
  public int initialWave;
  public int waveCount;
  public int waveStep;
  /**
   * These are long, unlike the int durations above. createSettings sets 1 and 2 here, and 2 and 8
   * for minTimeout and maxTimeout.
   */
  public long minCooldown;
  public long maxCooldown;
  public int startRound;
  public int roundStep;
  public int bonusRounds;
  public int extraLives;
  public int startingLives;
  public int scoreStep;
  public int minRewards;
  public int maxRewards;
  public int rewardChoices;
  public long minTimeout;
  public long maxTimeout;
  public int difficultyMin;
  public int difficultyMax;
  public int scoreMin;
  public int scoreMax;
  /**
   * createSettings stops at scoreMax, so this field and every one declared after it keep the Java
   * defaults in a new instance: 0 for the ints and false for happinessEnabled.
   */
  public int aggressorPerTurn;
  public int aggressorSecondaryPerTurn;
  public int noSettlementPerTurn;
  public int battleWon;
  public int battleLostAggressor;
  public int settlementAttacked;
  public int settlementOwnerChanges;
  public int declareWar;
  public int declareWarEnemiesModifier;
  public int declareWarFarAwayModifier;
  public int declaredWarUpon;
  public int createAlliance;
  public int createAllianceEnemiesModifier;
  public int cancelAlliance;
  public int allianceCancelled;
  public int becomeProtector;
  public int becomeProtectorate;
  public int capitalProtectorateWeight;
  public int cancelWithProtector;
  public int cancelWithProtectorate;
  public int cancelByProtector;
  public int cancelByProtectorate;
  public int createPeaceTreaty;
  public int cancelPeaceTreaty;
  public int peaceTreatyCancelled;
  public int minHappiness;
  public int rateBase;
  public int rateScale;
  public int defaultRate;
  public int bonusFactor;
  public int damageFactor;
  public int healthPenalty;
  public int shareThreshold;
  public int firstFeatureBonus;
  public int secondFeatureBonus;
  public int thirdFeatureBonus;
  public int fourthFeatureBonus;
  public int recoveryHealth;
  public int damageHealth;
  public int revoltGarrisonFactor;
  public int defectionChance;
  public int revoltUnrest;
  public int attritionBase;
  public int attritionStep;
  public int growthBase;
  public int growthStep;
  /**
   * Left false by createSettings, and the tax lookups below do not consult it.
   */
  public boolean happinessEnabled;
  public int baseAggression;
  public int aggressionStep;
  public int baseRecovery;
  public int recoveryStep;
  public int zonePenalty;
  public int healChance;
  public int healMinPercent;
  public int healMaxPercent;
  public int boostChance;
  public int boostMinPercent;
  public int boostMaxPercent;
  public int strikeChance;

  /**
   * Builds a new instance on each call, so a caller that changes fields affects only its own
   * instance. baseLimit is set before maxLimit because maxLimit is read from it; with the order
   * swapped, maxLimit would be 2 * 0 = 0.
   */
  public static GameConfig createSettings() {
    GameConfig game = new GameConfig();
    game.baseLimit = 500;
    game.maxLimit = 2* game.baseLimit;
    // The array is sized from Largeness.values, but only indices 0 to 9 are filled below. With
    // fewer than ten Largeness values the next lines throw ArrayIndexOutOfBoundsException, and any
    // values past index 9 keep the default level 0.
    game.largenessLevels = new int[Largeness.values.length];
    // Levels rise with the index: indices 0 to 2 map to 0, indices 3 and 4 map to 1, and indices 5
    // to 9 map to 2 through 6. The first five entries share two levels, and each later index adds
    // one.
    game.largenessLevels[0] = 0;
    game.largenessLevels[1] = 0;

    game.largenessLevels[2] = 0;
    game.largenessLevels[3] = 1;
    game.largenessLevels[4] = 1;

    game.largenessLevels[5] = 2;
    game.largenessLevels[6] = 3;
    game.largenessLevels[7] = 4;
    game.largenessLevels[8] = 5;
    game.largenessLevels[9] = 6;
    game.levelStep = 10;
    game.extraRulesEnabled= false;
    game.eventsEnabled = true;
    game.fastModeEnabled = false;
    game.sandboxEnabled = false;
    game.advancementsEnabled = true;
    game.baseCapacity = 500;
    game.baseGrowth = 50;
    // The cast stores the character's code, 69, in a byte.
    game.legacyCode = (byte)'E';
    game.legacyMinDelay = 1000 * 20;
    game.legacyMaxDelay = 1000 * 660;
    game.legacyMinInterval = 1000 * 100;
    game.legacyMaxInterval = 1000 * 1250;
    game.maxPercent = 100;
    game.thresholdPercent = 75;
    game.timeout = 1000 * 300;
    game.timeoutEnabled = true;
    game.startPercent = 50;
    game.startOffset = 0;
    game.stepSize = 1;
    game.defaultX = -1;
    game.defaultY = -1;
    game.legacyPenalty = -8;
    game.baseBonus = 1;
    game.heavyPenalty = -8;
    game.legacyMediumPenalty = -5;
    game.legacyLightPenalty = -2;
    game.smallBonus = 2;
    game.severePenalty = -25;
    game.minorPenalty = -1;
    game.crowdingPenalty = -1;
    game.noisePenalty = -2;
    game.pollutionPenalty = -5;
    game.crimePenalty = -7;
    game.unrestPenalty = -10;
    game.distancePenalty = -1;
    game.shortagePenalty = -2;
    game.hungerPenalty = -8;
    game.upkeepPenalty = -1;
    game.comfortBonus = 2;
    game.diseasePenalty = -5;
    game.faminePenalty = -25;
    game.warPenalty = -5;
    game.debtPenalty = -2;
    game.riotPenalty = -7;
    game.festivalBonus = 2;
    game.siegePenalty = -30;
    game.lossPenalty = -5;
    game.idlePenalty = -2;
    game.fearPenalty = -5;
    game.victoryBonus = 15;
    game.defeatPenalty = -40;
    game.disasterPenalty = -40;
    game.firePenalty = -5;
    game.plaguePenalty = -15;
    game.droughtPenalty = -15;
    game.tradeBonus = 1;
    game.raidPenalty = -15;
    game.decayPenalty = -1;
    game.growthRate = 4;
    game.growthCap = 12;
    game.growthDelay = 6;
    game.growthThreshold = 50;
    game.shrinkRate = -5;
    game.minWorkers = 2;
    game.maxWorkers = 7;
    game.minGuards = 2;
    game.maxGuards = 4;
    game.minTraders = 2;
    game.maxTraders = 4;
    game.minScouts = 1;
    game.maxScouts = 2;
    game.minBuilders = 1;
    game.maxBuilders = 2;
    game.minHealers = 2;
    game.maxHealers = 3;
    game.rareChance = 89;
    game.startingDebt = 0;
    game.startingReserve = 5;
    game.moodFloor = -10;
    game.moodWarning = -10;
    game.moodMin = -25;
    game.moodMax = 25;
    game.moodScale = 100;
    game.influenceLevels = 3;
    game.influenceStep = 25;
    game.influenceStart = 50;
    game.balanceMin = -150;
    game.balanceMax = 150;
    game.balanceStep = 50;
    game.reputationMin = -250;
    game.reputationMax = 250;
    game.reputationStep = 50;
    game.loyaltyStep = 10;
    game.loyaltyStart = 50;
    game.moraleMin = -5;
    game.moraleMax = 5;
    game.moraleStart = 50;
    game.favorMin = -25;
    game.favorMax = 25;
    game.favorStart = 50;
    game.minPrice = 50;
    game.maxPrice = 200;
    game.priceStep = 50;
    game.harvestChance = 25;
    game.harvestPercent = 90;
    game.harvestMin = 1;
    game.harvestMax = 10;
    game.yieldBase = 50;
    game.yieldChance = 25;
    game.yieldPercent = 90;
    game.yieldMin = 2;
    game.yieldMax = 15;
    game.supplyBase = 100;
    game.supplyMin = 50;
    game.supplyMax = 250;
    game.outputChance = 20;
    game.outputPercent = 90;
    game.incomeBase = 100;
    game.incomeChance = 20;
    game.incomePercent = 90;
    game.bonusRangeMin = 25;
    game.bonusRangeMax = 125;
    game.upkeepBase = 50;
    game.upkeepMin = 50;
    game.upkeepMax = 150;
    game.hardcoreMode = false;
    game.startHealth = 100;
    game.driftMin = -2;
    game.driftMax = 2;
    game.recoveryPercent = 75;
    game.winterPenalty = -37;
    game.spawnMin = 2;
    game.spawnMax = 12;
    game.spawnAverage = 9;
    game.spawnDelay = 1000 * 8;
    game.initialWave = 0;
    game.waveCount = 3;
    game.waveStep = 1;
    game.minCooldown = 1L;
    game.maxCooldown = 2L;
    game.startRound = 0;
    game.roundStep = 1;
    game.bonusRounds = 0;
    game.extraLives = 0;
    game.startingLives = 1;
    game.scoreStep = 500;
    game.minRewards = 3;
    game.maxRewards = 5;
    game.rewardChoices = 3;
    game.minTimeout = 2L;
    game.maxTimeout = 8L;
    game.difficultyMin = 1;
    game.difficultyMax = 2;
    game.scoreMin = -5;
    game.scoreMax = 5;
    return game;
  }

  /**
   * Happiness modifier for the given tax percentage; unsupported values are logged and yield 0.
   */
  public static int taxHappinessModifier(int taxes) {
    // Only the exact values 0, 50, 75, 100 and 125 are matched, and lower taxes give larger
    // modifiers: 0 gives 5, 50 gives 3, 75 gives 2, 100 gives 1 and 125 gives -2. Nearby values
    // are not rounded, so 60 falls to the default branch, is logged and returns the initial 0.
    int mod = 0;
    switch (taxes) {
      case 125:
        mod = -2;
      break;
      case 75:
        mod = 2;
      break;
      case 50:
        mod = 3;
      break;
      case 0:
        mod = 5;
      break;
      case 100:
        mod = 1;
      break;
      default:
        // Logging does not throw, so after the error is written the method still returns the
        // initial 0.
        Log2.error("Taxes-Happiness not implemented for " + taxes + "%.");
    }
    return mod;
  }
  /**
   * Demand modifier for the given tax percentage; unsupported values are logged and yield 0.
   */
  public static int taxDemandModifier (int taxes) {
    // Uses the same five supported percentages as taxHappinessModifier but with a wider spread: 0
    // gives 10, 50 gives 5, 75 gives 2, 100 gives 0 and 125 gives -6.
    int mod = 0;
    switch (taxes) {
      case 125:
        mod = -6;
      break;
      case 75:
        mod = 2;
      break;
      case 50:
        mod = 5;
      break;
      case 0:
        mod = 10;
      break;
      // 100 has its own case so that it returns 0 without the error log that the default branch
      // writes. A caller cannot tell the two apart from the return value alone.
      case 100:
        // no effect
      break;
      default:
        Log2.error("Taxes-Happiness not implemented for " + taxes + "%.");
    }
    return mod;
  }

  /**
   * The getters are final and return the field as it stands, so writes to the public field are
   * visible through them at once.
   */
  public final int getBonusRangeMax() {
    return bonusRangeMax;
  }

  public final int getBonusRangeMin() {
    return bonusRangeMin;
  }

  /**
   * Reports advancementsEnabled, which createSettings sets true, so changing that field changes
   * this result.
   */
  public final boolean isAutoContinue() {
    return advancementsEnabled;
  }

  public final boolean isHardcoreMode() {
    return hardcoreMode;
  }

  public final int getStartPercent() {
    return startPercent;
  }

  public final int getMaxPrice() {
    return maxPrice;
  }

  public final int getMinPrice() {
    return minPrice;
  }

  public final int getUpkeepMax() {
    return upkeepMax;
  }

  public final int getUpkeepMin() {
    return upkeepMin;
  }

  public final int getUpkeepBase() {
    return upkeepBase;
  }

  public final int getYieldPercent() {
    return yieldPercent;
  }

  public final int getYieldChance() {
    return yieldChance;
  }

  public final int getYieldBase() {
    return yieldBase;
  }

  public final int getYieldMax() {
    return yieldMax;
  }

  public final int getYieldMin() {
    return yieldMin;
  }

  public final int getHarvestPercent() {
    return harvestPercent;
  }

  public final int getHarvestChance() {
    return harvestChance;
  }

  public final int getHarvestMax() {
    return harvestMax;
  }

  public final int getHarvestMin() {
    return harvestMin;
  }

  public final int getSupplyBase() {
    return supplyBase;
  }

  public final int getSupplyMax() {
    return supplyMax;
  }

  public final int getSupplyMin() {
    return supplyMin;
  }

  public final int getOutputPercent() {
    return outputPercent;
  }

  public final int getOutputChance() {
    return outputChance;
  }

  public final int getIncomeBase() {
    return incomeBase;
  }

  public final int getIncomePercent() {
    return incomePercent;
  }

  public final int getIncomeChance() {
    return incomeChance;
  }


  static {
    // Runs once when the class is initialized, and the single instance it creates is shared by all
    // users of GameConfig.
    serializer = new SettingsSerializer();
  }
}
