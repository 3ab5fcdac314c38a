/*
 * Turns mouse and touch events into gesture state that callers read from public fields. Each
 * handler stores the button or pointer state and position, then calls updateGesture. That method
 * recomputes, in order, the long press, drag tracking, the two-finger pinch with its scale, rotate
 * and swipe, and the tap counts. Some flags, such as tap1, tap2 and end, are pulses that hold only
 * until the next update, so readers must poll after each event. Mouse events make primary and
 * secondary share one position and clear all pinch state, while touch events clear all secondary
 * tap state.
 */
package input;

import app.geometry.Point;
import app.geometry2.PointF;
import app.runtime.AppRegistry;

/** Detects long presses, moves, pinches, rotations, swipes and taps from mouse and touch input.
 *
 */
public final class GestureDetector extends com.android.billingclient.api.TextConverter implements Mouse.MouseListener, Touch.TouchListener {

    public boolean primary = false; // left mouse button / "primary", first touch
    public final Point primaryPosition = Point.create(0, 0);
    public boolean secondary = false; // right mouse button / "secondary", second touch
    public final Point secondaryPosition =  Point.create(0, 0);
    public boolean middle = false; // middle mouse button

    /**
     * True from the update where primary or middle goes down until the update where both are up;
     * startPosition is its anchor.
     */
    public boolean tracking = false;
    public boolean longPress = false;
    /**
     * Long.MAX_VALUE marks that primary is not held; it is set to the event time on the first
     * update with primary down.
     */
    public long startTime = Long.MAX_VALUE; // start time of the current press
    public final Point startPosition = Point.create(0, 0);
    public final Object lock = new Object() {};

    // post-state
    public int pointerCount = 0;
    /**
     * Set once the pointer has strayed 20 units from startPosition while tracking. It is not
     * cleared until tracking ends or restarts.
     */
    public boolean move = false;
    /**
     * True while a two-finger touch is in progress; it survives lifting one finger and ends only
     * when both are up.
     */
    public boolean rotating = false;
    /**
     * Position of the primary pointer when the pinch began.
     */
    public final Point rotationStartPosition = Point.create(0, 0);
    /**
     * Position of the secondary pointer when the pinch began.
     */
    public final Point rotationPivotPosition = Point.create(0, 0);
    /**
     * Displacement of the primary pointer from its pinch start, updated only once both fingers
     * have moved far enough to classify.
     */
    public final PointF rotationVector = new PointF();
    /**
     * Ratio of the current finger spacing to the spacing at pinch start; it is 1 when no pinch is
     * active.
     */
    public float scale = 1;
    /**
     * Set once a pinch is classified as a rotation. Like swipe, it is not cleared until the pinch
     * ends or a new one starts, so both can end up true.
     */
    public boolean rotate = false;
    public boolean swipe = false;
    /**
     * True only on the touch update where both fingers lift after a pinch.
     */
    public boolean end = false;
    /**
     * Number of pinches ended in a row, where each started within 500 time units of the previous
     * start.
     */
    public int tapCount = 0;
    /**
     * Time of the latest pinch start, used to decide whether tapCount continues.
     */
    public long rotationStartTime = Long.MIN_VALUE;

    // touch 1
    public boolean touch1 = false;
    /**
     * Consecutive primary clicks or taps in one series; for example, 2 after a double click.
     */
    public int tap1Count = 0;
    public boolean tap1 = false;
    /**
     * Press time and position of the last primary press, compared with the next press to continue
     * or restart tap1Count.
     */
    public long lastTapTime = Long.MIN_VALUE;
    public int lastTapFirstTouchX = Integer.MIN_VALUE;
    public int lastTapFirstTouchY = Integer.MIN_VALUE;

    // touch 2
    public boolean touch2 = false;
    /**
     * Secondary click series, kept like the primary one but only for mouse input.
     */
    public int tap2Count = 0;
    public boolean tap2 = false;
    public long lastTap2Time = Long.MIN_VALUE;
    public int lastTap2FirstTouchX = Integer.MIN_VALUE;
    public int lastTap2FirstTouchY = Integer.MIN_VALUE;

