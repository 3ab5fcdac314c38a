/*
 * Keeps a list of game rows in step with a plan loader's cache on every hover update. Each pass
 * reads the controller's shared fields: loader, items box, game state, level, visible limit and
 * last region. It adds or refreshes one GameRow per qualifying TripHandle, drops rows whose game
 * has run past the current state, sorts them, shows at most visibleLimit of them and swaps between
 * the row list and a placeholder. GameListView.GameListController.bind must supply a loader first,
 * or the update stops after the superclass call.
 */
package app.ui;

import app.store2.KeyedCache;
import app.components.Handler17;
import app.ui9.VisibilityState;
import app.error.UncheckedException;
import graphics.FrameEvent;
import app.layout2.PaddedBox;
import app.layout2.WeightedLinearLayout;
import app.model.TripHandle;
import app.plan.PlanLoader;
import app.render4.RenderThreadCheck;
import app.time.Session;
import app.ui.GameListView.GameState;
import app.view2.ViewDelegate;

/**
 * Adapts the {@link WeightedLinearLayout} and loads and renders data.
 */
public final class GameListAdapter extends PaddedBox {

  public final GameListView.GameListController controller;

  public GameListAdapter(GameListView.GameListController controller, Handler17 state) {
    super(state);
    this.controller = controller;
  }

  @Override
  public final void updateHover(FrameEvent event) {
    // The superclass update runs first, and it runs even when no loader is bound.
    super.updateHover(event);

    var controller = this.controller;
    var items = controller.items;
    PlanLoader planLoader = controller.planLoader;
    // bind(null, ...) leaves the loader null, so the list stays exactly as the last bind or pass
    // left it.
    if (planLoader == null) {
      return;
    }

    planLoader.refreshIfStale();
    // One timestamp serves both expiry checks below, so within a call a row cannot pass one check
    // and fail the other.
    long now = Session.now();

    KeyedCache plans;
    for (int i = 0; ; i++) {
      RenderThreadCheck.check();
      // The cache is re-read on each turn; the last one read stays in plans for the final pass
      // that moves lastItem.
      plans = planLoader.planSpaceCache;
      if (i >= plans.list.size) {
        break;
      }
      RenderThreadCheck.check();
      var plan = (TripHandle) plans.valueAt(i);

      // Once a region is recorded, plans whose target does not cover it are skipped, and any row
      // they already had is left untouched here.
      if (controller.lastItem != null && !plan.target.covers(controller.lastItem)) {
        continue;
      }

      var game = plan.trip;
      GameRow row = null;
      {
        // Find the existing row.
        for (int j = 0; j < items.children.size; j++) {
          GameRow child = (GameRow) items.childAt(j);
          // Rows are matched by key equality in a linear scan per plan, so the cost grows with
          // rows times plans.
          if (child.handle.key.equals(plan.key)) {
            row = child;
            break;
          }
        }
      }

      // A game has run past the list's state when that state's time is before now: the to time for
      // OPEN, the via time for OPENED, the start time for OPENED_FINISHED. A null via or start
      // time never counts as past. For example, in OPEN with to 1000 and now 1200 the row is
      // dropped.
      boolean shouldMove = controller.state == GameState.OPEN && game.to.millis < now ||
          controller.state == GameState.OPENED &&
              (game.via != null && game.via.millis < now) ||
          controller.state == GameState.OPENED_FINISHED &&
              (game.startTime != null &&
                  game.startTime.millis < now);

      // A non-null level filter also drops games of any other kind; an existing row for such a
      // game is removed, and no new row is created.
      if (controller.level != null && !controller.level.equals(game.kind) ||
          shouldMove) {
        if (row != null) {
          items.removeChild(row);
        }
        continue;
      }

      // New rows get a presenter from the controller's resolver and an AdapterListener back to
      // this adapter, and they are appended until the sort below.
      if (row == null) {
        row = new GameRow((GameRow.GameRowPresenter) controller.resolve(GameRow.GameRowPresenter.TYPE));
        row.listener = new AdapterListener(this);
        items.addLastChild(row, false);
      }

      // State and handle are refreshed on every pass, even for existing rows, before the presenter
      // is rebound with them.
      row.state = controller.state;
      row.handle = plan;
      ((GameRow.GameRowPresenter) row.delegate).bind(row.state, plan);
    }

    // This sweep also reaches rows whose plan was skipped above or has left the cache. The index
    // advances only when no row was removed, since a removal shifts the next row into the same
    // slot.
    int index = 0;
    while (index < items.children.size) {
      GameRow row = (GameRow) items.childAt(index);
      var game = row.handle.trip;
      if (controller.state == GameState.OPEN && game.to.millis < now ||
          controller.state == GameState.OPENED && (game.via != null && game.via.millis < now) ||
          controller.state == GameState.OPENED_FINISHED &&
              (game.startTime != null && game.startTime.millis < now)) {
        items.removeChild(row);
      } else {
        index++;
      }
    }

    // SessionComparator puts rows with a session first, earliest first, so the visible-limit pass
    // below favours them.
    items.setOrder(GameListView.GameListController.COMPARATOR);

    // remaining counts down the free visible slots; with visibleLimit 3 and five qualifying rows,
    // the first three in sorted order are shown, two are hidden, and remaining ends at 0.
    int remaining = controller.visibleLimit;
    for (int i = 0; i < items.children.size; i++) {
      GameRow row = (GameRow) items.childAt(i);
      // A row qualifies by its own stored state: OPEN always, OPENED once its to time has passed
      // and it has no via time, OPENED_FINISHED once it has a via time and no start time that has
      // passed. Session.now() is read afresh here, not the earlier timestamp.
      boolean isStarted = switch (row.state) {
        case OPEN -> {
          yield true;
        }
        case OPENED -> {
          yield row.handle.trip.to.millis < Session.now() &&
              row.handle.trip.via == null;
        }
        case OPENED_FINISHED -> {
          var rowGame = row.handle.trip;

          yield rowGame.via != null &&
              (rowGame.startTime == null ||
                  rowGame.startTime.millis >= Session.now());
        }
        // Any state outside the three handled ones is rejected with an exception.
        default -> throw new UncheckedException("Type not implemented: " + row.state);
      };

      if (isStarted && remaining > 0) {
        row.setVisibility(VisibilityState.VISIBLE);
        remaining--;
      } else {
        row.setVisibility(VisibilityState.INVISIBLE_GONE);
      }
    }

    {
      int limit = controller.visibleLimit;
      PaddedBox adapter = controller.adapter;
      ViewDelegate emptyView = controller.toggle;
      // remaining below the limit means at least one row was made visible, so the list is shown;
      // otherwise the placeholder is shown. The parent check swaps only when the other child is
      // showing. With visibleLimit 0 the placeholder always stays.
      if (remaining < limit) {
        if (emptyView.getParent() != null) {
          adapter.setChild(items);
        }
      } else {
        if (emptyView.getParent() == null) {
          adapter.setChild(emptyView);
        }
      }
    }

    // lastItem advances, in cache order, to each plan target that covers the current one, or to
    // the first target when none is recorded, so the next pass filters against the last target in
    // that chain.
    for (int i = 0; ; i++) {
      RenderThreadCheck.check();
      if (i >= plans.list.size) {
        return;
      }
      RenderThreadCheck.check();
      var plan = (TripHandle) plans.valueAt(i);
      if (controller.lastItem == null || plan.target.covers(controller.lastItem)) {
        controller.lastItem = plan.target;
      }
    }
  }
}
