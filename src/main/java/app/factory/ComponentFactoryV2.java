/*
 * resolve2 creates a fresh ChatScreenModule.ChatScreenSession from the supplied cache on every
 * call, keeping no state.
 */
package app.factory;

import app.chat.ChatScreenModule;
import app.view2.Resolvers;

public final class ComponentFactoryV2 extends ChatScreenModule.ScreenItemType {
   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new ChatScreenModule.ChatScreenSession(cache);
   }
}
