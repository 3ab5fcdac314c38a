/*
 * Builds a new ChatPanel.ChatPanelContent from the supplied cache on every resolve2 call.
 */
package app.factory;

import app.avatar3.ChatPanel;
import app.view2.Resolvers;

public final class ViewFactory24 extends ChatPanel.ChatPanelDescriptor {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new ChatPanel.ChatPanelContent(cache);
    }
}
