/*
 * Scrolls a single child widget by moving it to a negative offset, driven by pointer drags,
 * flings, wheel deltas and keys. handleClick runs a small state machine. A press inside the
 * model's area enters DRAG, and each move records a time and position sample in two ring buffers.
 * A release switches to ROLL and derives a fling velocity from those samples. updateHover runs
 * each frame, decays that velocity and passes the new offset to applyOffset, which clamps it
 * between zero and the child's negative overflow. setSize lays out the child at its preferred
 * length and reapplies the offset so the scroll position survives a resize.
 */
package app.scroll;

import app.widget2.ContainerWidget;
import app.widget2.Widget;
import app.keys.KeyCode;
import app.keys.KeyboardState;
import app.factory.SceneHost;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.layout.ScrollBar;
import app.model4.Navigable;
import app.model4.NavigableModel;
import app.font.StyleParser;
import app.ui9.EnabledState;
import app.layout3.UiProvider;
import input.GestureDetector;
import graphics.FrameEvent;
import app.math.MathUtil;
import ui.layout.Orientation;

public
class FlingScroller extends PaddedContainer<NavigableModel> {
  /**
   * NORM is idle, DRAG lasts while the pointer is held after a press inside the area, and ROLL
   * follows a release.
   */
  public
  enum ScrollState {
    NORM, ROLL, DRAG,
  }

  public ScrollState state = ScrollState.NORM;
  public final Orientation orientation;
  public float offset = 0;
  public boolean overscrolling = false;
  /**
   * Points at the newest slot of the two 16-entry ring buffers below, which share it, so a slot
   * pairs a time with a pointer coordinate.
   */
  public int historyIndex = 0;
  public final double[] timeHistory = new double[16];
  public final float[] positionHistory = new float[16];
  /**
   * When true, updateHover decelerates with factor 10 instead of 250, so the fling started by a
   * drag release glides longer than one started by scrollBy.
   */
  public boolean quickStop;
  /**
   * Refreshed from the frame event on every updateHover, so drag samples are stamped with the
   * latest frame's time, not the input's.
   */
  public double lastTime;
  public float lastPosition;
  /**
   * Set on press when the pointer lies outside the content insets, on the scrollbar strip; drags
   * then jump to a position instead of moving relatively.
   */
  public boolean outOfBounds = false;
  public float velocity = 0f;
  public boolean animating = false;
  public /*nullable*/ Boolean nestedScrolling;

  /**
   * Casts the global UiProvider instance to StyleParser, so a provider of another type fails here
   * with ClassCastException.
   */
  private static NavigableModel createDefaultModel() {
    StyleParser skin = (StyleParser) UiProvider.Holder.instance;
    return androidx.activity.result.ScreenHelpers.createScrollBar(skin, skin);
  }

  public FlingScroller(/*nullable*/ Boolean nestedScrolling, /*nullable*/ ContainerWidget child) {this(createDefaultModel(), nestedScrolling, child);}
  public FlingScroller() {this(createDefaultModel(), null);}
  public FlingScroller(NavigableModel element, /*nullable*/ ContainerWidget child) {this(element, null, child);}
  public FlingScroller(/*nullable*/ ContainerWidget child) {this(createDefaultModel(), child);}
  public FlingScroller(ScrollBar scrollBar, /*nullable*/ ContainerWidget child, /*nullable*/ Boolean nestedScrolling) {this(scrollBar, nestedScrolling, child);}

  /**
   * The other constructors all end up here.
   */
  public FlingScroller(NavigableModel element, /*nullable*/ Boolean nestedScrolling, /*nullable*/ ContainerWidget child) {
    super(element);
    // Orientation is final and set only here, so every instance scrolls vertically.
    orientation = ui.layout.Orientation.VERTICAL;
    this.nestedScrolling = nestedScrolling;
    if (child != null) {
      setChild(child);
    }
  }

  /**
   * Swaps the host for a new ScrollBar built from the given provider, which must be a StyleParser.
   */
  @Override public void setStyle(UiProvider host) {
    StyleParser skin = (StyleParser) host;
    replaceHost(host, new ScrollBar<>(skin));
  }

  /**
   * Returns the existing host cast to the model type; nothing is created.
   */
  @Override public final NavigableModel createHost() {return (NavigableModel) host;}
  public final NavigableModel getModel() {return createHost();}
  @Override public final Navigable getInsets() {return getModel();}
  @Override public final void resolveType() {state = ScrollState.NORM;}
  @Override public final boolean isHorizontalScroll() {return true;}
  @Override public final boolean isVerticalScroll() {return true;}

