/*
 * Boot state that keeps a loading overlay hidden until the clock reaches nextUpdateTime, then
 * shows it and starts asset loading.
 */
package app.boot;

import app.error.UncheckedException;
import app.factory.BootState;
import app.factory.FadingState;
import app.factory.Scene;
import app.layout2.StackGroup;
import app.runtime.AppRegistry;
import app.ui9.VisibilityState;
import app.widget2.ContainerBase;
import session.Workbench;

public abstract class BootScreen extends BootState {
  @Override
  public final void onDispose() {
    Exception error = this.error;
    if (error != null) {
      // The stored error is cleared before it is rethrown, so it surfaces only once, wrapped as
      // unchecked.
      this.error = null;
      throw new UncheckedException(error);
    }
    Workbench workbench = AppRegistry.defaultInstance;
    if (AppRegistry.SystemAccess.getTimeMillis() >= nextUpdateTime) {
      ContainerBase overlay = this.overlay;
      // The visibility check means loadAssets runs only on the call that first shows the overlay.
      if (overlay != null && !overlay.isVisible()) {
        overlay.setVisibility(VisibilityState.VISIBLE);
        loadAssets();
      }
    }
  }

  @Override
  public final void onLeave() {}

  /**
   * Long.MAX_VALUE keeps the overlay hidden until a loader sets a real time.
   */
  public long nextUpdateTime = Long.MAX_VALUE;

  public StackGroup overlay;
  public LoadingStatusNode statusNode;

  public BootScreen(FadingState nextScreen) {
    super(Scene.SceneCache.getCached(BootConstants.TYPE), nextScreen);
  }
}
