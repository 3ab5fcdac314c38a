/*
 * Wraps content and passes it times measured from a moment after focus is gained. setFocused(true)
 * raises pendingStart. The first later call to paintBackground, paint or updateHover records the
 * current clock as startTime, taken from the canvas or the event. Each of these calls then
 * subtracts startTime. The paint paths hand the content one shared TimeState that carries the real
 * canvas in delegate, and updateHover fills one shared builder. Until focus is first gained,
 * startTime stays 0, so the raw clock passes through.
 */
package app.layout2;

import app.boot.BootClipSource;
import app.graphics.Canvas;
import frame.FrameContext.FrameEventBase;
import graphics.FrameEvent;
import graphics.FrameEvent.FrameEventBuilder;
import app.components.TimedLayoutHandler;
import app.tree3.Edge;
import app.font.StyleParser;
import app.layout3.GridElement;
import app.tree3.Path;
import app.layout3.UiProvider;
import app.widget2.ContentWrapper;

// Passes on times measured from the first frame after focus was set.
public final class TimedLayout extends ContentWrapper {

  /**
   * Clock value captured on the first frame after focus; 0 before that, so elapsed time equals the
   * raw clock.
   */
  public long startTime;
  /**
   * Set by setFocused and cleared as soon as a frame captures startTime.
   */
  public boolean pendingStart;
  /**
   * One instance is reused for every paint call and overwritten each time, so values a child keeps
   * from it change on the next paint.
   */
  public final TimeState timeState;
  /**
   * Reused for every updateHover; only its two elapsed fields are written here.
   */
  public final FrameEventBuilder frameEvent;

  public TimedLayout() {
    this(new TimedLayoutHandler((StyleParser)UiProvider.Holder.instance), null);
  }
  
  public TimedLayout(TimedLayoutHandler host, BootClipSource content) {
    super(host);
    this.timeState = new TimeState();
    this.frameEvent = new FrameEventBuilder();
    if (content!=null){
      this.setChild(content);
    }
    this.startTime = 0;
    this.pendingStart = false;
  }
  
  @Override
  public final Edge createHost() {
    return ((Edge)super.getContent());
  }

  @Override
  public final GridElement getContent() {
    return ((Edge)super.getContent());
  }
  
  @Override
  public final void setStyle(UiProvider element) {
     this.replaceHost(element, new TimedLayoutHandler<>(((StyleParser) element)));
  }

  

  @Override
  public final void setFocused(boolean focused) {
     super.setFocused(focused);
     // Losing focus clears any pending start but keeps startTime, so elapsed time keeps counting
     // from the last start.
     this.pendingStart = focused;
  }

  @Override
  public final void paintBackground(Canvas g) {
    // Example: focus set, then the next paint comes at a clock of 5000 ms, so startTime becomes
    // 5000; a paint at 6500 then reports 1500 ms and 1.5 s.
    if (pendingStart){
      startTime = g.getElapsedMillis();
      pendingStart = false;
    }
    long elapsedMillis = g.getElapsedMillis() - startTime;
    this.timeState.delegate = g;
    this.timeState.elapsedMillis = elapsedMillis;
    // Dividing by 1000.0 keeps fractional seconds.
    this.timeState.elapsedSeconds = elapsedMillis / 1000.0;
    super.paintBackground(this.timeState);
  }

  @Override
  public final void paint(Canvas g) {

    if (pendingStart){
      startTime = g.getElapsedMillis();
      pendingStart = false;
    }
    long elapsedMillis = g.getElapsedMillis() - startTime;
    this.timeState.delegate = g;
    this.timeState.elapsedMillis = elapsedMillis;
    this.timeState.elapsedSeconds = elapsedMillis / 1000.0;
    super.paint(this.timeState);
  }

  @Override
  public final void updateHover(FrameEvent input) {
    if (pendingStart){
      startTime = input.getElapsedMillis();
      pendingStart = false;
    }
    long elapsedMillis = input.getElapsedMillis() - startTime;
    this.frameEvent.elapsedMillis = elapsedMillis;
    this.frameEvent.elapsedSeconds = elapsedMillis / 1000.0;
    // The content receives the builder with rebased times, not the incoming event.
    super.updateHover(frameEvent);
  }

  /**
   * Canvas view whose getFrameDelta and getFrameTime report the rebased seconds and milliseconds
   * since startTime.
   */
  public static final class TimeState extends FrameEventBase implements Canvas {

    public double elapsedSeconds;
    public long elapsedMillis;

    @Override
    public final double getFrameDelta() {
      return elapsedSeconds;
    }

    @Override
    public final long getFrameTime() {
      return elapsedMillis;
    }

  }

}
