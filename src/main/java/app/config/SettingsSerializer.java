/*
 * Converts a GameConfig to and from a positional stream: writeObject emits the config's fields in
 * one fixed order, and readObject rebuilds a fresh GameConfig by reading the same slots back with
 * matching int, long, boolean and byte widths. readObject receives the stored format version as
 * id, and for each field group newer than id it assigns a fixed default instead of reading, so
 * older data still lines up. Some slots are read at every version and then overwritten for old
 * ids, and a few are read and thrown away, which keeps the reader's position aligned. The two
 * methods share no state; their only contract is the identical sequence of calls.
 */
package app.config;

import app.loader.Serializer;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.largeness.Largeness;

/**
 * Serializes GameConfig as a flat sequence of values. write() and read() must list the fields in
 * exactly the same order and with the same widths, because nothing in the stream names a field.
 * Every unsigned int that write() emits before a group matches the threshold read() tests for that
 * group: 10 for largenessLevels/levelStep, 7, 16, 11, 13, 2, 3, 14, 4, 8, 6, 9 and 12. A value of 1 marks
 * fields present since the first version.
 */
public final class SettingsSerializer extends Serializer {

    // Each group of fields is written behind the format version that introduced it; read() fills in
    // defaults for the groups that older versions do not contain.

    @Override
    public final int version() {
        // Must be at least the highest version tag used in write() and read(), which is currently
        // 16 for fastModeEnabled. A new field group needs a new number here, the same number written
        // before the group in write(), and an id check with a default in read().
        return 16;
    }

