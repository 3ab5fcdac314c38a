/*
 * Chat view listener that passes link clicks to the manager set's status object to open. Message
 * and count events are ignored.
 */
package app.ui;

import app.chat.message.ChatKind;
import app.chat.ui.ChatView;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;

public final class ClipboardListener implements ChatView.Listener
{
	public final ManagerSet manager;
	
	public ClipboardListener(ManagerSet manager)
	{
		this.manager = manager;
	}

	/**
	 * The cast requires that the ManagerSet given here is a ManagerSetImpl.
	 */
	@Override
	public void onLink(String text)
	{
		((ManagerSetImpl)manager).getStatus().openLink(text);
	}

	@Override
	public void onMessage(ChatKind type, String item)
	{
		
	}

	@Override
	public void onCountChanged(int messageNo)
	{
		
	}
}
