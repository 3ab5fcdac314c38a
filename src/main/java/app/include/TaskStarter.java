/*
 * Wraps a finished world in a MapData for the owning IncludeLoader and hands it to that loader's
 * errorHandler, which receives both the result and any failure.
 */
package app.include;

import app.image.AbstractBitmap;
import app.ids.Level;
import app.movie.PictImage;
import app.movie.PictImage.EncodedPict;
import app.page.MapData;
import app.page.World;
import app.render4.Callback.MainThreadCallback;
import app.version.SimpleVersion;
import app.runtime.AppRegistry.SystemAccess;

public final class TaskStarter extends MainThreadCallback<World> {

    public final IncludeLoader owner;

    public TaskStarter(final IncludeLoader includeLoader) {
        super();
        owner = includeLoader;
    }

    @Override
    public final void dispatchSuccess(final World world) {
        final IncludeLoader o = owner;
        try {
            // MapData is built from fixed placeholder values (an 80 by 80 filled thumbnail,
            // version 1.0.0 and Level.zero); any exception while building it goes to errorHandler
            // instead.
            final EncodedPict thumb = PictImage.fromBitmap(AbstractBitmap
                    .createFilled(80, 80, 0xff800000), PictImage.PictFormat.INT_SMOOTH);
            final SimpleVersion sampleData = new SimpleVersion(1, 0, 0);
            final MapData data = MapData.create(o.scheduler, sampleData, SystemAccess.getEnvironment().appName,
                    Level.zero, world, o.executor, thumb);
            o.errorHandler.onSuccess(data);
        } catch (Exception re) {
            o.errorHandler.onFailure(re);
        }
    }

    @Override
    public final void dispatchFailure(final Exception exc) {
        owner.errorHandler.onFailure(exc);
    }
}
