package app.behavior;

import skin.Window;
import ui.menu.OverlayPanel;

/**
 * The window element that hosts an overlay menu.
 */
public interface BehaviorHost<T extends OverlayPanel> extends Window<T> {
}
