package app.diplomacy2;

import ai.AiHost;
import app.layout2.WeightedLinearLayout;
import app.model3.Unit;
import app.ui9.VisibilityState;
import ui.layout.Orientation;

/// List of queried or released policy bulletins.
public final class BulletinListPanel extends WeightedLinearLayout {
  public final AiHost host;
  public Unit selected;

  /// Creates a new policy message list.
  public BulletinListPanel(AiHost host) {
    // Sixteen rows are created up front, and refresh adds more only when the bulletins exceed the
    // child count.
    super(Orientation.VERTICAL, 16);
    this.host = host;
    for (var i = 0; i < 16; ++i) {
      addLastChild(new BulletinRowView(host), false);
    }
    refresh();
  }

  /** Binds the rows to the bulletins of the selected unit and hides the rest. */
  public final void refresh() {
    if (selected != null) {
      final var messages = selected.inventory;
      // Rows are added but never removed, so the child count only grows.
      while (children.size < messages.stateEvents.size) {
        addLastChild(new BulletinRowView(host), false);
      }
      for (var i = 0; i < messages.stateEvents.size; ++i) {
        final var panel = (BulletinRowView) childAt(i);
        panel.bindBulletin(messages.stateEvents.get(i));
        panel.setVisibility(VisibilityState.VISIBLE);
      }
    }
    // Rows past the bulletin count, or all rows when nothing is selected, are unbound and removed
    // from layout.
    for (var i = selected != null ? selected.inventory.stateEvents.size : 0; i < children.size; ++i) {
      final var panel = (BulletinRowView) childAt(i);
      panel.bindBulletin(null);
      panel.setVisibility(VisibilityState.INVISIBLE_GONE);
    }
  }
}
