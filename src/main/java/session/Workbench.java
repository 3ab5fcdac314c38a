/*
 * Declares the application-wide services a session exposes: lifecycle control, virtual file system
 * lookups, bitmap and resource decoding, GUI page sets, input devices, clocks, proxy settings,
 * plugin registration and platform reports. Only getPlatformHandle and the nested Timing helpers
 * carry code; everything else is left to implementations. Timing does not take a Workbench
 * argument but reads its clocks from whatever instance AppRegistry.getInstance() returns at each
 * call, so it follows that registry rather than any particular implementation.
 */
package session;

import app.account.ArrayUtil;
import app.env.AppConfig;
import app.env.Clipboard;
import app.env.DeviceIdentity;
import app.env.ProductInfo;
import app.exchange.ChargeCashier;
import app.http.HttpConnection;
import app.identity.Identifiable;
import app.locale.SupportedLocale;
import app.image.AbstractBitmap;
import app.image.ByteImage;
import app.image.WindowHost;
import app.log2.Logger;
import app.noise.RandomSource;
import app.platform2.GdxFile;
import app.proxy.ProxyAddress;
import app.review.ReviewRegistry;
import app.review.TimestampedReviewRegistry;
import app.render4.UpdateListener;
import app.vfs.StorageListener;
import audio.Sound;
import settings.Settings;
import app.vfs.Handle;
import vfs.NodeListener;
import app.vfs.TreeNode;
import app.vfs.VfsNode;

import app.loader.Loader;

import com.android.billingclient.api.ClientHelpers;

import graphics.Surface;
import app.api.Renderable;
import app.resource.Resources;

import app.atlas.Atlases.PageSet;

import stats.Statistics;

import input.CompositeKeyboard;
import input.Mouse;
import input.Touch;

import volume.LoopableCallback;
import volume.PlayableCallback;
import volume.VolumeManager;

import app.render4.VoidCallback;
import app.render4.Worker;

public interface Workbench {
    /**
     * Takes the timestamped registry type that getRootLayer returns, unlike the plain registry
     * arrays from getLayers, getRegistries, getStores and getExtraStores.
     */
    public abstract void setRootLayer(TimestampedReviewRegistry registry);

    public abstract void setName(String name);

    /**
     * The lookups and path helpers in this interface resolve to VfsNode, except the getNode
     * overload taking a NodeType, which returns a GdxFile.
     */
    public abstract VfsNode getRoot();

    /**
     * Returns a PageSet, the same type the GUI methods return and the decoders take as their atlas
     * argument.
     */
    public abstract PageSet getOptions();

    public abstract VfsNode findNode(String path);

    /**
     * Takes two int sizes and a rendition for the new surface.
     */
    public abstract Surface createSurface(int width, int height, Resources.Rendition rendition);

    public abstract Identifiable findPluginById(String id);

    /**
     * The boolean travels with the path here as it does in getUserPath; its meaning is left to
     * implementations.
     */
    public abstract VfsNode openDocument(String path, boolean special);

    public abstract boolean isReady();

    public abstract void reset();

    /**
     * Starts a load and reports it through the forwarding callback for the node. The
     * rendition, options and flag are used for decoding.
     */
    public abstract void fetchWith(Loader.ForwardingCallback callback, TreeNode node, Resources.Rendition rendition, PageSet atlas, boolean managed);

    public abstract ReviewRegistry[] getLayers();

    /**
     * Takes no type, while sizeOf and sizeOfType each take a NodeType; all three return a long.
     */
    public abstract long getTotalBytes();

    public abstract long sizeOf(VfsNode.NodeType type);

    public abstract Logger getLogger();

    /**
     * Takes the same UpdateListener type that removeUpdateListener accepts.
     */
    public abstract void addFrameListener(UpdateListener listener);

    public abstract Identifiable[] getPlugins();

    public abstract void setMode(String mode);

    public abstract void setLocale(String locale);

    public abstract void clearCache();

    /**
     * Reads a bitmap from a node; fromBytes yields the same AbstractBitmap type from raw bytes,
     * and createResources can turn either into Resources.
     */
    public abstract AbstractBitmap loadBitmap(VfsNode node);

    public abstract ChargeCashier[] getCashiers();

    public abstract VfsNode findParent(String path);

    public abstract Touch getTouch();

    public abstract void addPurchaseListener(ClientHelpers listener);

    public abstract void setClient(Worker worker);

    public abstract VfsNode lookupNode(String path);

    /**
     * Turns raw bytes into Resources under the given rendition and options. createResources does the
     * same starting from an already decoded bitmap.
     */
    public abstract Resources decodeGraphic(byte[] data, Resources.Rendition rendition, PageSet atlas, boolean managed);

