/*
 * Turns the global debug state on or off from a checkbox and clears its dirty flag.
 */
package app.account;

import app.log2.MemoryLogger;
import app.menu3.CheckBox;
import debug.DebugState;

public final class ApplyDebugModeAction extends CheckBox.CheckListener
{
	final CheckBox checkBox;

	@Override
	public void onCheck()
	{
		boolean enabled = checkBox.checked;
		DebugState.enabled = enabled;
		DebugState.dirty = false;
		// Enabling raises the memory logger's kept lines to 5000 when a logger exists; disabling
		// leaves that value as it is.
		if (enabled) {
			MemoryLogger logger = MemoryLogger.MemoryLoggerHolder.get();
			if (logger != null) {
				logger.keepLines = 5000;
			}
		}
	}

	public ApplyDebugModeAction(CheckBox checkBox)
	{
		this.checkBox = checkBox;
	}
}
