/*
 * Panel that also preloads review entries each time it gains focus, after the normal focus
 * handling.
 */
package app.menu;

import app.review.ReviewEntry;
import app.ui6.Layouts;

public final class VisibilityHook extends Layouts.PanelOfEight {
	@Override
	public final void setFocused(boolean focused) {
		super.setFocused(focused);
		
		if(focused) {
			ReviewEntry.preload();
		}
	}
}
