/*
 * Base for result screens. The constructor stores the callback as the menu listener. addPanel
 * wraps content in a frame with a PanelBackground and binds it to the container at a Placement
 * built from the given width and borderRadius.
 */
package ui;

import app.decor.Placement;
import app.layout2.BackgroundFrame;
import app.sound.SoundBank;
import app.ui5.OptionsMenu;
import app.view2.ViewDelegate;

public abstract class ResultDialog extends OptionsMenu {

    public static interface Host extends OptionsMenu.OptionsMenuEvents {
    };

    public ResultDialog(Host callback) {
        this.listener = callback;
    }

    public final void addPanel(int width, int borderRadius, ViewDelegate content) {
        final BackgroundFrame frame = new BackgroundFrame(content, new PanelBackground());
        final Placement placement = new Placement(width, 0, borderRadius, 90, SoundBank.advisorIcons);
        // container must be an OptionsMenuBase, or this cast throws.
        final OptionsMenu.OptionsMenuBase panelHolder = ((OptionsMenu.OptionsMenuBase) container);
        panelHolder.bind(frame, placement);
    }
}