    public abstract void flush();

    public abstract boolean isRunning();

    /**
     * The three fetch entry points differ by callback type: ForwardingCallback here,
     * LoopableCallback for fetchRules and PlayableCallback for fetchQueued, the latter two also
     * taking an Identifiable.
     */
    public abstract void fetch(Loader.ForwardingCallback callback, Handle handle);

    public abstract void fetchRules(LoopableCallback callback, Handle handle, Identifiable identifiable);

    public abstract void fetchQueued(PlayableCallback callback, Handle handle, Identifiable identifiable);

    public abstract double getTimeSeconds();

    public abstract Statistics getStatistics();

    /**
     * Timing calls getTime, getTimeMillis and getTimeMicros on the registry instance, so the units
     * chosen for these three getters decide what Timing reports.
     */
    public abstract long getTime();

    public abstract String getName();

    public abstract PageSet getDefaultGui();

    public abstract int getCount();

    public abstract void addClient(Worker worker);

    public abstract String getPath();

    public abstract String getId();

    public abstract void refreshAll();

    public abstract void addCallback(VoidCallback callback);

    public abstract GdxFile getNode(VfsNode.NodeType type, String path);

    public abstract TimestampedReviewRegistry getRootLayer();

    public abstract void saveAll();

    public abstract void close();

    public abstract VolumeManager getVolumeManager();

    public abstract void pause();

    /**
     * Builds a Renderable from a ByteImage rather than an AbstractBitmap, and unlike
     * createResources takes no PageSet.
     */
    public abstract Renderable createRenderable(ByteImage bitmap, Resources.Rendition rendition, boolean managed);

    /**
     * GUI page sets are found by name here, created by name with an async flag in createGui, read
     * by int index in getGui and counted by getGuiCount.
     */
    public abstract PageSet getOrCreateGui(String guiName);

    public abstract void setSize(int width, int height, String title, String mode);

    public abstract Clipboard getClipboard();

    public abstract WindowHost getWindow();

    public abstract boolean hasType(VfsNode.NodeType type);

    public abstract HttpConnection getTagInfo(String uri);

    public abstract boolean isActive();

    public abstract Mouse getMouse();

    /**
     * Takes a duration in milliseconds, as sleep does.
     */
    public abstract void setTimeout(long millis);

    public abstract ProductInfo getProductInfo();

    /** The product info as the platform handle: what the device can afford. */
    default app.files.PlatformHandle getPlatformHandle() {
        // The cast succeeds only when the object getProductInfo returns also implements
        // PlatformHandle; otherwise this call throws ClassCastException, and a null ProductInfo
        // comes back as null.
        return (app.files.PlatformHandle) getProductInfo();
    }

    public abstract void setAlias(String alias);

    public abstract void removeGui(PageSet gui);

    public abstract String getLabel();

    public abstract String getVersion();

    public abstract Resources createResources(AbstractBitmap bitmap, Resources.Rendition rendition, PageSet atlas, boolean managed);

    public abstract long getStartTime();

    public abstract void stop();

    public abstract void clearAll();

    public abstract CompositeKeyboard getKeyboard();

    public abstract VfsNode getNode(String path);

    /**
     * register and setCurrentPlugin take an Identifiable; findPluginById, getPlugins and
     * getCurrentPlugin hand plugins back as Identifiable.
     */
    public abstract void register(Identifiable plugin);

    public abstract Identifiable getCurrentPlugin();

    public abstract AppConfig getConfig();

    public abstract String getDescription();

    public abstract PageSet getGui(int index);

    public abstract long getDuration();

    public abstract PageSet createGui(String guiName, boolean async);

    /**
     * Sets an explicit ProxyAddress; enableAutoProxy, restoreDefaultProxy and clearProxy change
     * the proxy without one.
     */
    public abstract void setProxy(ProxyAddress proxy);

    public abstract long sizeOfType(VfsNode.NodeType type);

    /**
     * Adds a Worker.Priority to what post takes; enqueue, addTask, addClient and setClient also
     * take a single Worker.
     */
    public abstract void postWithCallback(Worker worker, Worker.Priority priority);

    public abstract ReviewRegistry[] getRegistries();

    public abstract void setCallback(VoidCallback callback);

    public abstract boolean isEnabled();

    public abstract RandomSource getRandom();

    public abstract boolean isDebug();

    public abstract AbstractBitmap fromBytes(byte[] data);

    public abstract void setMainCallback(VoidCallback.MainThreadVoidCallback callback);

