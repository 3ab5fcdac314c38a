package app.layout2;

import app.components.Handler0;
import app.font.StyleParser;
import app.layout3.UiProvider;
import app.graphics.Canvas;
import graphics.FrameEvent;
import input.GestureDetector;
import app.keys.KeyCode;
import app.keys.KeyRemap;
import app.keys.KeyboardState;
import app.keys.Shortcut;
import app.render3.MapPanel.ZoomBinding;
import app.tree3.ParentNode;
import app.ui9.VisibilityState;
import app.math.MathUtil;
import app.widget2.ContainerWidget;
import app.widget2.ContentWrapper;
import app.widget2.SingleChildContainer;

/**
 * A zooming container that scales a single child by an adjustable zoom factor,
 * with a configurable minimum zoom, inertial scroll zoom, pinch zoom
 * and zoom keys.
 */
public final class ZoomPane extends SingleChildContainer {

    /**
     * One shared instance, assigned as zoomLock by every pane built through the main constructor.
     */
    public static final Placeholder placeholder = new Placeholder() {};

    /**
     * Listener notified when the zoom level changes.
     */
    public ZoomListener listener;
    public final Placeholder zoomLock;

    /**
     * True while a pinch gesture is in progress.
     */
    public boolean pinching = false;

    /**
     * Zoom level captured at the start of a pinch gesture.
     */
    public float pinchBaseZoom = 0f;
    /**
     * Current zoom factor applied as a scale transform.
     */
    public float zoom;

    /**
     * Zoom velocity for inertial scrolling.
     */
    public double velocity = 0;

    /**
     * True while inertial scroll animation is running.
     */
    public boolean animating = false;

    /**
     * Default zoom level.
     */
    public final float defaultZoom;

    /**
     * Minimum allowed zoom level.
     */
    public final float minZoom;

    /**
     * Maximum allowed zoom level.
     */
    public final float maxZoom;

    /**
     * Time of the previous frame event.
     */
    public long lastEventTime;

    public ZoomPane() {
        this(new Handler0((StyleParser) StyleParser.Holder.instance), null, 1f, 1f);
    }
    public ZoomPane(Handler0 style, ContainerWidget content, float zoom, float minZoom) {
        super(style);
        this.zoom = zoom;
        this.defaultZoom = zoom;
        this.minZoom = minZoom;
        // The maximum is fixed at 1, so the pane can only shrink its child, never enlarge it. A
        // minZoom above 1 would make every setZoom call land on 1.
        this.maxZoom = 1f;
        this.zoomLock = placeholder;
        if (content != null) {
            super.setChild(content);
        }
    }
    // === FACTORY METHOD ===

    @Override
    public final ParentNode createHost() {
        return (ParentNode) host;
    }
    @Override
    public final void setStyle(UiProvider style) {
        replaceHost(style, new Handler0((StyleParser) style));
    }

    public interface ZoomListener {}

    // === ADAPTERS OF CONTAINER ===

    @Override
    public final int getPreferredWidth() {
        // A missing or gone child contributes nothing, so the host's own preferred size is used
        // unchanged.
        if (child == null || child.getVisibility() == VisibilityState.INVISIBLE_GONE)
            return createHost().getPreferredWidth();
        int parentWidth = createHost().getPreferredWidth();
        // The child's size is scaled up by zoom and rounded up, so a fractional pixel never clips.
        // For example, 101 at zoom 0.5 gives 51.
        int childWidth = MathUtil.ceil(child.getPreferredWidth() * zoom);
        return Math.max(parentWidth, childWidth);
    }

    @Override
    public final int getPreferredHeight() {
        if (child == null || child.getVisibility() == VisibilityState.INVISIBLE_GONE)
            return createHost().getPreferredHeight();
        int parentHeight = createHost().getPreferredHeight();
        int childHeight = MathUtil.ceil(child.getPreferredHeight() * zoom);
        return Math.max(parentHeight, childHeight);
    }

    @Override
    public final int getMinWidth(int size) {
        // The size offered is converted into the child's unscaled space, and the child's answer is
        // scaled back. At zoom 0.5, a size of 100 reaches the child as 200.
        size = MathUtil.round(size / zoom);
        if (child == null || child.getVisibility() == VisibilityState.INVISIBLE_GONE)
            return createHost().getMinWidth(size);
        int parentWidth = createHost().getMinWidth(size);
        int childWidth = MathUtil.ceil(child.getMinWidth(size) * zoom);
        return Math.max(parentWidth, childWidth);
    }

    @Override
    public final int getMinHeight(int size) {
        size = MathUtil.round(size / zoom);
        if (child == null || child.getVisibility() == VisibilityState.INVISIBLE_GONE)
            return createHost().getMinHeight(size);
        int parentHeight = createHost().getMinHeight(size);
        int childHeight = MathUtil.ceil(child.getMinHeight(size) * zoom);
        return Math.max(parentHeight, childHeight);
    }

