/*
 * Inset layout over a FillerElement host that also catches touches on its own empty area.
 */
package app.scroll;

import app.font.StyleParser;
import app.layout.FillerElement;
import app.layout2.SimplePane;
import app.layout3.ListElement;
import app.layout3.UiProvider;
import app.model4.Positioned;
import app.model4.PositionedModel;
import app.widget2.ContainerWidget;

public class TouchableInsetLayout extends AbstractInsetLayout {
	@Override
    public final void setStyle(UiProvider provider) {
        StyleParser parser = (StyleParser) provider;
        replaceHost(provider, new FillerElement<>(parser));
    }

	@Override
    public final ContainerWidget hitTest(int x, int y) {
		// The child gets the first chance; only when it reports no hit does the container claim
		// points inside its own bounds.
		ContainerWidget hit = super.hitTest(x, y);
		if (hit == null) {
            // Coordinates are local and the right and bottom edges are exclusive: with width 100,
            // x 99 hits and x 100 misses.
            if (x >= 0 && y >= 0 && x < width && y < height) return this;
            return null;
		} else return hit;
	}
	
	@Override
	public final Positioned getParams() { return (PositionedModel) super.getParams(); }


    public TouchableInsetLayout(FillerElement params) {
        super(params, null);
    }
	@Override
    public final ListElement createHost() {
		return (PositionedModel) super.getParams();
	}


    public TouchableInsetLayout(FillerElement params, ContainerWidget child) {
        super(params, child);
    }
}