    @Override
    public final void writeObject(ControlWriter controlWriter, Object object) {
        // A non-GameConfig argument fails this cast with ClassCastException; a null passes the
        // cast and then fails on the first field access below.
        GameConfig settings = (GameConfig) object;
        // maxLimit and baseLimit come first and have no version check in readObject, so they are
        // read back at every id.
        controlWriter.writeInt(settings.maxLimit);
        controlWriter.writeInt(settings.baseLimit);
        // Tags the largenessLevels/levelStep group with version 10, matching the id >= 10 branch in read().
        controlWriter.writeLimit(10);
        // The array length is not written, so the reader's Largeness.values.length must equal the
        // writer's. A largenessLevels shorter than that throws ArrayIndexOutOfBoundsException here.
        for (int i = 0; i < Largeness.values.length; i++) {
            controlWriter.writeInt(settings.largenessLevels[i]);
        }

        // levelStep belongs to the same version-10 group as the array; for id below 10, readObject
        // fills in 10.
        controlWriter.writeInt(settings.levelStep);
        controlWriter.writeLimit(1);
        // The booleans after this tag are read only when id >= 7; older data gets
        // extraRulesEnabled true and eventsEnabled false.
        controlWriter.writeLimit(7);
        controlWriter.writeBoolean(settings.extraRulesEnabled);
        controlWriter.writeBoolean(settings.eventsEnabled);
        // fastModeEnabled sits between eventsEnabled and sandboxEnabled, although its tag (16) is newer than the tags
        // on both sides. The position in the stream, not the tag number, sets the read order.
        controlWriter.writeLimit(16);
        controlWriter.writeBoolean(settings.fastModeEnabled);
        // sandboxEnabled and advancementsEnabled are read only when id >= 11; both default to
        // false otherwise.
        controlWriter.writeLimit(11);
        controlWriter.writeBoolean(settings.sandboxEnabled);
        controlWriter.writeBoolean(settings.advancementsEnabled);
        controlWriter.writeLimit(1);
        controlWriter.writeLimit(13);
        // Read back only when id >= 13; older data gets 500 and 50.
        controlWriter.writeInt(settings.baseCapacity);
        controlWriter.writeInt(settings.baseGrowth);
        controlWriter.writeLimit(1);
        // One byte. read() pairs it with readByte(), so only the low byte of legacyCode survives a
        // round trip.
        controlWriter.writeByte2(settings.legacyCode);
        // These two delays are read at every id, but readObject replaces them for id 0 or 1, so a
        // value written here survives only when the data is tagged 2 or higher.
        controlWriter.writeInt(settings.legacyMinDelay);
        controlWriter.writeInt(settings.legacyMaxDelay);
        controlWriter.writeLimit(2);
        // The interval pair is read only when id >= 2; older data gets 100000 and 1250000.
        controlWriter.writeInt(settings.legacyMinInterval);
        controlWriter.writeInt(settings.legacyMaxInterval);
        controlWriter.writeLimit(1);
        // maxPercent and thresholdPercent are always present, but readObject overwrites them with
        // 100 and 75 when id is 5 or lower.
        controlWriter.writeInt(settings.maxPercent);
        controlWriter.writeInt(settings.thresholdPercent);
        controlWriter.writeLimit(3);
        // timeout is read only when id >= 3; older data gets 300000.
        controlWriter.writeInt(settings.timeout);
        controlWriter.writeLimit(1);
        // From timeoutEnabled through severePenalty every slot is read unconditionally, so these
        // twelve values must stay in this exact order and width on both sides.
        controlWriter.writeBoolean(settings.timeoutEnabled);
        controlWriter.writeInt(settings.startPercent);
        controlWriter.writeInt(settings.startOffset);
        controlWriter.writeInt(settings.stepSize);
        controlWriter.writeInt(settings.defaultX);
        controlWriter.writeInt(settings.defaultY);
        controlWriter.writeInt(settings.legacyPenalty);
        controlWriter.writeInt(settings.baseBonus);
        controlWriter.writeInt(settings.heavyPenalty);
        controlWriter.writeInt(settings.legacyMediumPenalty);
        controlWriter.writeInt(settings.legacyLightPenalty);
        controlWriter.writeInt(settings.smallBonus);
        controlWriter.writeInt(settings.severePenalty);
        // Both this group and the unrestPenalty group below carry tag 14. read() keeps a separate rule
        // for crimePenalty in between, tied to id 15.
        controlWriter.writeLimit(14);
        // The three penalties after this tag are read only when id >= 14; older data gets -1, -1
        // and -2.
        controlWriter.writeInt(settings.minorPenalty);
        controlWriter.writeInt(settings.crowdingPenalty);
        controlWriter.writeInt(settings.noisePenalty);
        controlWriter.writeLimit(1);
        // pollutionPenalty is always read. The crimePenalty slot is always consumed too, but its
        // value is kept only when id >= 15; at lower ids it becomes -7.
        controlWriter.writeInt(settings.pollutionPenalty);
        controlWriter.writeInt(settings.crimePenalty);
        controlWriter.writeLimit(14);
        // readObject consumes this slot when id >= 14 but keeps the value only when id >= 15; at
        // 14 it is discarded and set to -10, and below 14 nothing is read and -10 is used.
        controlWriter.writeInt(settings.unrestPenalty);
        controlWriter.writeLimit(1);
        // This run of fourteen ints is read at every id, but readObject overwrites riotPenalty and
        // fearPenalty with -7 and -5 when id is 7 or lower.
        controlWriter.writeInt(settings.distancePenalty);
        controlWriter.writeInt(settings.shortagePenalty);
        controlWriter.writeInt(settings.hungerPenalty);
        controlWriter.writeInt(settings.upkeepPenalty);
        controlWriter.writeInt(settings.comfortBonus);
        controlWriter.writeInt(settings.diseasePenalty);
        controlWriter.writeInt(settings.faminePenalty);
        controlWriter.writeInt(settings.warPenalty);
        controlWriter.writeInt(settings.riotPenalty);
        controlWriter.writeInt(settings.festivalBonus);
        controlWriter.writeInt(settings.siegePenalty);
        controlWriter.writeInt(settings.lossPenalty);
        controlWriter.writeInt(settings.fearPenalty);
        controlWriter.writeInt(settings.victoryBonus);
        controlWriter.writeLimit(4);
        // defeatPenalty is read only when id >= 4; older data gets -40.
        controlWriter.writeInt(settings.defeatPenalty);
        controlWriter.writeLimit(1);
        // Read unconditionally, though droughtPenalty and growthDelay are replaced with -15 and 6
        // for id 7 or lower.
        controlWriter.writeInt(settings.disasterPenalty);
        controlWriter.writeInt(settings.firePenalty);
        controlWriter.writeInt(settings.droughtPenalty);
        controlWriter.writeInt(settings.tradeBonus);
        controlWriter.writeInt(settings.raidPenalty);
        controlWriter.writeInt(settings.decayPenalty);
        controlWriter.writeInt(settings.growthDelay);
        controlWriter.writeInt(settings.growthThreshold);
        controlWriter.writeInt(settings.shrinkRate);
        controlWriter.writeLimit(8);
        // These five are read only when id >= 8; older data gets -2, -2, -15, 4 and 12
        // respectively.
        controlWriter.writeInt(settings.debtPenalty);
        controlWriter.writeInt(settings.idlePenalty);
        controlWriter.writeInt(settings.plaguePenalty);
        controlWriter.writeInt(settings.growthRate);
        controlWriter.writeInt(settings.growthCap);
        controlWriter.writeLimit(1);
        // Six min/max pairs, all read at every id, in worker, guard, trader, scout, builder,
        // healer order.
        controlWriter.writeInt(settings.minWorkers);
        controlWriter.writeInt(settings.maxWorkers);
        controlWriter.writeInt(settings.minGuards);
        controlWriter.writeInt(settings.maxGuards);
        controlWriter.writeInt(settings.minTraders);
        controlWriter.writeInt(settings.maxTraders);
        controlWriter.writeInt(settings.minScouts);
        controlWriter.writeInt(settings.maxScouts);
        controlWriter.writeInt(settings.minBuilders);
        controlWriter.writeInt(settings.maxBuilders);
        controlWriter.writeInt(settings.minHealers);
        controlWriter.writeInt(settings.maxHealers);
        controlWriter.writeLimit(6);
        // rareChance is the only field behind tag 6; readObject uses 49 for older data.
        controlWriter.writeInt(settings.rareChance);
        controlWriter.writeLimit(1);
        // Four ints read at every id, placed before the version-9 moodMin slot.
        controlWriter.writeInt(settings.startingDebt);
        controlWriter.writeInt(settings.startingReserve);
        controlWriter.writeInt(settings.moodFloor);
        controlWriter.writeInt(settings.moodWarning);
        controlWriter.writeLimit(9);
        // moodMin alone carries tag 9.
        controlWriter.writeInt(settings.moodMin);
        controlWriter.writeLimit(1);
        // From moodMax to upkeepMax the readObject side has no version checks, so this is one long
        // fixed block; inserting a field anywhere inside it would shift every later read for all
        // stored data.
        controlWriter.writeInt(settings.moodMax);
        controlWriter.writeInt(settings.moodScale);
        controlWriter.writeInt(settings.influenceLevels);
        controlWriter.writeInt(settings.influenceStep);
        controlWriter.writeInt(settings.influenceStart);
        controlWriter.writeInt(settings.balanceMin);
        controlWriter.writeInt(settings.balanceMax);
        controlWriter.writeInt(settings.balanceStep);
        controlWriter.writeInt(settings.reputationMin);
        controlWriter.writeInt(settings.reputationMax);
        controlWriter.writeInt(settings.reputationStep);
        controlWriter.writeInt(settings.loyaltyStep);
        controlWriter.writeInt(settings.loyaltyStart);
        controlWriter.writeInt(settings.moraleMin);
        controlWriter.writeInt(settings.moraleMax);
        controlWriter.writeInt(settings.moraleStart);
        controlWriter.writeInt(settings.favorMin);
        controlWriter.writeInt(settings.favorMax);
        controlWriter.writeInt(settings.favorStart);
        controlWriter.writeInt(settings.minPrice);
        controlWriter.writeInt(settings.maxPrice);
        controlWriter.writeInt(settings.priceStep);
        controlWriter.writeInt(settings.harvestChance);
        controlWriter.writeInt(settings.harvestPercent);
        controlWriter.writeInt(settings.harvestMin);
        controlWriter.writeInt(settings.harvestMax);
        controlWriter.writeInt(settings.yieldBase);
        controlWriter.writeInt(settings.yieldChance);
        controlWriter.writeInt(settings.yieldPercent);
        controlWriter.writeInt(settings.yieldMin);
        controlWriter.writeInt(settings.yieldMax);
        controlWriter.writeInt(settings.supplyBase);
        controlWriter.writeInt(settings.supplyMin);
        controlWriter.writeInt(settings.supplyMax);
        controlWriter.writeInt(settings.outputChance);
        controlWriter.writeInt(settings.outputPercent);
        controlWriter.writeInt(settings.incomeBase);
        controlWriter.writeInt(settings.incomeChance);
        controlWriter.writeInt(settings.incomePercent);
        controlWriter.writeInt(settings.bonusRangeMin);
        controlWriter.writeInt(settings.bonusRangeMax);
        controlWriter.writeInt(settings.upkeepBase);
        controlWriter.writeInt(settings.upkeepMin);
        controlWriter.writeInt(settings.upkeepMax);
        controlWriter.writeLimit(12);
        // hardcoreMode is a single boolean behind tag 12.
        controlWriter.writeBoolean(settings.hardcoreMode);
        controlWriter.writeLimit(1);
        // The remaining fields to the end are read unconditionally, with the two long pairs in the
        // middle of the block.
        controlWriter.writeInt(settings.startHealth);
        controlWriter.writeInt(settings.driftMin);
        controlWriter.writeInt(settings.driftMax);
        controlWriter.writeInt(settings.recoveryPercent);
        controlWriter.writeInt(settings.winterPenalty);
        controlWriter.writeInt(settings.spawnMin);
        controlWriter.writeInt(settings.spawnMax);
        controlWriter.writeInt(settings.spawnAverage);
        controlWriter.writeInt(settings.spawnDelay);
        controlWriter.writeInt(settings.initialWave);
        controlWriter.writeInt(settings.waveCount);
        controlWriter.writeInt(settings.waveStep);
        // minCooldown/maxCooldown and minTimeout/maxTimeout are 64-bit values and must stay
        // writeLong/readLong on both sides, or every later field shifts.
        controlWriter.writeLong(settings.minCooldown);
        controlWriter.writeLong(settings.maxCooldown);
        controlWriter.writeInt(settings.startRound);
        controlWriter.writeInt(settings.roundStep);
        controlWriter.writeInt(settings.bonusRounds);
        controlWriter.writeInt(settings.extraLives);
        controlWriter.writeInt(settings.startingLives);
        controlWriter.writeInt(settings.scoreStep);
        controlWriter.writeInt(settings.minRewards);
        controlWriter.writeInt(settings.maxRewards);
        controlWriter.writeInt(settings.rewardChoices);
        controlWriter.writeLong(settings.minTimeout);
        controlWriter.writeLong(settings.maxTimeout);
        controlWriter.writeInt(settings.difficultyMin);
        controlWriter.writeInt(settings.difficultyMax);
        // scoreMin and scoreMax are the final slots and must remain the last reads in readObject.
        controlWriter.writeInt(settings.scoreMin);
        controlWriter.writeInt(settings.scoreMax);
    }

