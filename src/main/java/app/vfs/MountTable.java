/*
 * Maps mount names to VFS nodes and hands them out as MountedNode wrappers. serialize writes each
 * mount as a name=location line whose location ends in a slash. resolve takes the named mount if
 * there is one, else the node passed in. For pack-like names with no node it tries the pack-like
 * mounts in a fixed order, and as a last resort it uses the node at the location of the document
 * registered under the empty key. lookup runs resolve with that default node.
 */
package app.vfs;

import app.runtime.AppRegistry;
import app.store2.KeyedCache;
import session.Workbench;

public final class MountTable {
    public Mount root;
    public KeyedCache<String, VfsNode> mounts;

    public final String serialize() {
        // Presizes the builder at 64 characters per mount to limit regrowth.
        final StringBuilder sb = new StringBuilder(this.mounts.list.size * 64);
        for (int i = 0; i < this.mounts.list.size; ++i) {
            final String key = this.mounts.keyAt(i);
            String loc = this.mounts.get(key).getLocation();
            // Locations are normalised to end in '/', so 'a/b' is written as 'a/b/'.
            if (!loc.endsWith("/")) {
                loc = loc.concat("/");
            }
            // Newlines go only between entries, so there is no trailing newline and an empty table
            // gives an empty string. Example: pack->x and text->y/ give "pack=x/" and "text=y/" on
            // two lines.
            if (i > 0) {
                sb.append('\n');
            }
            sb.append(key);
            sb.append('=');
            sb.append(loc);
        }
        return sb.toString();
    }

    public final MountedNode resolve(VfsNode node, final String mountName) {
        // An exact mount for the name always wins over the node passed in.
        final VfsNode mounted = this.mounts.get(mountName);
        if (mounted != null) {
            node = mounted;
        } else if (node == null && ("pack".equals(mountName) || "pack-asset".equals(mountName)
                || "pack-build".equals(mountName) || "pack-build-global".equals(mountName)
                || "draw".equals(mountName))) {
            // Fall back to the first available pack-like mount
            if ((node = this.mounts.get("pack")) == null) {
                // The order of these checks sets the priority. pict and text are tried last,
                // although those names do not start this fallback themselves.
                node = this.mounts.get("pack-asset");
            }
            if (node == null) {
                node = this.mounts.get("pack-build");
            }
            if (node == null) {
                node = this.mounts.get("pack-build-global");
            }
            if (node == null) {
                node = this.mounts.get("draw");
            }
            if (node == null) {
                node = this.mounts.get("pict");
            }
            if (node == null) {
                node = this.mounts.get("text");
            }
        }
        // Used when neither a mount nor a caller node was found: the registry instance supplies
        // the untyped node at the location of the document looked up by the empty key.
        if (node == null) {
            final Workbench workbench = AppRegistry.defaultInstance;
            final String astDefPath = AppRegistry.DocumentAccess.lookupDocument("").getLocation();
            final Workbench instance = AppRegistry.getInstance();
            final String s = astDefPath;
            node = instance.getUntypedNode(s);
        }
        // The wrapper records the requested name, not the name of whichever mount was actually
        // used.
        return new MountedNode(this, mountName, node);
    }

    public final MountedNode lookup(final String name) {
        // Passes the default document node as the fallback, so the pack-like search in resolve
        // runs only if that node is null.
        final Workbench workbench = AppRegistry.defaultInstance;
        final String s = AppRegistry.DocumentAccess.lookupDocument("").getLocation();
        final Workbench instance = AppRegistry.getInstance();
        final String mntPrefix = s;
        return this.resolve(instance.getUntypedNode(mntPrefix), name);
    }

    /**
     * Type of the root field; save is its only operation.
     */
    public interface Mount {
        void save();
    }
}