    public abstract void requestAccess(VfsNode.NodeType nodeType, VoidCallback callback);

    public abstract DeviceIdentity getDevice();

    public abstract boolean isTracked(VfsNode.NodeType type);

    public abstract void start();

    public abstract void setListener(NodeListener listener);

    public abstract Sound getAudioSystem();

    /**
     * Each report getter takes no arguments and returns a String.
     */
    public abstract String getStorageReport();

    public abstract String getNetworkReport();

    public abstract String getServiceReport();

    public abstract void releaseDefaultGui();

    public abstract String getControlReport();

    public abstract String getMachineReport();

    public abstract String getGraphicReport();

    public abstract int getGuiCount();

    public abstract ReviewRegistry getStore();

    public abstract ReviewRegistry[] getStores();

    public abstract ReviewRegistry[] getExtraStores();

    public abstract void setCurrentPlugin(Identifiable plugin);

    public abstract PageSet getDefaultGuiIfCreated();

    public abstract void removeStorageListener(StorageListener listener);

    /**
     * Sits beside startDaemon and stopDaemon, both of which report through a VoidCallback.
     */
    public abstract boolean isDaemonEnabled();

    public abstract void stopDaemon(VoidCallback callback);

    public abstract void startDaemon(VoidCallback callback);

    public abstract void removeUpdateListener(UpdateListener listener);

    public abstract void addTask(Worker task);

    public abstract void refreshDaemonState();

    public abstract boolean hasDaemon();

    public abstract VfsNode getUserPath(String path, boolean special);

    public abstract VfsNode createTempPath(String subpath);

    public abstract void execute(String command);

    public abstract VfsNode getCorePath();

    public abstract VfsNode getHomePath(String path);

    public abstract VfsNode getConfigPath(String path);

    public abstract VfsNode getUntypedNode(String path);

    public abstract Settings getSettings();

    public abstract Identifiable[] getRecords();

    public abstract Identifiable getDefaultRecord();

    public abstract long getElapsedTime();

    public abstract void enqueue(Worker worker);

    public abstract void processEvents();

    public abstract long getFreeMemory();

    public abstract void post(Worker worker);

    public abstract boolean isMainThread();

    public abstract long getMaxMemory();

    public abstract long getTimeMillis();

    public abstract long getTimeMicros();

    public abstract boolean isPaused();

    public abstract boolean hasFlag(VfsNode.NodeType type);

    public abstract VfsNode findDocument(String path);

    public abstract VfsNode lookupDocument(String path);

    public abstract void setTag(String title);

    public abstract void sleep(long millis);

    public abstract void onPrimaryInitialized();

    public abstract void beginSecondaryInit();

    public abstract void applyPlatform(String platform);

    public abstract void registerResolvers();

    public abstract void shutdown();

    /**
     * getBoolean takes a fallback value for a missing key, while getString takes none.
     */
    public abstract boolean getBoolean(String key, boolean defaultValue);

    public abstract String getString(String key);

    public abstract boolean canOpenFiles();

    public abstract void openUrl(String url);

    public abstract boolean isMobile();

    public abstract boolean isAutoUpdate();

    public abstract SupportedLocale getLocale();

    public abstract String getTimeZone();

    public abstract String getNetworkType();

    public abstract int getBatteryLevel();

    public abstract String getOsDescription();

    public abstract String getRuntimeDescription();

    public abstract String getDeviceDescription();

    public abstract String getDisplayDescription();

    public abstract void requestNotificationAccess(VoidCallback callback);

    public abstract void enableAutoProxy();

    public abstract void restoreDefaultProxy();

    public abstract void clearProxy();

    /**
     * Clock readings of the current workbench, in the units the time sources use.
     */
    final class Timing {
        /**
         * The private constructor keeps Timing from being instantiated, so its static methods are
         * the only entry.
         */
        private Timing() {
        }

        /** Wall-clock time in milliseconds. */
        public static long elapsedSeconds() {
            // Returns getTime() of the registry instance, in whatever unit that getter uses.
            return app.runtime.AppRegistry.getInstance().getTime();
        }

        /** Monotonic clock in milliseconds. */
        public static long elapsedMax() {
            // Returns getTimeMillis() of the same registry instance.
            return app.runtime.AppRegistry.getInstance().getTimeMillis();
        }

        /** Monotonic clock in microseconds. */
        public static long elapsed() {
            // Returns getTimeMicros(); because each method fetches the instance afresh, a replaced
            // registry instance is used from the next call on.
            return app.runtime.AppRegistry.getInstance().getTimeMicros();
        }
    }
}
