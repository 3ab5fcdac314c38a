/*
 * Resolver whose resolve2 builds a new GraphicsContext from the given cache on every call.
 */
package app.game3;

import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Cache;

final class InfoPresenterFactory extends GameTypeProvider {
    @Override
    public Lookup resolve2(final Cache source) {
        return new GraphicsContext(source);
    }

}
