package app.game3;

import app.view2.Resolvers.Binding;
import app.view2.Resolvers.Cache;

final class InfoPresenterFactory extends GameTypeProvider {
    @Override
    public Binding createEntry(final Cache source) {
        // Every entry this factory resolves gets its own new GraphicsContext over the given cache.
        return new GraphicsContext(source);
    }

}
