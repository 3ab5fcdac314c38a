/*
 * resolve2 answers every lookup with a new ScheduleEditorScreen built on the passed cache, keeping
 * no state between calls.
 */
package app.factory;

import app.ui.ScheduleEditorScreen;
import app.ui.ScriptEditorProvider;
import app.view2.Resolvers;

public final class ComponentFactoryS extends ScriptEditorProvider {
   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new ScheduleEditorScreen(cache);
   }
}
