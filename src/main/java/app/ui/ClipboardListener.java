package app.ui;

import app.chat.message.ChatKind;
import app.chat.ui.ChatBox;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;

/**
 * Forwards chat text to the status of the manager set; items and indexes are ignored.
 */
public final class ClipboardListener implements ChatBox.Listener
{
	public final ManagerSet manager;
	
	public ClipboardListener(ManagerSet manager)
	{
		this.manager = manager;
	}

	@Override
	public void onText(String text)
	{
		((ManagerSetImpl)manager).getStatus().insertText(text);
	}

	@Override
	public void onItem(ChatKind type, String item)
	{
		
	}

	@Override
	public void onIndex(int messageNo)
	{
		
	}
}
