/*
 * Keeps one user's note feed: a buffer of fetched records plus a single in-flight fetch that any
 * number of callers can wait on. requestNote queues a callback, and only the caller that finds no
 * pending list starts work. The first time, it resolves the note group over RPC; after that,
 * loadNote asks for records and appends them. Each completion path swaps out the pending list
 * under lock, stamps lastFetchTime and fetchFailed, and notifies callbacks outside the lock.
 * refreshIfStale uses those stamps to decide when to start another fetch.
 */
package app.notes;

import account.UserId;
import app.comment.ItemLoader;
import app.comment.ItemResponseHandler;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.ids.IdCache;
import app.ids.TimeUuid;
import app.network.CachingManager;
import app.network.ForwardingManager;
import app.rpc.client.RpcClient;
import app.render4.Callback;
import app.render4.RenderThreadCheck;
import app.render4.VoidCallback;
import app.store2.ObjectList;
import app.time.Session;
import thread.Group;
import thread.Record;
import thread.Ref;
import q2.Request;

public final class NoteChannel extends ForwardingManager {
  /**
   * Non-null while a fetch is in flight. It is guarded by lock and set back to null by whichever
   * completion handler runs.
   */
  public ObjectList<VoidCallback> pendingCallbacks;
  /**
   * Ref passed to loadNote on later fetches: the group ref at first, then the ref of the newest
   * buffered record.
   */
  public Ref lastNote = null;
  /**
   * Set once the group lookup succeeds; afterwards requestNote skips straight to loadNote.
   */
  public boolean hasNote = false;
  public final ObjectList<Record> noteBuffer = new ObjectList<>(128, 0);
  public Ref currentNote = null;
  public final Object lock = new Object();

  public NoteChannel(NoteStore noteStore, UserId source) {
    super(noteStore);
    this.source = source;
    // Long.MIN_VALUE makes the first refreshIfStale treat the channel as stale.
    lastFetchTime = Long.MIN_VALUE;
    fetchFailed = false;
  }

  @Override
  public final CachingManager getDelegate() {
    return (NoteStore) base;
  }

  // Number of newest buffered records that refer to the current note.
  public final long findFirstMismatch() {
    RenderThreadCheck.check();
    Ref comparator = this.currentNote;
    ObjectList<Record> records = this.noteBuffer;
    int count;
    if (comparator == null) {
      count = records.size;
    } else {
      count = records.size;
      // Walks from the newest record back. For example, refs [A, B, B] with current B match at
      // indices 2 and 1, then A stops the walk and 2 is returned. When there is no current note,
      // or every record matches, the whole size is returned.
      for (int i = 0; i < count; i++) {
        int index = count - i - 1;
        Record rec = records.get(index);
        Ref ref = rec.ref;
        if (!ref.sameAs(comparator)) {
          return i;
        }
      }
      count = records.size;
    }
    return count;
  }

  public boolean fetchFailed;
  public final void loadNote(Ref noteId) {
    NoteStore store = (NoteStore) base;
    Callback.MainThreadCallback callback = new Callback.MainThreadCallback() {
      @Override
      public final void dispatchFailure(Exception exception) {
        ObjectList<VoidCallback> list;
        // Taking the list and clearing it under the lock lets the next requestNote start a fresh
        // fetch. Callbacks run after the lock is released, so they may call requestNote again.
        synchronized (lock) {
          list = pendingCallbacks;
          pendingCallbacks = null;
          lastFetchTime = Session.now();
          fetchFailed = true;
        }
        if (list != null) {
          for (int i = 0; i < list.size; i++) {
            list.get(i).onFailure(exception);
          }
        }
      }

      @Override
      public final void dispatchSuccess(Object data) {
        IdCache<Record, Ref> response = (IdCache<Record, Ref>) data;
        long headCount = 0L;
        // the response's records are appended in reverse order
        while (headCount < response.list.size) {
          // The index counts down from the end, so the response's last record is added first.
          Record sourceRecord = response.get(response.list.size - headCount - 1L);
          noteBuffer.add(sourceRecord);
          headCount++;
        }
        int it = noteBuffer.size;
        // lastNote follows the newest buffered record, so the next loadNote continues from it. An
        // empty buffer leaves it unchanged.
        if (it > 0) {
          lastNote = noteBuffer.get(it - 1).ref;
        }
        // The inventory refresh runs only when the buffer holds records and a game service is
        // registered.
        if (noteBuffer.size > 0) {
          ManagerSet service = SceneHost.SceneGlobals.gameService;
          if (service != null) {
            ManagerSetImpl impl = (ManagerSetImpl) service;
            impl.store.getInventory().refreshAll(VoidCallback.DEFAULT);
          }
        }
        ObjectList<VoidCallback> callbackList;
        synchronized (NoteChannel.this.lock) {
          callbackList = pendingCallbacks;
          pendingCallbacks = null;
          lastFetchTime = Session.now();
          fetchFailed = false;
        }
        if (callbackList != null) {
          for (int i = 0; i < callbackList.size; i++) {
            callbackList.get(i).onSuccess();
          }
        }
      }
    };
    ItemLoader loader = (ItemLoader) store.noteCodec;
    // getClass throws NullPointerException for a null loader, which reaches the caller rather than
    // the callback.
    loader.getClass();
    Request.Builder writer;
    Exception failure;
    try {
      writer = loader.newRequest();
      // Request body: a leading byte 1, longs 0 and 64, then the optional source and note ids,
      // each as a presence flag plus a block holding its TimeUuid, then a trailing false.
      writer.writeByte((byte) 1);
      writer.writeLong(0L);
      writer.writeLong(64L);
    } catch (Exception ex) {
      failure = ex;
      // Errors while building the request go through the same callback, which drains the pending
      // list and marks the fetch failed.
      callback.onFailure(failure);
      return;
    }
    UserId holder = source;
    try {
      if (holder != null) {
        writer.writeBoolean(true);
        writer.beginBlock(1);
        TimeUuid.serializer.write(writer, holder.item);
        writer.writeEnd();
      } else {
        writer.writeBoolean(false);
      }
      if (noteId != null) {
        writer.writeBoolean(true);
        writer.beginBlock(1);
        TimeUuid.serializer.write(writer, noteId.item);
        writer.writeEnd();
      } else {
        writer.writeBoolean(false);
      }
      writer.writeBoolean(false);
      writer.send(new ItemResponseHandler(loader, callback));
    } catch (Exception ex) {
      failure = ex;
      callback.onFailure(failure);
      return;
    }
  }

