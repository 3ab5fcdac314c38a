/*
 * Returns a fresh ChatView.ChatViewPanel built from the supplied cache on each call.
 */
package app.factory;

import app.chat.ui.ChatView;
import app.view2.Resolvers;

public final class ViewFactory39 extends ChatView.ChatViewFactory {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new ChatView.ChatViewPanel(cache);
    }
}