  /**
   * Scroll events are treated as pointer moves: any active pointer counts as pressed and delta is
   * ignored.
   */
  @Override public final boolean handleScroll(int type, boolean ctrl, float delta, int x, int y, GestureDetector consumer)  {
    return handleClick(consumer.pointerCount > 0, false, x, y, consumer);
  }

  /**
   * go or wakeup means the pointer is down or moving; both false means a release. Returns false
   * only when disabled or not initialized.
   */
  @Override public final boolean handleClick(boolean go, boolean wakeup, int x, int y, GestureDetector listener) {
    if (enabledState == EnabledState.DISABLED || !initialized) {
      state = ScrollState.NORM;
      return false;
    }
    if (state == ScrollState.DRAG) {
      ManagerSet managers = SceneHost.SceneGlobals.gameService;
      float speed;
      if (managers != null) {
        // The factor is a percentage: 100 gives speed 1, 150 gives 1.5.
        speed = ((ManagerSetImpl) managers).firstPart.getScrollFactor() / 100f;
      } else {
        speed = 1f;
      }
      var timeHistory = this.timeHistory;
      var positionHistory = this.positionHistory;
      if (go||wakeup) {
        {
          // Advances before writing, wrapping from 15 to 0, so historyIndex always names the
          // newest sample.
          historyIndex = (historyIndex + 1)%timeHistory.length;
          timeHistory[historyIndex] = lastTime;
          if (orientation == ui.layout.Orientation.HORIZONTAL) {
            positionHistory[historyIndex] = x;
            if (outOfBounds) {
              // dragging on the scrollbar jumps to that position
              if (child != null) {
                Widget innerElement = child;
                final int viewSize = width;
                int size = innerElement.getWidth();
                int thumbSize = viewSize*viewSize/size;
                if (thumbSize > viewSize) {thumbSize = viewSize;}
                int position = x - thumbSize/2;
                if (size <= viewSize || viewSize <= thumbSize) {scrollTo(0);}
                else {scrollTo((size - viewSize)*position/(viewSize - thumbSize));}
              }
            } else {
              applyOffset(offset + (x - lastPosition)*speed);
            }
            lastPosition = x;
          } else {
            positionHistory[historyIndex] = y;
            if (outOfBounds) {
              // dragging on the scrollbar jumps to that position
              if (child != null) {
                Widget innerElement = child;
                final int viewSize = height;
                int size = innerElement.getHeight();
                // Thumb length is proportional to the visible share: view 200 and content 800 give
                // a thumb of 50.
                int thumbSize = viewSize*viewSize/size;
                if (thumbSize > viewSize) {thumbSize = viewSize;}
                int position = y - thumbSize/2;
                // Centres the thumb on the pointer: with the numbers above, y 175 gives position
                // 150 and scrollTo(600*150/150), the end.
                if (size <= viewSize || viewSize <= thumbSize) {scrollTo(0);}
                else {scrollTo((size - viewSize)*position/(viewSize - thumbSize));}
              }
            } else {
              // Relative drag: moving the pointer down 10 with speed 1 raises the offset by 10,
              // moving the content down.
              applyOffset(offset + (y - lastPosition)*speed);
            }
            lastPosition = y;
          }
          return true;
        }
      } else {
        state = ScrollState.ROLL;
        if (outOfBounds) {
          animating = false;
          quickStop = false;
        } else {
          animating = true;
          quickStop = true;

          // velocity is measured against the sample closest to 0.16 seconds ago
          double target = lastTime - 0.16;
          int bestIndex = historyIndex;
          {
            double bestDelta = 10000000f;
            for (int i = 0, end = timeHistory.length;i<end;i++) {
              int index = (end + historyIndex - i)%end;
              double delta = target - timeHistory[index];
              delta = MathUtil.abs(delta);
              if (delta < bestDelta) {
                bestIndex = index;
                bestDelta = delta;
              }
            }
          }
          float time = (float)(lastTime - timeHistory[bestIndex]);
          // Keeps the divisor positive when the best sample is the newest one.
          if (time < 0.001f) {time = 0.001f;}
          if (orientation == ui.layout.Orientation.HORIZONTAL) {
            velocity = (x - positionHistory[bestIndex])*speed/time;
          } else {
            // Example: a pointer 40 below the chosen sample after 0.16 s with speed 1 gives a
            // velocity of 250 per second.
            velocity = (y - positionHistory[bestIndex])*speed/time;
          }
          if (outOfBounds) {
            velocity = -velocity;
          }
        }
      }
    } else {
      // A press outside the area resets to NORM, yet the event is still reported as handled.
      if (getModel().contains(x, y)) {
        if (go || wakeup) {
          state = ScrollState.DRAG;
          animating = false;
          if (orientation == ui.layout.Orientation.HORIZONTAL) {
            lastPosition = x;
            outOfBounds = y < getModel().getTopInset() || y > height - getModel().getTopInset() - getModel().getBottomInset();
            if (outOfBounds) {
              // dragging on the scrollbar jumps to that position
              if (child != null) {
                Widget innerElement = child;
                final int viewSize = width;
                int size = innerElement.getWidth();
                int thumbSize = viewSize*viewSize/size;
                if (thumbSize > viewSize) {thumbSize = viewSize;}
                x -= thumbSize/2;
                if (size <= viewSize || viewSize <= thumbSize) {scrollTo(0);}
                else {scrollTo((size - viewSize)*x/(viewSize - thumbSize));}
              }
            }
          } else {
            lastPosition = y;
            // In vertical mode a pointer left of the left inset or right of width minus the right
            // inset counts as on the scrollbar.
            outOfBounds = x < getModel().getLeftInset() || x > width - getModel().getRightInset();
            if (outOfBounds) {
              // dragging on the scrollbar jumps to that position
              if (child != null) {
                Widget innerElement = child;
                final int viewSize = height;
                int size = innerElement.getHeight();
                int thumbSize = viewSize*viewSize/size;
                if (thumbSize > viewSize) {thumbSize = viewSize;}
                y -= thumbSize/2;
                if (size <= viewSize || viewSize <= thumbSize) {scrollTo(0);}
                else {scrollTo((size - viewSize)*y/(viewSize - thumbSize));}
              }
            }
          }
        } else {
          // A move without a press inside the area sets ROLL and leaves any running fling as it
          // is.
          state = ScrollState.ROLL;
        }
        return true;
      }
      state = ScrollState.NORM;
    }
    return true;
  }
  //region Scrolling
  @Override public final boolean scrollBy(float delta) {
    animating = true;
    quickStop = false;
    velocity += delta*-650;
    return true;
  }