    @Override
    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        if (child != null) {
            // The child is laid out in unscaled coordinates that fill the pane once painted. A
            // 300x200 pane at zoom 0.5 gives the child 600x400. zoom must not be 0 here, or the
            // division is undefined.
            int limitX = MathUtil.round(width / zoom);
            int limitY = MathUtil.round(height / zoom);
            child.setBounds(0, 0, limitX, limitY);
        }
    }

    @Override
    public final int toLocalWidth(int side, int padding, ContainerWidget widget) {
        return MathUtil.round(super.toLocalWidth(side, padding, widget) / zoom);
    }

    @Override
    public final int toLocal(int dx, int dy, ContainerWidget widget) {
        int localDx = MathUtil.round(super.toLocal(dx, dy, widget) / zoom);
        return localDx;
    }

    /**
     * Looks up the widget at the given point in unscaled coordinates;
     * falls back to this pane when no child is hit.
     */
    @Override
    public final ContainerWidget hitTest(int x, int y) {
        // Hit testing divides by zoom to undo the paint scale. If nothing is hit, the pane itself
        // is reported instead of null.
        ContainerWidget hit = super.hitTest(MathUtil.round(x / zoom), MathUtil.round(y / zoom));
        if (hit == null) {
            return this;
        }
        return hit;
    }

    @Override
    public final int childX(int x, int y, ContainerWidget widget) {
        // Child coordinates are mapped outward by multiplying by zoom, the inverse of the division
        // used for hit testing.
        return super.childX(MathUtil.ceil(zoom * x), MathUtil.ceil(zoom * y), widget);
    }

    @Override
    public final int childY(int x, int y, ContainerWidget widget) {
        return super.childY(MathUtil.ceil(zoom * x), MathUtil.ceil(zoom * y), widget);
    }


    // === EVENTS ===

    /**
     * Handles the zoom keys: zoom in, zoom out, and reset to the default,
     * minimum or maximum zoom.
     */
    @Override
    public final boolean dispatchKey(KeyboardState kb, KeyCode code, boolean hold) {
        if (super.dispatchKey(kb, code, hold)) return true;
        boolean handled = false;
        // The checks are not exclusive, so a key remapped to several zoom actions runs each of
        // them in order.
        if (code == KeyRemap.Remapper.remap(Shortcut.ZOOM_IN.key)) {
            if (!hold) {
                // Two separate 1.05 steps give about 1.1025 per press. Each step is clamped on its
                // own, and each one that changes the zoom notifies the listener.
                setZoom(zoom * 1.05f);
                setZoom(zoom * 1.05f);
            }
            // A held key is still consumed, but only the initial press changes the zoom.
            handled = true;
        }
        if (code == KeyRemap.Remapper.remap(Shortcut.ZOOM_OUT.key)) {
            if (!hold) {
                setZoom(zoom / 1.05f);
                setZoom(zoom / 1.05f);
            }
            handled = true;
        }
        if (code == KeyRemap.Remapper.remap(Shortcut.ZOOM_RESET.key)) {
            if (!hold) setZoom(defaultZoom);
            handled = true;
        }
        if (code == KeyRemap.Remapper.remap(Shortcut.ZOOM_MIN.key)) {
            if (!hold) setZoom(minZoom);
            handled = true;
        }
        if (code == KeyRemap.Remapper.remap(Shortcut.ZOOM_MAX.key)) {
            if (!hold) setZoom(maxZoom);
            handled = true;
        }
        return handled;
    }

    public final void setZoom(float newZoom) {
        float minZoom = this.minZoom;
        float maxZoom = this.maxZoom;

        // Applica caps
        if (newZoom < minZoom) {
            newZoom = minZoom;
        } else if (newZoom > maxZoom) {
            newZoom = maxZoom;
        }

        // Solo se cambia
        if (newZoom != this.zoom) {
            this.zoom = newZoom;
            notifyParent();

            ZoomListener li = this.listener;
            if (li != null) {
                // Any non-null listener must be a ZoomBinding, or this cast throws. The callback
                // receives the bounds of the binding's own pane, not necessarily this one.
                ZoomBinding binding = (ZoomBinding) li;
                ZoomPane pane = binding.frameLayer.renderer;
                binding.callback.onZoomChanged(newZoom, pane.minZoom, pane.maxZoom);
            }
        }
    }

    /**
     * Handles touch gestures for zooming.
     * <ul>
     *   <li>Double-tap toggles between min and max zoom</li>
     *   <li>Pinch scales the zoom captured at the start of the gesture</li>
     * </ul>
     *
     */
    @Override
    public final boolean handleScroll(int index, boolean flag, float value, int x, int y, GestureDetector gd) {
        // A tap count is read only once the gesture has ended. A double tap toggles: from the
        // maximum it goes to the minimum, otherwise to the maximum.
        int pointerCount = gd.end ? gd.tapCount : 0;
        if (pointerCount == 2) {
            if (zoom == maxZoom) setZoom(minZoom);
            else setZoom(maxZoom);
            return true;
        }
        if (gd.pointerCount >= 1) {
            if (pinching) {
                if (gd.rotating) {
                    // The pinch scale is applied to the zoom captured when the pinch began, not
                    // compounded on the current zoom, so the result stays steady while the fingers
                    // hold still.
                    setZoom(pinchBaseZoom * gd.scale);
                    return true;
                }
                return false;
            }
            if (gd.rotating) {
                if (gd.rotate) {
                    pinching = true;
                    // The base is captured once, on the first rotated frame. It stays fixed until
                    // resolveType clears pinching.
                    pinchBaseZoom = zoom;
                    return true;
                }
                return !gd.swipe;
            }
            return !gd.move;
        }
        return false;
    }

    @Override
    public final void resolveType() {
        // Ends any pinch, so the next gesture captures a fresh base zoom.
        this.pinching = false;
    }

    /**
     * Begins or adjusts inertial zoom animation from mouse scroll.
     * Adds to current velocity for momentum-like zoom.
     */
    @Override
    public final boolean scrollBy(float amount) {
        // With minZoom equal to maxZoom there is nothing to animate, yet the scroll is still
        // reported as consumed.
        if (minZoom != maxZoom) {
            animating = true;
            // The sign is inverted, so a positive amount zooms out. Repeated scrolls accumulate:
            // an amount of 100 adds -0.1 to the velocity.
            velocity += -amount * 0.001d;
        }
        return true;
    }

    /**
     * Paints the child scaled by the current zoom.
     */
    @Override
    public final void paint(Canvas canvas) {
        float zoom = this.zoom;
        float sx = zoom * 1;
        float sy = zoom * 1;
        // The scale must be balanced by the restore below, or it would leak into siblings painted
        // afterwards.
        canvas.scale(sx, sy);
        super.paint(canvas);
        canvas.restore();
    }

    @Override
    public final void paintBackground(Canvas canvas) {
        float zoom = this.zoom;
        float sx = zoom * 1;
        float sy = zoom * 1;
        canvas.scale(sx, sy);
        super.paintBackground(canvas);
        canvas.restore();
    }

    /**
     * Advances the inertial zoom animation based on elapsed time.
     * Decelerates the velocity at a constant rate and applies the zoom factor.
     *
     * @param event the incoming frame event
     */
    @Override
    public final void updateHover(FrameEvent event) {
        long eventTime = event.getTime();

        if (animating) {
            // The delta is clamped to 0..500 ms, so a clock going backwards or a long stall cannot
            // cause a huge jump.
            long dt = eventTime - lastEventTime;
            // one step per elapsed millisecond, at most 500
            if (dt < 0) dt = 0;
            else if (dt > 500) dt = 500;
            int steps = (int) dt;

            float newZoom = zoom;
            for (int i = 0; i < steps; i++) {
                double speed = velocity >= 0 ? velocity : -velocity;
                // Each millisecond, the velocity moves toward zero by a fixed 0.0000075. At or
                // below that, the motion stops instead of overshooting past zero.
                if (speed > 0.0000075d) {
                    velocity -= 0.0000075d * velocity / speed;
                    // Zooming in is sped up by 1.5. A velocity of 0.01 multiplies the zoom by
                    // 1.015 per millisecond going in, but only by 0.99 going out.
                    double factor = (velocity > 0 ? 1.5d : 1d) * (float) velocity + 1d;
                    newZoom *= (float) factor;

                    // Reaching either bound clamps the zoom and stops the motion at once, so the
                    // pane does not keep pushing against the limit.
                    if (newZoom < minZoom || newZoom > maxZoom) {
                        newZoom = MathUtil.clamp(newZoom, minZoom, maxZoom);
                        velocity = 0d;
                        animating = false;
                    }
                } else {
                    velocity = 0d;
                    animating = false;
                }
            }
            setZoom(newZoom);
        }

        // This is recorded on every frame, even when idle, so a newly started animation measures
        // from the last frame and not from a stale time.
        lastEventTime = eventTime;
        super.updateHover(event);
    }

    @Override
    public final void setChild(ContainerWidget widget) {
        // the child may be given through the constructor or set here later
        super.setChild(widget);
    }

    @Override
    public final void onChildChanged(ContainerWidget newChild) {
        notifyParent();
    }

    @Override
    public final ContainerWidget getChild() {
        return this.child;
    }

}
