/*
 * Maps a virtual file node onto a libGDX FileHandle and carries out the node's file operations on
 * it. The constructor asks the current platform for a path template for the node type. It replaces
 * the template's leading placeholder with a platform-specific directory and libGDX file type, then
 * builds the handle from that directory plus the node path. Most later operations (reading,
 * writing, renaming, copying, deleting, listing) go through that one handle. Nodes for children or
 * targets are made through newFile, so they share this node's base directory and buffering flag.
 * Failures are either logged with a fallback value or raised as IoException.
 */
package app.platform2;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import app.env.AppConfig;
import app.env.Platform;
import app.env.PlatformType;
import app.error.IoException;
import app.error.UncheckedException;
import app.files.BufferedInput;
import app.files.FileHandleBase;
import app.files.OutputWriter;
import app.log2.Log2;
import app.runtime.AppRegistry;
import markup.TextUtils2;
import app.vfs.ByteSink;
import app.vfs.ByteSource;
import app.vfs.MutableNode;
import app.vfs.StreamCopier;
import app.vfs.VfsNode;

import java.io.BufferedInputStream;
import java.io.File;
import java.util.Arrays;

/**
 * File node backed by a libGDX {@link FileHandle}.
 */
public final class GdxFile extends FileHandleBase {

    /**
     * Directory prefix for {SHARE}, {STORE} and {CACHE} on desktop and for {SHARE} on
     * MOVABLE_ANDROID. It is joined without adding a separator, so it must end with one where one
     * is wanted. It is passed on unchanged to every node made by newFile.
     */
    public final String baseDir;
    /**
     * Handed to BufferedInput in openAt and copied to every node made by newFile.
     */
    public final boolean useBuffer;
    /**
     * Resolved once in the constructor and final, so every handle-based operation uses the
     * location computed at construction.
     */
    public final FileHandle handle;

