package app.chess;

import app.factory.Recyclable;
import app.loader.Loader;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.view2.Resolvers;
import app.resource.Resources;

/**
 * Object useful to receive the results/events of the game loading.
 */
public final class GameLoadTask extends VoidCallback.MainThreadVoidCallback {
    public final Callback callback;

    public final Loader.ValueHolder source;

    /**
     * The callback receives progress, failure and the built GameContext on success.
     */
    public GameLoadTask(BoardUpdateCallback callback, Loader.ValueHolder source) {
        this.callback = callback;
        this.source = source;
    }

    @Override
    public final void dispatchFailure(Exception e) {
        callback.onFailure(e);
    }

    @Override
    public final void dispatchProgress(float progress) {
        callback.onProgress(progress);
    }

    @Override
    public final void dispatchSuccess() {
        // Register the loaded resources for disposal
        GameContext.DisposableContext disposable = new GameContext.DisposableContext();
        disposable.context = (Resources) source.value;
        synchronized (Recyclable.RecyclePool.class) {
            Recyclable.RecyclePool.pool.add(disposable);
        }

        // The context and the disposal entry share the same Resources, so disposal releases what
        // the game uses.
        GameContext context = new GameContext((Resources) source.value);
        Resolvers.Cache cache = Resolvers.sharedCache;
        // Replaces the shared resolvers with versions bound to this loaded context, so later
        // models are built with the images already available.
        cache.put(new DefaultStepFactory());
        cache.put(new EngineStepFactory(context));
        cache.put(new ViewStepFactory());

        callback.onSuccess(context);
    }

    /**
     * Model resolver which creates a chess model from the loaded game context.
     */
    public static final class EngineStepFactory extends ChessScreen.ChessStepFactory {
        /**
         * Dependencies of the model, retrieved from the loading of the game.
         */
        public final GameContext context;

        /**
         * @param context Dependencies of the model, retrieved from the loading of the game.
         */
        public EngineStepFactory(GameContext context) {
            this.context = context;
        }

        @Override
        public final Resolvers.Lookup resolve2(Resolvers.Cache context) {
            // Passes the loaded context, so the model uses the images directly instead of loading
            // them again.
            return new ChessScreen.ChessModel(this.context);
        }
    }

    public static final class ViewStepFactory extends ChessScreen2.ScreenFactory {
        @Override
        public final Resolvers.Lookup resolve2(Resolvers.Cache context) {
            return new ChessScreen2.GameScreen();
        }
    }

    public static final class DefaultStepFactory extends ChessMenu.StepFactory {
        @Override
        public final Resolvers.Lookup createStep(Resolvers.Cache context) {
            // Always uses the shared cache, not the one passed in.
            return new ChessMenu.CachedLookup(Resolvers.sharedCache);
        }
    }
}
