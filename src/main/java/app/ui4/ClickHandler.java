package app.ui4;

import app.menu3.Dropdown;
import app.widget2.ContainerWidget;

/**
 * Forwards a click to the listener of the ActionView that owns the callback, if one is set.
 */
public final class ClickHandler extends Dropdown.ToggleAdapter {

	public final ActionView.Controller.Callback owner;

	@Override
	public void onClick() {
		final ActionView.Listener draggedMessageCallback = ((ActionView.CallbackHandler) owner).outer.listener;
		// A missing listener makes the click do nothing.
		if (draggedMessageCallback != null) {
			draggedMessageCallback.onAction();
		}
	}

	public ClickHandler(final ActionView.CallbackHandler owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Wraps one widget; a right click or a long press on it opens a context menu built from the
	 * wrapped widget.
	 */
	public abstract static class ContextHandler extends PopupMenus.MenuGroup {

		public ContextHandler(final ContainerWidget child) {
			super(child);
		}

		/** Builds the menu for source and draws it at x, y relative to source. */
		public abstract void onContext(int x, int y, ContainerWidget source);

		@Override
		public final void layoutChildren(final int x, final int y, final ContainerWidget container) {
			final ContainerWidget child = getChild();
			onContext(x, y, child != null ? child : container);
		}
	}
}
