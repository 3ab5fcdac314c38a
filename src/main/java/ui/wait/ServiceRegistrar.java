/*
 * In dispatchDone, wraps the loaded value in a ResourceHolder and puts it in the scene cache,
 * where the please-wait dialog looks it up by ResourceHolder.TYPE.
 */
package ui.wait;

import app.factory.Scene;
import app.loader.Loader;
import app.render4.ProgressListener;
import app.resource.Resources;

public final class ServiceRegistrar extends ProgressListener.MainThreadProgressListener {
    @Override
    public final void dispatchDone() {
        ResourceHolder res = new ResourceHolder();
        res.resource = (Resources) source.value;
        synchronized (Scene.SceneCache.class) {
            Scene.SceneCache.cache(res);
        }
    }

    public final Loader.ValueHolder source;

    public ServiceRegistrar(Loader.ValueHolder source) {
        this.source = source;
    }
}
