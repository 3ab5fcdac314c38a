/*
 * Keeps the process-wide Workbench registry and a set of static facades that forward each call to
 * whichever Workbench is current. A thread may register its own Workbench. getInstance prefers
 * that one and otherwise falls back to the shared default. setInstance with null removes the
 * calling thread's entry before it will clear the default. All writes to the default and to the
 * per-thread map happen under lock, while reads of the default first take an unlocked snapshot.
 * The nested classes group the forwarders by area, and RequestFactory also wraps callbacks and
 * hands back a ValueHolder for each fetch.
 */
package app.runtime;

import app.resource.Resources;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import app.atlas.Atlases.PageSet;
import settings.Settings;
import app.env.AppConfig;
import app.env.Clipboard;
import app.env.Platform;
import app.env.PlatformType;
import app.env.ProductInfo;
import app.files.FileProductInfo;
import app.http.HttpConnection;
import app.identity.Identifiable;
import app.image.AbstractBitmap;
import app.loader.CountingCallback;
import app.loader.Loader;
import app.log2.Logger;
import app.proxy.ExternalIpFinder;
import app.render4.Callback;
import app.render4.DelayedTask;
import app.render4.Worker;
import app.review.ReviewRegistry;
import app.review.TimestampedReviewRegistry;
import app.store2.IdMap;
import app.store2.ObjectList;
import app.hooks.Hook;
import app.vfs.Handle;
import app.vfs.TreeNode;
import app.vfs.VfsNode;
import volume.LoopableCallback;
import volume.PlayableCallback;
import volume.VolumeManager;
import session.Workbench;

public final class AppRegistry {

    /**
     * Shared fallback Workbench, written only under lock and returned by getInstance when the
     * calling thread has no entry of its own.
     */
    public static Workbench defaultInstance;
    /**
     * Per-thread overrides keyed by Thread. setInstance creates the map on first use and sets it
     * back to null once its last entry is removed, so a null map means no thread has an override.
     */
    public static IdMap<Thread, Workbench> threadInstances;

    /**
     * Resolves the Workbench for the calling thread. When a per-thread map exists, the thread's
     * entry is looked up under lock. If that lookup yields null, or there is no map, the default
     * is returned, read again under lock only when the unlocked read saw null. The result is null
     * when neither a thread entry nor a default exists.
     */
    public static Workbench getInstance() {
        Workbench current = defaultInstance;
        final IdMap<Thread, Workbench> threads = threadInstances;
        // The map reference is copied to a local so that the null check and the lookup use the
        // same map even if another thread drops it meanwhile.
        if (threads != null)
            synchronized (lock) {
                current = threads.get(Thread.currentThread());
            }
        if (current == null) {
            Workbench localCurrent = defaultInstance;
            if (localCurrent != null)
                return localCurrent;
            synchronized (lock) {
                localCurrent = defaultInstance;
            }
            return localCurrent;
        }
        return current;
    }

    /**
     * A non-null instance is stored either for the calling thread only (tlsonly) or as the shared
     * default. A null instance clears the calling thread's entry if it has one, and clears the
     * default only when it has none. A thread that set its own instance must therefore pass null
     * twice to also reset the default.
     */
    public static void setInstance(Workbench instance, boolean tlsonly) {
        if (instance != null) {
            if (tlsonly) {
                Thread current = Thread.currentThread();
                synchronized (lock) {
                    if (AppRegistry.threadInstances == null)
                        AppRegistry.threadInstances = new IdMap<Thread, Workbench>(64);
                    AppRegistry.threadInstances.put(current, instance);
                }
            } else {
                synchronized (lock) {
                    AppRegistry.defaultInstance = instance;
                }
            }
        } else {
            Thread current = Thread.currentThread();
            synchronized (lock) {
                boolean clearDefault = true;
                if (threadInstances != null && threadInstances.containsKey(current)) {
                    AppRegistry.threadInstances.remove(current);
                    clearDefault = false;
                    // Dropping the empty map lets getInstance skip the locked lookup entirely.
                    if (AppRegistry.threadInstances.size == 0)
                        AppRegistry.threadInstances = null;
                }
                if (clearDefault) {
                    synchronized (lock) {
                        AppRegistry.defaultInstance = null;
                    }
                }
            }
        }
    }
    /**
     * True when the calling thread resolves to something other than the default, which happens
     * when it holds its own entry pointing to a different Workbench. An entry that is the same
     * object as the default reads as false.
     */
    public static boolean hasThreadInstance() {
        Workbench snapshot = defaultInstance;
        if (snapshot == null)
            synchronized (lock) {
                snapshot = defaultInstance;
            }
        return getInstance() != snapshot;
    }
    /**
     * Guards defaultInstance and threadInstances. It is declared after the methods, but as a
     * static final it is initialised at class load, before any of them can run.
     */
    public static final Object lock = new Object();

    /**
     * Global list of Hook objects, guarded by its own monitor rather than by lock.
     */
    public static final class Hooks {

        public static final ObjectList<Hook> hooks = new ObjectList<>(4, 0);

