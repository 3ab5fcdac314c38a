/*
 * Builds chat content. Each resolve2 call passes the given cache, the ContextHolder and the
 * ViewSource into a new ChatScreen.ChatContent, in that order. Both dependencies are fixed at
 * construction and shared by every instance made here.
 */
package app.factory;

import app.account.ChatScreen;
import layout.ContextHolder;
import layout.ViewSource;
import app.view2.Resolvers;

public final class ComponentFactoryY1 extends ChatScreen.ChatFactory {
   public final ContextHolder contextHolder;
   public final ViewSource viewSource;

   public ComponentFactoryY1(ContextHolder contextHolder, ViewSource viewSource) {
      this.contextHolder = contextHolder;
      this.viewSource = viewSource;
   }

   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new ChatScreen.ChatContent(cache, this.contextHolder, this.viewSource);
   }
}
