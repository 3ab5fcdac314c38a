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

import com.android.billingclient.api.p_2;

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

/**
 * Surface the app exposes to its views. Only the signatures appear here, so nulls, threading and
 * ordering are left to each implementation.
 */
public interface Workbench {
    public abstract void setRootLayer(TimestampedReviewRegistry arg0);

    public abstract void setName(String arg0);

    public abstract VfsNode getRoot();

    public abstract PageSet getOptions();

    public abstract VfsNode findNode(String arg0);

    /**
     * Takes two int sizes and a rendition for the new surface.
     */
    public abstract Surface createSurface(int arg0, int arg1, Resources.Rendition arg2);

    public abstract Identifiable findPluginById(String arg0);

    /**
     * The boolean argument changes how the path is resolved. Its meaning depends on the
     * implementation.
     */
    public abstract VfsNode openDocument(String arg0, boolean arg1);

    public abstract boolean isReady();

    public abstract void reset();

    /**
     * Starts a load and reports it through the forwarding callback for the node. The
     * rendition, options and flag are used for decoding.
     */
    public abstract void fetchWith(Loader.ForwardingCallback arg0, TreeNode arg1, Resources.Rendition arg2, PageSet arg3, boolean arg4);

    public abstract ReviewRegistry[] getLayers();

    public abstract long getTotalBytes();

    public abstract long sizeOf(VfsNode.NodeType arg0);

    public abstract Logger getLogger();

    public abstract void addFrameListener(UpdateListener arg0);

    public abstract Identifiable[] getPlugins();

    public abstract void setMode(String arg0);

    public abstract void setLocale(String arg0);

    public abstract void clearCache();

    public abstract AbstractBitmap loadBitmap(VfsNode arg0);

    public abstract ChargeCashier[] getCashiers();

    public abstract VfsNode findParent(String arg0);

    public abstract Touch getTouch();

    public abstract void addPurchaseListener(p_2 arg0);

    public abstract void setClient(Worker arg0);

    public abstract VfsNode lookupNode(String arg0);

    /**
     * Turns raw bytes into Resources under the given rendition and options. createResources does the
     * same starting from an already decoded bitmap.
     */
    public abstract Resources decodeGraphic(byte[] arg0, Resources.Rendition arg1, PageSet arg2, boolean arg3);

    public abstract void flush();

    public abstract boolean isRunning();

    public abstract void fetch(Loader.ForwardingCallback arg0, Handle arg1);

    public abstract void fetchRules(LoopableCallback arg0, Handle arg1, Identifiable arg2);

    public abstract void fetchQueued(PlayableCallback arg0, Handle arg1, Identifiable arg2);

    public abstract double getTimeSeconds();

    public abstract Statistics getStatistics();

    public abstract long getTime();

    public abstract String getName();

    public abstract PageSet getDefaultGui();

    public abstract int getCount();

    public abstract void addClient(Worker arg0);

    public abstract String getPath();

    public abstract String getId();

    public abstract void refreshAll();

    public abstract void addCallback(VoidCallback arg0);

    public abstract GdxFile getNode(VfsNode.NodeType arg0, String arg1);

    public abstract TimestampedReviewRegistry getRootLayer();

    public abstract void saveAll();

    public abstract void close();

    public abstract VolumeManager getVolumeManager();

    public abstract void pause();

    public abstract Renderable createRenderable(ByteImage arg0, Resources.Rendition arg1, boolean arg2);

    public abstract PageSet getOrCreateGui(String arg0);

    /**
     * Two int dimensions followed by two strings. Nothing here says which order the dimensions
     * come in.
     */
    public abstract void setSize(int arg0, int arg1, String arg2, String arg3);

    public abstract Clipboard getClipboard();

    public abstract WindowHost getWindow();

    public abstract boolean hasType(VfsNode.NodeType arg0);

    public abstract HttpConnection getTagInfo(String arg0);

    public abstract boolean isActive();

    public abstract Mouse getMouse();

    public abstract void setTimeout(long arg0);

    public abstract ProductInfo getProductInfo();

    /** The product info as the platform handle: what the device can afford. */
    default app.files.PlatformHandle getPlatformHandle() {
        return (app.files.PlatformHandle) getProductInfo();
    }

    public abstract void setAlias(String arg0);

    public abstract void removeGui(PageSet arg0);

    public abstract String getLabel();

    public abstract String getVersion();

    public abstract Resources createResources(AbstractBitmap arg0, Resources.Rendition arg1, PageSet arg2, boolean arg3);

