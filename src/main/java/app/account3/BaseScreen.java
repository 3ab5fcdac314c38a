/*
 * Abstract view delegate whose factory is a child lookup built over a resolver cache; both
 * constructors only forward their argument.
 */
package app.account3;

import app.view2.Resolvers;
import app.view2.ViewDelegate;

public abstract class BaseScreen extends ViewDelegate<BaseScreen.BaseScreenFactory> {

   public static abstract class BaseScreenFactory extends ViewDelegate.ChildLookup {
      public BaseScreenFactory(Resolvers.Cache cache) {
         super(cache);
      }
   }
   public BaseScreen(BaseScreenFactory target) {
      super(target);
   }

}
