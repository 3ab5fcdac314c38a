/*
 * Checks how OrderComparator orders joined games. It reads each item's match state and session
 * from a shared IdMap keyed by the entry's PlayId. The item helper records a state and an optional
 * session in that map under a new id, so the comparator must be built on the same map the items go
 * into.
 */
package app.game3;

import static app.layout2.ContainerGroup.ChildOrder.Ordering.A_BEFORE_B;
import static app.layout2.ContainerGroup.ChildOrder.Ordering.B_BEFORE_A;
import static org.junit.Assert.assertEquals;

import app.ids.Pair;
import app.ids.TimeUuid;
import app.match.MatchState;
import app.standings.PlayId;
import app.standings.TournamentEntry;
import app.store2.IdMap;
import app.time.Session;
import app.ui.GameRow;
import org.junit.Test;

/** Joined-games order: by state, newest first, entries before cards. */
public class OrderComparatorTest {

    private final IdMap<PlayId, Pair<MatchState, Session>> states = new IdMap<>();

    /**
     * Reading states.size before the put gives each entry a different TimeUuid, so every item gets
     * its own key; a null session is stored as a null Session.
     */
    private GameItem item(MatchState state, Long session) {
        GameItem item = new GameItem(null);
        item.entry = new TournamentEntry(new PlayId(new TimeUuid(1L, states.size)));
        states.put(item.entry.key, new Pair<>(state, session == null ? null : new Session(session)));
        return item;
    }

    @Test
    public void byStateThenNewestFirstThenOtherCards() {
        OrderComparator order = new OrderComparator(states);
        GameItem old = item(MatchState.INPUT_ALIVE, 1000L);
        // With equal states, the later session (2000) sorts ahead of 1000, so the newest comes
        // first.
        assertEquals(B_BEFORE_A, order.compareChildren(old, item(MatchState.INPUT_ALIVE, 2000L)));
        // An item with no session sorts after one that has a session.
        assertEquals(A_BEFORE_B, order.compareChildren(old, item(MatchState.INPUT_ALIVE, null)));
        // The state decides before the session, so this item goes after old even though its
        // session, 3000, is later.
        assertEquals(A_BEFORE_B, order.compareChildren(old, item(MatchState.PAUSE_ALIVE, 3000L)));
        // A plain GameRow sorts after an entry item on either side of the comparison.
        assertEquals(A_BEFORE_B, order.compareChildren(old, new GameRow(null)));
        assertEquals(B_BEFORE_A, order.compareChildren(new GameRow(null), old));
    }
}