        public static void register(Hook hook) {
            synchronized (hooks) {
                hooks.add(hook);
            }
        }
        /**
         * Copies the list into a fresh array while holding the monitor, so callers can iterate the
         * snapshot without locking and without seeing later registrations.
         */
        public static Hook[] getAll() {
            synchronized (hooks) {
                Hook[] all = new Hook[hooks.size];
                for (int i = 0; i < all.length; i++)
                    all[i] = hooks.get(i);
                return all;
            }
        }
    }
    /**
     * Each call resolves getInstance anew, so the settings and records returned follow any
     * per-thread override.
     */
    public static final class SettingsAccess {

        public static Settings getSettings() {
            return AppRegistry.getInstance().getSettings();
        }
        public static Identifiable[] getRecords() {
            return AppRegistry.getInstance().getRecords();
        }
        public static Identifiable getDefaultRecord() {
            return AppRegistry.getInstance().getDefaultRecord();
        }
    }
    /**
     * The methods that read config or the Workbench assume getInstance is non-null. The mode
     * checks that read only system properties never touch the Workbench.
     */
    public static final class SystemAccess {

        public static boolean isEnabled() {
            return AppRegistry.getInstance().getConfig().devel;
        }
        /**
         * True when the configured stage begins with "localhost", or when the named system
         * property is set, whatever its value.
         */
        public static boolean isLocalhostOrTest() {
            final String stage = AppRegistry.getInstance().getConfig().stage;
            return (stage != null && stage.startsWith("localhost")) || System.getProperty("com.elvovex.lib.prop.tst") != null;
        }
        public static Clipboard getClipboardAccess() {
            return AppRegistry.getInstance().getClipboard();
        }
        public static boolean hasHostName() {
            return AppRegistry.getInstance().getConfig().stage != null;
        }
        /**
         * Picks the default port handed to ExternalIpFinder.extractPort: 8100 for a stage starting
         * with "localhost", and 80 otherwise, including a null stage. For example, a stage of
         * "localhost" passes 8100 together with that string.
         */
        public static int getPort() {
            final String stage = AppRegistry.getInstance().getConfig().stage;
            if (stage != null && stage.startsWith("localhost"))
                return ExternalIpFinder.extractPort(8100, stage);
            return ExternalIpFinder.extractPort(80, stage);
        }
        public static AppConfig getEnvironment() {
            return AppRegistry.getInstance().getConfig();
        }
        public static Logger getDisplay() {
            return AppRegistry.getInstance().getLogger();
        }
        public static ProductInfo getPlatformHandle() {
            return AppRegistry.getInstance().getProductInfo();
        }
        public static PlatformType getPlatformInfo() {
            return getPlatformType().type;
        }
        /**
         * Expects the product info to be a FileProductInfo; any other implementation makes the
         * cast throw ClassCastException. A null product info yields Platform.UNKNOWN, and
         * getPlatformInfo then returns UNKNOWN's type.
         */
        public static Platform getPlatformType() {
            final ProductInfo mainThread = AppRegistry.getInstance().getProductInfo();
            if (mainThread != null)
                return ((FileProductInfo) mainThread).platform;
            return Platform.UNKNOWN;
        }
        public static long getElapsedTime() {
            return AppRegistry.getInstance().getElapsedTime();
        }
        public static void enqueue(Worker worker) {
            AppRegistry.getInstance().enqueue(worker);
        }
        public static void processEvents() {
            AppRegistry.getInstance().processEvents();
        }
        public static boolean isReleaseMode() {
            return System.getProperty("com.elvovex.lib.prop.rel") != null;
        }
        public static double getTimeSeconds() {
            return AppRegistry.getInstance().getTimeSeconds();
        }
        public static long getFreeMemory() {
            return AppRegistry.getInstance().getFreeMemory();
        }
        public static void post(Worker worker) {
            AppRegistry.getInstance().post(worker);
        }
        public static boolean isMainThread() {
            return AppRegistry.getInstance().isMainThread();
        }
        public static long getMaxMemory() {
            return AppRegistry.getInstance().getMaxMemory();
        }
        public static long getTimeMillis() {
            return AppRegistry.getInstance().getTimeMillis();
        }
        public static long getTimeMicros() {
            return AppRegistry.getInstance().getTimeMicros();
        }
        public static void postWithCallback(final DelayedTask next, final Worker.Priority priority) {
            AppRegistry.getInstance().postWithCallback(next, priority);
        }
        public static boolean isPaused() {
            return AppRegistry.getInstance().isPaused();
        }
        public static boolean isIdeMode() {
            return System.getProperty("com.elvovex.lib.prop.ide") != null;
        }
        public static boolean isLocalMode() {
            return System.getProperty("com.elvovex.lib.prop.loc") != null;
        }
        /**
         * Requires both the IDE system property and the devel flag of the current config.
         */
        public static boolean isIdeDebug() {
            return isIdeMode() && isEnabled();
        }
    }
    /**
     * Each fetch method creates a ValueHolder and wraps the caller's callback in a
     * Loader.ForwardingCallback that shares that holder. It passes the wrapper to the current
     * Workbench and returns the holder straight after that call.
     */
    public static final class RequestFactory {

