/*
 * Resolves ScreenBridge.TYPE by creating a ChatScreenSession bound to Resolvers.sharedCache.
 */
package app.chat;

import app.view2.Resolvers;

public final class ScreenSessionType
extends ChatScreenModule.ScreenItemType {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new ChatScreenModule.ChatScreenSession(Resolvers.sharedCache);
    }
}
