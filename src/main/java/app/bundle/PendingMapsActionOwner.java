package app.bundle;

/**
 * Action owner that refers back to its map list.
 */
public final class PendingMapsActionOwner implements MapList.Owner.ActionOwner {
	/**
	 * The map list this owner belongs to; MapListListener reads its selection.
	 */
	public final MapList owner;
	public PendingMapsActionOwner(MapList owner) {
		this.owner = owner;
	}
}
