package app.diplomacy;

import app.config.Tile;
import app.config.TileMap;
import climate.Slot;
import app.codec.EffectStack;
import app.game4.LegacyGame;
import roster.Roster;
import app.model3.CellGrid;
import app.city.Movement;
import app.store2.ByteRingBuffer;
import app.store2.IdMap;
import app.store2.ObjectList;
import unit.Unit;
import app.save.World;

/**
 * Tracks one scene for the game: its state, which pieces and towns stay visible, and how many own
 * units the point of view can cycle through.
 */
public final class SceneTracker implements LegacyGame.GameListener<World,app.model3.Unit,SceneController> {

    public final boolean fixed;
    public final SceneState state;
    public final Input2 listener;

    public IdMap<app.model3.Unit,Roster> pending;
    public final boolean hasHidden;
    public int index;
    public int lastIndex = -1;
    public int visibleCount;
    public boolean first;
    public boolean second;
    public boolean dirty;
    public int tick;

    public SceneTracker(final World world, final EffectStack rules, final boolean restricted, final boolean locked, final ByteRingBuffer overlay) {
        fixed = restricted;
        app.model3.Unit unit = rules.findState(world);
        // Visible units are counted only when the point-of-view player has an owner; without a
        // player nothing is counted.
        hasHidden = (unit != null ? unit.hasOwner() : false);

        // create the current state
        state = new SceneState(world, locked, rules, overlay);
        listener = new Input2(this);
        // init the fields
        first = true;
        second = false;
        dirty = false;

        // now apply the visibility and count the visible units
        applyVisibility();
        countVisible();
    }

    public final app.model3.Unit getPrimary() {
        // The point of view is resolved lazily and cached until computeState or ApplyTask clears
        // it.
        if (state.selection == null) state.selection = state.rules.findState(state.current);
        return state.selection;
    }

    public final void applyVisibility() {
        // apply hidden flag, if not applying any other observation...
        if (!dirty && !listener.isActive()) {
            // hide the map elements that are not visible from the point of view (if in fixed mode)
            if (fixed) {
                // find point of view
                app.model3.Unit unit = getPrimary();

                if (unit != null) {
                    // first, remove the pieces that can not be seen from the point of view
                    CellGrid status = unit.status;
                    World map = state.current;
                    TileMap tmap = map.board;
                    ObjectList<Unit> items = map.pieces.list;
                    int i = 0;
                    // The index is not advanced after a removal, since removePiece shifts the next
                    // piece into slot i.
                    while (i < items.size) {
                        Unit piece = items.get(i);
                        if (!status.canSee(piece)) {
                            map.removePiece(piece);
                            continue;
                        }
                        i++;
                    }

                    // next, remove cities that are not known to the point of view
                    int width = tmap.width;
                    int height = tmap.height;
                    for (int y=0; y<height; y++) {
                        for (int x=0; x<width; x++) {
                            // Tiles are stored row by row: for a width of 10, (x=3, y=2) is
                            // tiles[23].
                            Tile tile = tmap.tiles[y * width + x];
                            Slot city = tile.town;
                            // Towns of hidden species, towns on the viewer's own tiles and towns
                            // on known tiles stay visible.
                            if ((city != null) && (!city.species.paused) && (!unit.equals(tile.owner)) && (!status.isKnown(x, y))) {
                                tile.town = null;
                            }
                        }
                    }
                }
            }

            // now say we are already done
            dirty = true;
        }
    }

    public final void countVisible() {
        if (hasHidden) {
            World map = state.current;

            int count = 0;
            // find the currently active point-of-view
            app.model3.Unit unit = getPrimary();
            if (unit != null) {
                // count the visible units
                ObjectList<Unit> items = map.pieces.list;
                for (int i=0, items2=items.size; i<items2; i++) {
                    Unit piece = (Unit) items.items[i];
                    if ((piece.hasMov) && (piece.hasOwn) && (unit.equals(piece.own.city))) {
                        Movement move = piece.mov;
                        // Captured units, units in a team and units whose output reports defence
                        // are not counted.
                        if ((move.captured) || (move.team != null) || ((piece.hasOut) && (piece.out.isAvailable()))) continue;
                        Unit position = piece.posComp.host;
                        if ((position != null) && (position.hasMov)) continue;
                        // Armed units are counted only when their blueprint is at 100 or when they
                        // are not inside a civil position.
                        if (!piece.hasArm || piece.arm.isFull() || position == null || !position.hasCiv) {
                            count++;
                        }
                    }
                }
            }
            visibleCount = count;
            // Keeps the cycling index in range; with no visible units it resets to 0.
            if (index >= count) index = 0;
        }
    }
}
