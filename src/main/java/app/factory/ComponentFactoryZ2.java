/*
 * Creates story text editors. Each resolve2 call pairs the given cache with the ContextHolder
 * stored at construction in a new StoryTextInput.Editor.
 */
package app.factory;

import layout.ContextHolder;
import app.ui4.StoryTextInput;
import app.view2.Resolvers;

public final class ComponentFactoryZ2 extends StoryTextInput.StoryTextInputFactory {
   public final ContextHolder contextHolder;

   public ComponentFactoryZ2(ContextHolder contextHolder) {
      this.contextHolder = contextHolder;
   }

   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new StoryTextInput.Editor(cache, this.contextHolder);
   }
}
