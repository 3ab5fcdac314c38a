package com.elvovex.lib.boot.plaf.impl.libgdx;

import app.font.ThemeDefaults;
import app.layout3.UiProvider;
import app.display.Insets;
import app.engine.Plugin;
import app.env.AppConfig;
import stats.Statistics;
import vfs.NodeListener;
import app.env.Clipboard;
import app.error.UncheckedException;
import app.factory.SceneHost;
import app.geometry.Dimension;
import app.http.HttpConnection;
import app.image.AbstractBitmap;
import app.image.ByteImage;
import app.image.WindowHost;
import app.locale.SupportedLocale;
import app.noise.RandomSource;
import app.log2.Log2;
import app.log2.Logger;
import app.platform2.AndroidClipboard;
import app.platform2.AndroidDisplayModes;
import app.display.ClampedScaler;
import app.platform2.ContextResizer;
import app.platform2.GdxFile;
import app.platform2.GdxLogger;
import app.proxy.ProxyAddress;
import app.loader.Loader;
import app.render4.DelayedTask;
import app.render4.VoidCallback;
import app.render4.Worker;
import app.resource.Resources;
import app.review.ReviewRegistry;
import app.review.TimestampedReviewRegistry;
import app.runtime.AppRegistry;
import app.runtime.TaskQueue;
import app.store2.ObjectList;
import app.ui6.Layouts;
import app.vfs.VfsNode;
import app.atlas.Atlases.PageSet;
import volume.VolumeManager;
import app.api.Renderable;
import graphics.Surface;
import app.identity.Identifiable;
import app.atlas.PageBase;
import app.render.AtlasPage;
import app.render.TextureAtlasPages;
import app.render.TextureFactory;
import app.vfs.ByteSource;
import app.vfs.Handle;
import app.vfs.TreeNode;
import volume.LoopableCallback;
import volume.PlayableCallback;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Version;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.BufferUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.TimeZone;

/**
 * The workbench on libGDX: the application listener the backend drives, which registers itself as
 * the default workbench and runs the scene host's states through the libGDX lifecycle.
 */
public abstract class LibgdxApplication extends Plugin implements ApplicationListener {

    /** Most loads that may run at the same time; further loads wait for a free slot. */
    public static final int LOAD_SLOTS = 4;

    public final PlatformConfig platformConfig;
    public final SceneHost listener;

    /** Scales the context when the game runs zoomed; null while it is not. */
    public ContextResizer resizer;

    /** Insets set in place of the device's safe area; null while the safe area is used. */
    public Insets windowInsets;
    public final Insets defaultInsets = new SafeAreaInsets();

    /** Set when the settings force touch input whatever the device reports. */
    public boolean touchForced;

    public final Object renderCountLock = new Object();
    public int renderCount;

    public final Object loadSlotLock = new Object();
    public int loadSlotsInUse;
    public final ObjectList<Worker> pendingLoads = new ObjectList<>(16, 0);

    /** Workers stepped on the render thread, with the time each one is next due. */
    public final Object mainWorkersLock = new Object();
    public final ObjectList<Worker> mainWorkers = new ObjectList<>(16, 0);
    public final ObjectList<Long> mainWorkerDue = new ObjectList<>(16, 0);

    public final Clipboard clipboard = new AndroidClipboard();
    public final Logger logger = new GdxLogger();

    /** True from pause until resume, while the backend renders no frames. */
    public volatile boolean paused;

    public LibgdxApplication(final PlatformConfig platformConfig, final SceneHost listener) {
        super(platformConfig);
        this.platformConfig = platformConfig;
        this.listener = listener;
        AppRegistry.setInstance(this, false);
    }

    /** The frames rendered so far. */
    public final int getRenderCount() {
        synchronized (renderCountLock) {
            return renderCount;
        }
    }

    /**
     * Starts the load at once while a slot is free; otherwise it waits until releaseLoadSlot
     * frees one.
     */
    public final void startLoad(final Worker load) {
        boolean start;
        synchronized (loadSlotLock) {
            start = loadSlotsInUse < LOAD_SLOTS;
            if (start) {
                loadSlotsInUse++;
            } else {
                pendingLoads.add(load);
            }
        }
        if (start) {
            post(load);
        }
    }

