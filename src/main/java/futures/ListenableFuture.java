/*
 * Extends Future with a way to register a listener Runnable along with the Executor to run it on.
 */
package futures;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ListenableFuture<V> extends Future<V> {

    public void addListener(Runnable listener, Executor executor);

}
