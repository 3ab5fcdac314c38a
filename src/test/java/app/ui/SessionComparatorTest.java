/*
 * Checks how SessionComparator orders opened game rows by their trip's via session: earlier rows
 * come first and rows with no session come last.
 */
package app.ui;

import static app.layout2.ContainerGroup.ChildOrder.Ordering.A_BEFORE_B;
import static app.layout2.ContainerGroup.ChildOrder.Ordering.B_BEFORE_A;
import static org.junit.Assert.assertEquals;

import app.model.TripHandle;
import app.model.TripRecord;
import app.time.Session;
import org.junit.Test;

/** Game list order: earliest first, undated last. */
public class SessionComparatorTest {

    /**
     * Builds an opened row whose trip holds the given session, or no session when via is null.
     */
    private static GameRow row(Long via) {
        GameRow row = new GameRow(null);
        row.state = GameListView.GameState.OPENED;
        row.handle = new TripHandle(null);
        row.handle.trip = new TripRecord(null);
        row.handle.trip.via = via == null ? null : new Session(via);
        return row;
    }

    @Test
    public void earlierRowsFirstUndatedLast() {
        SessionComparator order = new SessionComparator();
        assertEquals(A_BEFORE_B, order.compareChildren(row(1000L), row(2000L)));
        assertEquals(B_BEFORE_A, order.compareChildren(row(2000L), row(1000L)));
        // An undated row passed first sorts after a dated row.
        assertEquals(B_BEFORE_A, order.compareChildren(row(null), row(1000L)));
    }
}