    /** Frees the slot of a finished load and hands it to the oldest waiting load, if any. */
    public static void releaseLoadSlot(final LibgdxApplication app) {
        Worker next = null;
        synchronized (app.loadSlotLock) {
            if (app.pendingLoads.size > 0) {
                next = app.pendingLoads.removeAt(0);
            } else {
                app.loadSlotsInUse--;
            }
        }
        if (next != null) {
            app.post(next);
        }
    }

    /** The pixmap's pixels as RGBA bytes, the layout the textures are uploaded in. */
    public static ByteBuffer pixmapToBuffer(final Pixmap pixmap) {
        if (pixmap.getFormat() == Pixmap.Format.RGBA8888) {
            return pixmap.getPixels();
        }
        // Other formats are drawn into an RGBA copy whose bytes are kept once the copy is gone.
        Pixmap converted = new Pixmap(pixmap.getWidth(), pixmap.getHeight(), Pixmap.Format.RGBA8888);
        converted.setBlending(Pixmap.Blending.None);
        converted.drawPixmap(pixmap, 0, 0);
        ByteBuffer pixels = converted.getPixels();
        ByteBuffer buffer = BufferUtils.newByteBuffer(pixels.remaining());
        buffer.put(pixels);
        buffer.position(0);
        converted.dispose();
        return buffer;
    }

    /** The bitmap's ARGB pixels turned into RGBA bytes, the layout the textures are uploaded in. */
    public static ByteBuffer bitmapToBuffer(final ByteImage bitmap) {
        byte[] argb = bitmap.data;
        ByteBuffer buffer = BufferUtils.newByteBuffer(argb.length);
        for (int i = 0; i < argb.length; i += 4) {
            buffer.put(argb[i + 1]);
            buffer.put(argb[i + 2]);
            buffer.put(argb[i + 3]);
            buffer.put(argb[i]);
        }
        buffer.position(0);
        return buffer;
    }

    /** Decodes an image file (PNG, JPEG, BMP) through libGDX into an ARGB bitmap. */
    public final AbstractBitmap fromBytes(final byte[] data) {
        Pixmap pixmap = new Pixmap(data, 0, data.length);
        try {
            int width = pixmap.getWidth();
            int height = pixmap.getHeight();
            ByteImage bitmap = AbstractBitmap.createBlank(width, height);
            for (int y = 0; y < height; ++y) {
                for (int x = 0; x < width; ++x) {
                    int pixel = pixmap.getPixel(x, y);
                    // libGDX answers RGBA; the bitmap keeps ARGB.
                    bitmap.setArgb(x, y, pixel << 24 | pixel >>> 8);
                }
            }
            return bitmap;
        } finally {
            pixmap.dispose();
        }
    }

    /** Loads a sound from the file behind the handle once a load slot is free. */
    @Override
    public final void fetchQueued(final PlayableCallback callback, final Handle handle, final Identifiable identifiable) {
        startLoad(new SoundLoadTask(callback, identifiable, handle, this));
    }

    /** Loads music from the file behind the handle once a load slot is free. */
    @Override
    public final void fetchRules(final LoopableCallback callback, final Handle handle, final Identifiable identifiable) {
        startLoad(new MusicLoadTask(callback, identifiable, handle, this));
    }

    /**
     * Reads the image file once a load slot is free and packs it onto a page of the atlas; read and
     * decode failures go to the callback.
     */
    @Override
    public final void fetchWith(final Loader.ForwardingCallback callback, final TreeNode node, final Resources.Rendition rendition, final PageSet atlas, final boolean managed) {
        final FileReadListener entry = new FileReadListener(callback, rendition, node, (TextureAtlasPages) atlas, ResourceType.ATLAS_REGION, this, managed);
        startLoad(new DelayedTask() {
            @Override
            public void run() {
                byte[] data;
                try {
                    ByteSource source = node.open();
                    try {
                        data = source.readBytes(source.size());
                    } finally {
                        source.close();
                    }
                } catch (Exception e) {
                    callback.onFailure(e);
                    releaseLoadSlot(LibgdxApplication.this);
                    return;
                }
                new GraphicDecodeTask(entry, data).run();
            }
        });
    }

