/*
 * Produces a fresh MessagePanel.MessagePanelImpl from the resolver cache on every call, and the
 * factory keeps no fields.
 */
package app.factory;

import app.chat.ui.MessagePanel;
import app.view2.Resolvers;

public final class ViewFactory43 extends MessagePanel.MessagePanelRowFactory {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new MessagePanel.MessagePanelImpl(cache);
    }
}
