/*
 * Turns one loaded image into the drawable pieces used by five screens, registers a factory for
 * each screen in the shared resolver cache, then reports success. The loaded value is cut into a
 * three-column piece, two padded three-column pieces, a progress placement and seven sonar
 * placements. Each factory, when resolved, wraps those same pieces in a new PartsHolder. Failure
 * and progress are passed straight to the listener.
 */
package app.avatar;

import app.decor.PaddingWrapper;
import app.decor.Placement;
import app.decor.ThreeColumns;
import app.factory.Releasable;
import app.image.FullRenderSurface;
import app.image.RenderSurface;
import app.loader.ProgressCallback;
import app.loader.Loader;
import app.render4.VoidCallback;
import app.resource.Resources;
import app.ui5.AbstractViewType;
import app.ui5.MainMenu;
import app.ui5.PlayerListPresenter;
import app.ui5.ProgressTextScreen;
import app.ui5.TextScreen;
import app.ui5.TutorialMenu;
import app.view2.Resolvers;
import app.font2.FontFactory;

public final class MultiPartLoadState extends VoidCallback.MainThreadVoidCallback {

    /**
     * Its value must be both a Resources and a FullRenderSurface, since dispatchSuccess casts it
     * to each.
     */
    public final Loader.ValueHolder source;
    public final VoidCallback listener;

    public MultiPartLoadState(final ProgressCallback listener, final Loader.ValueHolder source) {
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
        final PartsHolder.TextureHolder textureHolder = new PartsHolder.TextureHolder();
        textureHolder.texture = (Resources) source.value;
        // The texture is handed to the release pool before the pieces that draw from it are built.
        Releasable.ReleasePool.release(textureHolder);
        final ThreeColumns columns = new ThreeColumns((FullRenderSurface) source.value, 0, 30, 31, 62, 0, 50, false);
        // Both side pieces get the same offsets from FontFactory.createPadded, and they become the
        // second and third parts of each PartsHolder.
        final PaddingWrapper column1 = FontFactory.createPadded(new ThreeColumns((FullRenderSurface) source.value, 62, 98, 99, 109, 0, 50, false), -24, -8, 0, 0);
        final PaddingWrapper column2 = FontFactory.createPadded(new ThreeColumns((FullRenderSurface) source.value, 109, 145, 146, 156, 0, 50, false), -24, -8, 0, 0);
        final Placement progressPlacement = new Placement(156, 0, 49, 16, (FullRenderSurface) source.value);
        // All seven placements share the first two arguments, 156 and 16, while the third grows by
        // 7 per index: i = 0 gives 7 and i = 6 gives 49, the same value as the progress
        // placement's third argument.
        final RenderSurface[] sonarPlacements = new RenderSurface[7];
        for (int i = 0; i < sonarPlacements.length; i += 1) {
            sonarPlacements[i] = new Placement(156, 16, (i + 1) * 7, 16, (FullRenderSurface) source.value);
        }
        // Each factory below builds a fresh PartsHolder on every resolve, but all holders share
        // these surfaces and the one sonarPlacements array, so changing an element of that array
        // affects every screen.
        final PlayerListPresenter.PlayerListViewFactory playerListFactory = new PlayerListPresenter.PlayerListViewFactory() {

            @Override
            public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
                final PartsHolder parts = new PartsHolder(columns, column1, column2, progressPlacement, sonarPlacements);
                return new PlayerListPresenter.PlayerListView(Resolvers.sharedCache, parts);
            }

        };
        final TextScreen.TextScreenType textFactory = new TextScreen.TextScreenType() {

            @Override
            public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
                final PartsHolder parts = new PartsHolder(columns, column1, column2, progressPlacement, sonarPlacements);
                return new TextScreen.TextScreenContent(Resolvers.sharedCache, parts);
            }

        };
        final ProgressTextScreen.ProgressTextScreenType progressFactory = new ProgressTextScreen.ProgressTextScreenType() {

            @Override
            public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
                final PartsHolder parts = new PartsHolder(columns, column1, column2, progressPlacement, sonarPlacements);
                return new ProgressTextScreen.ProgressTextScreenContent(Resolvers.sharedCache, parts);
            }

        };
        final AbstractViewType helpMenuFactory = new AbstractViewType() {
            @Override
            public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
                final PartsHolder parts = new PartsHolder(columns, column1, column2, progressPlacement, sonarPlacements);
                return new TutorialMenu(Resolvers.sharedCache, parts);
            }
        };
        final MainMenu.MainMenuFactoryBase mainMenuFactory = new MainMenu.MainMenuFactoryBase() {

            @Override
            public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
                final PartsHolder parts = new PartsHolder(columns, column1, column2, progressPlacement, sonarPlacements);
                return new MainMenu.MainMenuContent(Resolvers.sharedCache, parts);
            }

        };
        // All five factories are registered before onSuccess, so the listener is notified only
        // once every screen factory is in the cache.
        Resolvers.sharedCache.put(playerListFactory);
        Resolvers.sharedCache.put(textFactory);
        Resolvers.sharedCache.put(progressFactory);
        Resolvers.sharedCache.put(helpMenuFactory);
        Resolvers.sharedCache.put(mainMenuFactory);
        listener.onSuccess();
    }

}
