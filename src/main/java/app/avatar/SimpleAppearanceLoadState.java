/*
 * Completes a single-value load. On success it turns the loaded Settings2 into a label style
 * through the global UI provider, then registers a simple-view factory in the shared resolver
 * cache before notifying the listener. Failure and progress are forwarded unchanged.
 */
package app.avatar;

import app.advice.LabelView;
import app.error.UncheckedException;
import app.factory.Releasable;
import app.font.StyleParser;
import app.layout3.UiProvider;
import app.loader.ProgressCallback;
import app.loader.Loader;
import app.render4.VoidCallback;
import app.store2.Settings2;
import app.ui5.SimpleViewType;
import app.view2.Resolvers;

public final class SimpleAppearanceLoadState extends VoidCallback.MainThreadVoidCallback {

    public final Loader.ValueHolder source;
    public final VoidCallback listener;

    public SimpleAppearanceLoadState(final ProgressCallback listener, final Loader.ValueHolder source) {
        this.listener = listener;
        this.source = source;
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
        final SimpleAppearanceHolder.NoopDisposable textureHolder = new SimpleAppearanceHolder.NoopDisposable();
        // The pool receives a disposable whose dispose does nothing, since this load holds no
        // textures.
        Releasable.ReleasePool.release(textureHolder);
        final Settings2 inputStyle = (Settings2) source.value;
        final UiProvider uiProvider = UiProvider.Holder.instance;
        // Only a StyleParser provider can build the style; any other provider, or null, ends
        // success in an unchecked exception, so neither the registration nor onSuccess happens.
        if (!(uiProvider instanceof StyleParser)) {
            throw new UncheckedException("No valid appearance.");
        }
        final LabelView.LabelStyle appearance = LabelView.LabelStyle.fromInput((StyleParser) uiProvider, inputStyle);
        final SimpleAppearanceHolder holder = new SimpleAppearanceHolder(appearance);
        // Every lookup from this factory shares the one holder and uses Resolvers.sharedCache
        // rather than the cache argument.
        final SimpleViewType.SimpleViewFactory factory = new SimpleViewType.SimpleViewFactory() {
            @Override
            public final Resolvers.Lookup createLookup(final Resolvers.Cache cache) {
                return new SimpleViewType.SimpleViewLookup(Resolvers.sharedCache, holder);
            }
        };
        Resolvers.sharedCache.put(factory);
        listener.onSuccess();
    }

}
