/*
 * Slot holding a reference to the BanEditorPlugin it belongs to.
 */
package app.admin;

public final class OwnerHolder implements BanEditorPlugin.BanEditorBase.BanEditorSlot
{
	public final BanEditorPlugin owner;

	public OwnerHolder(BanEditorPlugin owner)
	{
		this.owner = owner;
	}
}
