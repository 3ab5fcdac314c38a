/*
 * Action owner that only holds a reference to its MapList.
 */
package app.bundle;

public final class PendingListCallback implements MapList.Owner.ActionOwner {
	public final MapList owner;
	public PendingListCallback(MapList owner) {
		this.owner = owner;
	}
}
