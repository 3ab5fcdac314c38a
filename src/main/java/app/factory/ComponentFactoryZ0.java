/*
 * Each resolve2 call returns a fresh LoopEditorPanel.LoopEditorImpl built on the given cache, and
 * the factory keeps no state.
 */
package app.factory;

import app.bravevel.LoopEditorPanel;
import app.view2.Resolvers;

public final class ComponentFactoryZ0 extends LoopEditorPanel.LoopEditorType {
   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new LoopEditorPanel.LoopEditorImpl(cache);
   }
}
