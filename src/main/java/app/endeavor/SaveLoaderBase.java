package app.endeavor;

import app.render4.Callback;
import session.Workbench;
import app.vfs.Handle;
import app.vfs.VfsNode;

@Deprecated
public abstract class SaveLoaderBase<D extends Save> {
    public abstract void parse(final Callback<D> callback, final Handle handle, final boolean fullLoad);

    public abstract void load(final Callback<SaveEntry<D>[]> callback, final VfsNode directory);

    public abstract VfsNode rootDir();

    public static VfsNode resolve(final String str) {
        if (Workbench.files.hasFlag(VfsNode.NodeType.STORE_CONF)) {
            // The trailing slash makes the lookup resolve a directory.
            return Workbench.files.findDocument(str + "/");
        }
        return null;
    }
}
