package session;

import app.account.ArrayUtil;
import app.env.AppConfig;
import env.Clipboard;
import app.env.DeviceIdentity;
import app.env.ProductInfo;
import app.exchange.ChargeCashier;
import app.http.HttpConnection;
import app.identity.Identifiable;
import app.image.AbstractBitmap;
import app.image.ByteImage;
import app.image.WindowHost;
import app.log2.Logger;
import app.noise.RandomSource;
import app.platform2.GdxFile;
import app.proxy.ProxyAddress;
import app.review.ReviewRegistry;
import app.review.TimestampedReviewRegistry;
import app.vfs.Handle;
import vfs.NodeListener;
import vfs.VfsListener;
import app.vfs.VfsNode;

import app.loader.Loader;

import com.android.billingclient.api.p_2;

import graphics.Surface;
import app.api.Renderable;
import app.resource.Resources;

import options.Options;

import stats.Statistics;

import input.CompositeKeyboard;
import input.Mouse;
import input.Touch;

import volume.LoopableCallback;
import volume.PlayableCallback;
import volume.VolumeManager;

import tasks.FrameLayer;
import app.render4.VoidCallback;
import app.render4.Worker;

/**
 * Surface the app exposes to its views. Only the signatures appear here, so nulls, threading and
 * ordering are left to each implementation.
 */
public interface Workbench {
    public abstract void setRootLayer(FrameLayer arg0);

    public abstract void setName(String arg0);

    public abstract VfsNode getRoot();

    public abstract Options getOptions();

    public abstract VfsNode findNode(String arg0);

    /**
     * Takes two int sizes and a rendition for the new surface.
     */
    public abstract Surface createSurface(int arg0, int arg1, Resources.Rendition arg2);

    public abstract Identifiable findIdentifiable(String arg0);

    /**
     * The boolean argument changes how the path is resolved. Its meaning depends on the
     * implementation.
     */
    public abstract VfsNode resolveNode(String arg0, boolean arg1);

    public abstract boolean isReady();

    public abstract void reset();

    /**
     * Starts a load and reports it through the forwarding callback and the VFS listener. The
     * rendition, options and flag are used for decoding.
     */
    public abstract void load(Loader.ForwardingCallback arg0, VfsListener arg1, Resources.Rendition arg2, Options arg3, boolean arg4);

    public abstract ReviewRegistry[] getReviewRegistries();

    public abstract long getTotalBytes();

    public abstract long sizeOf(VfsNode.NodeType arg0);

    public abstract Logger getLogger();

    public abstract void setArrayUtil(ArrayUtil arg0);

    public abstract Identifiable[] getIdentifiables();

    public abstract void setMode(String arg0);

    public abstract void setLocale(String arg0);

    public abstract void clearCache();

    public abstract AbstractBitmap loadBitmap(VfsNode arg0);

    public abstract ChargeCashier[] getCashiers();

    public abstract VfsNode findParent(String arg0);

    public abstract Touch getTouch();

    public abstract void purchase(p_2 arg0);

    public abstract void setClient(Worker arg0);

    public abstract VfsNode lookupNode(String arg0);

    /**
     * Turns raw bytes into Resources under the given rendition and options. decodeBitmap does the
     * same starting from an already decoded bitmap.
     */
    public abstract Resources decode(byte[] arg0, Resources.Rendition arg1, Options arg2, boolean arg3);

    public abstract void flush();

    public abstract boolean isRunning();

    public abstract void openHandle(Loader.ForwardingCallback arg0, Handle arg1);

    public abstract void playLoop(LoopableCallback arg0, Handle arg1, Identifiable arg2);

    public abstract void playOnce(PlayableCallback arg0, Handle arg1, Identifiable arg2);

    public abstract double getScale();

    public abstract Statistics getStatistics();

    public abstract long getTime();

    public abstract String getName();

    public abstract Options getDefaultOptions();

    public abstract int getCount();

    public abstract void addClient(Worker arg0);

    public abstract String getPath();

    public abstract String getId();

    public abstract void refreshAll();

    public abstract void addCallback(VoidCallback arg0);

    public abstract GdxFile newFile(VfsNode.NodeType arg0, String arg1);

    public abstract TimestampedReviewRegistry getTimestampedRegistry();

    public abstract void saveAll();

    public abstract void close();

    public abstract VolumeManager getVolumeManager();

    public abstract void pause();

    public abstract Renderable createRenderable(ByteImage arg0, Resources.Rendition arg1, boolean arg2);

    public abstract Options getOptionsFor(String arg0);

    /**
     * Two int dimensions followed by two strings. Nothing here says which order the dimensions
     * come in.
     */
    public abstract void setSize(int arg0, int arg1, String arg2, String arg3);

    public abstract Clipboard getClipboard();

    public abstract WindowHost getWindow();

    public abstract boolean hasType(VfsNode.NodeType arg0);

    public abstract HttpConnection openConnection(String arg0);

    public abstract boolean isActive();

    public abstract Mouse getMouse();

    public abstract void setTimeout(long arg0);

    public abstract ProductInfo getProductInfo();

    public abstract void setAlias(String arg0);

    public abstract void setDefaultOptions(Options arg0);

    public abstract String getLabel();

    public abstract String getVersion();

    public abstract Resources decodeBitmap(AbstractBitmap arg0, Resources.Rendition arg1, Options arg2, boolean arg3);

    public abstract long getStartTime();

    public abstract void stop();

    public abstract void clearAll();

    public abstract CompositeKeyboard getKeyboard();

    public abstract VfsNode getNode(String arg0);

    public abstract void register(Identifiable arg0);

    public abstract Identifiable getDefaultIdentifiable();

    public abstract AppConfig getConfig();

    public abstract String getDescription();

    public abstract Options getOptionsAt(int arg0);

    public abstract long getDuration();

    public abstract Options lookupOptions(String arg0, boolean arg1);

    public abstract void setProxy(ProxyAddress arg0);

    public abstract long sizeOfType(VfsNode.NodeType arg0);

    /**
     * Registers a worker at a given priority. addClient and setClient take the worker without one.
     */
    public abstract void addClientListener(Worker arg0, Worker.Priority arg1);

    public abstract ReviewRegistry[] getRegistries();

    public abstract void setCallback(VoidCallback arg0);

    public abstract boolean isEnabled();

    public abstract RandomSource getRandom();

    public abstract boolean isDebug();

    public abstract AbstractBitmap fromBytes(byte[] arg0);

    public abstract void setMainCallback(VoidCallback.MainThreadVoidCallback arg0);

    public abstract void watch(VfsNode.NodeType arg0, VoidCallback arg1);

    public abstract DeviceIdentity getDevice();

    public abstract boolean isTracked(VfsNode.NodeType arg0);

    public abstract void start();

    public abstract void setListener(NodeListener arg0);
}
