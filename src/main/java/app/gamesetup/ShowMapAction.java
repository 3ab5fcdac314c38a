/*
 * Keeps the preview in step with the Show Map checkbox. Unticking hides it; ticking shows NATURE
 * when the canvas model has a map, and SPECIAL_EMPTY_GENERATE before any map has been generated.
 */
package app.gamesetup;

import app.menu3.CheckBox;
import app.render3.OverlayLayer;
import app.render3.Frames;
import app.render3.MapModel;

final class ShowMapAction extends CheckBox.CheckListener {

    private final CheckBox showMapButton;
    private final OverlayLayer mapCanvas;

    public ShowMapAction(CheckBox showMapButton, OverlayLayer mapCanvas) {
        super();
        this.showMapButton = showMapButton;
        this.mapCanvas = mapCanvas;
    }

    @Override
    public void onCheck() {
        OverlayLayer layer = mapCanvas;
        if (showMapButton.checked) {
            MapModel scene = layer.content.model;
            if (scene.map != null) layer.setFilter(Frames.NATURE);
            else layer.setFilter(Frames.SPECIAL_EMPTY_GENERATE);
        }
        else layer.setFilter(Frames.SPECIAL_HIDDEN);
    }

}
