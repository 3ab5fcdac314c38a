/*
 * Orders GameRows by session, earliest first, and places rows with no session after all rows that
 * have one; sessions that are the same compare as equal. For example, sessions t1 before t2 plus a
 * missing one sort as t1, t2, then missing.
 */
package app.ui;

import app.layout2.ContainerGroup;
import app.time.Session;
import app.widget2.ContainerWidget;

public final class SessionComparator implements ContainerGroup.ChildOrder {
  @Override
  public final Ordering compareChildren(ContainerWidget a, ContainerWidget b) {
    Session o1 = ((GameRow) a).getSession();
    Session o2 = ((GameRow) b).getSession();
    if (o1 == null) {
      if (o2 == null) {
        return Ordering.EQUAL;
      } else {
        return Ordering.B_BEFORE_A;
      }
    } else if (o2 == null) {
      return Ordering.A_BEFORE_B;
    }
    if (o1.sameAs(o2)) {
      return Ordering.EQUAL;
    }
    if (o1.isBefore(o2)) {
      return Ordering.A_BEFORE_B;
    }
    return Ordering.B_BEFORE_A;
  }
}