  /**
   * Clamps value to the range from minOffset to 0. Example: view 200 and child 800 give minOffset
   * -600, so -700 becomes -600 with overscrolling true. A child shorter than the view gives a
   * positive minOffset and pins the offset at 0. Clamping zeroes velocity, so updateHover ends the
   * fling on the next frame.
   */
  public final void applyOffset(float value) {
    final int availableWidth = width - getModel().getLeftInset() - getModel().getRightInset();
    final int availableHeight = height - getModel().getTopInset() - getModel().getBottomInset();
    float newX, newY;
    if (orientation == ui.layout.Orientation.HORIZONTAL) {
      newY = child != null ? child.getY() : 0;
      if (value >= 0) {
        velocity = 0;
        overscrolling = false;
        value = 0;
      } else {
        float minOffset = availableWidth - child.getWidth();
        overscrolling = value < minOffset;
        if (minOffset > 0) {
          velocity = 0;
          value = 0;
        } else if (value < minOffset) {
          velocity = 0;
          value = minOffset;
        }
      }
      offset = value;
      newX = value;
    } else {
      newX = child != null ? child.getX() : 0;
      if (value >= 0 || child == null) {
        velocity = 0;
        overscrolling = false;
        value = 0;
      } else {
        float minOffset = availableHeight - child.getHeight();
        overscrolling = value < minOffset;
        if (minOffset > 0) {
          velocity = 0;
          value = 0;
        } else if (value < minOffset) {
          velocity = 0;
          value = minOffset;
        }
      }
      offset = value;
      newY = value;
    }
    if (child != null) {
      // The float offset is truncated toward zero when it becomes a pixel position.
      child.setPosition((int) newX, (int) newY);
    }
  }
  /** Applies the offset again after the child changed, so it stays within the child's new size. */
  public final void update() {
    applyOffset(offset);
  }
  public final void scrollTo(int position) {
    // Offsets are negative as content moves up, so positions are negated.
    // scrollTo(Integer.MIN_VALUE) overflows back to MIN_VALUE, still negative, so it clamps to the
    // end as MAX_VALUE does.
    applyOffset(-position);
  }
  public final void scrollToEnd() {
    if (child != null) {
      if (orientation == ui.layout.Orientation.HORIZONTAL) {
        scrollTo(Integer.MAX_VALUE);
      } else {
        scrollTo(Integer.MAX_VALUE);
      }
    }
  }
  @Override public final void updateHover(FrameEvent consumer)  {
    if (animating) {
      double time = consumer.getTime();
      float delta = (float)(time - lastTime);
      // At 60 frames a second delta is about 0.016, giving 4.8 per frame with quickStop and 120
      // without.
      float deceleration = 30*delta*(quickStop ? 10 : 250);
      float speed = MathUtil.abs(velocity);
      if (speed > deceleration) {
        // Shrinks the velocity's magnitude by the deceleration while keeping its sign, then moves
        // by velocity times delta: 250 becomes 245.2 and the step is about 3.9.
        speed = (velocity -= deceleration*velocity/speed)*delta;
        applyOffset(offset + speed);
      } else {
        animating = false;
      }
    }
    // Updated even when idle, so the next frame's delta spans one frame and not the time since the
    // fling began.
    lastTime = consumer.getTime();
    super.updateHover(consumer);
  }