  public final UserId source;

  public long lastFetchTime;

  public final void requestNote(VoidCallback callback) {
    RenderThreadCheck.check();
    // Only the call that creates the pending list starts a fetch. Later calls made before
    // completion just add their callback and are notified along with it.
    int startFetch = 0;
    synchronized (lock) {
      ObjectList<VoidCallback> callbacks = pendingCallbacks;
      boolean isFirst = false;
      if (callbacks == null) {
        callbacks = new ObjectList<>(2, 0);
        isFirst = true;
      }
      callbacks.add(callback);
      pendingCallbacks = callbacks;
      startFetch = isFirst ? 1 : 0;
    }
    if (startFetch != 0) {
      if (hasNote) {
        loadNote(lastNote);
      } else {
        // On the first fetch, the group is resolved for this source and the store's principal, and
        // notes are then loaded from its ref.
        NoteStore store = (NoteStore) base;
        Callback.MainThreadCallback groupCallback =
            new Callback.MainThreadCallback() {
              @Override
              public final void dispatchFailure(Exception exception) {
                ObjectList<VoidCallback> list;
                synchronized (lock) {
                  list = pendingCallbacks;
                  pendingCallbacks = null;
                  lastFetchTime = Session.now();
                  fetchFailed = true;
                }
                if (list != null) {
                  for (int i = 0; i < list.size; i++) {
                    list.get(i).onFailure(exception);
                  }
                }
              }

              @Override
              public final void dispatchSuccess(Object data) {
                Group response = (Group) data;
                hasNote = true;
                Ref newNoteId = null;
                // A null group leaves lastNote and currentNote null, and loadNote then writes a
                // false note flag.
                if (response != null) {
                  newNoteId = response.ref;
                }
                lastNote = newNoteId;
                Ref targetRef = null;
                if (response != null) {
                  targetRef = response.ref;
                }
                currentNote = targetRef;
                loadNote(newNoteId);
              }
            };
        UserId requestSource = this.source;
        UserId principal = store.getPrincipal();
        Group.Pair request = new Group.Pair(requestSource, principal);
        ((RpcClient) store.noteRepository).fetchItem(groupCallback, request, false);
      }
    }
  }

  public final void refreshIfStale(boolean force) {
    boolean shouldFetch = false;
    synchronized (lock) {
      // A pending fetch already covers the refresh, so none is started.
      if (pendingCallbacks == null) {
        long threshold = 0L;
        // The threshold is 30 s, or 5 min when force is set, plus 60 s after a failed fetch. For
        // example, force false after a failure waits 90000 ms.
        threshold += force ? 5 * 60000L : 30000L;
        if (fetchFailed) {
          threshold += 60000L;
        }
        if (lastFetchTime < Session.now() - threshold) {
          // Even when stale, a fetch starts only if the store reports an identity.
          shouldFetch = ((NoteStore) base).hasIdentity();
        }
      }
    }
    if (shouldFetch) {
      requestNote(VoidCallback.DEFAULT);
    }
  }
}
