/*
 * Orders container children so that GameItems come before every other widget. GameItems are ranked
 * by match state ordinal, and within the same state by session, with the later session first and
 * entries without a session last. The state and session come from looking up each item's entry key
 * in the shared IdMap.
 */
package app.game3;

import app.ids.Pair;
import app.layout2.ContainerGroup;
import app.match.MatchState;
import app.standings.TournamentEntry;
import app.store2.IdMap;
import app.time.Session;
import app.widget2.ContainerWidget;

public final class OrderComparator
  implements ContainerGroup.ChildOrder
{
  /**
   * Maps an entry key to a pair whose first element is a MatchState and whose second is a Session
   * or null; every compared GameItem's key must be present.
   */
  public final IdMap entities;
  
  public OrderComparator(IdMap entities)
  {
    this.entities = entities;
  }
  
  @Override
  public final ContainerGroup.ChildOrder.Ordering compareChildren(ContainerWidget a, ContainerWidget b)
  {
    if ((a instanceof GameItem))
    {
      if ((b instanceof GameItem))
      {
        TournamentEntry entry1 = ((GameItem)a).entry;
        TournamentEntry entry2 = ((GameItem)b).entry;
        // The casts and the .first access need each lookup to return a Pair holding a MatchState.
        MatchState state1 = (MatchState)((Pair)this.entities.lookup(entry1.key)).first;
        MatchState state2 = (MatchState)((Pair)this.entities.lookup(entry2.key)).first;
        // States are compared by identity, which works for enum constants.
        if (state1 == state2)
        {
          Session session1 = (Session)((Pair)this.entities.lookup(entry1.key)).second;
          Session session2 = (Session)((Pair)this.entities.lookup(entry2.key)).second;
          // A missing session sorts after a present one; two missing sessions compare equal.
          if (session1 == null)
          {
            if (session2 == null) {
              return ContainerGroup.ChildOrder.Ordering.EQUAL;
            }
            return ContainerGroup.ChildOrder.Ordering.B_BEFORE_A;
          }
          if (session2 == null) {
            return ContainerGroup.ChildOrder.Ordering.A_BEFORE_B;
          }
          if (session1.sameAs(session2)) {
            return ContainerGroup.ChildOrder.Ordering.EQUAL;
          }
          // If session1 is before session2, B goes first, so newer sessions lead: sessions at
          // 10:00 and 11:00 order as 11:00, then 10:00.
          return session1.isBefore(session2) ? ContainerGroup.ChildOrder.Ordering.B_BEFORE_A : ContainerGroup.ChildOrder.Ordering.A_BEFORE_B;
        }
        // Lower state ordinal comes first.
        return state1.ordinal() < state2.ordinal() ? ContainerGroup.ChildOrder.Ordering.A_BEFORE_B : ContainerGroup.ChildOrder.Ordering.B_BEFORE_A;
      }
      // A GameItem goes before any widget that is not one.
      return ContainerGroup.ChildOrder.Ordering.A_BEFORE_B;
    }
    if ((b instanceof GameItem)) {
      return ContainerGroup.ChildOrder.Ordering.B_BEFORE_A;
    }
    // Two widgets that are not GameItems keep no relative order.
    return ContainerGroup.ChildOrder.Ordering.EQUAL;
  }
}
