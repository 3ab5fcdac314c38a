/*
 * Stands in for a platform host that offers no platform. Each member returns a fixed answer
 * (false, null, an empty string or "NOOP"), does nothing, or throws UncheckedException. It has no
 * fields, so no call order matters and no call changes what a later call returns. Only a few
 * members read anything real: getLocale asks DeviceInfo, getMaxMemory asks the JVM runtime and
 * getString reads a system property. requestAccess answers through its callback instead of
 * throwing. Members up to fetchWith are final; from hasNotifications on, a subclass may override
 * them.
 */
package app.engine;

import app.env.Clipboard;
import app.device.DeviceInfo;
import app.env.ProductInfo;
import app.locale.SupportedLocale;
import app.review.TimestampedReviewRegistry;
import settings.Settings;
import stats.Statistics;
import vfs.NodeListener;
import app.error.ServerException;
import app.error.UncheckedException;
import app.identity.Identifiable;
import app.image.AbstractBitmap;
import app.image.ByteImage;
import app.image.WindowHost;
import app.api.Renderable;
import app.resource.Resources;
import graphics.Surface;
import app.loader.Loader;
import app.noise.RandomSource;
import app.platform2.DaemonScheduler;
import app.proxy.ProxyAddress;
import app.render4.VoidCallback;
import app.render4.Worker;
import app.vfs.Handle;
import app.vfs.TreeNode;
import app.vfs.VfsNode;
import volume.LoopableCallback;
import volume.PlayableCallback;
import app.atlas.Atlases.PageSet;

public abstract class NoopHost extends AbstractApplication {

  @Override
  public final String getBackendName() {
    // Constant identifier for this backend, the same string on every call.
    return "NOOP";
  }

  @Override
  public final String getBuildReport() {
    // Returns an empty string rather than null, unlike getPlayerOutput and the other info getters
    // below, which return null.
    return "";
  }

  @Override
  public final boolean isReady() {
    // Always false: nothing here can ever become ready, so code that waits on this flag never sees
    // it change.
    return false;
  }

  @Override
  public final boolean isActive() {
    // Never active, for the same reason as isReady.
    return false;
  }

