/*
 * Wraps a MapModel in a buffered pane and marks the buffer dirty when the drawn map, its filter or
 * the turn of the map's default channel changes. The min size methods keep the board's aspect
 * ratio, and both preferred sizes are zero. Calling setMap again with the same world redraws only
 * once the turn has moved.
 */
package app.render3;

import ai.AiHost;
import app.base3.MapListener;
import app.components.Handler4;
import app.config.TileMap;
import app.font.StyleParser;
import app.layout2.BufferedPane;
import app.layout3.UiProvider;
import app.save.World;
import app.widget2.ContainerWidget;
import clock.TurnState;

/** Buffered layer that draws the map model. */
public final class MapLayer extends BufferedPane<MapModel> {
	/** Turn of the map's default channel when the map was last set, -1 if none */
	public long timestamp=-1;
	/** The map model this layer draws, its child */
	public final MapModel model;
	
	public MapLayer(AiHost context, MapListener owner, boolean useScaleX) {
		super(new Handler4((StyleParser)UiProvider.Holder.instance), new MapModel(context, owner), useScaleX);
		model=child;
	}
	
	@Override public final int getMinWidth(int h) {
		World game=child.map;
		if(game!=null) {
            TileMap board=game.board;
			// Height is scaled by board width over height with integer truncation, so h=300 on a
			// 40x20 board gives 600.
			return (h*board.width)/board.height;
		}
		return 0;
	}

	@Override public final int getPreferredWidth() {
		return 0;
	}

	@Override public final int getPreferredHeight() {
		return 0;
	}

	@Override public final ContainerWidget getChild() {
		return child;
	}
	
	@Override public final int getMinHeight(int w) {
		World game=child.map;
		if(game!=null) {
            TileMap board=game.board;
			// The mirror of getMinWidth: w=600 on a 40x20 board gives 300.
			return (w*board.height)/board.width;
		}
		return 0;
	}

	public final void setFilter(Frames f) {
		if(f!=child.filter) {
			child.filter=f;
			bufferDirty=true;
		}
	}

	public final void setMap(World game) {
		if(game!=child.map) {
			child.map=game;
			if(game!=null) {
				// The min sizes depend on the board, so the parent is told of a new non-null map
				// before the turn is recorded.
				notifyParent();
				//reset timestamp
                TurnState channel = game.defaultChannel;
                timestamp=channel!=null?channel.turn:-1;
			}
			bufferDirty=true;
		}else if(game!=null) {
			//check timestamp value tracking changes
            TurnState channel = game.defaultChannel;
            // A missing channel counts as turn -1, so a world without one leaves the buffer clean
            // on repeat calls.
            long prev=timestamp,next=channel!=null?channel.turn:-1;
			if(prev!=next) {
				timestamp=next;
				bufferDirty=true;
			}
		}
	}
}
