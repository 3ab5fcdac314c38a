/*
 * On deactivation, follows its callback-handler owner to the outer view's listener and calls its
 * action, doing nothing when that listener is null.
 */
package app.ui4;

import app.menu3.Dropdown;

public final class ClickHandler extends Dropdown.ToggleAdapter {

	public final ActionView.Controller.Callback owner;

	@Override
	public void onDeactivate() {
		final ActionView.Listener draggedMessageCallback = ((ActionView.CallbackHandler) owner).outer.listener;
		if (draggedMessageCallback != null) {
			draggedMessageCallback.onAction();
		}
	}

	public ClickHandler(final ActionView.CallbackHandler owner) {
		super();
		this.owner = owner;
	}
}
