package app.scroll;

import app.font.StyleParser;
import app.keys.KeyCode;
import app.keys.KeyboardState;
import app.layout.OverlayScrollBar;
import app.layout3.ListElement;
import app.layout3.UiProvider;
import app.math.MathUtil;
import app.model4.Navigable;
import app.model4.NavigableBlock;
import graphics.FrameEvent;
import input.GestureDetector;

/**
 * Scroll pane whose child moves along both axes under overlaid bars; the bars are drawn by the
 * OverlayScrollBar bound to it, which reads the state below.
 */
public abstract class OverlayScroller extends PaddedContainer<NavigableBlock> {

    /** Pointer state of the bars; the bar look keeps one thumb image per state. */
    public enum State {
        NORM, ROLL, DRAG,
    }

    public State state = State.NORM;
    /** A hidden scroller never shows its bars. */
    public boolean hidden = false;

    public OverlayScroller(final NavigableBlock bars) {
        super(bars);
    }

    /** Told of the pane's scrolling; the map view installs one. */
    public interface ScrollListener {
        /** The child now lies at the offset (x, y) in a pane of the given size. */
        void onScroll(int x, int y, int width, int height);
    }

    /** Axes a drag or a key moves the child along. */
    public boolean horizontalScroll = true;
    public boolean verticalScroll = true;
    /** A released drag keeps the child moving and slows down. */
    public boolean inertia = false;
    /** Arrow keys glide the child instead of stepping it. */
    public boolean smoothScroll = false;
    /** True while the child moves on by itself after a drag or a key. */
    public boolean autoFollow = false;
    public ScrollListener scrollListener;
    public float velocityX;
    public float velocityY;
    public int lastX;
    public int lastY;
    public double lastTime;
    public double lastMoveTime;

    public OverlayScroller() {
        this(new OverlayScrollBar<>((StyleParser) UiProvider.Holder.instance));
    }

    @Override
    public void setStyle(final UiProvider style) {
        replaceHost(style, new OverlayScrollBar<>((StyleParser) style));
    }

    @Override
    public final ListElement createHost() {
        return (NavigableBlock) host;
    }

    @Override
    public final Navigable getInsets() {
        return (NavigableBlock) host;
    }

    @Override
    public final boolean isHorizontalScroll() {
        return horizontalScroll;
    }

    @Override
    public final boolean isVerticalScroll() {
        return verticalScroll;
    }

    /** Moves the child to the given offset, kept so that the child still covers the pane. */
    public final void setOffset(final int x, final int y) {
        if (child != null) {
            child.setPosition(MathUtil.clamp(x, Math.min(0, width - child.getWidth()), 0), MathUtil.clamp(y, Math.min(0, height - child.getHeight()), 0));
            if (scrollListener != null) {
                scrollListener.onScroll(child.getX(), child.getY(), width, height);
            }
        }
    }

    /** Centres the view on the point (x, y) of the child. */
    public void scrollTo(final int x, final int y) {
        setOffset(width / 2 - x, height / 2 - y);
    }

    @Override
    public void setSize(final int width, final int height) {
        this.width = width;
        this.height = height;
        if (child != null) {
            // The child is at least as large as the pane; its offset is kept and clamped again.
            child.setBounds(child.getX(), child.getY(), Math.max(width, child.getPreferredWidth()), Math.max(height, child.getPreferredHeight()));
            setOffset(child.getX(), child.getY());
        }
        updateClip();
    }

    @Override
    public boolean handleScroll(final int type, final boolean ctrl, final float delta, final int x, final int y, final GestureDetector gesture) {
        return handleClick(gesture.pointerCount > 0, false, x, y, gesture);
    }

    @Override
    public boolean handleClick(final boolean left, final boolean right, final int x, final int y, final GestureDetector gesture) {
        if (left || right) {
            if (state == State.DRAG && child != null) {
                int dx = horizontalScroll ? x - lastX : 0;
                int dy = verticalScroll ? y - lastY : 0;
                float time = (float) Math.max(lastTime - lastMoveTime, 0.001);
                // The fling speed is that of the last move, in pixels a second.
                velocityX = dx / time;
                velocityY = dy / time;
                lastMoveTime = lastTime;
                setOffset(child.getX() + dx, child.getY() + dy);
            } else {
                // A press stops the pane moving on by itself.
                state = State.DRAG;
                autoFollow = false;
                velocityX = velocityY = 0;
                lastMoveTime = lastTime;
            }
            lastX = x;
            lastY = y;
            return true;
        }
        if (state == State.DRAG) {
            state = State.NORM;
            autoFollow = inertia && (velocityX != 0 || velocityY != 0);
            return true;
        }
        return false;
    }

    @Override
    public void resolveType() {
        state = State.NORM;
    }

    @Override
    public boolean dispatchKey(final KeyboardState keyboard, final KeyCode key, final boolean down) {
        if (super.dispatchKey(keyboard, key, down)) {
            return true;
        }
        int dx = key == KeyCode.ARROW_LEFT ? 20 : key == KeyCode.ARROW_RIGHT ? -20 : 0;
        int dy = key == KeyCode.ARROW_UP ? 20 : key == KeyCode.ARROW_DOWN ? -20 : 0;
        dx = horizontalScroll ? dx : 0;
        dy = verticalScroll ? dy : 0;
        if (dx == 0 && dy == 0) {
            return false;
        }
        if (down && child != null) {
            if (smoothScroll) {
                // A held key keeps adding speed, 20 pixels a step turning into 650 a second.
                autoFollow = true;
                velocityX += dx * 32.5f;
                velocityY += dy * 32.5f;
            } else {
                setOffset(child.getX() + dx, child.getY() + dy);
            }
        }
        return true;
    }

    @Override
    public void updateHover(final FrameEvent event) {
        double time = event.getTime() / 1000.0;
        if (autoFollow && child != null) {
            float delta = (float) (time - lastTime);
            float speed = (float) Math.sqrt(velocityX * velocityX + velocityY * velocityY);
            // Friction takes 3000 pixels a second off the speed every second.
            float deceleration = 3000 * delta;
            if (speed > deceleration) {
                velocityX -= deceleration * velocityX / speed;
                velocityY -= deceleration * velocityY / speed;
                setOffset(child.getX() + MathUtil.round(velocityX * delta), child.getY() + MathUtil.round(velocityY * delta));
            } else {
                autoFollow = false;
                velocityX = velocityY = 0;
            }
        }
        lastTime = time;
        super.updateHover(event);
    }
}