        public static PageSet getDefaultContext() {
            return AppRegistry.getInstance().getOptions();
        }
        public static Loader.ValueHolder startFetch(final Callback sink, final Handle source) {
            final Loader.ValueHolder holder = new Loader.ValueHolder();
            AppRegistry.getInstance().fetch(new Loader.ForwardingCallback(sink, holder), source);
            return holder;
        }
        public static Resources createSession(final AbstractBitmap source, final Resources.Rendition rendition, final PageSet context) {
            return AppRegistry.getInstance().createResources(source, rendition, context, true);
        }
        /**
         * Uses Resources.defaultRendition with the caller's context. startFetchEntity below does
         * the same but takes the context from getDefaultContext.
         */
        public static Loader.ValueHolder startFetchSettled(final CountingCallback sink, final VfsNode source, PageSet context) {
            final Resources.Rendition rendition = Resources.defaultRendition;
            final Loader.ValueHolder holder = new Loader.ValueHolder();
            AppRegistry.getInstance().fetchWith(new Loader.ForwardingCallback(sink, holder), source, rendition, context, true);
            return holder;
        }
        public static Loader.ValueHolder startFetchEntity(CountingCallback onDone, TreeNode entity) {
            final Resources.Rendition rendition = Resources.defaultRendition;
            final PageSet context = getDefaultContext();
            final Loader.ValueHolder holder = new Loader.ValueHolder();
            AppRegistry.getInstance().fetchWith(new Loader.ForwardingCallback(onDone, holder), entity, rendition, context, true);
            return holder;
        }
        /**
         * Wraps the forwarding callback once more in a LoopableCallback bound to the Workbench's
         * VolumeManager before handing it to fetchRules.
         */
        public static Loader.ValueHolder startFetchRules(Callback callback, final Handle localDir, Identifiable notFound) {
            final Loader.ValueHolder holder = new Loader.ValueHolder();
            Workbench workbench = AppRegistry.getInstance();
            VolumeManager volumeManager = AppRegistry.getInstance().getVolumeManager();
            Callback decorated = new Loader.ForwardingCallback(callback, holder);
            workbench.fetchRules(new LoopableCallback(volumeManager, decorated), localDir, notFound);
            return holder;
        }
        /**
         * Delegates to startFetchQueued with the current Workbench's default record as the
         * identifier, so the request goes through the PlayableCallback path.
         */
        public static Loader.ValueHolder startFetchDefault(CountingCallback callback, VfsNode localDir) {
            final Workbench context = AppRegistry.defaultInstance;
            return startFetchQueued(callback, localDir, SettingsAccess.getDefaultRecord());
        }

        /**
         * Mirrors startFetchRules, but wraps the forwarding callback in a PlayableCallback and
         * calls fetchQueued.
         */
        public static Loader.ValueHolder startFetchQueued(Callback callback, Handle localDir, Identifiable uri) {
            final Loader.ValueHolder holder = new Loader.ValueHolder();
            Workbench workbench = AppRegistry.getInstance();
            VolumeManager volumeManager = AppRegistry.getInstance().getVolumeManager();
            Callback decorated = new Loader.ForwardingCallback(callback, holder);
            workbench.fetchQueued(new PlayableCallback(volumeManager, decorated), localDir, uri);
            return holder;
        }
    }
    /**
     * loadDocument and loadDocumentLive differ only in the boolean passed to openDocument: false
     * and true.
     */
    public static final class DocumentAccess {

        public static boolean hasFlag(VfsNode.NodeType nodeType) {
            return AppRegistry.getInstance().hasFlag(nodeType);
        }
        public static VfsNode loadDocument(String path) {
            return AppRegistry.getInstance().openDocument(path, false);
        }
        public static VfsNode loadDocumentLive(String path) {
            return AppRegistry.getInstance().openDocument(path, true);
        }
        public static VfsNode findDocument(String string) {
            return AppRegistry.getInstance().findDocument(string);
        }
        public static VfsNode lookupDocument(String string) {
            return AppRegistry.getInstance().lookupDocument(string);
        }
    }
    public static final class LabelAccess {

        public static void setTag(String title) {
            AppRegistry.getInstance().setTag(title);
        }
        public static HttpConnection getTagInfo(String string) {
            return AppRegistry.getInstance().getTagInfo(string);
        }
    }
    public static final class ResourceAccess {

        public static ReviewRegistry[] getLayers() {
            return AppRegistry.getInstance().getLayers();
        }
        public static TimestampedReviewRegistry getRootLayer() {
            return AppRegistry.getInstance().getRootLayer();
        }
    }
    /**
     * current is a plain alias for getInstance.
     */
    public static final class Instances {

        public static Workbench current() {
            return AppRegistry.getInstance();
        }
    }
    public static final class Env {

        /**
         * True where pixels can be written straight into a texture; the web backend draws them
         * through a temporary texture instead.
         */
        public static boolean canUploadDirectly() {
            // A null Gdx.app, meaning no libGDX application exists yet, also counts as able to
            // upload directly, so the check works before startup.
            return Gdx.app == null || Gdx.app.getType() != Application.ApplicationType.WebGL;
        }
    }
}
