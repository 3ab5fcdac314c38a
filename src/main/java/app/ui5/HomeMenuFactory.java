package app.ui5;

import app.view2.Resolvers;

/**
 * Resolver for ProgressTextScreenBase.TYPE; passes a null decor.
 */
public final class HomeMenuFactory extends ProgressTextScreen.ProgressTextScreenType {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache factory) {
        return new ProgressTextScreen.ProgressTextScreenContent(factory, null);
    }
}
