/*
 * A root layout that holds what MapRenderer draws: the world, four unit paints, the zoom state and
 * the frame filter. On paint it passes all of these to MapRenderer.render, with itself as the
 * render context that answers opinion and style lookups through the AiHost. A press or a scroll
 * maps the window point to a board tile and scrolls the game screen's map panel to that tile. The
 * fields are public and are set from outside, for example by MapLayer for map and filter.
 */
package app.render3;

import ai.AiHost;
import ai.DefaultStyles;
import app.base3.MapListener;
import app.battle.BattleScreen.NationHost;
import app.config.TileMap;
import grid.Coordinate;
import app.graphics.Canvas;
import input.GestureDetector;
import app.model3.Unit;
import app.render3.MapRenderer.RenderContext;
import app.save.World;
import app.style.Style;
import app.ui7.BaseRootLayout;
import app.usage.Subject;
import roster.Roster;

public final class MapModel extends BaseRootLayout implements RenderContext {
	
	public interface Listener {}

	public final AiHost context;
	/**
	 * This is stored as a Listener, and handleClick casts it back to MapListener to reach the
	 * panel host.
	 */
	public final Listener owner;

	public World map;
	public Unit leftPaint,topPaint,rightPaint,selectionPaint;

	public Subject zoomState;
	public Frames filter;

	public MapModel(AiHost context, MapListener owner) {
		super();
		this.context=context;
		this.owner=owner;
	}

	@Override public final int getMinWidth(int h) {
		World game=map;
		if(game==null)return 0;
		TileMap board=game.board;
		return (h*board.width)/board.height;
	}

	/**
	 * What the AI of the given player keeps about the others, as the game's callback reports it;
	 * null without a game or before the callback has it.
	 */
	public final Roster getOpinion(Unit player) {
		return context != null ? context.getCallback().getInfo(player) : null;
	}

	public final Style getStyle(Unit state) {
		AiHost context=this.context;
		if(context!=null) {
			// With a context but no style source the result is null, and DefaultStyles is used
			// only when there is no context at all.
			if(context.getStyleSource()!=null)
				return context.getStyleSource().styleFor(state);
			return null;
		}
		return DefaultStyles.styleFor(state);
	}

	@Override public final int getMinHeight(int w) {
		World game;
		if((game=map)==null)return 0;
        TileMap board;
		return (w*(board=game.board).height)/board.width;
	}

	@Override public final void paint(Canvas g) {
		MapRenderer.render(g,map,width,height,filter,selectionPaint,leftPaint,topPaint,
            rightPaint,zoomState,this);
	}

	@Override public final boolean containsPoint(int x, int y) {
		// Bounds are local, with the right and bottom edges excluded.
		return x>=0&&y>=0&&x<width&&y<height;
	}

	@Override public final int getPreferredWidth() {
		return 0;
	}

	@Override
	public final int getPreferredHeight() {
		return 0;
	}

	@Override
	public final void resolveType() {}

	@Override public final boolean handleScroll(int count, boolean precise, float rate, int x, int y, GestureDetector source) {
		// The precise flag is passed as the pressed flag, so only precise scrolls move the view,
		// and every scroll is reported as handled.
		handleClick(precise, false, x, y, source);
		return true;
	}

	@Override public final boolean handleClick(boolean pressed, boolean startPoint, int winX, int winY, GestureDetector source) {
		Listener owner;
		//map the pressed point to a tile and select that tile in the game screen
		if(pressed&&(owner=this.owner)!=null) {
			World map=this.map;
			if(map==null)return true;
			// The point is scaled into board cells; winX=150 in a 600-wide layer on a 40-wide
			// board gives column 10.
			int 
				width=this.width,
				height=this.height,
				mapW=(winX*map.board.width)/width,
				mapH=(winY*map.board.height)/height;
			// Points that scale outside the board give no coordinate, and then nothing scrolls.
			Coordinate coord=mapW>=0&&mapW<map.board.width&&mapH>=0&&mapH<map.board.height?map.board.tileAt(mapW,mapH).position:null;
			if(coord!=null) {
				// Assumes the owner is a MapListener whose panel host is a NationHost. Otherwise
				// the cast throws.
				MapPanel c=((NationHost)((MapListener)owner).panel.host).screen.mapView;
				c.skipNextUpdate=false;
				c.scrollToTile(coord.x,coord.y,false);
			}
		}
		// It returns true whether or not a tile was selected, so the event never passes on.
		return true;
	}
}
