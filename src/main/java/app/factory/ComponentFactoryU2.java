/*
 * Each resolve2 call returns a new ChatModule.ChatSession built on the supplied cache, and no
 * state is kept.
 */
package app.factory;

import app.chat.ChatModule;
import app.view2.Resolvers;

public final class ComponentFactoryU2 extends ChatModule.ChatItemType {
   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new ChatModule.ChatSession(cache);
   }
}
