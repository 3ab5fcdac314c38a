/*
 * On each onCheck call, copies the checkbox state into the player setting for chat output while
 * closed.
 */
package app.account;

import app.menu3.CheckBox;
import app.settings.PlayerSettings;

public final class ApplyOptionAction extends CheckBox.CheckListener
{
	final PlayerSettings settings;
	final CheckBox checkBox;

	public ApplyOptionAction(CheckBox checkBox, PlayerSettings settings)
	{
		this.settings = settings;
		this.checkBox = checkBox;
	}

	@Override
	public void onCheck()
	{
		boolean checked = checkBox.checked;
		settings.setOutputChatIfClosed(checked);
	}
}