    /** Uploads the bitmap as a texture of its own, with mipmaps. */
    @Override
    public final Renderable createRenderable(final ByteImage bitmap, final Resources.Rendition rendition, final boolean managed) {
        return TextureFactory.createMipmapRegion(bitmap.width, bitmap.height, bitmapToBuffer(bitmap), rendition, managed);
    }

    /** Packs the bitmap onto a page of the atlas. */
    @Override
    public final Resources createResources(final AbstractBitmap bitmap, final Resources.Rendition rendition, final PageSet atlas, final boolean managed) {
        ByteImage image = bitmap instanceof ByteImage ? (ByteImage) bitmap : bitmap.toMutable();
        return TextureFactory.obtainAtlasRegion(image.width, image.height, bitmapToBuffer(image), rendition, managed, (TextureAtlasPages) atlas);
    }

    /** The log written through libGDX's application log. */
    @Override
    public final Logger getLogger() {
        return logger;
    }

    /** The system clipboard through libGDX. */
    @Override
    public final Clipboard getClipboard() {
        return clipboard;
    }

    @Override
    public final RandomSource getRandom() {
        return getNoise();
    }

    @Override
    public final long getStartTime() {
        return startTimeMillis;
    }

    /** Storage other than the shared home needs no permission here, so access is granted at once. */
    public void requestAccess(final VfsNode.NodeType nodeType, final VoidCallback callback) {
        callback.onSuccess();
    }

    /** Runs the worker on the render thread, stepping it each frame until it is done. */
    @Override
    public final void post(final Worker worker) {
        synchronized (mainWorkersLock) {
            mainWorkers.add(worker);
            mainWorkerDue.add(Long.MIN_VALUE);
        }
    }

    @Override
    public final void enqueue(final Worker worker) {
        post(worker);
    }

    /** The worker runs on the worker threads at the given priority. */
    @Override
    public final void postWithCallback(final Worker worker, final Worker.Priority priority) {
        scheduleTask(worker, priority);
    }

    @Override
    public final void scheduleTask(final Worker task, final Worker.Priority priority) {
        onWorkerAdded(task, priority);
    }

    @Override
    public final boolean isPaused() {
        return paused;
    }

    /** Steps every render-thread worker that is due; finished workers are dropped. */
    public final void runMainWorkers() {
        long now = getTimeMillis();
        int i = 0;
        while (true) {
            Worker worker;
            synchronized (mainWorkersLock) {
                if (i >= mainWorkers.size) {
                    break;
                }
                if (mainWorkerDue.get(i) > now) {
                    i++;
                    continue;
                }
                worker = mainWorkers.get(i);
                // not due while it runs, so a nested processEvents does not step it again
                mainWorkerDue.set(i, Long.MAX_VALUE);
            }
            long next = worker.work(now);
            synchronized (mainWorkersLock) {
                int index = i < mainWorkers.size && mainWorkers.get(i) == worker ? i : mainWorkers.indexOf(worker, true);
                if (next < 0) {
                    mainWorkers.removeAt(index);
                    mainWorkerDue.removeAt(index);
                } else {
                    mainWorkerDue.set(index, next);
                    i = index + 1;
                }
            }
        }
    }

    /** Reads the whole file behind the handle. */
    public static byte[] readAll(final Handle handle) throws Exception {
        ByteSource source = handle.open();
        try {
            return source.readBytes(source.size());
        } finally {
            source.close();
        }
    }

    /** Reads and decodes the image file at once, on the calling thread. */
    @Override
    public final AbstractBitmap loadBitmap(final VfsNode node) {
        try {
            return fromBytes(readAll(node));
        } catch (Exception e) {
            throw new UncheckedException("Cannot load bitmap \"" + node + "\".", e);
        }
    }

