/*
 * Resolver created by ChatPanelItem.factory; resolve2 builds a new ChatPanelContent widget tree
 * for each cache slot.
 */
package app.avatar3;

import app.view2.Resolvers;

/**
 * @see ChatPanel.ChatPanelContent
 */
public final class ChatPanelType extends ChatPanel.ChatPanelDescriptor {

    @Override
    public final Resolvers.Lookup resolve2(final Resolvers.Cache slot) {
        return new ChatPanel.ChatPanelContent(slot);
    }
}
