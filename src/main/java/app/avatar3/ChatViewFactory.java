package app.avatar3;

import app.view2.Resolvers;

/**
 * Resolves to a SaveRequest.ListLookup for the given slot.
 */
public final class ChatViewFactory extends SaveRequest.ListBase {

    @Override
    public final Resolvers.Lookup resolve2(final Resolvers.Cache slot) {
        return new SaveRequest.ListLookup(slot);
    }

}