    /**
     * Reads and decodes the image file once a load slot is free; the bitmap or the failure goes to
     * the callback.
     */
    @Override
    public final void fetch(final Loader.ForwardingCallback callback, final Handle handle) {
        startLoad(new DelayedTask() {
            @Override
            public void run() {
                AbstractBitmap bitmap;
                try {
                    bitmap = fromBytes(readAll(handle));
                } catch (Exception e) {
                    releaseLoadSlot(LibgdxApplication.this);
                    callback.onFailure(e);
                    return;
                }
                releaseLoadSlot(LibgdxApplication.this);
                callback.onSuccess(bitmap);
            }
        });
    }

    /** The file at the path within the storage of the node type; shared files go under the home path. */
    @Override
    public final GdxFile getNode(final VfsNode.NodeType type, final String path) {
        return new GdxFile(type, path, getHomePath(), true);
    }

    /**
     * Assets are always there; the home storage needs external storage and the other stores the
     * app's local storage.
     */
    @Override
    public final boolean isAccessible(final VfsNode.NodeType node) {
        switch (node) {
            case LOCAL:
                return false;
            case ASSET:
                return true;
            case STORE_HOME:
                return Gdx.files.isExternalStorageAvailable();
            default:
                return Gdx.files.isLocalStorageAvailable();
        }
    }

    /** Every accessible storage but the packaged assets can be written. */
    @Override
    public final boolean isWritable(final VfsNode.NodeType node) {
        return node != VfsNode.NodeType.ASSET && isAccessible(node);
    }

    /** Bytes free for the app on the volume of the storage; zero when it has no file system folder. */
    @Override
    public final long getFreeSpace(final VfsNode.NodeType node) {
        File folder = storageFolder(node);
        return folder != null ? folder.getUsableSpace() : 0L;
    }

    /** Size in bytes of the volume of the storage; zero when it has no file system folder. */
    @Override
    public final long getTotalSpace(final VfsNode.NodeType node) {
        File folder = storageFolder(node);
        return folder != null ? folder.getTotalSpace() : 0L;
    }

    /** The folder of the storage on the file system; null for assets and for storage not there. */
    public final File storageFolder(final VfsNode.NodeType node) {
        if (node == VfsNode.NodeType.ASSET || !isAccessible(node)) {
            return null;
        }
        File folder = getNode(node, "").handle.file();
        // The folder may not exist yet; its nearest existing parent is on the same volume.
        while (folder != null && !folder.exists()) {
            folder = folder.getAbsoluteFile().getParentFile();
        }
        return folder;
    }

    /** The libGDX version and the backend it runs on, e.g. "libGDX 1.11.0 (Android)". */
    @Override
    public final String getBackendName() {
        return "libGDX " + Version.VERSION + " (" + Gdx.app.getType() + ")";
    }

    /** The OpenGL vendor, renderer and version as the driver reports them; null before the context exists. */
    @Override
    public final String getGraphicsDriver() {
        if (Gdx.graphics == null || Gdx.graphics.getGLVersion() == null) {
            return null;
        }
        return Gdx.graphics.getGLVersion().getDebugVersionString();
    }

    /** A blank drawable texture of the size, premultiplied like the textures drawn into it. */
    @Override
    public final Surface createSurface(final int width, final int height, final Resources.Rendition rendition) {
        return TextureFactory.createSprite(width, height, null, rendition, true);
    }

    /** A new texture atlas; its pages are made as images are packed onto it. */
    @Override
    public final PageSet newGui(final String guiName, final boolean async) {
        return new TextureAtlasPages(guiName, async);
    }

    /** Releases the textures of the atlas's pages and forgets the pages. */
    @Override
    public final void disposeGui(final PageSet gui) {
        for (int i = 0; i < gui.pages.size; i++) {
            PageBase page = gui.pages.get(i);
            if (page instanceof AtlasPage && ((AtlasPage) page).sprite != null) {
                ((AtlasPage) page).disposeSprite();
            }
        }
        gui.pages.clear();
    }

    /** Mutes or unmutes every sound and music playing through the volume manager. */
    @Override
    public final void setAudioEnabled(final boolean enable) {
        VolumeManager volume = getVolumeManager();
        volume.muted = !enable;
        volume.refreshHandles();
    }

    /** The atlas images are packed onto when no other is named: the default GUI. */
    @Override
    public final PageSet getOptions() {
        return getDefaultGui();
    }

