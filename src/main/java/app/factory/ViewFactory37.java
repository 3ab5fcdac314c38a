/*
 * Produces a new ChatController.ChatInputRow per call, using only the cache passed to resolve2.
 */
package app.factory;

import app.chat.ui.ChatController;
import app.view2.Resolvers;

public final class ViewFactory37 extends ChatController.ChatRowFactory {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new ChatController.ChatInputRow(cache);
    }
}
