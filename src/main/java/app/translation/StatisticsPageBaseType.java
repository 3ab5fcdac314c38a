/*
 * Type key whose createResolver supplies a new StatisticsFrameProvider for
 * StatisticsPageBase.TYPE.
 */
package app.translation;

import app.view2.Resolvers;

public final class StatisticsPageBaseType extends Resolvers.Lookup.TypeKey {
    @Override
    public final Resolvers.Resolver createResolver() {
        return new StatisticsFrameProvider();
    }
}
