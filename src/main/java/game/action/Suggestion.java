/*
 * Under the legacyHelper option, decides whether the board's slots should change holder. suggest
 * ranks units by countAdjacent as a percentage of land tiles and records a candidate and a
 * switching flag. prepare resets the slot state and may install the candidate only when switching,
 * while execute applies the slot rule only when not switching.
 */
package game.action;

import app.ids.Index;
import app.model3.RouteSet;
import app.model3.Unit;
import app.save.World;
import protocol.Rule;

public final class Suggestion extends Rule {
    public static Suggestion suggest(World world) {
        // With the option off, no rule is produced, so callers must handle null.
        if (!world.options.legacyHelper) {
            return null;
        }

        boolean switching = false;
        Suggestion sug = new Suggestion();
        RouteSet slots = world.board.slots;
        Unit nominated = null;
        if (!slots.isActive(world)) {
            int total = world.board.countLandTiles();
            int best = -1;
            // Strict greater-than keeps the first unit among ties. With no actors, nominated stays
            // null and best stays -1.
            for (int i = 0; i < world.getActorCount(); ++i) {
                Unit unit = world.getUnitAt(i);
                int level = unit.countAdjacent(world);
                if (level > best) {
                    nominated = unit;
                    best = level;
                }
            }

            // Integer percentage of land tiles: for example, best 70 over 200 tiles gives 35. Zero
            // land tiles makes this division throw ArithmeticException.
            int limit = best * 100 / total;

            // Below 30 percent nobody is nominated, and switching is set only when some unit
            // currently holds the slots, so that prepare clears them.
            if (nominated == null || limit < 0x1E) {
                if (slots.current == null) {
                    nominated = null;
                } else {
                    nominated = null;
                    switching = true;
                }
            } else {
                boolean clear = true;
                // The leader must beat every other unit by more than 5 points. With 35 the limit
                // becomes 30, so a rival at 62 of 200 tiles, 31 percent, blocks the nomination.
                limit -= 5;
                for (int i = 0; i < world.getActorCount(); ++i) {
                    Unit unit = world.getUnitAt(i);
                    if (!nominated.equals(unit) && unit.countAdjacent(world) * 100 / total >= limit) {
                        clear = false;
                        break;
                    }
                }

                if (clear) {
                    if (!nominated.equals(slots.current)) {
                        switching = true;
                    } else {
                        nominated = null;
                    }
                } else if (slots.current == null) {
                    nominated = null;
                } else {
                    nominated = null;
                    switching = true;
                }
            }
        } else {
            nominated = null;
        }

        sug.switching = switching;
        sug.candidate = nominated != null ? nominated.id : null;
        return sug;
    }

    @Override
    public void execute(final World world) {
        if (!this.switching) {
            RouteSet slots = world.board.slots;
            if (slots.isReady(world, false) && slots.isReady(world, false)) {
                // The stored rule runs only once the slots report ready, and done then records
                // that it ran.
                slots.rule.apply(world);
                slots.done = true;
            }
        }
    }

    @Override
    public void prepare(final World world) {
        if (this.switching) {
            RouteSet slots = world.board.slots;
            Unit previous = this.candidate != null ? world.getActorById(this.candidate) : null;
            if (previous != null) {
                // A candidate equal to the current holder leaves the slot state untouched. A
                // different candidate clears everything and is installed from the current turn,
                // while a null candidate only clears.
                if (!previous.equals(slots.current)) {
                    slots.current = null;
                    slots.since = -1L;
                    slots.rule = null;
                    slots.ruleSince = -1L;
                    slots.done = false;
                    slots.primary.clear();
                    slots.secondary.clear();
                    slots.current = previous;
                    slots.since = world.defaultChannel.turn;
                }
            } else {
                slots.current = null;
                slots.since = -1L;
                slots.rule = null;
                slots.ruleSince = -1L;
                slots.done = false;
                slots.primary.clear();
                slots.secondary.clear();
            }
        }
    }

    @Override
    public int getTypeId()
    {
        return 920;
    }

    public Index candidate;
    public boolean  switching;

    public static final SuggestionCodec CODEC = new SuggestionCodec();

}
