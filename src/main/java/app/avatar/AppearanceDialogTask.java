/*
 * Runs when loading finishes, on the main thread, and builds the appearance used by the settings
 * panel. It puts the loaded surface in a disposable holder and hands that holder to the release
 * pool. It then builds a button spec from the installed style parser and the loaded settings. Next
 * it registers a settings-panel factory in the shared resolver cache and only then reports
 * success. Progress and failure are passed straight to the wrapped callback.
 */
package app.avatar;

import app.error.UncheckedException;

import app.factory.Releasable;

import app.font.StyleParser;

import app.image.FullRenderSurface;

import app.layout3.UiProvider;

import app.loader.Loader;
import app.loader.ProgressCallback;

import app.movie.PictImage;

import app.render4.VoidCallback;

import app.store2.Settings2;

import app.ui5.SettingsPanel;

import app.view2.Resolvers;

import ui.layout2.PanelButtonLayout;

public final class AppearanceDialogTask extends VoidCallback.MainThreadVoidCallback {
    /**
     * Its value is cast to FullRenderSurface in dispatchSuccess, so the loader must have put a
     * surface of that type here.
     */
    public final Loader.ValueHolder surfaceHolder;
    public final Loader.ValueHolder xuiHolder;
    public final VoidCallback callback;

    public AppearanceDialogTask(
            ProgressCallback callback,
            Loader.ValueHolder surfaceHolder,
            Loader.ValueHolder xuiHolder) {
        this.callback = callback;
        this.surfaceHolder = surfaceHolder;
        this.xuiHolder = xuiHolder;
    }

    @Override
    public final void dispatchSuccess() {

        AppearanceHolder.DisposableSurface holder = new AppearanceHolder.DisposableSurface();
        // The holder takes the surface before the pool gets the holder, so the pool's later
        // dispose releases this surface.
        holder.surface = (FullRenderSurface) surfaceHolder.value;
        // An extra acquire is made only for PictImage surfaces. Other surfaces go to the pool as
        // they are.
        if (holder.surface instanceof PictImage) {
            holder.surface.acquire();
        }
        Releasable.ReleasePool.release(holder);

        UiProvider parser = UiProvider.Holder.instance;
        // Any other provider, including null, throws here. That happens before anything is
        // registered in the cache and before onSuccess is called.
        if (!(parser instanceof StyleParser)) {
            throw new UncheckedException("No valid appearance.");
        }
        // The same surface is passed for all three image arguments of the spec.
        PanelButtonLayout.ButtonSpec appearance = PanelButtonLayout.ButtonSpec.fromAttributes(
                (StyleParser) parser,
                (Settings2) xuiHolder.value,
                holder.surface,
                holder.surface,
                holder.surface);
        AppearanceHolder br = new AppearanceHolder(appearance);

        // Each resolve builds new panel content, but every instance shares the one
        // AppearanceHolder created above.
        Resolvers.sharedCache.put(new SettingsPanel.SettingsPanelType() {
            @Override
            public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
                return new SettingsPanel.SettingsPanelContent(Resolvers.sharedCache, br);
            }
        });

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
