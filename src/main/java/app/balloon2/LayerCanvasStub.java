/*
 * SoundPageBase subclass constructed from a resolver cache, whose refresh and release overrides do
 * nothing.
 */
package app.balloon2;

import app.view2.Resolvers;
import app.widget2.Widget;

public final class LayerCanvasStub extends SoundPageBase {

    public LayerCanvasStub(Resolvers.Cache cache) {
        super(cache);
    }

    @Override
    public final void draw(Widget widget, int x, int y) {
        throw null;
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void release() {
    }
}
