package app.render2;

import app.async.AsyncWork;
import app.decode.Decoder;
import java.util.concurrent.Executor;

/**
 * Holds what a render runs with: the executor, the store of pending work, the listener told of
 * each tile, and the guard its work runs under.
 */
public final class RenderWorker {
    public final Executor executor;
    public final Decoder decoder;
    public final RenderListener listener;
    public final AsyncWork guard;

    public RenderWorker(Executor executor, Decoder decoder, RenderListener listener, AsyncWork guard) {
        this.executor = executor;
        this.decoder = decoder;
        this.listener = listener;
        this.guard = guard;
    }
}