    public GdxFile(final VfsNode.NodeType pLocalStorage, final String pPath, final String pBaseDir, final boolean pUseBuffer) {
        // The first superclass argument is false only on MOVABLE_IOS and true on every other
        // platform.
        super(AppRegistry.SystemAccess.getPlatformType() != Platform.MOVABLE_IOS, pLocalStorage, pPath);
        baseDir = pBaseDir;
        useBuffer = pUseBuffer;
        final Platform current = AppRegistry.SystemAccess.getPlatformType();
        // Two forms of the app name: the sanitized one names the per-app folder under {SHARE},
        // while the raw one is only passed to getPathFor.
        final String recentApp = AppConfig.sanitizeName(AppRegistry.SystemAccess.getEnvironment().appName);
        final String app = AppRegistry.SystemAccess.getEnvironment().appName;
        final String appPack = AppRegistry.SystemAccess.getEnvironment().appPack;
        String thicPath = AppRegistry.SystemAccess.getPlatformType().getPathFor(pLocalStorage,
                AppRegistry.SystemAccess.getEnvironment().market, app, appPack);
        // The path starts with a placeholder that selects the storage location.
        Files.FileType fileType;
        // Each placeholder is 8 characters long, so substring(8) keeps what follows it; for
        // example "{LOCAL}/save/" becomes "save/" with type Local.
        if (thicPath.startsWith("{LOCAL}/")) {
            fileType = Files.FileType.Local;
            thicPath = thicPath.substring(8);
        } else if (thicPath.startsWith("{ASSET}/")) {
            if (current.type == PlatformType.DESKTOP) {
                fileType = Files.FileType.Local;
                // Desktop assets are read from Local storage with "data/" appended after the
                // remainder: "{ASSET}/gfx/" turns into "gfx/data/".
                thicPath=thicPath.substring(8)+"data/";
            } else {
                fileType = Files.FileType.Internal;
                thicPath = thicPath.substring(8);
            }
        } else if (thicPath.startsWith("{SHARE}/")) {
            if (current.type == PlatformType.DESKTOP) {
                fileType = Files.FileType.Absolute;
                // On desktop the sanitized app name becomes a folder under baseDir, e.g. baseDir
                // "/base/" and "{SHARE}/docs/" give "/base/<app>/docs/".
                thicPath=pBaseDir+recentApp+"/"+thicPath.substring(8);
            } else if (current == Platform.MOVABLE_ANDROID) {
                // With a base directory the path is absolute under it; with a null one it is an
                // External path inside a folder named after the sanitized app name.
                if (pBaseDir!=null) {
                    fileType = Files.FileType.Absolute;
                    thicPath=pBaseDir+thicPath.substring(8);
                } else {
                    fileType = Files.FileType.External;
                    thicPath = recentApp + "/" + thicPath.substring(8);
                }
            } else if (current == Platform.MOVABLE_IOS) {
                fileType = Files.FileType.External;
                thicPath = thicPath.substring(8);
            } else if (current.type == PlatformType.BROWSER) {
                fileType = Files.FileType.Local;
                // Browser share storage becomes a Local path under "~/".
                thicPath="~/"+thicPath.substring(8);
            } else {
                fileType = Files.FileType.External;
                thicPath = recentApp + "/" + thicPath.substring(8);
            }
        } else if (thicPath.startsWith("{STORE}/")) {
            if (current.type == PlatformType.DESKTOP) {
                fileType = Files.FileType.Absolute;
                // Desktop store files live under baseDir + ".config/" + appPack + "/"; the cache
                // branch below adds "tmp/" one level lower.
                final String configDir=pBaseDir+".config/"+appPack+"/";
                thicPath=configDir+thicPath.substring(8);
            } else if (current == Platform.MOVABLE_IOS) {
                fileType = Files.FileType.Absolute;
                // On MOVABLE_IOS the directory comes from the HOME environment variable and the
                // text after the placeholder is not appended; only pPath is added when the handle
                // is built.
                thicPath=System.getenv("HOME")+"/Library/Application Support/";
            } else {
                fileType = Files.FileType.Local;
                thicPath = thicPath.substring(8);
            }
        } else if (thicPath.startsWith("{CACHE}/")) {
            if (current.type == PlatformType.DESKTOP) {
                fileType=Files.FileType.Absolute;
                final String configDir=pBaseDir+".config/"+appPack+"/";
                thicPath=configDir+"tmp/"+thicPath.substring(8);
            } else if (current == Platform.MOVABLE_IOS) {
                fileType=Files.FileType.Absolute;
                thicPath=System.getenv("HOME")+"/tmp/";
            } else {
                fileType = Files.FileType.Local;
                // On other platforms the cache is a "tmp/" folder inside Local storage.
                thicPath = "tmp/" + thicPath.substring(8);
            }
        } else if (thicPath.startsWith("{CLASS}/")) {
            fileType = Files.FileType.Classpath;
            thicPath = thicPath.substring(8);
        } else {
            // A template with none of the known placeholders is used unchanged as an absolute
            // path.
            fileType = Files.FileType.Absolute;
        }
        // On the browser, absolute and external paths are mapped to internal files.
        if (current.type==PlatformType.BROWSER) {
            switch(fileType) {
                case Absolute:
                case External:
                    fileType = Files.FileType.Internal;
                    break;
                default:
                    break;
            }
        }
        // The handle path is the resolved directory followed directly by pPath, e.g. "save/" +
        // "slot1.dat" gives "save/slot1.dat".
        final FileHandle fileHandle = Gdx.files.getFileHandle(thicPath + pPath, fileType);
        // Fall back to a plain handle if the backend returned none.
        handle = fileHandle == null ? new FileHandle(thicPath + pPath) : fileHandle;
    }

    /**
     * Makes a sibling or child node that keeps this node's baseDir and useBuffer; newHandle and
     * listChildren both create nodes through here.
     */
    public final GdxFile newFile(final VfsNode.NodeType newLocalStorage, final String newPath) {
        return new GdxFile(newLocalStorage, newPath, baseDir, useBuffer);
    }

    @Override
    public final GdxFile newHandle(final VfsNode.NodeType newLocalStorage, final String newPath) {
        return newFile(newLocalStorage, newPath);
    }

