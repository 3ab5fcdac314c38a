/*
 * Defines grid scoring functions that map an (x, y) cell to an int, sized by width and height.
 * Table keeps one score per cell in a row-major array and fills it from a world through markCells.
 * Composite combines other heuristics and takes its grid size from its first term. Sum and
 * Difference evaluate each term at the same point and combine the results. evaluateUnit and
 * evaluatePoint unwrap a tile or a coordinate and delegate to evaluate.
 */
package app.eval;

import app.account.ArrayUtil;
import app.config.Tile;
import app.model3.DiplomaticStance;
import app.model3.Unit;
import app.save.World;
import grid.Coordinate;

public abstract class Heuristic {

    public abstract int evaluate(int x, int y);

    public final int evaluateUnit(Tile tile) {
        return evaluatePoint(tile.position);
    }

    public final int evaluatePoint(Coordinate point) {
        return evaluate(point.x, point.y);
    }

    /**
     * Valid cells run from 0 to width-1 and from 0 to height-1; for example, with width 10, x = 10
     * is out.
     */
    public final boolean inBounds(int x, int y) {
        return x >= 0 && y >= 0 && x < width && y < height;
    }

    public Heuristic(int width, int height) {
        this.width  = width;
        this.height = height;
    }

    public final int width;
    public final int height;

    public final static class Table extends Heuristic {

        public Table(int width, int height) {
            super(width, height);
            this.values = new int[width * height];
        }

        public final int[] values;

        @Override public final int evaluate(int x, int y) {
            // Row-major layout: with width 10, cell (3, 2) maps to 2*10+3 = 23. No bounds check
            // happens here.
            final var offset = y * width + x;
            return values[offset];
        }

        /**
         * One Cell is shared by every mark call, so its value is set right before each call.
         */
        public final Cell cell = new Cell();

        public final class Cell {
            public int value;

            /** The table this cell writes into. */
            public final Table getTable() {
                return Table.this;
            }
        }

        public final void markCells(World world, Unit whom, Unit enemy)
        {
            boolean findEnemies;

            // When either side is missing, the stance lookup is skipped and marking goes ahead;
            // otherwise only a war stance marks anything.
            if (whom == null || enemy == null) { findEnemies = true; }
            else                               { findEnemies = (whom.armor.getStance(enemy) == DiplomaticStance.AT_WAR); }

            // Nothing is marked for a pair that is not at war
            if (!findEnemies) {
                return;
            }

            final var board  = world.board;
            final var width  = board.width;
            final var height = board.height;

            for (var y = 0; y < height; y++) {
                for (var x = 0; x < width; x++) {
                    final var tile = board.tileAt(x, y);
                    if  (tile.canBeOwned()) {
                        int value = 0;
                        if (whom == null) {
                            if (tile.owner == null) {
                                value = 3;
                            }
                        } else if (whom.equals(tile.owner)) {
                            value = 5;
                        }
                        if (value != 0) {
                            // Unowned tiles with no whom give 3*3 = 9; tiles owned by whom give
                            // 3*5 = 15.
                            cell.value = 3 * value;
                            ArrayUtil.mark(board, cell, tile.position);
                        }
                    }
                }
            }

            for (var i = 0; i < world.getPieceCount(); i++) {
                final unit.Unit unit = world.getPieceAt (i);
                if (unit.hasOwn && unit.hasArm) {
                    final boolean isOwner;
                    // With no whom, pieces whose own city is null count; otherwise, pieces whose
                    // city equals whom. Each one marks half its arm level, rounded down, so level
                    // 7 gives 3.
                    isOwner = (whom == null) ? (unit.own.city == null) : whom.equals(unit.own.city);
                    if (isOwner) {
                        cell.value = unit.arm.level / 2;
                        ArrayUtil.mark(board, cell, unit.posComp.getPosition());
                    }
                }
            }
        }
    }

    public abstract static class Composite extends Heuristic {
        public Composite(Heuristic... terms) {
            // Grid size comes from the first term, so an empty terms array throws here.
            super(terms[0].width, terms[0].height);
            this .terms = terms;
        }
        public final Heuristic[] terms;
    }
}
