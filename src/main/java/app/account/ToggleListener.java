/*
 * Forwards a checkbox choice from a credentials prompt into the startup flow.
 */
package app.account;

import app.daemon.ManagerSet;

public final class ToggleListener
{
	public final CredentialsPrompt owner;

	public ToggleListener(CredentialsPrompt owner)
	{
		this.owner = owner;
	}

	/**
	 * Does nothing when the prompt has no result callback. Otherwise the callback must be an
	 * AccountCheckCallback whose task listener is a ReloginHandler, or the casts throw. The result
	 * task then runs on the session's manager set with the handler's listener.
	 */
	public void onToggle(boolean checked)
	{
		CredentialsPrompt.ResultCallback callback = owner.resultCallback;
		if (callback != null) {
			AccountCheckCallback accountCallback = (AccountCheckCallback) callback;
			AccountCheckResultTask task = new AccountCheckResultTask(accountCallback, checked);
			AccountCheckTask accountTask = accountCallback.task;
			StartupFlow.Session config = accountTask.session;
			ManagerSet executor = config.context;
			StartupFlow.Listener listener = ((ReloginHandler) accountTask.listener).listener;
			StartupFlow.run(task, executor, true, listener);
		}
	}
}
