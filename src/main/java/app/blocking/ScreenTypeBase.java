/*
 * Base drawable lookup for screens that take a session, with a shared type key; the key's
 * createResolver builds a SupportScreenFactory, which in turn resolves to a SupportScreen.
 */
package app.blocking;

import app.daemon.ManagerSet;
import app.view2.PainterDelegate;
import app.view2.Resolvers;

public abstract class ScreenTypeBase extends PainterDelegate.DrawLookup {
      public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {

        @Override
        public final Resolvers.Resolver createResolver() {
          return new SupportScreenFactory();
        }
      };

      public ScreenTypeBase (Resolvers.Cache cache) {
        super(cache);
      }

      public abstract void setSession (ManagerSet session);
    }
