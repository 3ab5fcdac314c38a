package app.account3;

import app.view2.Resolvers;

/**
 * Builds a FrameLayer.Page for the given parent.
 */
public final class AccountPageProvider extends FrameLayer.PathBuilder {

    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache parent) {
        return new FrameLayer.Page(parent);
    }

}
