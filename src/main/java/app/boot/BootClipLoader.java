/*
 * Installs the boot screen's centered clip view when a clip load finishes, and sets when the
 * screen may reveal its overlay. A failed load is logged and then handled as a success with no
 * clip, so the layout is still installed. BootScreen.onDispose later compares the clock with the
 * nextUpdateTime set here.
 */
package app.boot;

import app.components.TimedLayoutHandler;
import app.layout2.AlignedCell;
import app.layout2.TimedLayout;
import app.log2.Log2;
import app.movie.Clip;
import app.render4.Callback;
import app.runtime.AppRegistry;
import app.ui6.Layouts;
import session.Workbench;

public final class BootClipLoader extends Callback.MainThreadCallback<Clip> {
  public final BootScreen screen;

  @Override
  public final void dispatchFailure(Exception exception) {
    Log2.errorCause("Error loading boot clip.", exception);
    // Reusing the success path with null still gives the screen a child and a reveal time, with
    // zero delay.
    dispatchSuccess(null);
  }

  @Override
  public final void dispatchSuccess(Clip clip) {
    BootClipSource source = new BootClipSource(clip);
    AlignedCell layout = Layouts.alignCenter(
        new TimedLayout(TimedLayoutHandler.INSTANCE, source));
    bootClip.setChild(layout);
    Workbench workbench = AppRegistry.defaultInstance;
    long startTime = AppRegistry.SystemAccess.getTimeMillis();
    // An encoded film gets 1500 ms before the overlay can show. For example, a start of 10000
    // gives nextUpdateTime 11500, while a null clip gives 10000.
    long delay = clip != null && clip.film.isEncoded() ? 1500 : 0;
    screen.nextUpdateTime = startTime + delay;
  }

  public final AlignedCell bootClip;

  public BootClipLoader(BootScreen screen, AlignedCell bootClip) {
    super();
    this.screen = screen;
    this.bootClip = bootClip;
  }
}
