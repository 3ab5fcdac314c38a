package app.bundle;

public final class PendingListCallback implements PendingList.Host.Listener {
	/**
	 * The pending list this callback reports to.
	 */
	public final PendingList owner;
	public PendingListCallback(PendingList owner) {
		this.owner = owner;
	}
}