  @Override public final boolean dispatchKey(KeyboardState state0, KeyCode key, boolean hold) {
    if (super.dispatchKey(state0, key, hold)) {
      return true;
    }
    // Unless Ctrl is held, the remapped W and S keys act as the up and down arrows.
    if (!((KeyboardState.KeyTracker) state0).isCtrlDown()) {
      KeyCode up = app.keys.KeyRemap.Remapper.remap(KeyCode.W), down = app.keys.KeyRemap.Remapper.remap(KeyCode.S);
      if (key == up) {
        key = KeyCode.ARROW_UP;
      } else if (key == down) {
        key = KeyCode.ARROW_DOWN;
      }
    }
    // The four keys are consumed even on release; only while hold is true do they move 20 pixels
    // or a full view height.
    switch (key) {
      case ARROW_DOWN:
        if (hold) {
          float delta = -20;
          applyOffset(offset + delta);
        }
        return true;
      case ARROW_UP:
        if (hold) {
          float delta = 20;
          applyOffset(offset + delta);
        }
        return true;
      case PAGE_UP:
        if (hold) {
          float delta = height;
          applyOffset(offset + delta);
        }
        return true;
      case PAGE_DOWN:
        if (hold) {
          float delta = -height;
          applyOffset(offset + delta);
        }
        return true;
      default:
        return false;
    }
  }
  //endregion
  //region Utilities
  @Override public final void setSize(int width, int height) {
    this.width = width;
    this.height = height;
    if (child != null) {
      ContainerWidget innerElement = child;
      if (orientation == ui.layout.Orientation.HORIZONTAL) {
        int availableHeight = height - getModel().getTopInset() - getModel().getBottomInset();
        int prefSize = innerElement.getMinWidth(availableHeight);
        if (!getModel().isNestedScrolling() || prefSize > width || availableHeight > height) {
          int left = innerElement.getX();
          innerElement.setBounds(0, getModel().getTopInset(), prefSize >= width ? prefSize : width, availableHeight);
          if (overscrolling) {scrollTo(Integer.MIN_VALUE);} else {scrollTo(-left);}
        } else {
          innerElement.setBounds(0, 0, width, height);
          scrollTo(0);
        }
      } else {
        int availableWidth = width - getModel().getLeftInset() - getModel().getRightInset();
        int prefSize = innerElement.getMinHeight(availableWidth);
        if (!getModel().isNestedScrolling() || availableWidth > width || prefSize > height) {
          // The child's old Y equals the old offset, so scrollTo(-top) reapplies it and clamps it
          // to the new size; an overscrolled view sticks to the end.
          int top = innerElement.getY();
          innerElement.setBounds(getModel().getLeftInset(), 0, availableWidth, prefSize >= height ? prefSize : height);
          if (overscrolling) {scrollTo(Integer.MIN_VALUE);} else {scrollTo(-top);}
        } else {
          innerElement.setBounds(0, 0, width, height);
          scrollTo(0);
        }
      }
    }
    // The clip is refreshed after the child's bounds and position change.
    updateClip();
  }
  //endregion
}
