/*
 * Defines a game view over a World that also supplies a VisibilityRule, a set of checks deciding
 * what is visible, selected, selectable, passable or targetable. AllVisible answers true to every
 * check. RestrictedVisibility answers from the point of view returned by the source's getRules().
 * When that point of view is absent or overridden, it falls back to world options and, for AiHost
 * sources, to whether a controller is attached.
 */
package app.view;

import ai.AiHost;
import app.game4.GameView;
import grid.Coordinate;
import unit.Unit;
import app.save.World;

public interface ViewFilter extends GameView<Object, World, app.model3.Unit> {

    app.page.World getMap();

    VisibilityRule getVisibility();

    /**
     * The abstract checks take two ints. The Coordinate helpers pass x first and y second, and the
     * subclasses name the parameters x and y.
     */
    abstract class VisibilityRule {

        public abstract boolean checkVisible(int lat, int lon);
        public abstract boolean checkSelected(int lat, int lon);
        public abstract boolean checkSelectable(Unit unit);
        public abstract boolean checkPassable(int lat, int lon);
        public abstract boolean checkTargetable(Unit unit);

        public final boolean isVisible(Coordinate coordinate) {
            return checkVisible(coordinate.x, coordinate.y);
        }

        public final boolean isPassable(Coordinate coordinate) {
            return checkPassable(coordinate.x, coordinate.y);
        }
    }

    final class AllVisible extends VisibilityRule {

        @Override
        public final boolean checkVisible(int x, int y) {
            return true;
        }

        @Override
        public final boolean checkSelected(int x, int y) {
            return true;
        }

        @Override
        public final boolean checkSelectable(Unit unit) {
            return true;
        }

        @Override
        public final boolean checkPassable(int x, int y) {
            return true;
        }

        @Override
        public final boolean checkTargetable(Unit unit) {
            return true;
        }
    };

    // checks against the point of view of the source, if it has one
    final class RestrictedVisibility extends VisibilityRule {

        public final ViewFilter source;
        public final boolean fogEnabled;

        public RestrictedVisibility(final ViewFilter source) {
            this.source = source;
            // This is true only for AiHost sources. When it is false, every check with a non-null
            // point of view answers from that unit and ignores the world options.
            fogEnabled = (source instanceof AiHost);
        }

        @Override
        public final boolean checkVisible(final int x, final int y) {
            app.model3.Unit unit = source.getRules();
            if (unit != null) {
                // The unit's own answer is used unless all three conditions hold: the source is an
                // AiHost, the default channel is enabled and legacyFlagX is set. For example, an
                // AiHost with the channel enabled and legacyFlagX true skips the unit and reaches
                // the fallback below.
                if (!fogEnabled ||
                        !source.getWorld().defaultChannel.isEnabled() ||
                        !source.getWorld().options.legacyFlagX) {
                    return unit.status.isVisible(x, y);
                }
            }
            // This fallback is also reached when there is no point of view. An AiHost with a
            // controller sees every cell; otherwise the result is the inverse of the world's
            // fogEnabled option.
            if ((source instanceof AiHost) && ((AiHost) source).getController() != null) return true;
            return !source.getWorld().options.fogEnabled;
        }

        @Override
        public final boolean checkSelected(final int x, final int y) {
            app.model3.Unit unit = source.getRules();
            if (unit != null) {
                if (!fogEnabled ||
                        !source.getWorld().defaultChannel.isEnabled() ||
                        !source.getWorld().options.legacyFlagX) {
                    // A cell counts as selected only when its tile owner equals the point of view;
                    // without one, the answer is false.
                    return unit.equals(source.getWorld().board.tileAt(x, y).owner);
                }
            }
            return false;
        }

        @Override
        public final boolean checkSelectable(Unit piece) {
            app.model3.Unit unit = source.getRules();
            if (unit != null) {
                if (!fogEnabled ||
                        !source.getWorld().defaultChannel.isEnabled() ||
                        !source.getWorld().options.legacyFlagX) {
                    // Owned pieces are compared by their owner's city, and unowned pieces by the
                    // owner of the tile they stand on.
                    if (piece.hasOwn) {
                        return unit.equals(piece.own.city);
                    } else {
                        return unit.equals(piece.posComp.getTile().owner);
                    }
                }
            }
            return false;
        }

        @Override
        public final boolean checkPassable(final int x, final int y) {
            app.model3.Unit unit = source.getRules();
            if (unit != null) {
                if (!fogEnabled ||
                        !source.getWorld().defaultChannel.isEnabled() ||
                        !source.getWorld().options.legacyFlagX) {
                    return unit.status.isKnown(x,y);
                }
            }
            // In this fallback, an AiHost with a controller may pass anywhere; otherwise every
            // cell is passable while the tutorial option is off and none while it is on.
            if ((source instanceof AiHost) && ((AiHost) source).getController() != null) return true;
            return !source.getWorld().options.tutorialEnabled;
        }

        @Override
        public final boolean checkTargetable(Unit piece) {
            app.model3.Unit unit = source.getRules();
            if (unit != null) {
                if (!fogEnabled ||
                        !source.getWorld().defaultChannel.isEnabled() ||
                        !source.getWorld().options.legacyFlagX) {
                    return unit.status.canSee(piece);
                }
            }

            // Fallback order: with the tutorial off, everything is targetable. With it on, pieces
            // without movement still are, while mobile or null pieces are targetable only for an
            // AiHost with a controller.
            if (!source.getWorld().options.tutorialEnabled) return true;
            if ((piece != null) && (!piece.hasMov)) return true;
            return (source instanceof AiHost) && ((AiHost) source).getController() != null;
        }
    }
}
