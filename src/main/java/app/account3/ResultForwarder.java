/*
 * Passes a peer picked in PeerPicker on to the contact-list host. It walks from the contacts
 * screen's callback through the user-action handler to the list page's content, and drops the pick
 * when the listener or the host is null.
 */
package app.account3;

import account.UserId;

public final class ResultForwarder
	implements PeerPicker.PeerSelectionListener
{
	public final ContactsScreen.Host source;
	
	@Override
	public final void onPeerSelected(UserId user)
	{
		// These casts assume the concrete callback and handler types; any other type throws
		// ClassCastException.
		final ContactsScreen.Listener outer = ((ContactsScreen.HostCallback)
			source.callback).outer.listener;
		if (outer != null)
		{
			final ContactListPage.Content inner = (ContactListPage.Content)
				((UserActions.UserActionHandler) outer).outer.page.
				contentView;
			
			final ContactListPage.ContactListHost outer2 = inner.outer.host;
			if (outer2 != null)
			{
				outer2.onPeerSelected(user);
			}
		}
	}
	
	public ResultForwarder(ContactsScreen.Host source)
	{
		this.source = source;
	}
}
