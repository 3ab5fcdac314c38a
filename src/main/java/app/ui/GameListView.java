/*
 * Declares the game list view and its controller, which builds and owns the items box, the
 * placeholder, and the GameListAdapter that fills them. The controller comes from
 * GameListViewBase.FACTORY, whose resolver is GameListFactory. bind then connects the controller
 * to a session's plan loader and sets the game state and visible limit that the adapter reads on
 * each hover update. The constructor calls bind(null, null, 0), so a fresh controller shows only
 * the placeholder until a real session is bound.
 */
package app.ui;

import app.components.Handler17;
import app.ui4.PlaceholderView;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.ids.Level;
import app.ids.Region;
import app.layout2.WeightedLinearLayout;
import app.plan.PlanLoader;
import app.plan.PoolService;
import app.render4.RenderThreadCheck;
import app.font.StyleParser;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

public final class GameListView extends ViewDelegate {

  public interface StateListener {
  }

  public enum GameState {
    OPEN,
    OPENED,
    OPENED_FINISHED
  }

  public StateListener stateListener;

  /**
   * The view gives its controller an empty listener, since the interface has no methods.
   */
  public GameListView(GameListViewBase tool) {
    super(tool);
    tool.setListener(new GameListViewBase.ViewListener() {});
  }

  public static final class GameListController extends GameListViewBase {

    /**
     * Holds the GameRow children that the adapter adds, sorts and hides, spaced 16 apart.
     */
    public final WeightedLinearLayout items = Layouts.verticalBoxWithGap(16);
    /**
     * Takes the adapter's slot instead of items whenever no row is visible.
     */
    public final PlaceholderView toggle = new PlaceholderView((PlaceholderView.Base) resolve(PlaceholderView.Base.TYPE), null);
    public final GameListAdapter adapter;
    public PlanLoader planLoader;
    public Level level;
    public GameState state;
    /**
     * Upper bound on rows made visible per adapter pass; 0 keeps the placeholder showing.
     */
    public int visibleLimit;
    /**
     * Region the adapter filters plans by; it moves forward at the end of each adapter pass and is
     * cleared by bind.
     */
    public Region lastItem;

    /**
     * One comparator instance is shared by all controllers, since it holds no state.
     */
    public static final SessionComparator COMPARATOR = new SessionComparator();

    public GameListViewBase.ViewListener listener;

    public GameListController(Resolvers.Cache container) {
      super(container);

      StyleParser theme = resolveType();
      Handler17 handler = new Handler17<>(theme);
      // The adapter is built after the fields it reads and before bind, which resets the adapter's
      // child.
      adapter = new GameListAdapter(this, handler);
      bind(null, null, 0);
    }

    @Override
    public final void setListener(GameListViewBase.ViewListener listener) {
      this.listener = listener;
    }

    @Override
    public final void bind(ManagerSet manager, GameState state, int maxCount) {
      PlanLoader loader;
      // With a session, the loader comes from the pool manager and gets the room manager as its
      // dispatcher; without one the loader is cleared, so the adapter skips all updates.
      if (manager != null) {
        var hub = ((ManagerSetImpl) manager).network;
        var planService = (PoolService) hub.poolManager;
        var client = hub.roomManager;
        loader = planService.planLoader;
        loader.dispatcher = client;
      } else {
        loader = null;
      }
      planLoader = loader;
      if (loader != null) {
        RenderThreadCheck.check();
        // Reset the loader so the next frame loads again.
        loader.lastFetchTime = Long.MIN_VALUE;
        loader.fullSync = false;
        loader.needsFullRefresh = true;
      }
      // Every bind also drops the level filter and recorded region and empties the rows, so
      // nothing from an earlier session remains; the placeholder shows until an adapter pass finds
      // visible rows.
      level = null;
      this.state = state;
      visibleLimit = maxCount;
      lastItem = null;

      adapter.setChild(toggle);
      items.removeAllChildren();
    }

    @Override
    public final ContainerWidget getTarget() {
      // The adapter is the widget this controller places into its parent.
      return adapter;
    }
  }

  public abstract static class GameListFactoryBase implements Resolvers.Resolver {

    @Override
    public final Resolvers.Lookup.TypeKey getType() {
      return GameListViewBase.FACTORY;
    }
  }

  public abstract static class GameListViewBase extends ViewDelegate.ChildLookup {

    /**
     * Type key under which the shared resolver cache builds list controllers through
     * GameListFactory.
     */
    public static final Resolvers.Lookup.TypeKey FACTORY = new Resolvers.Lookup.TypeKey() {
      @Override
      public final Resolvers.Resolver createResolver() {
        return new GameListFactory();
      }
    };

    public interface ViewListener {

    }

    public GameListViewBase(Resolvers.Cache container) {
      super(container);
    }

    public abstract void bind(ManagerSet manager, GameState state, int count);
    public abstract void setListener(ViewListener listener);
  }
}
