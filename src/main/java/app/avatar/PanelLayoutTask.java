/*
 * Runs when loading finishes, on the main thread. It slices one loaded strip image into five equal
 * panels and makes them available to three views. The strip goes to the release pool first. Its
 * width is divided by five to place the slices. Factories for the player-slot view, the progress
 * view and the book screen are then registered in the shared resolver cache. Success is reported
 * only after all three registrations.
 */
package app.avatar;

import app.decor.Placement;

import app.factory.Releasable;

import app.image.FullRenderSurface;

import app.loader.Loader;
import app.loader.ProgressCallback;

import app.render4.VoidCallback;

import app.resource.Resources;

import app.ui5.BookScreen;
import app.ui5.PlayerSlotPresenter;
import app.ui5.ProgressView;

import app.view2.Resolvers;

public final class PanelLayoutTask extends VoidCallback.MainThreadVoidCallback {
    public final Loader.ValueHolder dataHolder;
    public final VoidCallback callback;

    public PanelLayoutTask(
            ProgressCallback callback,
            Loader.ValueHolder dataHolder) {
        this.callback = callback;
        this.dataHolder = dataHolder;
    }

    @Override
    public final void dispatchSuccess() {
        // The pool receives this target, which releases the loaded strip when it is disposed.
        PanelSet.DisposablePanelTarget target = new PanelSet.DisposablePanelTarget();
        target.target = (Resources) dataHolder.value;
        Releasable.ReleasePool.release(target);

        // the strip holds five panels side by side
        int width = ((Resources) dataHolder.value).getWidth() / 5;
        int height = ((Resources) dataHolder.value).getHeight();
        // Each panel starts at width × its position. With width 100, the panels start at x 0, 100,
        // 200, 300 and 400.
        Placement p1 = new Placement(width * 0, 0, width, height, (FullRenderSurface) dataHolder.value);
        Placement p2 = new Placement(width * 1, 0, width, height, (FullRenderSurface) dataHolder.value);
        Placement p3 = new Placement(width * 2, 0, width, height, (FullRenderSurface) dataHolder.value);
        Placement p4 = new Placement(width * 3, 0, width, height, (FullRenderSurface) dataHolder.value);
        Placement p5 = new Placement(width * 4, 0, width, height, (FullRenderSurface) dataHolder.value);

        // All three factories build their own PanelSet on each resolve, from the same five
        // placements in the same order.
        Resolvers.sharedCache.put(new PlayerSlotPresenter.PlayerSlotViewFactory() {
            @Override
            public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
                PanelSet panels = new PanelSet(p1, p2, p3, p4, p5);
                return new PlayerSlotPresenter.PlayerSlotView(Resolvers.sharedCache, panels);
            }
        });

        Resolvers.sharedCache.put(new ProgressView.ProgressViewType() {
            @Override
            public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
                PanelSet panels = new PanelSet(p1, p2, p3, p4, p5);
                return new ProgressView.ProgressViewContent(Resolvers.sharedCache, panels);
            }
        });

        Resolvers.sharedCache.put(new BookScreen.BookScreenType() {
            @Override
            public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
                PanelSet panels = new PanelSet(p1, p2, p3, p4, p5);
                return new BookScreen.BookScreenContent(Resolvers.sharedCache, panels);
            }
        });

        // This is reached only after all three factories are in the cache.
        callback.onSuccess();
    }

    @Override
    public final void dispatchProgress(float progress) {
        callback.onProgress(progress);
    }

    @Override
    public final void dispatchFailure(Exception cause) {
        callback.onFailure(cause);
    }
}
