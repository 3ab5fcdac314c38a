/*
 * Each resolve2 call returns a new ScheduleScreen.ScheduleScreenImpl built from the given cache,
 * and the factory itself holds no state.
 */
package app.factory;

import app.ui.ScheduleScreen;
import app.view2.Resolvers;

public final class ComponentFactoryR extends ScheduleScreen.ScheduleScreenTypeBase {
   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new ScheduleScreen.ScheduleScreenImpl(cache);
   }
}
