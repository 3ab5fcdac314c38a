/*
 * Key listener that binds the pressed key to the KeyCode.W slot in the player key mappings.
 */
package app.account;

import app.keys.KeyCode;
import app.settings.PlayerSettings;
import app.ui4.KeyListeners;

public final class BindWindowListener implements KeyListeners.KeyListener
{
	final PlayerSettings settings;

	public BindWindowListener(PlayerSettings settings)
	{
		this.settings = settings;
	}

	@Override
	public void onKey(KeyCode key)
	{
		settings.setKeyMapping(KeyCode.W, key);
	}
}
