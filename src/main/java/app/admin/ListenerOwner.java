/*
 * Slot holding its AdminPlugin, which the admin menu's close handler reads.
 */
package app.admin;

public final class ListenerOwner implements AdminPlugin.AdminBase.AdminSlot
{
	public final AdminPlugin owner;

	public ListenerOwner(AdminPlugin owner)
	{
		this.owner = owner;
	}
}
