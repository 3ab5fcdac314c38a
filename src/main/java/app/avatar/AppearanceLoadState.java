/*
 * Finishes a three-part load on the callback's main-thread path. On success it reads two textures
 * and a style from the loaded values, builds a knob-tooltip skin through the global UI provider,
 * and registers a result-screen factory in the shared resolver cache. Failure and progress are
 * passed straight to the listener.
 */
package app.avatar;

import app.advice.KnobTooltipView;
import app.error.UncheckedException;
import app.factory.Releasable;
import app.font.StyleParser;
import app.layout3.UiProvider;
import app.loader.ProgressCallback;
import app.loader.Loader;
import app.render4.VoidCallback;
import app.resource.Resources;
import app.store2.Settings2;
import app.ui5.ResultScreen;
import app.view2.Resolvers;

public final class AppearanceLoadState extends VoidCallback.MainThreadVoidCallback {

    /**
     * Read only in dispatchSuccess; the first and second values must be Resources and the third a
     * Settings2, or the casts throw.
     */
    public final Loader.ValueHolder firstSource;
    public final Loader.ValueHolder secondSource;
    public final Loader.ValueHolder thirdSource;
    public final VoidCallback listener;

    public AppearanceLoadState(final ProgressCallback listener,
                               final Loader.ValueHolder firstSource, final Loader.ValueHolder secondSource,
                               final Loader.ValueHolder thirdSource) {
        this.listener = listener;
        this.firstSource = firstSource;
        this.secondSource = secondSource;
        this.thirdSource = thirdSource;
    }

    @Override
    public final void dispatchFailure(final Exception exception) {
        listener.onFailure(exception);
    }

    @Override
    public final void dispatchProgress(final float progress) {
        listener.onProgress(progress);
    }

    @Override
    public final void dispatchSuccess() {
        final AppearanceHolder2.DualTextureHolder textureHolder = new AppearanceHolder2.DualTextureHolder();
        textureHolder.primaryTexture = (Resources) firstSource.value;
        textureHolder.secondaryTexture = (Resources) secondSource.value;
        // The texture pair goes to the release pool before the skin is built, so this happens even
        // when the provider check below throws.
        Releasable.ReleasePool.release(textureHolder);
        final Settings2 inputStyle = (Settings2) thirdSource.value;
        final Resources firstTexture = (Resources) firstSource.value;
        final Resources secondTexture = (Resources) secondSource.value;
        final UiProvider uiProvider = UiProvider.Holder.instance;
        // Skin creation needs a StyleParser; any other provider, or null, aborts success with an
        // unchecked exception, so no factory is registered and the listener is never told of
        // success.
        if (!(uiProvider instanceof StyleParser)) {
            throw new UncheckedException("No valid appearance.");
        }
        final KnobTooltipView.KnobTooltipSkin appearance = KnobTooltipView.KnobTooltipSkin.create((StyleParser) uiProvider, inputStyle, firstTexture, secondTexture);
        final AppearanceHolder2 holder = new AppearanceHolder2(appearance);
        // Every lookup this factory creates wraps the same holder and uses Resolvers.sharedCache
        // rather than the cache argument.
        final ResultScreen.ResultScreenFactory factory = new ResultScreen.ResultScreenFactory() {
            @Override
            public final Resolvers.Lookup createLookup(final Resolvers.Cache cache) {
                return new ResultScreen.ResultScreenLookup(Resolvers.sharedCache, holder);
            }
        };
        Resolvers.sharedCache.put(factory);
        // Runs only after the factory is in the cache.
        listener.onSuccess();
    }

}
