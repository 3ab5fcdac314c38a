/*
 * Holds a tune's raw audio bytes and hands out sound or music players built from them.
 * `RetainedTune` is reference counted. On its first acquire, if the store-temp flag is set, it
 * writes the bytes to a temp file asynchronously. Requests that arrive while the write is pending
 * are queued and served from the file, or from memory if the write fails. When the count returns
 * to zero, deletion of the temp file is scheduled and queued requests fail. `loadFrom` reads a
 * whole node into a new `RetainedTune`, and all mutable state is guarded by `lock`.
 */
package app.movie;

import app.bytes.ChunkedReader;
import app.bytes.ClosedNotifier;
import app.error.SimpleException;
import app.identity.Identifiable;
import app.loader.HeaderCodec;
import app.loader.Loader;
import app.loader.Signature;
import app.loader.WriteTasks;
import app.lifecycle.RefCounted;
import app.lifecycle.Syncable;
import app.log2.Log2;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.render4.Worker;
import app.runtime.AppRegistry;
import app.store2.ObjectList;
import app.vfs.ByteSource;
import app.vfs.Handle;
import app.vfs.TreeNode;
import app.vfs.VfsNode;
import audio.music.MusicPlayer;
import audio.music.MusicSource;
import codec.EngineState;
import codec.FrameLayer;
import session.Workbench;
import sound.ScalablePlayer;

public abstract class Tune implements MusicSource, RefCounted, Syncable {

    public static final TuneSerializer serializer = new TuneSerializer();

    /**
     * Used by `acquire` to detect the bytes' format and choose the temp file's extension;
     * "unknown" is used when nothing matches.
     */
    public static final HeaderCodec formats = HeaderCodec.of(FrameLayer.FIRST, EngineState.FIRST, EngineState.SECOND, EngineState.THIRD, EngineState.FOURTH, Signature.of(0, "sound", "tune", "tune"));

    /**
     * The tree node is opened and read in chunks. Once the notifier is ready, `TuneLoadCallback`
     * reads every byte, stores the new tune in `holder` and passes it to `callback`.
     */
    public static void loadFrom(Callback<Tune> callback, TreeNode tree) {
        Loader.ValueHolder holder = new Loader.ValueHolder<Tune>();
        ByteSource source = tree.open();
        ChunkedReader reader = new ChunkedReader(source);
        new ClosedNotifier(reader).whenReady(new TuneLoadCallback(callback, tree, holder));
    }

    public abstract byte[] getBytes();

    public static final class RetainedTune extends Tune {

        /**
         * Guards `data`, `file`, `loaded`, `refCount` and `callbacks`, including inside the
         * asynchronous write callbacks.
         */
        public final Object lock = new Object();
        public byte[] data;
        /**
         * Temp file written from `data`; while non-null, it takes priority over the in-memory
         * bytes.
         */
        public VfsNode file;
        /**
         * True once players may be served from memory without waiting for a temp file; false while
         * a write is pending or after release to zero.
         */
        public boolean loaded;
        public int refCount;
        /**
         * Requests queued while the temp write is pending; they are drained and cleared when the
         * write finishes or the tune is released to zero.
         */
        public final ObjectList<Callback<Handle>> callbacks;

        public RetainedTune(byte[] data) {
            this.refCount = 0;
            this.data = data;
            this.file = null;
            this.loaded = false;
            this.callbacks = new ObjectList<Callback<Handle>>(2, 0);
        }

        @Override
        public final void sync() {
            // Drops the bytes; afterwards, in-memory paths deliver the empty or silent player, and
            // a pending request that falls back to memory gets a handle built from null.
            this.data = null;
        }

        @Override
        public final byte[] getBytes() {
            return this.data;
        }

        /**
         * Checks in order: not retained gives `EMPTY`; an existing file is fetched; if loaded, the
         * bytes are fetched or `EMPTY` is returned when they are gone; otherwise the request waits
         * in `callbacks`.
         */
        public final void newSound(Callback<ScalablePlayer> callback) {
            Workbench version = AppRegistry.defaultInstance;
            Identifiable source = AppRegistry.SettingsAccess.getDefaultRecord();
            synchronized (this.lock) {
                if (this.refCount == 0) {
                    Log2.error("Tune.newSound not retained (=0).");
                    callback.onSuccess(ScalablePlayer.EMPTY);
                } else if (this.file == null) {
                    if (this.loaded) {
                        if (this.data != null) {
                            AppRegistry.RequestFactory.startFetchQueued(callback, new Handle.ByteArrayHandle(this.data), source);
                        } else {
                            callback.onSuccess(ScalablePlayer.EMPTY);
                        }
                    } else {
                        this.callbacks.add(new TuneDeliveryCallback(this, callback, source));
                    }
                } else {
                    AppRegistry.RequestFactory.startFetchQueued(callback, this.file, source);
                }
            }
        }