    /** Listeners handed over through addCallback, and the callback set as the default one. */
    public final ObjectList<VoidCallback> callbacks = new ObjectList<>(4, 0);
    public VoidCallback defaultCallback;

    /** Set once the first start phase is done (onPrimaryInitialized), and while the backend runs. */
    public volatile boolean primaryInitialized;
    public volatile boolean secondaryInitStarted;
    public volatile boolean running;

    /** The platform's name of the running platform, as the environment gives it once the app is set up. */
    public String platformName;

    /** Documents are opened in the platform's viewer (openText). */
    @Override
    public final boolean canOpenFiles() {
        return true;
    }

    @Override
    public final void doExecute(final String command) {
        openText(command);
    }

    /** Opens the link (web page or mail address) in the system's handler. */
    @Override
    public final void openUrl(final String url) {
        Gdx.net.openURI(url);
    }

    /** The libGDX builds are updated through their app store, never by the game itself. */
    @Override
    public final boolean isAutoUpdate() {
        return false;
    }

    @Override
    public final String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    @Override
    public final String getOsDescription() {
        return getOsName() + " " + getOsRelease() + " (" + getOsVersion() + ", " + getOsArch() + ")";
    }

    @Override
    public final String getRuntimeDescription() {
        return System.getProperty("java.vm.name") + " " + System.getProperty("java.vm.version") + " on " + getBackendName();
    }

    @Override
    public final String getDeviceDescription() {
        String emulator = detectEmulator();
        return getManufacturer() + " " + getDeviceModel() + (emulator != null ? " (emulator: " + emulator + ")" : "");
    }

    /** The screen size in pixels and its density; "n/a" before the backend made the display. */
    @Override
    public final String getDisplayDescription() {
        if (Gdx.graphics == null) {
            return "n/a";
        }
        return Gdx.graphics.getWidth() + "x" + Gdx.graphics.getHeight() + " px, density " + Gdx.graphics.getDensity() + ", " + Gdx.graphics.getPpiX() + " ppi";
    }

    /** The frames rendered so far: one tick per frame. */
    @Override
    public final int getCount() {
        return getRenderCount();
    }

    @Override
    public final void ensureModeSet() {
        if (appConfig == null) {
            throw new UncheckedException("Product information is not set up.");
        }
    }

    @Override
    public final String getBuildReport() {
        return "Build Configuration:\n  " + appConfig;
    }

    @Override
    public final String getImageInfo() {
        return Gdx.graphics != null ? "Buffer: " + Gdx.graphics.getBufferFormat() : null;
    }

    @Override
    public final String getPlayerOutput() {
        return Gdx.audio != null ? Gdx.audio.getClass().getSimpleName() : null;
    }

    @Override
    public final HttpConnection getTagInfo(final String uri) {
        return createFileLocation(uri);
    }

    /** Shows the text as the window's title, where the platform has one. */
    @Override
    public final void setTag(final String title) {
        if (Gdx.graphics != null) {
            Gdx.graphics.setTitle(title);
        }
    }

    @Override
    public final boolean hasFlag(final VfsNode.NodeType type) {
        return isAccessible(type);
    }

    @Override
    public final boolean hasType(final VfsNode.NodeType type) {
        return isWritable(type);
    }

    /** Saved documents live in the configuration storage. */
    @Override
    public final VfsNode findDocument(final String path) {
        return getConfigPath(path);
    }

    /** Documents written for the player to find live in the shared home storage. */
    @Override
    public final VfsNode lookupDocument(final String path) {
        return getHomePath(path);
    }

    /** A live document is the run mode's own copy, where the app runs in a mode. */
    @Override
    public final VfsNode openDocument(final String path, final boolean special) {
        return getUserPath(path, special && appConfig.appMode != null);
    }

    /** The root of the packaged assets. */
    @Override
    public final VfsNode getRoot() {
        return getNode(VfsNode.NodeType.ASSET, "");
    }

    /** The file within the app's own storage. */
    @Override
    public final VfsNode getNode(final String path) {
        return getNode(VfsNode.NodeType.STORE_BASE, path);
    }

