package app.diplomacy2;

import app.widget2.Refreshable;

/**
 * Listener for refresh actions.
 */
public final class RefreshListener2
	implements Refreshable
{
	// Globals
	public final GameScreen  screen;


	/**
	 * Construct a new instance.
	 */
	public RefreshListener2(final GameScreen s)
	{
		screen  = s;
	}


	/**
	 * Refresh the screen's panel.
	 */
	@Override
	public final void refresh()
	{
		// Delegates to the listener of the screen's support list; the list and its listener must be set
		// before this is called.
		this.screen.supportList.listener.onChange();
	}
}
