/*
 * Resolver for ChatInputRowBase.typeFactory that builds a ChatInputRow on the given cache.
 */
package app.chat.ui;

import app.view2.Resolvers;

public final class ChatRowCreator extends ChatController.ChatRowFactory {
    @Override public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new ChatController.ChatInputRow(cache);
    }
}