    public GestureDetector() {
    }

    /**
     * Called when a MouseBase or TouchBase forwards reset; returns flags, counters and times to
     * their start values. The positions, rotationVector and pointerCount keep their values until
     * the next update.
     */
    @Override
    public void reset() {
        this.primary = false;
        this.secondary = false;
        this.middle = false;
        this.tracking = false;
        this.longPress = false;

        // post-state
        this.move = false;
        this.rotating = false;
        this.scale = 1;
        this.rotate = false;
        this.swipe = false;
        this.end = false;
        this.tapCount = 0;
        this.startTime = Long.MAX_VALUE;
        this.rotationStartTime = Long.MIN_VALUE;

        // touch 1
        this.touch1 = false;
        tap1Count = 0;
        tap1 = false;
        lastTapTime = Long.MIN_VALUE;
        lastTapFirstTouchX = Integer.MIN_VALUE;
        lastTapFirstTouchY = Integer.MIN_VALUE;

        // touch 2
        this.touch2 = false;
        tap2Count = 0;
        tap2 = false;
        lastTap2Time = Long.MIN_VALUE;
        lastTap2FirstTouchX = Integer.MIN_VALUE;
        lastTap2FirstTouchY = Integer.MIN_VALUE;
    }

    /**
     * Touch input: index 0 drives primary and index 1 drives secondary, while other indices change
     * nothing but still trigger an update. The x and y passed on belong to the reporting pointer,
     * so on the second finger's events the tracking and tap checks use its position.
     */
    @Override
    public void onPointer(int id, boolean down, float pressure, int x, int y) {
        switch (id) {
            case 0:
                this.primary = down;
                primaryPosition.column = x;
                primaryPosition.row = y;
                break;
            case 1:
                this.secondary = down;
                secondaryPosition.column = x;
                secondaryPosition.row = y;
                break;
        }
        updateGesture(x, y, false);
    }

    /**
     * There is one cursor, so both positions follow it; the mouse update then clears all pinch
     * state.
     */
    @Override
    public void onMove(int x, int y) {
        primaryPosition.column = x;
        primaryPosition.row = y;
        secondaryPosition.column = x;
        secondaryPosition.row = y;
        updateGesture(x, y, true);
    }

    /**
     * Button numbers match the Mouse.MouseButton ordinals L, R and M. Other numbers only update
     * positions and trigger an update.
     */
    @Override
    public void onButton(int x, int y, int button, boolean down) {
        switch (button) {
            case 0:
                this.primary = down;
                break;
            case 1:
                this.secondary = down;
                break;
            case 2:
                this.middle = down;
                break;
        }
        primaryPosition.column = x;
        primaryPosition.row = y;
        secondaryPosition.column = x;
        secondaryPosition.row = y;
        updateGesture(x, y, true);
    }

    @Override
    public void onScroll(float value) {
        // nothing to do
    }