        @Override
        public final void prepare(Callback<MusicPlayer> callback, Identifiable source) {
            synchronized (this.lock) {
                if (this.refCount == 0) {
                    Log2.error("Tune.newMusic not retained (=0).");
                    callback.onSuccess(MusicPlayer.SILENT);
                } else if (this.file == null) {
                    if (this.loaded) {
                        if (this.data != null) {
                            Workbench version = AppRegistry.defaultInstance;
                            AppRegistry.RequestFactory.startFetchRules(callback, new Handle.ByteArrayHandle(this.data), source);
                        } else {
                            callback.onSuccess(MusicPlayer.SILENT);
                        }
                    } else {
                        this.callbacks.add(new Callback<Handle>() {

                            @Override
                            public void onSuccess(Handle handle) {
                                Workbench version = AppRegistry.defaultInstance;
                                AppRegistry.RequestFactory.startFetchRules(callback, handle, source);
                            }

                            @Override
                            public void onFailure(Exception error) {
                                Workbench version = AppRegistry.defaultInstance;
                                AppRegistry.RequestFactory.startFetchRules(callback, new Handle.ByteArrayHandle(RetainedTune.this.data), source);
                            }
                        }
                        );
                    }
                } else {
                    Workbench version = AppRegistry.defaultInstance;
                    AppRegistry.RequestFactory.startFetchRules(callback, this.file, source);
                }
            }
        }

        @Override
        public final void load(Callback<MusicPlayer> callback) {
            Workbench version = AppRegistry.defaultInstance;
            // Delegates to `prepare` with the default settings record as the source.
            this.prepare(callback, AppRegistry.SettingsAccess.getDefaultRecord());
        }

        @Override
        public final void acquire() {
            synchronized (this.lock) {
                // Only the first acquire does setup. With bytes present and the store-temp flag
                // set, it starts the temp write and returns early with `loaded` still false, so
                // requests queue until the write ends. Otherwise `loaded` becomes true at once.
                if (this.refCount == 0) {
                    this.refCount = 1;
                    if (this.data != null) {
                        Workbench version = AppRegistry.defaultInstance;
                        if (AppRegistry.DocumentAccess.hasFlag(VfsNode.NodeType.STORE_TEMP)) {
                            Signature match = formats.detect(this.data);
                            String name = match != null ? match.extension : "unknown";
                            VfsNode wrapper = AppRegistry.getInstance().createTempPath(name);
                            byte[] bytes = this.data;
                            // The temp file is written asynchronously; waiting callbacks are served once it completes
                            WriteTasks.scheduleBytes(new VoidCallback() {

                                @Override
                                public void onSuccess() {
                                    synchronized (lock) {
                                        // If the tune is still retained, the new file is adopted
                                        // unless a file is already set, in which case the new copy
                                        // is deleted. Queued requests then get the current file.
                                        // If the tune was released meanwhile, the new file is
                                        // deleted and queued requests fail.
                                        if (refCount > 0) {
                                            if (file == null) {
                                                file = wrapper;
                                            } else {
                                                try {
                                                    wrapper.delete();
                                                } catch (Exception error) {
                                                    Log2.debugError("Error deleting file \"" + String.valueOf(wrapper) + "\".", error);
                                                }
                                            }
                                            for (int i = 0; i < callbacks.size; ++i) {
                                                callbacks.get(i).onSuccess(file);
                                            }
                                            callbacks.clear();
                                        } else {
                                            try {
                                                wrapper.delete();
                                            } catch (Exception error) {
                                                Log2.debugError("Error deleting file \"" + String.valueOf(wrapper) + "\".", error);
                                            }
                                            for (int i = 0; i < callbacks.size; ++i) {
                                                callbacks.get(i).onFailure(new SimpleException("Already released."));
                                            }
                                            callbacks.clear();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Exception error) {
                                    synchronized (lock) {
                                        // Marks the tune loaded so later requests use memory;
                                        // queued requests receive the error and fall back to
                                        // `data` themselves.
                                        loaded = true;
                                        for (int i = 0; i < callbacks.size; ++i) {
                                            callbacks.get(i).onFailure(error);
                                        }
                                        callbacks.clear();
                                    }
                                }
                            }
                                                           , wrapper, bytes);
                            // Skips the `loaded = true` below, because readiness is decided by the
                            // write callbacks.
                            return;
                        }
                    }
                    this.loaded = true;
                } else {
                    this.refCount += 1;
                }
            }
        }

        @Override
        public final void release() {
            synchronized (this.lock) {
                // Only a drop to zero cleans up; e.g. two acquires and one release leave
                // `refCount` at 1 and the file in place. At zero, deletion is posted to a worker
                // at minimum priority, `loaded` is reset and queued requests fail.
                --this.refCount;
                if (this.refCount == 0) {
                    if (this.file != null) {
                        Workbench version = AppRegistry.defaultInstance;
                        AppRegistry.SystemAccess.postWithCallback(new FileDeleteTask(this.file), Worker.Priority.MIN);
                        this.file = null;
                    }
                    this.loaded = false;
                    for (int i = 0; i < this.callbacks.size; ++i) {
                        this.callbacks.get(i).onFailure(new SimpleException("Already released."));
                    }
                    this.callbacks.clear();
                }
            }
        }

        @Override
        public final String toString() {
            return "Tune \"" + this.file + "\"";
        }
    }

    public static enum Format {
        MP3,
        WAV;

        Format() {
        }
    }
}
