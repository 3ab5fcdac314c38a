/*
 * Key repeat is built from polling, not from platform repeat events. Each run reads the press
 * times stored in the keyboard handler's key tracker. Instead of sleeping, it returns the time of
 * its next run and leaves the pacing to the scheduler.
 */
package com.elvovex.lib.boot.plaf.impl.libgdx;

import app.keys.KeyCode;
import app.keys.KeyboardState;
import app.render4.Worker;
import app.runtime.AppRegistry;
import app.store2.ObjectList;
import input.Keyboard;

// Every 50 ms, re-sends a release and a press to the listeners for each of these keys held for 300 ms or more.
public final class KeyRepeatTimer implements Worker {

    public final Keyboard.KeyboardBase handler;

    /**
     * Only these keys repeat. The tracker is indexed by each key's ordinal.
     */
    public final KeyCode[] keys;

    public KeyRepeatTimer(OnscreenKeyboardListener handler) {
        this.handler = handler;
        this.keys = new KeyCode[]{
                KeyCode.ENTER,
                KeyCode.NUMPAD_ENTER,
                KeyCode.DELETE,
                KeyCode.BACKSPACE,
                KeyCode.ARROW_LEFT,
                KeyCode.ARROW_RIGHT,
                KeyCode.ARROW_UP,
                KeyCode.ARROW_DOWN,
                KeyCode.PAGE_UP,
                KeyCode.PAGE_DOWN};
    }

    @Override
    public final long work(long scheduledTime) {
        Keyboard.KeyboardBase handler = this.handler;
        KeyboardState.KeyTracker tracker = handler.state;
        for (int pos = 0; pos < keys.length; pos++) {
            final KeyCode key = keys[pos];
            // A value of Long.MAX_VALUE in pressTimes means the key is not held, as the check
            // below treats it.
            long pressTime = tracker.pressTimes[key.ordinal()];

            // -1 when the key is not held
            long duration;
            if (pressTime < Long.MAX_VALUE) {
                // Example: a key pressed at 1000 and read at 1350 gives 350, which passes the 300
                // ms threshold.
                duration = AppRegistry.SystemAccess.getTimeMillis() - pressTime;
            } else {
                duration = -1L;
            }

            long thresholdMs = 300L;

            if (duration >= thresholdMs) {
                for (int idx = 0; idx < handler.listeners.size; ++idx) {
                    // Each listener gets a release and then a press, so every repeat looks like a
                    // fresh keystroke.
                    ObjectList listeners = handler.listeners;

                    ((Keyboard.KeyboardListener) listeners.get(idx)).onKey(key, false);
                    ((Keyboard.KeyboardListener) listeners.get(idx)).onKey(key, true);
                }
            }
        }

        // At 50 ms per run, a held key repeats about 20 times a second.
        return scheduledTime + 50L;
    }
}