    public abstract long getStartTime();

    public abstract void stop();

    public abstract void clearAll();

    public abstract CompositeKeyboard getKeyboard();

    public abstract VfsNode getNode(String arg0);

    public abstract void register(Identifiable arg0);

    public abstract Identifiable getCurrentPlugin();

    public abstract AppConfig getConfig();

    public abstract String getDescription();

    public abstract PageSet getGui(int arg0);

    public abstract long getDuration();

    public abstract PageSet createGui(String arg0, boolean arg1);

    public abstract void setProxy(ProxyAddress arg0);

    public abstract long sizeOfType(VfsNode.NodeType arg0);

    /**
     * Registers a worker at a given priority. addClient and setClient take the worker without one.
     */
    public abstract void postWithCallback(Worker arg0, Worker.Priority arg1);

    public abstract ReviewRegistry[] getRegistries();

    public abstract void setCallback(VoidCallback arg0);

    public abstract boolean isEnabled();

    public abstract RandomSource getRandom();

    public abstract boolean isDebug();

    public abstract AbstractBitmap fromBytes(byte[] arg0);

    public abstract void setMainCallback(VoidCallback.MainThreadVoidCallback arg0);

    public abstract void requestAccess(VfsNode.NodeType arg0, VoidCallback arg1);

    public abstract DeviceIdentity getDevice();

    public abstract boolean isTracked(VfsNode.NodeType arg0);

    public abstract void start();

    public abstract void setListener(NodeListener arg0);

    public abstract Sound getAudioSystem();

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

    public abstract void setCurrentPlugin(Identifiable arg0);

    public abstract PageSet getDefaultGuiIfCreated();

    public abstract void removeStorageListener(StorageListener arg0);

    public abstract boolean isDaemonEnabled();

    public abstract void stopDaemon(VoidCallback arg0);

    public abstract void startDaemon(VoidCallback arg0);

    public abstract void removeUpdateListener(UpdateListener arg0);

    public abstract void addTask(Worker arg0);

    public abstract void refreshDaemonState();

    public abstract boolean hasDaemon();

    public abstract VfsNode getUserPath(String arg0, boolean arg1);

    public abstract VfsNode createTempPath(String arg0);

    public abstract void execute(String arg0);

    public abstract VfsNode getCorePath();

    public abstract VfsNode getHomePath(String arg0);

    public abstract VfsNode getConfigPath(String arg0);

    public abstract VfsNode getUntypedNode(String arg0);

    public abstract Settings getSettings();

    public abstract Identifiable[] getRecords();

    public abstract Identifiable getDefaultRecord();

    public abstract long getElapsedTime();

    public abstract void enqueue(Worker arg0);

    public abstract void processEvents();

    public abstract long getFreeMemory();

    public abstract void post(Worker arg0);

    public abstract boolean isMainThread();

    public abstract long getMaxMemory();

    public abstract long getTimeMillis();

    public abstract long getTimeMicros();

    public abstract boolean isPaused();

    public abstract boolean hasFlag(VfsNode.NodeType arg0);

    public abstract VfsNode findDocument(String arg0);

    public abstract VfsNode lookupDocument(String arg0);

    public abstract void setTag(String arg0);

    public abstract void sleep(long arg0);

    public abstract void onPrimaryInitialized();

    public abstract void beginSecondaryInit();

    public abstract void applyPlatform(String arg0);

    public abstract void registerResolvers();

    public abstract void shutdown();

    public abstract boolean getBoolean(String arg0, boolean arg1);

    public abstract String getString(String arg0);

    public abstract boolean canOpenFiles();

    public abstract void openUrl(String arg0);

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

    public abstract void requestNotificationAccess(VoidCallback arg0);

    public abstract void enableAutoProxy();

    public abstract void restoreDefaultProxy();

    public abstract void clearProxy();

    /**
     * Clock readings of the current workbench, in the units the time sources use.
     */
    final class Timing {
        private Timing() {
        }

        /** Wall-clock time in milliseconds. */
        public static long elapsedSeconds() {
            return app.runtime.AppRegistry.getInstance().getTime();
        }

        /** Monotonic clock in milliseconds. */
        public static long elapsedMax() {
            return app.runtime.AppRegistry.getInstance().getTimeMillis();
        }

        /** Monotonic clock in microseconds. */
        public static long elapsed() {
            return app.runtime.AppRegistry.getInstance().getTimeMicros();
        }
    }
}
