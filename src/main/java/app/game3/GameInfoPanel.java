/*
 * Builds a vertical info panel for a match. The public constructor fetches a GameInfoPanelBase
 * from Resolvers.sharedCache by the FACTORY key, whose TypeKey creates a PageFactory that returns
 * a GameInfoPanelState, and then hands the loader to update. While the match is not over, update
 * fills the box with a RoundsView when the format status equals TournamentFormat.STATUS, or with
 * an EnrollmentList when it equals LeagueFormat.STATUS. The state keeps the last loader in info so
 * that it can skip needless rebuilds.
 */
package app.game3;

import app.layout2.WeightedLinearLayout;
import app.progression.LeagueFormat;
import app.progression.TournamentFormat;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import game.room.MatchLoader;

public final class GameInfoPanel extends ViewDelegate
{
  public GameInfoPanel(final MatchLoader a) {
    this((GameInfoPanelBase) Resolvers.sharedCache.get(GameInfoPanelBase.FACTORY), a);
  }


  private GameInfoPanel(final GameInfoPanelBase c, final MatchLoader a) {
    super(c);
    c.update(a);
  }


  public static
  final class GameInfoPanelState
  extends GameInfoPanelBase
  {
    public final WeightedLinearLayout container = Layouts.verticalBoxWithGap(4);
    public MatchLoader info;


    public
    GameInfoPanelState(final Resolvers.Cache a)
    {
      super(a);
    }


    @Override
    public final
    ContainerWidget getTarget()
    {
      return this.container;
    }


    @Override
    public final
    void update(final MatchLoader a)
    {
      // This compares by identity: passing the same loader again keeps the current children, while
      // any other loader object, even one with equal contents, triggers a full rebuild.
      if (a != this.info) {
        this.info = a;

        // The box is cleared first so that children from the previous loader do not stay beside
        // the new ones; if neither status matches, the panel stays empty.
        this.container.removeAllChildren();

        if (!a.worldInfo.progress.isOver() &&
              (a.worldInfo.format.getStatus() == TournamentFormat.STATUS))
        {
          this.container.addLastChild(new RoundsView((RoundsView.RoundsViewBase) this.resolve(RoundsView.RoundsViewBase.factory), a), false);
        }

        if (!a.worldInfo.progress.isOver() &&
              (a.worldInfo.format.getStatus() == LeagueFormat.STATUS))
        {
          this.container.addLastChild(new EnrollmentList((EnrollmentList.EnrollmentLoaderBase) this.resolve(EnrollmentList.EnrollmentLoaderBase.TYPE), a), false);
        }
      }
    }
  }


  public static abstract
  class GameInfoPanelType
  implements Resolvers.Resolver
  {
    @Override
    public final
    Resolvers.Lookup.TypeKey getType()
    {
      return GameInfoPanelBase.FACTORY;
    }
  }


  public static abstract
  class GameInfoPanelBase
  extends ViewDelegate.ChildLookup
  {
    /**
     * Key under which the shared cache stores the panel state. Its createResolver supplies the
     * PageFactory that builds a GameInfoPanelState.
     */
    public static final Resolvers.Lookup.TypeKey FACTORY = new TypeKey();


    private static final
    class TypeKey
    extends Resolvers.Lookup.TypeKey
    {
      @Override
      public final
      Resolvers.Resolver createResolver()
      {
        // Note that this key creates a PageFactory.
        return new PageFactory();
      }
    }


    public
    GameInfoPanelBase(final Resolvers.Cache a)
    {
      super(a);
    }


    public abstract
    void update(final MatchLoader a);
  }
}