    @Override
    public final VfsNode findNode(final String path) {
        return getNode(VfsNode.NodeType.ASSET, path);
    }

    @Override
    public final VfsNode lookupNode(final String path) {
        return getNode(VfsNode.NodeType.LOCAL, path);
    }

    /** The folder holding the path, e.g. "a/b/" for "a/b/c.txt"; "" for a path without folder. */
    @Override
    public final VfsNode findParent(final String path) {
        String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return getUntypedNode(trimmed.substring(0, trimmed.lastIndexOf('/') + 1));
    }

    /** Bytes in use on the volume of the storage. */
    @Override
    public final long sizeOf(final VfsNode.NodeType type) {
        return getTotalSpace(type) - getFreeSpace(type);
    }

    @Override
    public final long sizeOfType(final VfsNode.NodeType type) {
        return getTotalSpace(type);
    }

    /** Storage other than the packaged assets is what the app keeps its own files in. */
    @Override
    public final boolean isTracked(final VfsNode.NodeType type) {
        return type != VfsNode.NodeType.ASSET;
    }

    @Override
    public final Identifiable[] getRecords() {
        return getPlugins();
    }

    @Override
    public final Identifiable getDefaultRecord() {
        return getCurrentPlugin();
    }

    @Override
    public final String getDescription() {
        return getControlReport();
    }

    @Override
    public final long getDuration() {
        return getElapsedTime();
    }

    /** The device's id, as the launcher read it. */
    @Override
    public final String getId() {
        return platformConfig.deviceId;
    }

    @Override
    public final String getLabel() {
        return getPlatformLabel();
    }

    @Override
    public final String getPath() {
        return getHomePath();
    }

    /** Wall-clock time in milliseconds. */
    @Override
    public final long getTime() {
        return System.currentTimeMillis();
    }

    @Override
    public final boolean isActive() {
        return !paused;
    }

    @Override
    public final boolean isRunning() {
        return running;
    }

    @Override
    public final boolean isReady() {
        return primaryInitialized;
    }

    @Override
    public final boolean isDebug() {
        return Gdx.app != null && Gdx.app.getLogLevel() == Application.LOG_DEBUG;
    }

    @Override
    public final void onPrimaryInitialized() {
        primaryInitialized = true;
    }

    @Override
    public final void beginSecondaryInit() {
        secondaryInitStarted = true;
    }

    @Override
    public final void applyPlatform(final String platform) {
        platformName = platform;
    }

    /** The launch setting of the name (a system property); null when it is not set. */
    @Override
    public final String getString(final String key) {
        return System.getProperty(key);
    }

