/*
 * Lets an item's bytes be read through the client's batched queue. Each drainTo call queues the
 * item's key together with the reader, and a call made while no flush is pending schedules a
 * DelayedTask. That task takes everything queued so far and sends one request with all the keys.
 * ResultArrayCallback and ListenerFanoutCallback then return the images to the readers in queue
 * order.
 */
package app.rpc.client;

import app.store2.ObjectList;
import app.movie.PictImage;
import q2.Request;
import app.runtime.AppRegistry;
import app.render4.DelayedTask;
import app.vfs.ByteSource;
import app.vfs.Handle;
import app.ids.Wrapper;
import app.ids.IdCache;
import app.ids.Identified;

public final class SessionOpener implements Handle {

  public final Identified item;
  public final RpcClient client;

  public SessionOpener(RpcClient client, Identified item) {
    this.client = client;
    this.item = item;
  }

  @Override
  public ByteSource open() {
    return this.openAt(0);
  }

  @Override
  public ByteSource openAt(int at) {

    // The key is read once, when the source is created, and reused by every drainTo on that
    // source.
    final Wrapper.Holder holder = item.id();

    return new ByteSource.AbstractByteSource() {
      @Override
      public void drainTo(final ByteSource.ReadCallback callback) {

        boolean schedule = false;

        synchronized(client.listLock) {
          if (!client.flushing) {
            schedule = true;
            client.flushing = true;
          }

          client.pendingItems.add(holder);
          client.pendingCallbacks.add(callback);
        }

        // Only the first queued read schedules a flush; later ones join its batch.
        if (schedule) {
          AppRegistry.SystemAccess.enqueue(new DelayedTask(500L) {
            @Override
            public void run(){
              final ObjectList<ByteSource.ReadCallback> newCallbacks 
                  = new ObjectList<>(32, 0);

              IdCache.ArrayStore larger = new IdCache.ArrayStore<>(32L);

              // The queue is copied and cleared under the lock and flushing is reset, so a read
              // queued after this point schedules a new task rather than being dropped. For
              // example, reads A, B and C queued before the task runs go out as one request with
              // count 3.
              synchronized(client.listLock) {
                for (int i = 0; i < client.pendingItems.size; i++) {
                  larger.add((Wrapper.Holder) client.pendingItems.get(i));
                  newCallbacks.add((ByteSource.ReadCallback) client.pendingCallbacks.get(i));
                }

                client.flushing = false;
                client.pendingItems.clear();
                client.pendingCallbacks.clear();
              }

              ListenerFanoutCallback fanout = new ListenerFanoutCallback(newCallbacks);
              ObjectList keys = larger.list;
              // With nothing copied, the fan-out receives an empty array and, having no readers,
              // does nothing.
              if (keys.size > 0) {
                try {
                  Request.Builder req = client.newRequest();
                  req.writeByte((byte)45);

                  req.writeLong(keys.size);

                  for (long i = 0; i < keys.size; i++) {
                    client.newItemSerializer().write(req, larger.get(i));
                  }

                  req.send(new ResultArrayCallback(fanout));
                } catch (Exception e) {
                  // A failure while building or sending the request reaches every reader in this
                  // batch.
                  fanout.onFailure(e);
                }
              } else {
                fanout.onSuccess(new PictImage[0]);
              }
            }
          });
        }
      }
    };
  }
}
