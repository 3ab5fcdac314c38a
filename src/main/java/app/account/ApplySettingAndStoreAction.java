/*
 * Stores the checkbox state as the onscreen system keyboard setting and mirrors it into a global
 * keyboard modifier flag.
 */
package app.account;

import app.menu3.CheckBox;
import app.settings.PlayerSettings;
import input.Keyboard;

public final class ApplySettingAndStoreAction extends CheckBox.CheckListener
{
	final PlayerSettings settings;
	final CheckBox checkBox;

	public ApplySettingAndStoreAction(CheckBox checkBox, PlayerSettings settings)
	{
		this.settings = settings;
		this.checkBox = checkBox;
	}

	@Override
	public void onCheck()
	{
		boolean checked = checkBox.checked;
		this.settings.setKeyboardOnscreenSystem(checked);
		// Read back through the getter, so the flag matches what the settings hold rather than the
		// raw checkbox.
		Keyboard.KeyboardModifiers.alter = settings.isKeyboardOnscreenSystem();
	}
}
