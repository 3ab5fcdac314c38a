/*
 * Lists and reads chess save files under a store directory. load keeps the children whose names
 * end with the extension and starts one header-only parse per file as a child of a
 * Loader.RootLoader. It hands the parallel slot and file lists to SaveListCallback once that root
 * loader is done. parse reads a file as a two-part stream: part 0 is checked against the format's
 * magic bytes and decoded as the save header, and part 1 is decoded only on a full load. Each
 * constructed loader adds its signature to the shared SETTINGS codec.
 */
package app.endeavor;

import app.render4.Callback;
import app.bytes.BufferReader;
import app.bytes.ByteSource;
import app.bytes.ChunkedReader;
import app.bytes.LimitedSource;
import app.bytes.LookaheadReader;
import app.channel2.ChannelView;
import chess.GameState;
import app.store2.ObjectList;
import app.error.IoException;
import app.loader.HeaderCodec;
import app.loader.Loader;
import app.loader.Signature;
import app.log2.Log2;
import session.Workbench;
import app.runtime.AppRegistry;
import app.standings.GameId;
import app.vfs.Handle;
import app.vfs.VfsNode;

public abstract class ChessSaveLoader<D extends Save, W extends ChannelView> extends SaveLoaderBase<D> {
    /**
     * Shared by all instances. Its signature list is created in the static block and gains one
     * entry per constructed loader.
     */
    public static final HeaderCodec SETTINGS;
    /**
     * When true, a full load does not decode in part 0: it reads a leading boolean, passes over an
     * optional block, and leaves the save for part 1. The constructor sets it to false.
     */
    public final boolean compact;
    public final String extension;
    public final Signature format;
    public final String folder;
    public final String dirName;

    public ChessSaveLoader() {
        // The signature is added to the static SETTINGS list on every construction, so each
        // instance contributes its own entry.
        this.format = Signature.of(4, "binary", "chess", "chess");
        ((ObjectList) ChessSaveLoader.SETTINGS.signatures).add((Object) this.format);
        this.extension = "chess";
        this.folder = "sav";
        this.dirName = "sav-chess";
        this.compact = false;
    }

    @Override
    public final VfsNode rootDir() {
        // Resolves dirName through SaveLoaderBase.resolve, so the result is null when document
        // access lacks STORE_CONF.
        return SaveLoaderBase.resolve(this.dirName);
    }

    @Override
    public final void load(final Callback<SaveEntry<D>[]> callback, final VfsNode directory) {
        // Matching is by name suffix only. With a null directory the list stays empty, and
        // buildSaveList then produces an empty array.
        final ObjectList list = new ObjectList<Object>(64, 0);
        if (directory != null) {
            Log2.debug("GameLoader: parsing " + directory);
            VfsNode[] listChildren;
            try {
                listChildren = directory.listChildren();
            } catch (Exception ex) {
                // A listing failure ends the load here, before any root loader or parse is
                // created.
                callback.onFailure(ex);
                return;
            }
            for (int i = 0; i < listChildren.length; ++i) {
                if (listChildren[i].getName()
                        .endsWith(this.extension)) {
                    list.add(listChildren[i]);
                }
            }
        }
        final Loader.RootLoader rootLoader = new Loader.RootLoader(false);
        // array[n] and list.get(n) describe the same file, and SaveListCallback pairs them by
        // index.
        final Loader.SlotHolder[] array = new Loader.SlotHolder[list.size];
        for (int n = 0; n < list.size; ++n) {
            // This is a header-only parse (fullLoad is false). Its result lands in the slot holder
            // through the child callback, and a file with a foreign signature leaves the slot
            // null.
            this.parse(rootLoader.spawnChild(array[n] = new Loader.SlotHolder<D>()), (Handle) list.get(n), false);
        }
        // Attached only after every child is spawned, so the done signal covers all parses.
        rootLoader.attachCallDone(new SaveListCallback(this, array, list, (Callback.MainThreadCallback) callback));
    }

    @Override
    public final void parse(final Callback<D> callback, final Handle handle, final boolean fullLoad) {
        new BufferReader(new LimitedSource(new ChunkedReader(handle.openAt(2048)), 2)).whenReady(new ByteSource.Continuation() {
            // Counts resume calls. It advances only when a case finishes without an exception or
            // early return, so a failed signature check leaves it at 0.
            public int part = 0;

            // Part 0 holds the signature and the save header, part 1 the body.
            @Override
            public void resume(final Object o) {
                final BufferReader bufferReader = (BufferReader) o;
                try {
                    switch (this.part) {
                        case 0: {
                            for (int i = 0; i < ChessSaveLoader.this.format.magic.length; ++i) {
                                // A mismatch reports success with null rather than a failure, so
                                // load drops files of other formats without an error.
                                if (bufferReader.read() != ChessSaveLoader.this.format.magic[i]) {
                                    callback.onSuccess(null);
                                    bufferReader.close();
                                    return;
                                }
                            }
                            // On this path a true boolean marks a block that is entered and closed
                            // unread. A false boolean reads nothing more, and in both cases no
                            // result is sent until part 1.
                            if (fullLoad && ChessSaveLoader.this.compact) {
                                final LookaheadReader reader = new LookaheadReader(bufferReader);
                                if (reader.readBoolean()) {
                                    reader.beginBlock(Integer.MIN_VALUE);
                                    reader.endBlock();
                                    break;
                                }
                            } else {
                                final LookaheadReader reader = new LookaheadReader(bufferReader);
                                // A header-only load finishes here. A full load without compact
                                // also delivers the header now, and part 1 then delivers again.
                                final Save save = (Save) GameState.SessionInfo.CODEC.read(reader);
                                reader.close();
                                callback.onSuccess((D) save);
                                break;
                            }
                            break;
                        }
                        case 1: {
                            if (fullLoad) {
                                final LookaheadReader reader = new LookaheadReader(bufferReader);
                                final Save save = (Save) GameState.SessionInfo.CODEC.read(reader);
                                reader.close();
                                callback.onSuccess((D) save);
                                break;
                            }
                            bufferReader.close();
                            // Reached only by a header-only load that receives a second part.
                            callback.onFailure(new IoException("Too many parts returned: " + this.part));
                            break;
                        }
                        default: {
                            bufferReader.close();
                            callback.onFailure(new IoException("Too many parts returned: " + this.part));
                            break;
                        }
                    }
                    ++this.part;
                } catch (Exception ex) {
                    // The failure carries the handle's text. Errors from the close that follows
                    // are ignored, so this cause is the one reported.
                    callback.onFailure(new IoException(ex, "Error loading " + String.valueOf(handle)));
                    try {
                        bufferReader.close();
                    } catch (Exception ex2) {}
                }
            }

        });
    }

    public final VfsNode pathFor(final GameId gameId) {
        // Without STORE_CONF access there is nowhere to look, so null is returned.
        if (AppRegistry.DocumentAccess.hasFlag(VfsNode.NodeType.STORE_CONF)) {
            // Example: a null gameId, or one with a null item, gives sav-chess/sav_default.chess.
            // Otherwise the gameId's string form takes the place of default.
            return AppRegistry.DocumentAccess.findDocument(this.dirName + '/' + this.folder + "_" + ((gameId != null && gameId.item != null) ? gameId : "default") + "." + this.extension);
        }
        return null;
    }

    static {
        // Runs before any constructor, so the signature list exists when the first instance adds
        // to it.
        SETTINGS = new HeaderCodec();
        ChessSaveLoader.SETTINGS.signatures = new ObjectList(4, 0);
    }
}