    @Override
    public final void renameImpl(final VfsNode dest) {
        try {
            // The cast sits inside the try, so a dest that is not a GdxFile throws
            // ClassCastException. That is logged like any move failure and continues to the
            // copy-and-delete path below.
            handle.moveTo(((GdxFile)dest).handle);
            return;
        } catch (Exception e) {
            Log2.errorCause("Error while renaming file (trying again /w GC).",e);
        }
        // try again after garbage collection, then fall back to copy and delete
        java.lang.System.gc();
        java.lang.System.gc();
        // The 100 ms pause sits between the two pairs of collections; an interrupt only ends the
        // pause early.
        try { Thread.sleep(100); } catch (InterruptedException e) {/*ignore*/}
        java.lang.System.gc();
        java.lang.System.gc();
        try {
            // The source is deleted only after StreamCopier returns without an IoException. A copy
            // failure is rethrown unchecked because renameImpl declares no checked exceptions.
            StreamCopier.copyTo(this,dest);
            this.deleteEntry();
        } catch (IoException e2) {
            throw new UncheckedException(e2);
        }
    }

    @Override
    public final void copyTo(final MutableNode dest) throws IoException {
        // Two GdxFile nodes copy directly between their libGDX handles; any other target uses the
        // superclass copy.
        if (dest instanceof GdxFile) {
            if (forceGc) { java.lang.System.gc(); }
            handle.copyTo(((GdxFile)dest).handle);
            return;
        }
        super.copyTo(dest);
    }

    @Override
    public final void moveTo(final MutableNode dest) throws IoException {
        if (dest instanceof GdxFile) {
            // When copy() of the two nodes compare equal, the call becomes copyFrom(dest) and the
            // handle moves nothing; otherwise libGDX moves the file.
            if (this.copy().equals(dest.copy())) {
                this.copyFrom((GdxFile)dest);
                return;
            } else {
                if (forceGc) { java.lang.System.gc(); }
                handle.moveTo(((GdxFile)dest).handle);
            }
            return;
        }
        super.moveTo(dest);
    }

    @Override
    public final boolean deleteEntry() {
        FileHandle fh = handle;
        // Directories are removed together with their contents via deleteDirectory; the result is
        // whatever libGDX reports.
        if (fh.isDirectory()) {
            return fh.deleteDirectory();
        }
        return fh.delete();
    }

    @Override
    public final void mkdirsImpl() {
        handle.mkdirs();
    }

    @Override
    public final ByteSink openWriter(final long bufferSize, final boolean append) {
        try {
            // bufferSize is narrowed to int for libGDX, and the stream is wrapped in OutputWriter
            // along with both path forms for messages.
            return new OutputWriter(forceGc, handle.write(append, (int) bufferSize), toString(), getDisplayPath());
        } catch (Exception e) {
            // sneakyThrow raises the checked IoException from a method that does not declare it;
            // the throw keyword in front only satisfies the compiler, as sneakyThrow never
            // returns.
            throw sneakyThrow(new IoException(e, "Error opening output stream for file: " + getDisplayPath()));
        }
    }

