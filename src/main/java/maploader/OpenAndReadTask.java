package maploader;

import app.battle.TileSelectionBinder;
import app.bytes.BufferReader;
import app.bytes.ChunkedReader;
import app.bytes.LimitedSource;
import content.ContentLoader;
import app.endeavor.LegacySaveReader;
import factory.ResultCallback;
import app.vfs.ByteSource;
import app.vfs.VfsNode;

/**
 * Loads a game from a saved file: reads the world state from the file and then
 * loads the map content it refers to.
 */
final public class OpenAndReadTask extends TileSelectionBinder.SelectionSource {

    /**
     * The file the game is read from.
     */
    public final VfsNode                                             mapSource;

    /**
     * Default constructor.
     *
     * @param in the file the game is read from
     */
    public OpenAndReadTask(VfsNode in) {
        mapSource = in;
    }

    @Override
    public final boolean isUrgent() {
        return false;
    }

    @Override
    public final void run(ResultCallback callback) {
        ContentLoader contentLoader = ContentLoader.getInstance();
        ProgressiveLoadCallback progress = new ProgressiveLoadCallback(this, callback);
        VfsNode fileHandle = mapSource;
        // The file is read through a chunked, limited, buffered chain; the save reader starts only
        // when the buffer is ready.
        ByteSource source = fileHandle.open();
        ChunkedReader chunked = new ChunkedReader(source);
        // The value 2 is passed to LimitedSource as given.
        LimitedSource limited = new LimitedSource(chunked, 2);
        BufferReader reader = new BufferReader(limited);
        // The save reader reports to the first stage, which then loads the referenced map.
        LegacySaveReader saveReader = new LegacySaveReader(contentLoader, progress, fileHandle);
        reader.whenReady(saveReader);
    }

}
