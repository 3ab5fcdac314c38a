/*
 * Lists, reads and writes saves in the legacy format under the sav directory. load and parse
 * follow the same two-part pattern as ChessSaveLoader, but decode with
 * WorldState.AgentRecord.SERIALIZER and report through LegacySaveListCallback. saveWorld turns a
 * live WorldState into an AgentRecord on the calling thread and posts the write as a
 * SaveWorldTask2. Unlike ChessSaveLoader, the constructor registers no signature in a shared
 * codec.
 */
package app.endeavor;

import app.render4.Callback;
import app.render4.Worker;
import app.render4.VoidCallback;
import app.bytes.BufferReader;
import app.bytes.ByteSource;
import app.bytes.ChunkedReader;
import app.bytes.LimitedSource;
import app.bytes.LookaheadReader;
import app.channel2.ChannelLegacy;
import app.store2.ObjectList;
import app.error.IoException;
import app.loader.Loader;
import app.loader.Signature;
import app.log2.Log2;
import app.model3.Unit;
import app.save.World;
import app.save.WorldState;
import session.Workbench;
import app.runtime.AppRegistry;
import app.standings.GameId;
import app.vfs.Handle;
import app.vfs.VfsNode;

@Deprecated
public abstract class LegacySaveLoader<D extends Save, S extends ChannelLegacy> extends SaveLoaderBase<D> {
    public final String extension;
    public final Signature format;
    public final String folder;
    public final String dirName;
    /**
     * The constructor sets this to false, so parse decodes the record in part 0 for every file
     * whose signature matches.
     */
    public final boolean compact;

    public LegacySaveLoader() {
        this.format = Signature.of(4, "binary", "donw", "donw");
        this.extension = "donw";
        this.folder = "sav";
        this.dirName = "sav";
        this.compact = false;
    }

    @Override
    public final VfsNode rootDir() {
        // Uses the literal sav, which is also the value of dirName.
        return SaveLoaderBase.resolve("sav");
    }

    @Override
    public final void load(final Callback<SaveEntry<D>[]> callback, final VfsNode directory) {
        // Same selection as the chess loader: suffix match only, and an empty list when directory
        // is null.
        final ObjectList list = new ObjectList<Object>(64, 0);
        if (directory != null) {
            Log2.debug("GameLoader (legacy): parsing " + directory);
            VfsNode[] listChildren;
            try {
                listChildren = directory.listChildren();
            } catch (Exception ex) {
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
        final Loader.SlotHolder[] array = new Loader.SlotHolder[list.size];
        for (int n = 0; n < list.size; ++n) {
            // Slot n and list entry n belong to the same file, which LegacySaveListCallback relies
            // on.
            this.parse(rootLoader.spawnChild(array[n] = new Loader.SlotHolder<D>()), (Handle) list.get(n), false);
        }
        // The callback must be a Callback.MainThreadCallback or this cast throws.
        rootLoader.attachCallDone(new LegacySaveListCallback(this, array, list, (Callback.MainThreadCallback) callback));
    }

    @Override
    public final void parse(final Callback<D> callback, final Handle handle, final boolean fullLoad) {
        new BufferReader(new LimitedSource(new ChunkedReader(handle.openAt(2048)), 2)).whenReady(new ByteSource.Continuation() {
            // Counts completed parts. A signature mismatch or exception returns before the
            // increment.
            public int part = 0;

            // Part 0 holds the signature and the save header, part 1 the body.
            @Override
            public void resume(final Object o) {
                final BufferReader bufferReader = (BufferReader) o;
                try {
                    switch (this.part) {
                        case 0: {
                            for (int i = 0; i < LegacySaveLoader.this.format.magic.length; ++i) {
                                if (bufferReader.read() != LegacySaveLoader.this.format.magic[i]) {
                                    // A foreign signature yields a null result, which the list
                                    // callback drops.
                                    callback.onSuccess(null);
                                    bufferReader.close();
                                    return;
                                }
                            }
                            if (fullLoad && LegacySaveLoader.this.compact) {
                                final LookaheadReader reader = new LookaheadReader(bufferReader);
                                // A true boolean marks a block that is entered and closed unread.
                                // Decoding is then left to part 1.
                                if (reader.readBoolean()) {
                                    reader.beginBlock(Integer.MIN_VALUE);
                                    reader.endBlock();
                                    break;
                                }
                            } else {
                                final LookaheadReader reader = new LookaheadReader(bufferReader);
                                // Decodes the AgentRecord header and delivers it now. A full load
                                // delivers again from part 1.
                                final Save save = (Save) WorldState.AgentRecord.SERIALIZER.read(reader);
                                reader.close();
                                callback.onSuccess((D) save);
                                break;
                            }
                            break;
                        }
                        case 1: {
                            if (fullLoad) {
                                final LookaheadReader reader = new LookaheadReader(bufferReader);
                                final Save save = (Save) WorldState.AgentRecord.SERIALIZER.read(reader);
                                reader.close();
                                callback.onSuccess((D) save);
                                break;
                            }
                            bufferReader.close();
                            // Only a header-only load can get here, when a second part arrives.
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
                    // Wraps the cause with the handle's text, then closes the reader while
                    // ignoring close errors.
                    callback.onFailure(new IoException(ex, "Error loading " + String.valueOf(handle)));
                    try {
                        bufferReader.close();
                    } catch (Exception ex2) {}
                }
            }

        });
    }

    public final VfsNode pathFor(final GameId gameId) {
        if (AppRegistry.DocumentAccess.hasFlag(VfsNode.NodeType.STORE_CONF)) {
            // Example: a gameId whose string form is g1 gives sav/sav_g1.donw. Unlike the chess
            // loader, there is no default name.
            return AppRegistry.DocumentAccess.findDocument(this.dirName + '/' + this.folder + "_" + gameId + "." + this.extension);
        }
        return null;
    }

    public final void saveWorld(final VoidCallback callback, final S state, final VfsNode file) {
        // The cast requires state to be a WorldState.
        final WorldState worldState = (WorldState) state;
        // The world snapshot is captured here, on the calling thread, so the posted task writes
        // the world as it was at this call.
        final WorldState.AgentRecord agentRecord;
        (agentRecord = new WorldState.AgentRecord()).actor = World.WorldSnapshot.capture(worldState.getWorld());
        // tags is index-aligned with worldState: entry i is the name of the unit for user i, or
        // null when the world has no unit for that user.
        agentRecord.tags = new ObjectList(worldState.size(), 0);
        for (int i = 0; i < worldState.size(); ++i) {
            final Unit actorById = worldState.getWorld().getUnitFor(worldState.createAt(i).game.user);
            if (actorById != null) {
                agentRecord.tags.add(actorById.definition.name);
            } else {
                agentRecord.tags.add(null);
            }
        }
        agentRecord.left = worldState.primary;
        agentRecord.right = worldState.secondary;
        // Posted with Worker.Priority.MAX. callback travels with the task and is not called here.
        AppRegistry.SystemAccess.postWithCallback(new SaveWorldTask2(this, state, file, agentRecord, callback), Worker.Priority.MAX);
    }
}
