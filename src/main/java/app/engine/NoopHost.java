package app.engine;

import app.env.Clipboard;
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

/**
 * Host with no backend: reports itself unavailable and inactive, and most operations throw instead
 * of doing work.
 */
public class NoopHost extends AbstractApplication {

  @Override
  public final String getBackendName() {
    // Fixed backend name identifying this host.
    return "NOOP";
  }

  @Override
  public final String getBuildReport() {
    return "";
  }

  @Override
  public final boolean isAvailable() {
    // Always false, so callers checking availability never reach the throwing methods.
    return false;
  }

  @Override
  public final boolean isActive() {
    return false;
  }

  @Override
  public final Surface createSurface(int width, int height, Resources.Rendition rendition) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public final AbstractBitmap loadBitmap(VfsNode node) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public final void applyLanguage(String language) {
    throw new UncheckedException("Not implemented.");
  }

  /**
   * Access is never granted; the callback always receives a failure rather than an exception being
   * thrown.
   */
  @Override
  public final void requestAccess(VfsNode.NodeType type, VoidCallback callback) {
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
  public final void setLanguage(String language) {
    throw new UncheckedException("Not implemented.");
  }

  /**
   * Info getters here return null rather than throwing, so callers must handle null.
   */
  @Override
  public final String getPlayerOutput() {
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
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public final void restart() {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public final void free(long address) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public final void pause() {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public final void resume() {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public final AbstractBitmap fromBytes(byte[] imageData) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public final void exit() {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public final long getTimestamp() {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public final void requestRender() {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public final void scheduleTask(Worker task, Worker.Priority priority) {
    throw new UncheckedException("Not implemented.");
  }

  /**
   * Audio toggling is silently ignored instead of throwing.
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

  /**
   * No daemon scheduler exists for this host; callers receive null.
   */
  @Override
  public final DaemonScheduler createDaemon() {
    return null;
  }

  @Override
  public final RandomSource getRandom() {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public final void cancel(Worker task) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public final void showMessage(String message) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public final void flush() {
    throw new UncheckedException("Not implemented.");
  }

  /**
   * Disposing is a no-op so shutdown paths can run without error.
   */
  @Override
  public final void dispose() {
  }

  @Override
  public final Clipboard getClipboard() {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public final void logMessage(String message) {
    throw new UncheckedException("Not implemented.");
  }

  @Override
  public final PageSet newGui(String title, boolean autosuggestEnabled) {
    throw new UncheckedException("Not implemented.");
  }

  /**
   * No window exists; callers receive null.
   */
  @Override
  public final WindowHost getWindow() {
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

  public void showNotification(int id, int size, String title, String text) {
    throw new UncheckedException("Not implemented.");
  }

  public void cancelNotification() {
    throw new UncheckedException("Not implemented.");
  }
}
