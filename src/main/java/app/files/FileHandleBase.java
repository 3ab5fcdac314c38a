/*
 * Base for file handles addressed by a slash-separated path plus an optional NodeType prefix, with
 * subclasses supplying the real file operations and new handles. Paths ending in '/' denote
 * directories, and getParent, copy and resolveChild build new handles by slicing or appending to
 * that string. Identity is the text of toString, the type followed by the path.
 */
package app.files;

import app.env.Platform;
import app.error.IoException;
import app.log2.Log2;
import app.platform2.GdxFile;
import app.runtime.AppRegistry;
import app.util.CommonUtils;
import app.vfs.ByteSink;
import app.vfs.ByteSource;
import app.vfs.MutableNode;
import app.vfs.PathEntry;
import app.vfs.StreamCopier;
import app.vfs.VfsNode;

public abstract class FileHandleBase extends PathEntry.AbstractPathEntry implements VfsNode {

    public final boolean forceGc;
    public NodeType type;
    public String path;

    public FileHandleBase(boolean forceGc, NodeType type, String path_) {
        this.forceGc = forceGc;
        this.type = type;
        this.path = path_;

        // Backslashes become forward slashes, so "a\b.txt" is stored as "a/b.txt" and the
        // slash-based slicing below works on either form.
        if (path_ != null && path_.indexOf('\\') >= 0) {
            StringBuilder sb = new StringBuilder(path_.length());
            sb.append(path_);

            for (int i = 0; i < sb.length(); ++i) {
                char c = sb.charAt(i);
                if (c == '\\') {
                    sb.setCharAt(i, '/');
                }
            }
            path = sb.toString();
        }
    }

    @Override
    public final void delete() throws IoException {
        try {
            if (forceGc) {
                System.gc();
            }
            // A false result is thrown inside the try, so the caller receives it wrapped once more
            // with the "Cannot delete" message.
            if (!deleteEntry()) {
                throw new IoException("Cannot delete \"" + this + "\" for some reason.");
            }
            Log2.debug("Deleted file or directory \"" + this + "\".");
        }
        catch (Exception e) {
            throw new IoException(e, "Cannot delete \"" + this + "\".");
        }
    }

    @Override
    public final String getName() {
        // A drive root such as "C:/" has no file name, so the whole path serves as its name.
        if (type == null && path.endsWith(":/")) {
            return path;
        }
        return fileName();
    }

    @Override
    public final VfsNode resolveChild(String name) {
        return newHandle(type, path + name);
    }

    @Override
    public final String getLocation() {
        if (type == null && "".equals(path)) {
            return "";
        }
        return absolutePath();
    }

    @Override
    public final NodeType getType() {
        return type;
    }

    public abstract GdxFile newHandle(NodeType type, String baseDir);

    @Override
    public final VfsNode getParent() {
        // Starts from this handle's own path: a file such as "a/b.txt" or a directory such as
        // "a/".
        String path = getPath();

        // Handle the cases of ''...
        if (path.length() == 0 || path.length() == 1 && path.charAt(0) == '/') {
            return null;
        }

        // Is root (of Windows drive)?
        if (path.endsWith(":/")) {
            // On Windows the parent of a drive root is a handle with the empty path; on other
            // platforms a drive root has no parent.
            boolean isWin = AppRegistry.SystemAccess.getPlatformType() == Platform.DESKTOP_WINDOWS;
            if (isWin) {
                return newHandle(type, "");
            }
            else {
                return null;
            }
        }

        // Trace: "a/b/" becomes "a/b" and then "a/"; "a/b.txt" becomes "a/"; "b.txt" becomes the
        // empty path.
        path = path.substring(0, path.length() - 1);  // Cut last slash.
        if (CommonUtils.charFromEnd(path, 1) == '/') {
            return newHandle(type, path);
        }
        else {
            int lastIndexOfSlash = path.lastIndexOf('/');
            if (lastIndexOfSlash >= 0) {
                path = path.substring(0, lastIndexOfSlash + 1);
                return newHandle(type, path);
            }
            else {
                return newHandle(type, "");
            }
        }
    }

    @Override
    public final void create() {
        // For a file path copy yields its containing directory, which is created first; a file
        // path then gets an empty file by opening and closing its output.
        FileHandleBase dir = isDirectory() ? this : copy();
        dir.mkdirsImpl();

        if ("".equals(path) || path.endsWith("/")) {
            return;
        }
        else {
            OutputWriter out = (OutputWriter) openOutput();
            out.close();
            return;
        }
    }

    @Override
    public final ByteSource open() {
        // Integer.MAX_VALUE is the value BufferedInput.fill treats as a request to size its buffer
        // from the stream's estimate.
        return ((GdxFile) this).openInput(Integer.MAX_VALUE);
    }

    @Override
    public final ByteSink openOutput() {
        return ((GdxFile) this).openOutput(65536L, false);
    }

    @Override
    public final String toString() {
        if (type != null) {
            return type + path;
        }
        else {
            return path;
        }
    }

    @Override
    public void moveTo(MutableNode target) throws IoException {
        // If copying throws, delete is never reached and the source stays in place.
        copyTo(target);
        delete();
    }

    public void copyTo(MutableNode _target) throws IoException {
        if (forceGc) {
            System.gc();
        }

        try {
            StreamCopier.copyTo(this, _target);
        }
        catch (Exception e) {
            throw new IoException(e, "Error copying file.");
        }
    }

    /**
     * Renames this file to _target's location and then adopts its type and path, so the handle
     * follows the file; _target must be a FileHandleBase.
     */
    @Override
    public final void copyFrom(VfsNode _target) {
        if (forceGc) {
            System.gc();
        }
        Log2.debug("Renaming file \"" + this + "\" -> \"" + _target + "\".");
        renameImpl(_target);

        this.type = ((FileHandleBase) _target).type;
        this.path = ((FileHandleBase) _target).path;
    }

    /**
     * Returns the directory holding this entry: "a/b.txt" gives "a/", "b.txt" gives the empty
     * path, and a directory path or the empty path returns this handle.
     */
    @Override
    public final FileHandleBase copy() {
        if (path.length() == 0) {
            return this;
        }
        else if (path.charAt(path.length() - 1) == '/') {
            return this;
        }
        else {
            int li = path.lastIndexOf('/');
            if (li >= 0) {
                return newHandle(type, path.substring(0, li + 1));
            }
            else {
                return newHandle(type, "");
            }
        }
    }

    public abstract boolean deleteEntry();

    public abstract String absolutePath();

    public abstract String fileName();

    public abstract void mkdirsImpl();

    public abstract void renameImpl(VfsNode child);

    @Override
    public final String getPath() {
        return path;
    }

    /**
     * Equality and hashing both use toString, so any object whose text is the same type and path
     * counts as equal.
     */
    @Override
    public final int hashCode() {
        return toString().hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) return false;
        return this.toString().equals(obj.toString());
    }
}
