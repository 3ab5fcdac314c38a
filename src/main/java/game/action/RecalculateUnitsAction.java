/*
 * Runs the per-tick economy update over every unit in the world. execute works in fixed phases.
 * First come flagged-matter gains and the shortA and shortB ratios, then health and range with
 * target completion, then income for every other matter. After that, per-resource usage slots are
 * reset, and finally recorded usage scores are moved onto units and resource pages. prepare marks
 * each unit's cachedCost as -1. The rule has no fields, so its serializer writes nothing and reads
 * back a new instance.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;
import app.model3.DamageBreakdown;
import app.model3.DefenseBreakdown;
import app.model3.Income;
import app.model3.Unit;
import app.save.World;
import app.store2.KeyedCache;
import app.usage.Subject;
import app.usage.UsageStats;
import protocol.Rule;

public final class RecalculateUnitsAction extends Rule {
    static {
        new Serializer() {
            @Override
            public int version() {
                return 1;
            }

            @Override
            public RecalculateUnitsAction readObject(LookaheadReader reader, int baseVersion) {
                return new RecalculateUnitsAction();
            }

            @Override
            public void writeObject(ControlWriter writer, Object value) {
                final RecalculateUnitsAction action = (RecalculateUnitsAction) value;
            }
        };
    }

    @Override
    public void execute(World world) {
        // The first phase runs only when the world has flagged matter; that matter's stock grows
        // by the defense breakdown's net gain.
        if (world.hasFlaggedMatter()) {
            final Subject flaggedMatterIndex = world.findFlaggedMatter();
            for (int i = 0; i < world.getUnitCount(); ++i) {
                final Unit allyPiece = world.getUnitAt(i);
                if (allyPiece.active) {
                    final DefenseBreakdown b = DefenseBreakdown.create(world, allyPiece);
                    final int stat = allyPiece.getHealth(flaggedMatterIndex);
                    allyPiece.setHealth(flaggedMatterIndex, b.getNetGain() + stat);
                    // Each ratio falls back to the plain percent when its divisor is 0. For
                    // example, percent 80 with netDamage 30 and supportTotal 60 gives 40.
                    allyPiece.shortA = (b.supportTotal == 0 ? (short) allyPiece.legacyStatB.percent : (short) (allyPiece.legacyStatB.percent * b.netDamage / b.supportTotal));
                    allyPiece.shortB = (b.linkedDamage == 0 ? (short) allyPiece.bonusStat.percent : (short) (allyPiece.bonusStat.percent * b.reflectedDamage / b.linkedDamage));
                }
            }
        }

        for (int i = 0; i < world.getUnitCount(); ++i) {
            final Unit piece = world.getUnitAt(i);
            if (piece.active) {
                final DamageBreakdown b = DamageBreakdown.create(world, piece);
                final int health = piece.health;
                piece.setHealth(b.getNetGain() + health);
                // Range grows by shieldValue each tick. For example, range 90 plus 15 reaches 105;
                // with a build cost of 100, the target is dropped and range restarts at 0.
                piece.setRange(piece.getRange(null) + b.shieldValue);
                // the target is dropped once the range reaches its build cost
                if (piece.target != null && piece.getRange(null) >= piece.target.getBuildCost(world.getSelection())) {
                    piece.target = null;
                    piece.setRange(0);
                }
            }
        }

        for (int i = 0; i < world.getUnitCount(); ++i) {
            for (int currentResource = 0; currentResource < world.getMaxMatterIndex(); ++currentResource) {
                final Subject idx = world.getMatterAt(currentResource);
                // Flagged matter is skipped here because the first phase already credits it.
                if (!idx.flag) {
                    final Unit piece = world.getUnitAt(i);
                    if (piece.active) {
                        final Income key = Income.create(world, piece, idx);
                        final int stat = piece.getHealth(idx);
                        piece.setHealth(idx, key.getNetGain() + stat);
                    }
                }
            }
        }

        // clear the usage each unit holds per resource
        final UsageStats usage = world.board.resources;
        // This loop also covers inactive units, so every unit's slots read 0 before the scores
        // below are written.
        for (int i = 0; i < world.getUnitCount(); ++i) {
            final Unit piece = world.getUnitAt(i);
            piece.shortC = 0;
            for (int currentResource = 0; currentResource < world.getMaxMatterIndex(); ++currentResource) {
                final Subject idx = world.getMatterAt(currentResource);
                if (idx != null && !idx.isNew()) {
                    piece.valueByContext.get(idx)[0] = 0;
                } else {
                    piece.shortC = 0;
                }
            }
        }

        // move this tick's recorded scores onto the units and the resource totals, then reset them
        for (int i = 0; i < usage.scores.list.size; i++) {
            final Subject idx = usage.scores.keyAt(i);
            final KeyedCache<Unit, Integer> unitScores = usage.scores.get(idx);
            long total = 0L;
            for (int j = 0; j < unitScores.list.size; j++) {
                final Unit targetPiece = unitScores.keyAt(j);
                final int stat = unitScores.get(targetPiece);
                total += (long) stat;
                // Scores are stored negated. For a resource that is null or new, the score goes to
                // shortC; otherwise it goes to slot 0 of the unit's valueByContext entry.
                if (idx != null && !idx.isNew()) {
                    targetPiece.valueByContext.get(idx)[0] = -stat;
                } else {
                    targetPiece.shortC = -stat;
                }
            }
            final long[] page = usage.pages.get(idx);
            page[0] += total;
            // The page total is floored at 1000. For example, 900 plus a tick total of 50 gives
            // 950, which is raised to 1000.
            if (page[0] <= 1000L) {
                page[0] = 1000L;
            }
            // Clearing the scores makes the next tick's transfer start from an empty record.
            unitScores.clear();
        }
    }

    @Override
    public void prepare(World world) {
        final int pieceCount = world.getUnitCount();
        for (int i = 0; i < pieceCount; ++i) {
            // Every unit is marked, active or not.
            world.getUnitAt(i).cachedCost = -1;
        }
    }

    @Override
    public int getTypeId() {
        return 903;
    }
}