    /** The launch setting of the name as a flag; the default when it is not set. */
    @Override
    public final boolean getBoolean(final String key, final boolean defaultValue) {
        String value = System.getProperty(key);
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    /** Runs the app in the given mode (e.g. "pro"); the user paths follow it. */
    @Override
    public final void setMode(final String mode) {
        AppConfig c = appConfig;
        appConfig = new AppConfig(c.build, c.buildTime, c.devel, c.stage, c.appName, c.appPack, mode, c.appPath, c.market, c.marketMode);
    }

    /** The window the game is drawn into: the context resizer, while one is set. */
    @Override
    public final WindowHost getWindow() {
        return resizer;
    }

    /** Steps the render-thread workers that are due. */
    @Override
    public final void processEvents() {
        runMainWorkers();
    }

    @Override
    public final void addCallback(final VoidCallback callback) {
        synchronized (callbacks) {
            callbacks.add(callback);
        }
    }

    @Override
    public final void setCallback(final VoidCallback callback) {
        defaultCallback = callback;
    }

    /** The worker runs on the worker threads at standard priority. */
    @Override
    public final void addClient(final Worker worker) {
        scheduleTask(worker, Worker.Priority.STD);
    }

    /** The worker runs on the render thread. */
    @Override
    public final void setClient(final Worker worker) {
        post(worker);
    }

    /** Asks the backend to end the application once the current frame is done. */
    @Override
    public final void shutdown() {
        if (Gdx.app != null) {
            Gdx.app.exit();
        }
    }

    /** Usage statistics of this run. */
    public final Statistics statistics = new Statistics() {};

    /** Listener of the file system nodes, as last set. */
    public NodeListener nodeListener;

    /** Milliseconds the workbench waits on a reply, as last set. */
    public long timeout;

    @Override
    public final void setMainCallback(final VoidCallback.MainThreadVoidCallback callback) {
        defaultCallback = callback;
    }

    @Override
    public final void setName(final String name) {
        AppConfig c = appConfig;
        appConfig = new AppConfig(c.build, c.buildTime, c.devel, c.stage, name, c.appPack, c.appMode, c.appPath, c.market, c.marketMode);
    }

    @Override
    public final void setAlias(final String alias) {
        AppConfig c = appConfig;
        appConfig = new AppConfig(c.build, c.buildTime, c.devel, c.stage, c.appName, alias, c.appMode, c.appPath, c.market, c.marketMode);
    }

    @Override
    public final Statistics getStatistics() {
        return statistics;
    }

    @Override
    public final void setListener(final NodeListener listener) {
        nodeListener = listener;
    }

    /** Makes the locale (e.g. "en_GB") the default the texts are translated to. */
    @Override
    public final void setLocale(final String locale) {
        SupportedLocale.setDefault(SupportedLocale.parse(locale));
    }

    @Override
    public final void setTimeout(final long millis) {
        timeout = millis;
    }

    /** Sizes the window and names it; platforms with a fixed screen keep theirs. */
    @Override
    public final void setSize(final int width, final int height, final String title, final String mode) {
        if (Gdx.graphics != null) {
            Gdx.graphics.setWindowedMode(width, height);
            Gdx.graphics.setTitle(title);
        }
    }

    @Override
    public final void start() {
        resume();
    }

    @Override
    public final void stop() {
        pause();
    }

    @Override
    public final void close() {
        dispose();
    }

    /** Disposes every managed GUI. */
    @Override
    public final void clearAll() {
        while (guis.size > 0) {
            removeGui(guis.get(guis.size - 1));
        }
    }

    /** Releases the default GUI; it is made again when next asked for. */
    @Override
    public final void clearCache() {
        releaseDefaultGui();
    }

    @Override
    public final void reset() {
        clearAll();
        callbacks.clear();
        defaultCallback = null;
    }

    /** Asks the backend to draw the next frame anew. */
    @Override
    public final void refreshAll() {
        if (Gdx.graphics != null) {
            Gdx.graphics.requestRendering();
        }
    }

    /** Writes out what is pending. */
    @Override
    public final void saveAll() {
        flush();
    }

    /** The platform adds no resolvers of its own; the start states put theirs into the shared cache. */
    @Override
    public final void registerResolvers() {
    }

    /* libGDX lifecycle */

    /**
     * Once the backend has created the context, the root of the widget tree is made and the scene
     * host's states are entered on it.
     */
    @Override
    public void create() {
        running = true;
        Log2.initialize(Logger.Level.D);
        // The built-in theme serves the root panel until the skin is loaded and replaces it.
        UiProvider.Holder.instance = new ThemeDefaults();
        // The renderer and the window that scales the context and paints the root into it each frame.
        TextureFactory.initialize();
        resizer = new ContextResizer(this, new AndroidDisplayModes(Gdx.graphics.getPrimaryMonitor()), new ClampedScaler());
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // Touches reach the root through the touch component, in the pixels of the scaled context.
        final DefaultInputHandler touch = new DefaultInputHandler();
        registerComponent(touch);
        Gdx.input.setInputProcessor(new InputAdapter() {
            @Override
            public boolean touchDown(final int x, final int y, final int pointer, final int button) {
                touch.onPointer(pointer, true, 1f, toContext(x, resizer.scaledWidth, Gdx.graphics.getWidth()), toContext(y, resizer.scaledHeight, Gdx.graphics.getHeight()));
                return true;
            }

            @Override
            public boolean touchDragged(final int x, final int y, final int pointer) {
                return touchDown(x, y, pointer, 0);
            }

            @Override
            public boolean touchUp(final int x, final int y, final int pointer, final int button) {
                touch.onPointer(pointer, false, 0f, toContext(x, resizer.scaledWidth, Gdx.graphics.getWidth()), toContext(y, resizer.scaledHeight, Gdx.graphics.getHeight()));
                return true;
            }
        });
        Layouts.debugOverlay = new Layouts.DebugOverlay();
        TaskQueue.QueueItem top = listener.peek();
        listener.state = 1;
        if (top != null) {
            top.onEnter();
        }
        // the backend calls resume only after a pause, so the first start resumes here
        listener.stop();
        listener.initialize();
    }

    /** A screen coordinate in the pixels of the context, which is the given size on a screen side. */
    public static int toContext(final int screen, final int context, final int side) {
        return context > 0 && side > 0 ? screen * context / side : screen;
    }

    @Override
    public void resize(int width, int height) {
        resizer.baseWidth = width;
        resizer.baseHeight = height;
    }

    /** One frame: counts it, then lets the scene host do its per-frame work. */
    @Override
    public void render() {
        synchronized (renderCountLock) {
            renderCount++;
        }
        runMainWorkers();
        listener.refreshStatus();
        resizer.update(getElapsedTime() / 1000.0);
    }

    /** The sound is muted and the current state suspended while the app is in the background. */
    @Override
    public void pause() {
        paused = true;
        VolumeManager volume = getVolumeManager();
        volume.muted = true;
        volume.refreshHandles();
        TaskQueue.QueueItem top = listener.peek();
        if (top != null && listener.state == 2) {
            top.onSuspend();
        }
        listener.state = 1;
    }

    /** Unmutes and resumes the current state. */
    @Override
    public void resume() {
        paused = false;
        VolumeManager volume = getVolumeManager();
        volume.muted = false;
        volume.refreshHandles();
        listener.stop();
    }

    /** Tears down the scene host's engine state and stops being the default workbench. */
    @Override
    public void dispose() {
        running = false;
        listener.execute();
        if (AppRegistry.defaultInstance == this) {
            AppRegistry.setInstance(null, false);
        }
    }

    /* Hooks of the platform (LibgdxPlatform) and of the device (the Android activity). */

    public abstract Resources decodeGraphic(byte[] data, Resources.Rendition rendition, PageSet options, boolean managed);

    public abstract void enableAutoProxy();

    public abstract void restoreDefaultProxy();

    public abstract void clearProxy();

    public abstract void setProxy(ProxyAddress proxy);

    public abstract HttpConnection createFileLocation(String uri);

    public abstract RandomSource getNoise();

    public abstract boolean isMainThread();

    public abstract void sleep(long millis);

    public abstract void awaitWorkers();

    public abstract void onWorkerAdded(Worker worker, Worker.Priority priority);

    /** The part of the screen covered at the bottom (e.g. by the soft keyboard), zero when none. */
    public abstract Dimension getDisplaySize();

    public abstract void requestNotificationAccess(VoidCallback callback);

    public abstract void showNotification(int id, int priority, String title, String message);

    public abstract void cancelNotification();

    public abstract void flush();

    public abstract String getHomePath();

    public abstract void openText(String fullPath);

    public abstract String getOsArch();

    public abstract String getOsVersion();

    public abstract String getOsName();

    public abstract String getOsRelease();

    public abstract String getPlatformLabel();

    public abstract String getManufacturer();

    public abstract String getDeviceModel();

    public abstract String detectEmulator();

    public abstract boolean isMobile();

    public abstract boolean isTouchInput();

    public abstract double getTimeSeconds();

    public abstract long getTimeMicros();

    public abstract long getTimeMillis();

    public abstract SupportedLocale getLocale();

    public abstract long getMaxMemory();

    public abstract String getNetworkType();

    public abstract int getBatteryLevel();

    /** What the launcher hands the platform: the app's configuration, device and store access. */
    public static class PlatformConfig extends Plugin.Builder {
        public String deviceId;
    }

    /** The kinds of resource a read file is turned into; the loaders dispatch on the order. */
    public static enum ResourceType {
        BITMAP,
        ATLAS_REGION,
        SPRITE,
        MIPMAP_REGION,
        MIPMAP_SPRITE
    }
}
