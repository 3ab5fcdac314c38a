/*
 * Stores the checkbox state as the onscreen keyboard setting and mirrors it into the global shift
 * modifier flag.
 */
package app.account;

import app.menu3.CheckBox;
import app.settings.PlayerSettings;
import input.Keyboard;

public final class ApplyToggleAndStoreAction extends CheckBox.CheckListener
{
	final PlayerSettings settings;
	final CheckBox checkBox;

	public ApplyToggleAndStoreAction(CheckBox checkBox, PlayerSettings settings)
	{
		this.settings = settings;
		this.checkBox = checkBox;
	}

	@Override
	public void onCheck()
	{
		boolean checked = checkBox.checked;
		this.settings.setKeyboardOnscreen(checked);
		// Read back through the getter, so the flag follows the stored setting.
		Keyboard.KeyboardModifiers.shift = settings.isKeyboardOnscreen();
	}
}
