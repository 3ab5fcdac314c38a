/*
 * Abstract drawable row whose concrete type is resolved through FACTORY and then bound to a
 * controller, match loader and world session.
 */
package app.game3;

import app.game4.GameController;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import game.room.MatchLoader;
import game.room.WorldSession;

public abstract class BaseRowView
  extends PainterDelegate.DrawLookup
{
  /**
   * Shared type key; resolving it goes through GameRowFactory and yields a CompetitionScreen.
   */
  public static final BaseRowViewType FACTORY = new BaseRowViewType();
  
  public BaseRowView(Resolvers.Cache ssv2SharedCache)
  {
    super(ssv2SharedCache);
  }
  
  public abstract void bindView(GameController controller, MatchLoader loader, WorldSession session);
}
