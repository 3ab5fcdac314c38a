package app.account;

import app.runtime.Executable;

/**
 * Relays a toggle to the owner's account check as a background task, if a callback is set.
 */
public final class ToggleListener implements AccountCheck.ToggleButton.ToggleObserver
{
	public final AccountCheck owner;

	public ToggleListener(AccountCheck owner)
	{
		this.owner = owner;
	}

	public void onToggle(boolean checked)
	{
		AccountCheck.CheckCallback callback = owner.callback;
		if (callback != null) {
			// The callback is assumed to be an AccountCheckCallback; any other type throws
			// ClassCastException.
			AccountCheckTask.AccountCheckCallback accountCallback = (AccountCheckTask.AccountCheckCallback) callback;
			AccountCheckResultTask task = new AccountCheckResultTask(accountCallback, checked);
			AccountCheckTask accountTask = accountCallback.outer;
			TaskRunner.TaskConfig config = accountTask.config;
			Executable executor = config.executor;
			TaskCallback listener = config.onDone;
			// The task runs on the outer task's configured executor and reports to its onDone
			// callback.
			TaskRunner.execute(task, executor, true, listener);
		}
	}
}
