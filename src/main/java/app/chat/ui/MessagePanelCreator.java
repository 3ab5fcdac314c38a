/*
 * Resolver that builds a MessagePanelImpl on Resolvers.sharedCache, whatever cache it is given.
 */
package app.chat.ui;

import app.view2.Resolvers;

public final class MessagePanelCreator extends MessagePanel.MessagePanelRowFactory {
    @Override public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new MessagePanel.MessagePanelImpl(Resolvers.sharedCache);
    }
}
