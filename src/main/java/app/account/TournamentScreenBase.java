/*
 * An abstract tournament screen that holds the static type key for resolver lookups; subclasses
 * receive the manager set through setContext before drawing.
 */
package app.account;

import app.daemon.ManagerSet;
import app.account.SessionFactory;
import app.view2.PainterDelegate;
import app.view2.Resolvers;

public abstract class TournamentScreenBase extends PainterDelegate.DrawLookup {
   public static final TournamentScreenType TYPE = new TournamentScreenType();

   public TournamentScreenBase(Resolvers.Cache context) {
      super(context);
   }

   public abstract void setContext(ManagerSet context);
}
