/*
 * Row owner that carries the manager a RatingRow's link uses to fetch rating admin data.
 */
package app.ranking2;

import app.daemon.ManagerSet;

public final class RatingPanelOwnerAdapter implements RatingRow.RatingRowOwner {
    public final ManagerSet manager;

    public RatingPanelOwnerAdapter(ManagerSet _manager) {
        manager = _manager;
    }
}