    /**
     * id is tested only against fixed thresholds; any id of 16 or more reads every group, so it
     * takes the newest layout.
     */
    @Override
    public final Object readObject(LookaheadReader lookaheadReader, int id) {
        // A new instance is built on each call and returned; the argument stream is the only
        // input.
        GameConfig settings = new GameConfig();
        // Read at every id, matching the first two writes.
        settings.maxLimit = lookaheadReader.readInt();
        settings.baseLimit = lookaheadReader.readInt();
        // Worked example: for id 10 the loop reads Largeness.values.length ints and then
        // levelStep; for id 9 nothing is read and the defaults below are used.
        if (id >= 10) {
            settings.largenessLevels = new int[Largeness.values.length];
            for (int i = 0; i < Largeness.values.length; i++) {
                settings.largenessLevels[i] = lookaheadReader.readInt();
            }

            settings.levelStep = lookaheadReader.readInt();
        } else {
            // The default branch writes indexes 0 through 9, so it needs Largeness.values.length
            // to be at least 10 or it throws ArrayIndexOutOfBoundsException; any index above 9
            // keeps Java's default 0.
            settings.largenessLevels = new int[Largeness.values.length];
            settings.largenessLevels[0] = 0;
            settings.largenessLevels[1] = 0;
            settings.largenessLevels[2] = 0;
            settings.largenessLevels[3] = 1;
            settings.largenessLevels[4] = 1;
            settings.largenessLevels[5] = 2;
            settings.largenessLevels[6] = 3;
            settings.largenessLevels[7] = 4;
            settings.largenessLevels[8] = 5;
            settings.largenessLevels[9] = 6;
            // Fallback step for data written before the version-10 group existed.
            settings.levelStep = 10;
        }

        if (id >= 7) {
            settings.extraRulesEnabled = lookaheadReader.readBoolean();
            settings.eventsEnabled = lookaheadReader.readBoolean();
        } else {
            // extraRulesEnabled defaults to true, unlike the other version-gated booleans here,
            // which default to false.
            settings.extraRulesEnabled = true;
            settings.eventsEnabled = false;
        }

        // Because fastModeEnabled is written between eventsEnabled and sandboxEnabled, this check
        // must stay between those two reads even though its threshold is the highest.
        if (id >= 16) {
            settings.fastModeEnabled = lookaheadReader.readBoolean();
        } else {
            settings.fastModeEnabled = false;
        }

        if (id >= 11) {
            settings.sandboxEnabled = lookaheadReader.readBoolean();
            settings.advancementsEnabled = lookaheadReader.readBoolean();
        } else {
            settings.sandboxEnabled = false;
            settings.advancementsEnabled = false;
        }

        // Worked example: id 12 skips these reads and leaves the stream positioned at legacyCode.
        if (id >= 13) {
            settings.baseCapacity = lookaheadReader.readInt();
            settings.baseGrowth = lookaheadReader.readInt();
        } else {
            settings.baseCapacity = 500;
            settings.baseGrowth = 50;
        }

        // legacyCode has no version check, so one byte is consumed here at every id.
        settings.legacyCode = lookaheadReader.readByte();
        settings.legacyMinDelay = lookaheadReader.readInt();
        settings.legacyMaxDelay = lookaheadReader.readInt();
        // legacyMinDelay and legacyMaxDelay are in the stream at every version and are always read first, which
        // keeps the position correct. For id 0 or 1 the stored values are then replaced with 20000
        // and 660000.
        if (id <= 1) {
            settings.legacyMinDelay = 20000;
            settings.legacyMaxDelay = 660000;
        }

        // Id 0 or 1 consumes neither the delay overrides above nor this pair from the stream; it
        // takes both interval defaults.
        if (id >= 2) {
            settings.legacyMinInterval = lookaheadReader.readInt();
            settings.legacyMaxInterval = lookaheadReader.readInt();
        } else {
            settings.legacyMinInterval = 100000;
            settings.legacyMaxInterval = 1250000;
        }

        // Both ints are read first so the position advances at every id; only afterwards are they
        // replaced for old data.
        settings.maxPercent = lookaheadReader.readInt();
        settings.thresholdPercent = lookaheadReader.readInt();
        // Worked example: id 5 reads two ints, then sets 100 and 75; id 6 keeps the stored values.
        if (id <= 5) {
            settings.maxPercent = 100;
            settings.thresholdPercent = 75;
        }

        // The timeout slot is skipped entirely below version 3, not read and discarded.
        if (id >= 3) {
            settings.timeout = lookaheadReader.readInt();
        } else {
            settings.timeout = 300000;
        }

        // timeoutEnabled and the eleven ints after it are present at every version.
        settings.timeoutEnabled = lookaheadReader.readBoolean();
        settings.startPercent = lookaheadReader.readInt();
        settings.startOffset = lookaheadReader.readInt();
        settings.stepSize = lookaheadReader.readInt();
        settings.defaultX = lookaheadReader.readInt();
        settings.defaultY = lookaheadReader.readInt();
        settings.legacyPenalty = lookaheadReader.readInt();
        settings.baseBonus = lookaheadReader.readInt();
        settings.heavyPenalty = lookaheadReader.readInt();
        settings.legacyMediumPenalty = lookaheadReader.readInt();
        settings.legacyLightPenalty = lookaheadReader.readInt();
        settings.smallBonus = lookaheadReader.readInt();
        settings.severePenalty = lookaheadReader.readInt();
        // Versions 14 and later store minorPenalty, crowdingPenalty and noisePenalty. Older data gets -1, -1 and -2.
        if (id >= 14) {
            settings.minorPenalty = lookaheadReader.readInt();
            settings.crowdingPenalty = lookaheadReader.readInt();
            settings.noisePenalty = lookaheadReader.readInt();
        } else {
            settings.minorPenalty = -1;
            settings.crowdingPenalty = -1;
            settings.noisePenalty = -2;
        }

        // pollutionPenalty has no version check.
        settings.pollutionPenalty = lookaheadReader.readInt();
        // Before version 15 an int still occupies this slot, so it is read and discarded to keep
        // alignment, and crimePenalty becomes -7.
        if (id >= 15) {
            settings.crimePenalty = lookaheadReader.readInt();
        } else {
            // The discarded int keeps the next read on the unrestPenalty or distancePenalty slot.
            lookaheadReader.readInt();
            settings.crimePenalty = -7;
        }

        // The unrestPenalty slot exists from version 14 on. At exactly 14 its stored int is consumed and
        // replaced with -10. Below 14 nothing is stored, so nothing is read.
        if (id >= 15) {
            settings.unrestPenalty = lookaheadReader.readInt();
        } else if (id >= 14) {
            lookaheadReader.readInt();
            settings.unrestPenalty = -10;
        } else {
            settings.unrestPenalty = -10;
        }

        // Worked example of the two checks above: after pollutionPenalty, id 13 consumes one int,
        // id 14 consumes two and discards both, and id 15 consumes two and keeps both.
        settings.distancePenalty = lookaheadReader.readInt();
        settings.shortagePenalty = lookaheadReader.readInt();
        settings.hungerPenalty = lookaheadReader.readInt();
        settings.upkeepPenalty = lookaheadReader.readInt();
        settings.comfortBonus = lookaheadReader.readInt();
        settings.diseasePenalty = lookaheadReader.readInt();
        settings.faminePenalty = lookaheadReader.readInt();
        settings.warPenalty = lookaheadReader.readInt();
        settings.riotPenalty = lookaheadReader.readInt();
        settings.festivalBonus = lookaheadReader.readInt();
        settings.siegePenalty = lookaheadReader.readInt();
        settings.lossPenalty = lookaheadReader.readInt();
        settings.fearPenalty = lookaheadReader.readInt();
        settings.victoryBonus = lookaheadReader.readInt();
        // Worked example: id 3 reads victoryBonus and then goes straight to disasterPenalty, with
        // defeatPenalty set to -40.
        if (id >= 4) {
            settings.defeatPenalty = lookaheadReader.readInt();
        } else {
            settings.defeatPenalty = -40;
        }

        settings.disasterPenalty = lookaheadReader.readInt();
        settings.firePenalty = lookaheadReader.readInt();
        settings.droughtPenalty = lookaheadReader.readInt();
        settings.tradeBonus = lookaheadReader.readInt();
        settings.raidPenalty = lookaheadReader.readInt();
        settings.decayPenalty = lookaheadReader.readInt();
        settings.growthDelay = lookaheadReader.readInt();
        settings.growthThreshold = lookaheadReader.readInt();
        settings.shrinkRate = lookaheadReader.readInt();
        // The five fields of the version-8 group are read together or defaulted together.
        if (id >= 8) {
            settings.debtPenalty = lookaheadReader.readInt();
            settings.idlePenalty = lookaheadReader.readInt();
            settings.plaguePenalty = lookaheadReader.readInt();
            settings.growthRate = lookaheadReader.readInt();
            settings.growthCap = lookaheadReader.readInt();
        } else {
            settings.debtPenalty = -2;
            settings.idlePenalty = -2;
            settings.plaguePenalty = -15;
            settings.growthRate = 4;
            settings.growthCap = 12;
        }

        // Like the delays above, these four are read at every version and replaced for data older than version 8.
        if (id <= 7) {
            // These overrides must come after all the reads above; placed earlier, the stored
            // values would overwrite the defaults.
            settings.riotPenalty = -7;
            settings.fearPenalty = -5;
            settings.droughtPenalty = -15;
            settings.growthDelay = 6;
        }

        // Twelve ints read at every id, mirroring the min/max pairs in writeObject.
        settings.minWorkers = lookaheadReader.readInt();
        settings.maxWorkers = lookaheadReader.readInt();
        settings.minGuards = lookaheadReader.readInt();
        settings.maxGuards = lookaheadReader.readInt();
        settings.minTraders = lookaheadReader.readInt();
        settings.maxTraders = lookaheadReader.readInt();
        settings.minScouts = lookaheadReader.readInt();
        settings.maxScouts = lookaheadReader.readInt();
        settings.minBuilders = lookaheadReader.readInt();
        settings.maxBuilders = lookaheadReader.readInt();
        settings.minHealers = lookaheadReader.readInt();
        settings.maxHealers = lookaheadReader.readInt();
        // rareChance is stored from version 6 on. Older data defaults to 49.
        if (id >= 6) {
            settings.rareChance = lookaheadReader.readInt();
        } else {
            settings.rareChance = 49;
        }

        // Read at every id, between the version-6 and version-9 slots.
        settings.startingDebt = lookaheadReader.readInt();
        settings.startingReserve = lookaheadReader.readInt();
        settings.moodFloor = lookaheadReader.readInt();
        settings.moodWarning = lookaheadReader.readInt();
        // moodMin is stored from version 9 on. Older data defaults to -25.
        if (id >= 9) {
            settings.moodMin = lookaheadReader.readInt();
        } else {
            settings.moodMin = -25;
        }

        // From here to upkeepMax every read is unconditional and mirrors writeObject one for one.
        settings.moodMax = lookaheadReader.readInt();
        settings.moodScale = lookaheadReader.readInt();
        settings.influenceLevels = lookaheadReader.readInt();
        settings.influenceStep = lookaheadReader.readInt();
        settings.influenceStart = lookaheadReader.readInt();
        settings.balanceMin = lookaheadReader.readInt();
        settings.balanceMax = lookaheadReader.readInt();
        settings.balanceStep = lookaheadReader.readInt();
        settings.reputationMin = lookaheadReader.readInt();
        settings.reputationMax = lookaheadReader.readInt();
        settings.reputationStep = lookaheadReader.readInt();
        settings.loyaltyStep = lookaheadReader.readInt();
        settings.loyaltyStart = lookaheadReader.readInt();
        settings.moraleMin = lookaheadReader.readInt();
        settings.moraleMax = lookaheadReader.readInt();
        settings.moraleStart = lookaheadReader.readInt();
        settings.favorMin = lookaheadReader.readInt();
        settings.favorMax = lookaheadReader.readInt();
        settings.favorStart = lookaheadReader.readInt();
        settings.minPrice = lookaheadReader.readInt();
        settings.maxPrice = lookaheadReader.readInt();
        settings.priceStep = lookaheadReader.readInt();
        settings.harvestChance = lookaheadReader.readInt();
        settings.harvestPercent = lookaheadReader.readInt();
        settings.harvestMin = lookaheadReader.readInt();
        settings.harvestMax = lookaheadReader.readInt();
        settings.yieldBase = lookaheadReader.readInt();
        settings.yieldChance = lookaheadReader.readInt();
        settings.yieldPercent = lookaheadReader.readInt();
        settings.yieldMin = lookaheadReader.readInt();
        settings.yieldMax = lookaheadReader.readInt();
        settings.supplyBase = lookaheadReader.readInt();
        settings.supplyMin = lookaheadReader.readInt();
        settings.supplyMax = lookaheadReader.readInt();
        settings.outputChance = lookaheadReader.readInt();
        settings.outputPercent = lookaheadReader.readInt();
        settings.incomeBase = lookaheadReader.readInt();
        settings.incomeChance = lookaheadReader.readInt();
        settings.incomePercent = lookaheadReader.readInt();
        settings.bonusRangeMin = lookaheadReader.readInt();
        settings.bonusRangeMax = lookaheadReader.readInt();
        settings.upkeepBase = lookaheadReader.readInt();
        settings.upkeepMin = lookaheadReader.readInt();
        settings.upkeepMax = lookaheadReader.readInt();
        // hardcoreMode is a boolean stored from version 12 on. Older data defaults to false.
        if (id >= 12) {
            settings.hardcoreMode = lookaheadReader.readBoolean();
        } else {
            settings.hardcoreMode = false;
        }

        // startHealth and the rest of the stream are present at every version.
        settings.startHealth = lookaheadReader.readInt();
        settings.driftMin = lookaheadReader.readInt();
        settings.driftMax = lookaheadReader.readInt();
        settings.recoveryPercent = lookaheadReader.readInt();
        settings.winterPenalty = lookaheadReader.readInt();
        settings.spawnMin = lookaheadReader.readInt();
        settings.spawnMax = lookaheadReader.readInt();
        settings.spawnAverage = lookaheadReader.readInt();
        settings.spawnDelay = lookaheadReader.readInt();
        settings.initialWave = lookaheadReader.readInt();
        settings.waveCount = lookaheadReader.readInt();
        settings.waveStep = lookaheadReader.readInt();
        // Eight bytes each on this side too, paired with writeLong.
        settings.minCooldown = lookaheadReader.readLong();
        settings.maxCooldown = lookaheadReader.readLong();
        // Nine ints sit between the two long pairs.
        settings.startRound = lookaheadReader.readInt();
        settings.roundStep = lookaheadReader.readInt();
        settings.bonusRounds = lookaheadReader.readInt();
        settings.extraLives = lookaheadReader.readInt();
        settings.startingLives = lookaheadReader.readInt();
        settings.scoreStep = lookaheadReader.readInt();
        settings.minRewards = lookaheadReader.readInt();
        settings.maxRewards = lookaheadReader.readInt();
        settings.rewardChoices = lookaheadReader.readInt();
        settings.minTimeout = lookaheadReader.readLong();
        settings.maxTimeout = lookaheadReader.readLong();
        // The last four ints close the object; nothing after them belongs to this config.
        settings.difficultyMin = lookaheadReader.readInt();
        settings.difficultyMax = lookaheadReader.readInt();
        settings.scoreMin = lookaheadReader.readInt();
        settings.scoreMax = lookaheadReader.readInt();
        // After scoreMax the stream has been fully consumed for this object. Any trailing data
        // belongs to whatever the caller reads next.
        return settings;
    }
}