    @Override
    public final VfsNode[] listChildren() {
        final VfsNode.NodeType nodeType = type;
        try {
            // Windows root: list the drives
            if (AppRegistry.SystemAccess.getPlatformType() == Platform.DESKTOP_WINDOWS && nodeType == null && path.equals("")) {
                final File[] roots = File.listRoots();
                final VfsNode[] children = new VfsNode[roots.length];
                for (int i = 0; i < roots.length; i++) {
                    children[i] = newFile(nodeType, TextUtils2.replaceChar(roots[i].getAbsolutePath(), '\\', '/'));
                }
                // Arrays.sort needs the nodes to be mutually comparable; if they are not, the
                // exception lands in the catch below.
                Arrays.sort(children);
                return children;
            }
            // This local type shadows the node-type field read at the start of the method.
            final PlatformType type = AppRegistry.SystemAccess.getPlatformInfo();
            final FileHandle fh = handle;
            // An empty LOCAL path outside the browser is listed through java.io.File on the
            // absolute form of the empty path, the working directory, instead of through libGDX.
            if (type != PlatformType.BROWSER && nodeType == VfsNode.NodeType.LOCAL && "".equals(fh.file().getPath())) {
                final File[] files = fh.file().getAbsoluteFile().listFiles();
                final VfsNode[] children = new VfsNode[files.length];
                for (int i = 0; i < files.length; i++) {
                    // Child paths are this node's path plus the entry name, with "/" added for
                    // directories, so "docs/" with a folder "img" gives "docs/img/".
                    children[i] = newFile(nodeType, path + files[i].getName() + (files[i].isDirectory() ? "/" : ""));
                }
                Arrays.sort(children);
                return children;
            }
            final FileHandle[] handles = fh.list();
            final VfsNode[] children = new VfsNode[handles.length];
            for (int i = 0; i < handles.length; i++) {
                children[i] = newFile(nodeType, path + handles[i].name() + (handles[i].isDirectory() ? "/" : ""));
            }
            Arrays.sort(children);
            return children;
        } catch (Exception e) {
            // Any exception, including a null array from listFiles, yields an empty array instead
            // of propagating.
            Log2.errorCause("Error listing path content (returning empty list).", e);
            return new VfsNode[0];
        }
    }

    @Override
    public final ByteSource openAt(final int bufferSize) {
        return new BufferedInput(forceGc, false, useBuffer, bufferSize, toString(), getDisplayPath()) {
            @Override
            public final BufferedInputStream openStream() throws IoException {
                try {
                    // A bufferSize of 0 or above 65536 becomes 65536: 4096 stays 4096, while 0 and
                    // 100000 both give 65536.
                    final int size = bufferSize == 0 || bufferSize > 65536 ? 65536 : bufferSize;
                    // Each call opens a new stream from the handle; any libGDX failure becomes an
                    // IoException naming the display path.
                    return GdxFile.this.handle.read(size);
                } catch (Exception e) {
                    throw new IoException(e, "Error reading file: " + GdxFile.this.getDisplayPath());
                }
            }
        };
    }

    @Override
    public final String absolutePath() {
        try {
            final PlatformType type = AppRegistry.SystemAccess.getPlatformInfo();
            final FileHandle fh = handle;
            if (type == PlatformType.BROWSER) {
                // On the browser the handle path is returned as is, with no absolute form and no
                // added slash.
                return fh.path();
            }
            final String absolute = TextUtils2.replaceChar(fh.file().getAbsolutePath(), '\\', '/');
            // Directories always end with "/": "C:\data\img" as a directory becomes
            // "C:/data/img/".
            return isDirectory() && absolute.charAt(absolute.length() - 1) != '/' ? absolute.concat("/") : absolute;
        } catch (Exception e) {
            Log2.errorCause("Error during filePathAbsolute (we return getPath() instead).", e);
            // On any failure, including an empty absolute string, the node's own path is returned
            // after logging.
            return path;
        }
    }

    @Override
    public final boolean exists() {
        return handle.exists();
    }

    @Override
    public final String fileName() {
        return handle.name();
    }

    @Override
    public final long length() {
        return handle.length();
    }

    /** Reads the file from its start, in blocks of at most bufferSize bytes. */
    public final ByteSource openInput(final int bufferSize) {
        return openAt(bufferSize);
    }

    /** Writes the file, appended to or replaced, in blocks of bufferSize bytes. */
    public final ByteSink openOutput(final long bufferSize, final boolean append) {
        return openWriter(bufferSize, append);
    }

    /** Whether the file or folder is there, so that it can be read, replaced or deleted. */
    @Override
    public final boolean isWritable() {
        return exists();
    }

    /** The file's full path as shown in messages. */
    public final String getDisplayPath() {
        return getLocation();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The unchecked cast to T is not checked at runtime, so any throwable, checked or not,
        // leaves here without a throws clause.
        throw (T) thrown;
    }
}
