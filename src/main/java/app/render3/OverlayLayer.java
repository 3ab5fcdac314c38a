package app.render3;

import ai.AiHost;
import app.base3.MapListener;
import app.config.TileMap;
import grid.Coordinate;
import app.graphics.Canvas;
import app.layout2.PaddedBox;
import app.model3.Unit;
import app.runtime.AppRegistry;
import app.save.World;
import app.math.MathUtil;
import app.widget2.ContainerWidget;
import session.Workbench;

/** Layer around the map layer that draws the view rectangle and a blinking tile marker */
public final class OverlayLayer extends PaddedBox {
	/** Turn of the map's default channel when the map was last set */
	public long lastTimestamp;
	public float xRatio,yRatio,widthRatio,heightRatio;
	public boolean showMarker;
	/** Tile to mark, or null */
	public Coordinate position;
	public long blinkStart;
	/** The map layer this layer wraps, its child */
	public final MapLayer content;
	
	@Override public final ContainerWidget getChild() {return (MapLayer)child;}

	public final void setFilter(Frames f) {
		if(f!=content.child.filter)
			content.setFilter(f);
	}
	
	public final void setSelectionPaint(Unit selectionPaint) {
		MapLayer layer=content;
		if(selectionPaint!=layer.child.selectionPaint) {
			layer.child.selectionPaint=selectionPaint;
			layer.bufferDirty=true;
		}
	}

	public final void setMap(World map) {
		MapLayer layer=content;
		// Only passes the map on when the model's map or the turn differs. Otherwise an unchanged
		// map would not trigger a repaint.
		if(map!=layer.child.map||(map!=null&&lastTimestamp!=(map.defaultChannel!=null?map.defaultChannel.turn:-1)))
		{
			layer.setMap(map);
			if(map!=null)
				lastTimestamp=map.defaultChannel!=null?map.defaultChannel.turn:-1;
		}
	}

	@Override public final void paint(Canvas g) {
		super.paint(g);
		int w=width,h=height;
		//draw rect ratio view.
        if(showMarker) {
			int
				x=MathUtil.round(xRatio*w),y=MathUtil.round(yRatio*h),
				w2=MathUtil.round(widthRatio*w),h2=MathUtil.round(heightRatio*h);
				// Clips the view rectangle so its right and bottom edges stay one pixel inside the
				// layer.
				if(x+w2>=w) w2=w-x-1;
				if(y+h2>=h) h2=h-y-1;
				g.drawRectTinted(x,y,w2,h2,-1);
		}
		//blinking tile marker
		if(position!=null) {
			Workbench context=AppRegistry.defaultInstance;
            // The marker is drawn only while this value, counted from blinkStart, falls in an even
            // 600-unit window. That makes it toggle between visible and hidden.
            if(((AppRegistry.SystemAccess.getTimeMillis()-blinkStart)/600)%2==0) {
				int world_w,world_h,WORLD_W,WORLD_H;
                // Assumes the model's map is non-null whenever position is set.
                TileMap map=content.child.map.board;
				WORLD_W=map.width;
				WORLD_H=map.height;
                short tx=this.position.x,ty=this.position.y;
				world_w=MathUtil.round((float)tx*w/WORLD_W);
				// Tiles in even columns are shifted up by half a row, and rows are spread over
				// height/(rows-1). For example, tx=2, ty=4, h=290 and 30 rows gives
				// round(3.5*290/29)=35.
				world_h=MathUtil.round(((ty+((tx&1)!=0?0.0f:-0.5f))*h)/(WORLD_H-1.0f));
				int offX=w/WORLD_W/2,offY=h/WORLD_H/2;
				//horizontal left and right
				int MARK_SIZE=16,x2,y2,MARK_INTERVAL=2;
				// There are four 16-pixel strokes, one on each side of the tile, each 2 pixels
				// from its edge. Together they form a cross with an open centre.
				g.drawLine(x2=world_w-MARK_SIZE-MARK_INTERVAL,y2=world_h+offY,x2+MARK_SIZE,y2,-1);
				g.drawLine(x2=world_w+MARK_INTERVAL+w/WORLD_W,y2=world_h+offY,x2+MARK_SIZE,y2,-1);
				//vertical up and down
				g.drawLine(x2=world_w+offX,y2=world_h-MARK_INTERVAL-MARK_SIZE,x2,y2+MARK_SIZE,-1);
				g.drawLine(x2=world_w+offX,y2=world_h+MARK_INTERVAL+h/WORLD_H,x2,y2+MARK_SIZE,-1);
			}
		}
	}

	public OverlayLayer(AiHost context, MapListener owner) {
		super(new MapLayer(context,owner,true));
		content=(MapLayer)child;
	}
}
