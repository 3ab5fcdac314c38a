/*
 * A resolver for GainScreenBase.TYPE that builds a new GainScreenView with the given context on
 * each resolve2 call.
 */
package app.awards;

import app.view2.Resolvers;

public final class GainScreenFactory extends GainScreen.GainScreenType {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache context) {
        return new GainScreen.GainScreenView(context);
    }
}
