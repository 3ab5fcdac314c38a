/*
 * Rebuilds two score tables from the game context. resetFirst zeroes the first table and marks
 * cells for the acting side. resetSecond zeroes the second table and marks unowned cells, plus the
 * cells of every other actor that is at war with the acting side.
 */
package app.eval;

import ai2.GameContext;

public final class Scorer {
    public Heuristic.Table firstTable;
    public Heuristic.Table secondTable;

    public Difference      difference;
    public Sum             sum;
    public AbsDifference   absDifference;

    public final void resetFirst(GameContext gc)
    {
        final var world = gc.getWorld();
        final var actor = gc.getSettings();

        for (var i = 0; i < firstTable.values.length; i++) {
            firstTable.values[i] = 0;
        }
        // Passing null as enemy bypasses the war check, so the actor's own tiles and pieces are
        // always marked.
        firstTable.markCells(world, actor, null);
    }

    public final void resetSecond(GameContext gc)
    {
        final var world = gc.getWorld();
        final var actor = gc.getSettings();

        for (var i = 0; i < secondTable.values.length; i++) {
            secondTable.values[i] = 0;
        }
        // With whom null, this pass marks unowned tiles and pieces whose city is null.
        secondTable.markCells(world, null, actor);
        for (var i = 0; i < world.getActorCount(); i++) {
            final var enemy = world.getActorAt(i);
            // Each other actor is checked against the acting side; actors that are not at war with
            // it add nothing.
            if (!actor.equals(enemy)) {
                secondTable.markCells(world, enemy, actor);
            }
        }
    }

    public final Difference      getDifference()       { return difference;      }
    public final Sum             getSum()              { return sum;             }
    public final AbsDifference   getAbsDifference()    { return absDifference;   }
}
