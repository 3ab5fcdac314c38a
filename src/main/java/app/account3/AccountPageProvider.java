package app.account3;

import app.view2.Resolvers;

/**
 * Builds a FrameLayer.Page for the given parent.
 */
public final class AccountPageProvider extends FrameLayer.PathBuilder {

    @Override
    public final Resolvers.Lookup create(Resolvers.Context parent) {
        return new FrameLayer.Page(parent);
    }

}
