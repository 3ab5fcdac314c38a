/*
 * Common contract for save loaders: list a directory's saves, parse one file, and find the root
 * directory through resolve.
 */
package app.endeavor;

import app.render4.Callback;
import app.runtime.AppRegistry;
import app.vfs.Handle;
import app.vfs.VfsNode;

@Deprecated
public abstract class SaveLoaderBase<D extends Save> {
    public abstract void parse(final Callback<D> callback, final Handle handle, final boolean fullLoad);

    public abstract void load(final Callback<SaveEntry<D>[]> callback, final VfsNode directory);

    public abstract VfsNode rootDir();

    /**
     * Example: sav-chess yields the document at sav-chess/. Without STORE_CONF the result is null.
     */
    public static VfsNode resolve(final String str) {
        if (AppRegistry.DocumentAccess.hasFlag(VfsNode.NodeType.STORE_CONF)) {
            return AppRegistry.DocumentAccess.findDocument(str + "/");
        }
        return null;
    }
}