  @Override
  public final Surface createSurface(int width, int height, Resources.Rendition rendition) {
    // No surface can be created here; any drawing path that reaches this method ends in
    // UncheckedException.
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public final AbstractBitmap loadBitmap(VfsNode node) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public final void applyPlatform(String language) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public final void requestAccess(VfsNode.NodeType type, VoidCallback callback) {
    // Calls onFailure synchronously on the calling thread, with an access-denied ServerException,
    // before requestAccess returns, for every node type. No success path exists, so callers must
    // handle the failure and must not expect the callback to arrive later.
    callback.onFailure(new ServerException("Access denied."));
  }

  @Override
  public final void disposeGui(PageSet gui) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public final void fetchQueued(PlayableCallback callback, Handle handle, Identifiable item) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public final void fetchRules(LoopableCallback callback, Handle handle, Identifiable item) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public final void setLocale(String language) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public final String getPlayerOutput() {
    // Returns null, not an empty string, so callers must check for null before using the text.
    return null;
  }

  @Override
  public final String getImageInfo() {
    return null;
  }

  @Override
  public final String getGraphicsDriver() {
    return null;
  }

  @Override
  public final Resources decodeGraphic(byte[] imageData, Resources.Rendition rendition,
      PageSet gui, boolean linearRgb) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public final void setProxy(ProxyAddress address) {
    // Proxy changes are refused; clearProxy, enableAutoProxy and restoreDefaultProxy throw as
    // well.
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public final void reset() {
    throw new UncheckedException("Not implemented.");
  }

  /**
   * Not an override, but final like the overrides above; it throws for every address, zero
   * included.
   */
  public final void free(long address) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public final void pause() {
    throw new UncheckedException("Not implemented.");
  }

  /**
   * Both start and pause throw, so the false answers of isRunning and isPaused never change.
   */
  @Override
  public final void start() {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public final AbstractBitmap fromBytes(byte[] imageData) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public final void shutdown() {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public final long getStartTime() {
    // Throws rather than returning zero, so callers get no time value at all.
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public final void refreshAll() {
    throw new UncheckedException("Not implemented.");
  }

  /**
   * Tasks are never run: scheduleTask, enqueue, post, postWithCallback, addClient and setClient
   * all throw for any worker.
   */
  @Override
  public final void scheduleTask(Worker task, Worker.Priority priority) {
    throw new UncheckedException("Not implemented.");
  }

  /**
   * Accepts and ignores the flag. With close, it is one of only two void members that neither
   * throw nor call anything.
   */
  @Override
  public final void setAudioEnabled(boolean enabled) {
  }

  @Override
  public final Renderable createRenderable(ByteImage image, Resources.Rendition rendition,
      boolean linearRgb) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public final void fetch(Loader.ForwardingCallback callback, Handle handle) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public final Resources createResources(AbstractBitmap image, Resources.Rendition rendition,
      PageSet gui, boolean linearRgb) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public final DaemonScheduler createDaemon() {
    // Returns null rather than throwing, so callers asking for a scheduler must check for null.
    return null;
  }

  @Override
  public final RandomSource getRandom() {
    throw new UncheckedException("Not implemented.");
  }

  /**
   * cancel, showMessage and logMessage are not overrides; each throws for any argument, null
   * included.
   */
  public final void cancel(Worker task) {
    throw new UncheckedException("Not implemented.");
  }

  public final void showMessage(String message) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public final void flush() {
    throw new UncheckedException("Not implemented.");
  }

  /**
   * Does nothing, so it can be called any number of times; shutdown, by contrast, throws.
   */
  @Override
  public final void close() {
  }

  /**
   * No clipboard exists; callers receive null.
   */
  @Override
  public final Clipboard getClipboard() {
    return null;
  }

  public final void logMessage(String message) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public final PageSet newGui(String title, boolean autosuggestEnabled) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public final WindowHost getWindow() {
    // No window exists, so this returns null, like getClipboard.
    return null;
  }

  @Override
  public final void fetchWith(Loader.ForwardingCallback callback, TreeNode source,
      Resources.Rendition rendition, PageSet gui, boolean linearRgb) {
    throw new UncheckedException("Not implemented.");
  }

  /**
   * No notifications can be shown here, so none is reported as available.
   */
  public boolean hasNotifications() {
    return false;
  }

  /**
   * Throws for every id. Since hasNotifications returns false, a caller that checks it first never
   * reaches this.
   */
  public void showNotification(int id, int size, String title, String text) {
    throw new UncheckedException("Not implemented.");
  }

  public void cancelNotification() {
    throw new UncheckedException("Not implemented.");
  }

  /**
   * From here on the members are not final, so a subclass may replace any of these throwing or
   * fixed answers.
   */
  @Override
  public void addCallback(VoidCallback callback) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public void addClient(Worker worker) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public void beginSecondaryInit() {
    throw new UncheckedException("Not implemented.");
  }

  /**
   * No file opening is possible; openDocument, findDocument and lookupDocument throw for any path.
   */
  @Override
  public boolean canOpenFiles() {
    return false;
  }

  @Override
  public void clearAll() {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public void clearCache() {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public void clearProxy() {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public void doExecute(String command) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public void enableAutoProxy() {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public void enqueue(Worker worker) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public VfsNode findDocument(String path) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public VfsNode findNode(String path) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public VfsNode findParent(String path) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public int getBatteryLevel() {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public boolean getBoolean(String key, boolean defaultValue) {
    // Ignores both the key and defaultValue: getBoolean("x", true) still returns false.
    return false;
  }

  @Override
  public int getCount() {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public Identifiable getDefaultRecord() {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public String getDescription() {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public String getDeviceDescription() {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public String getDisplayDescription() {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public long getDuration() {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public String getId() {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public String getLabel() {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public SupportedLocale getLocale() {
    // One of the few real answers: the locale comes from DeviceInfo.currentLocale on each call,
    // not from a stored value.
    return DeviceInfo.currentLocale();
  }

  @Override
  public long getMaxMemory() {
    // Heap limit of the running JVM in bytes; Runtime reports Long.MAX_VALUE when there is no
    // limit.
    return Runtime.getRuntime().maxMemory();
  }

  @Override
  public String getNetworkType() {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public VfsNode getNode(String path) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public PageSet getOptions() {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public String getOsDescription() {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public String getPath() {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public ProductInfo getProductInfo() {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public Identifiable[] getRecords() {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public VfsNode getRoot() {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public String getRuntimeDescription() {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public Settings getSettings() {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public Statistics getStatistics() {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public String getString(String key) {
    // Reads the JVM system property of that name, giving null when it is not set;
    // System.getProperty throws NullPointerException for a null key.
    return System.getProperty(key);
  }

  @Override
  public String getTimeZone() {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public boolean hasFlag(VfsNode.NodeType nodeType) {
    // hasFlag, hasType and isTracked return false for every node type, null included.
    return false;
  }

  @Override
  public boolean hasType(VfsNode.NodeType nodeType) {
    return false;
  }

  @Override
  public boolean isAutoUpdate() {
    return false;
  }

  @Override
  public boolean isDebug() {
    return false;
  }

  @Override
  public boolean isMainThread() {
    // Returns false whichever thread calls it.
    return false;
  }

  @Override
  public boolean isMobile() {
    return false;
  }

  @Override
  public boolean isPaused() {
    return false;
  }

  @Override
  public boolean isRunning() {
    return false;
  }

  @Override
  public boolean isTracked(VfsNode.NodeType nodeType) {
    return false;
  }

  @Override
  public VfsNode lookupDocument(String path) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public VfsNode lookupNode(String path) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public void onPrimaryInitialized() {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public VfsNode openDocument(String path, boolean live) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public void openUrl(String url) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public void post(Worker worker) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public void postWithCallback(Worker worker, Worker.Priority priority) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public void processEvents() {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public void registerResolvers() {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public void restoreDefaultProxy() {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public void saveAll() {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public void setAlias(String alias) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public void setCallback(VoidCallback callback) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public void setClient(Worker worker) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public void setListener(NodeListener listener) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public void setMainCallback(VoidCallback.MainThreadVoidCallback callback) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public void setMode(String mode) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public void setName(String name) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public void setRootLayer(TimestampedReviewRegistry layer) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public void setSize(int arg0, int arg1, String arg2, String arg3) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public void setTag(String title) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public void setTimeout(long timeout) {
    throw new UncheckedException("Not implemented.");
  }

  /**
   * Throws for every node type; sizeOfType does the same.
   */
  @Override
  public long sizeOf(VfsNode.NodeType nodeType) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public long sizeOfType(VfsNode.NodeType nodeType) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public void sleep(long millis) {
    // Throws instead of blocking, so it never delays the caller for any duration, zero included.
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public void stop() {
    // Stopping throws, like starting; among the teardown calls, only close returns quietly.
    throw new UncheckedException("Not implemented.");
  }
}