    /**
     * Recomputes all gesture state from the current flags and the given position, and mouse
     * decides whether pinch state is cleared and secondary clicks are tracked. It must run after
     * each change to primary, secondary or middle, because several checks compare with the
     * previous update.
     */
    public final void updateGesture(int x, int y, boolean mouse) {
        // One timestamp serves every time check in this update.
        long time = AppRegistry.SystemAccess.getTimeMillis();

        // basic data
        int touchCount = (this.primary ? 1 : 0) + (this.secondary ? 1 : 0);
        this.pointerCount = touchCount;
        if (primary) {
            // start?
            if (startTime == Long.MAX_VALUE) {
                startTime = time;
            }
            // long press?
            long timeDiff = (time - startTime);
            // With primary held, longPress turns true once 500 or more units have passed since the press
            // started, e.g. start 1000, now 1500.
            this.longPress = (timeDiff >= 500L);
        } else {
            // end?
            if (startTime != Long.MAX_VALUE) {
                // Final check on release: a press at 1000 and a release at 1600 give longPress
                // true for this update only. The next update sees startTime reset and clears it.
                long timeDiff = (time - startTime);
                this.longPress = (timeDiff >= 500L);
                startTime = Long.MAX_VALUE;
            } else {
                this.longPress = false;
            }
        }

        // tracking (touch screen || left mouse button)
        final boolean oldTracking = this.tracking;
        if (oldTracking) {
            if (this.primary) {
                int dx = startPosition.column - x;
                int dy = startPosition.row - y;
                // Squared distance, so 400 means 20 units: a start at (0,0) and a position of
                // (12,16) give 144 + 256 = 400 and mark a move.
                if ((dx * dx + dy * dy) >= 400) {
                    this.move = true;
                }
            } else {
                // released
                if (this.middle) {
                    // middle button held, force move!
                    this.move = true;
                } else {
                    // released
                    this.tracking = false;
                    this.move = false;
                }
            }
        } else {
            // started new?
            if (this.primary || this.middle) {
                // A middle press also starts tracking, and while it stays held the release branch
                // above forces move.
                this.tracking = true;
                startPosition.column = x;
                startPosition.row = y;
                this.move = false;
            }
        }

        // rotation (touch screen only)
        if (mouse) {
            // mouse // deactivate
            this.rotating = false;
            this.scale = 1;
            this.rotate = false;
            this.swipe = false;
            this.end = false;
            this.tapCount = 0;
            this.rotationStartTime = Long.MIN_VALUE;
        } else {
            // touch // does anything change?
            this.end = false;
            final boolean oldPAndS = this.rotating;
            if (oldPAndS) {
                if (this.primary && this.secondary) {
                    // still pinching?
                    float startDistance = this.rotationStartPosition.distanceTo(rotationPivotPosition);
                    float distance = this.primaryPosition.distanceTo(secondaryPosition);
                    if (startDistance >= 1 && distance >= 1) { // avoid dividing by tiny distances
                        this.scale = distance / startDistance;
                    }

                    // rotation?
                    int sd1 = this.rotationStartPosition.distanceSquareTo(this.primaryPosition);
                    int sd2 = this.rotationPivotPosition.distanceSquareTo(this.secondaryPosition);
                    int threshold = 400;
                    int sds = (sd1 > sd2) ? sd2 : sd1;
                    if (sds >= threshold) {
                        // vector start => primary
                        float vectorX = (primaryPosition.column - rotationStartPosition.column);
                        float vectorY = (primaryPosition.row - rotationStartPosition.row);
                        rotationVector.x = vectorX;
                        rotationVector.y = vectorY;

                        // angle between the start => primary vector and the pivot => secondary vector
                        float x1 = (float)(secondaryPosition.column - rotationPivotPosition.column);
                        float y1 = (float)(secondaryPosition.row - rotationPivotPosition.row);
                        float x2 = vectorX;
                        float y2 = vectorY;
                        // atan2 of the cross and dot products gives the signed angle between the
                        // two fingers' motions, from -pi to pi radians.
                        float angle = (float)Math.atan2(x2 * y1 - y2 * x1, x1 * x2 + y1 * y2);

                        // convert to degrees
                        angle *= (float)(180 / Math.PI);

                        // correct (0 <= angle < 360)
                        if (angle < 0) {
                            // After this the angle lies in [0, 360), so -90 becomes 270.
                            angle += 360;
                        }

                        // rotation or swipe?
                        float swipeThreshold = 35.0f;
                        // Fingers moving the same way, within 35 degrees either side of 0, count
                        // as a swipe; both moving right gives 0. Opposite motion, such as 180
                        // degrees, counts as a rotation.
                        if ((angle <= swipeThreshold) || (angle >= 360 - swipeThreshold)) {
                            // swipe
                            this.swipe = true;
                        } else {
                            // rotation
                            this.rotate = true;
                        }
                    }
                } else if (!this.secondary && !this.primary) {
                    // end of pinch?
                    this.rotating = false;
                    this.scale = 1;
                    this.rotate = false;
                    this.swipe = false;
                    // A pinch ends only when both fingers are up; lifting one keeps rotating true
                    // and leaves the flags unchanged. The finished pinch adds one to tapCount.
                    this.end = true;

                    // still counts as a tap
                    this.tapCount++;
                }
            } else {
                // new pinch?
                if (this.primary && this.secondary) {
                    // Start of a pinch: both positions are captured as the reference for the scale
                    // and for each finger's movement.
                    this.rotating = true;
                    this.rotationStartPosition.set(this.primaryPosition);
                    this.rotationPivotPosition.set(this.secondaryPosition);
                    this.scale = 1;
                    this.rotate = false;
                    this.swipe = false;

                    // increase tap count?
                    final long maxTimeBetweenClicks = 500;
                    // The count continues only if this pinch starts within 500 of the previous
                    // start. Starts at 1000 and 1400 keep counting, so two ended pinches give 2,
                    // while a start at 2000 restarts the count at 0.
                    if ((time - this.rotationStartTime) > maxTimeBetweenClicks) {
                        // new count
                        this.tapCount = 0;
                    }
                    this.rotationStartTime = time;
                }
            }
        }

        // track taps (mouse and touchscreen)
        // L
        tap1 = false;
        // Primary taps, for mouse and touch: tap1 is cleared every update and set only where a
        // held primary is released, which also adds one to tap1Count.
        if (touch1) {
            if (!primary) {
                touch1 = false;
                tap1Count++;
                tap1 = true;
            }
        } else {
            if (primary) {
                touch1 = true;

                // check for double
                long dx = x - lastTapFirstTouchX;
                long dy = y - lastTapFirstTouchY;
                long d2 = dx * dx + dy * dy;
                // A press continues the series only if it comes within 500 of the previous press
                // and lies within 12 units (mouse) or 25 units (touch) of its spot. For example,
                // presses at 1000 at (10,10) and at 1300 at (15,12) give a squared distance of 29
                // and keep the count, so the second release makes tap1Count 2.
                long maxDistance2 = mouse ? 12 * 12 : 25 * 25;
                final long maxTimeBetweenClicks = 500;
                if ((time - lastTapTime) > maxTimeBetweenClicks ||
                    d2 > maxDistance2) {
                    // new count
                    tap1Count = 0;
                }
                // Measured from press to press, so the next check uses this press's time and spot
                // even when the count was just reset.
                lastTapTime = time;
                lastTapFirstTouchX = x;
                lastTapFirstTouchY = y;
            }
        }

        // Secondary clicks are counted the same way, but only for the mouse.
        if (mouse) {
            // R
            tap2 = false;
            if (touch2) {
                if (!secondary) {
                    touch2 = false;
                    tap2Count++;
                    tap2 = true;
                }
            } else {
                if (secondary) {
                    touch2 = true;

                    // check for double
                    long dx = x - lastTap2FirstTouchX;
                    long dy = y - lastTap2FirstTouchY;
                    long d2 = dx * dx + dy * dy;
                    // mouse is true in this branch, so the limit is always 144, that is 12 units.
                    final long maxDistance2 = mouse ? 12 * 12 : 25 * 25;
                    final long maxTimeBetweenClicks = 500;
                    if ((time - lastTap2Time) > maxTimeBetweenClicks ||
                        d2 > maxDistance2) {
                        // new count
                        tap2Count = 0;
                    }
                    lastTap2Time = time;
                    lastTap2FirstTouchX = x;
                    lastTap2FirstTouchY = y;
                }
            }
        } else {
            // touches don't track R!
            touch2 = false;
            tap2Count = 0;
            tap2 = false;
            lastTap2Time = Long.MIN_VALUE;
            lastTap2FirstTouchX = Integer.MIN_VALUE;
            lastTap2FirstTouchY = Integer.MIN_VALUE;
        }
    }

}
