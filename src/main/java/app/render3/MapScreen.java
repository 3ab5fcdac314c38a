/*
 * Hosts the map presenter in a box capped at 500 px wide and forwards nation, mode, region and
 * highlight changes to it. Most setters store the value in the presenter's MapLayer model and mark
 * its buffer dirty only when the value changed, then reload the game's current world into the
 * presenter.
 */
package app.render3;

import ai.AiHost;
import app.layout2.SizeLimitedBox;
import app.model3.Unit;
import app.runtime.AppRegistry;
import app.scroll.InsetLayout;
import app.ui6.Layouts;
import app.usage.Subject;
import grid.Coordinate;

/**
 * Game-screen wrapper around the {@link OverlayLayer} map-view presenter.
 */
public final class MapScreen extends SizeLimitedBox {
    public final AiHost game;
    public final OverlayLayer presenter;

    public MapScreen(AiHost game) {
        this.game = game;
        // The width cap is set, and the parent notified, only when the cap actually changes.
        if (500 != maxWidth) {
            maxWidth = 500;
            notifyParent();
        }
        presenter = new OverlayLayer(game, null);
        setChild(Layouts.sized(500, 0, presenter));
    }

    public final void attachTo(InsetLayout frame) {
        // Detaching assumes the current parent is an InsetLayout, and clears that parent's child
        // before this box is added to the new frame.
        if (parent != null) {
            ((InsetLayout) parent).setChild(null);
        }
        frame.setChild(this);
    }

    public final void setSelectedNation(Unit u) {
        OverlayLayer v = presenter;
        // The cast requires the presenter's content to be a MapLayer; the other nation and region
        // setters rely on the same.
        MapLayer model = (MapLayer) v.content;
        if (u != model.model.leftPaint)
        {
            if(u != model.model.leftPaint) {
                model.model.leftPaint = u;
                model.bufferDirty = true;
            }
        }
        v.setMap(game.getWorld());
    }

    public final void setHoveredNation(Unit u) {
        OverlayLayer v = presenter;
        MapLayer model = (MapLayer) v.content;
        if (u != model.model.topPaint)
        {
            if(u != model.model.topPaint) {
                model.model.topPaint = u;
                model.bufferDirty = true;
            }
        }
        v.setMap(game.getWorld());
    }

    public final void setDisplayMode(Frames f) {
        OverlayLayer v = presenter;
        v.setFilter(f);
        // Display mode changes refresh the selection paint from the game rules and reload the map
        // without setting any dirty flag here.
        v.setSelectionPaint(game.getRules());
        v.setMap(game.getWorld());
    }

    public final void setPlayerNation(Unit u) {
        OverlayLayer v = presenter;
        MapLayer model = (MapLayer) v.content;
        if (u != model.model.rightPaint)
        {
            if(u != model.model.rightPaint) {
                model.model.rightPaint = u;
                model.bufferDirty = true;
            }
        }
        v.setMap(game.getWorld());
    }

    public final void setTileTheme(Coordinate c) {
        OverlayLayer v = presenter;
        v.position = c;
        // Stores the coordinate and restarts the blink timer from the current system time.
        v.blinkStart = AppRegistry.SystemAccess.getTimeMillis();
        v.setMap(game.getWorld());
    }

    public final void setRegion(Subject s) {
        OverlayLayer v = presenter;
        MapLayer model = (MapLayer) v.content;
        if (s != model.model.zoomState)
        {
            if(s != model.model.zoomState) {
                model.model.zoomState = s;
                model.bufferDirty = true;
            }
        }
        v.setMap(game.getWorld());
    }
}
