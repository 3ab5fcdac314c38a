/*
 * Tracks which keys are held, by storing the time each one went down. Modifier checks test either
 * the left or right key, and tracking is switched on once and never switched back off.
 */
package app.keys;

import app.runtime.AppRegistry;
import java.util.Arrays;

public interface KeyboardState {
	public final class KeyTracker implements KeyboardState {
		// Long.MAX_VALUE marks a key as released
		public final long[] pressTimes = new long[KeyCode.ALL.length];

		public KeyTracker() {
			Arrays.fill(pressTimes, Long.MAX_VALUE);
		}

		public final void setPressed(KeyCode keyCode, boolean pressed) {
			// Pressing stores the current time; releasing writes the sentinel back, so a later
			// press gets a fresh timestamp.
			pressTimes[keyCode.ordinal()] = pressed ? AppRegistry.SystemAccess.getTimeMillis() : Long.MAX_VALUE;
		}

		public final boolean isAltDown() {
			return isPressed(KeyCode.ALT_LEFT) || isPressed(KeyCode.ALT_RIGHT);
		}

		public final boolean isCtrlDown() {
			return isPressed(KeyCode.CONTROL_LEFT) || isPressed(KeyCode.CONTROL_RIGHT);
		}

		public final boolean isPressed(KeyCode keyCode) {
			// A key counts as down whenever its slot holds anything below the sentinel, which is
			// any recorded press time.
			return pressTimes[keyCode.ordinal()] < Long.MAX_VALUE;
		}

		/** Whether keyboard tracking has been turned on; it stays on once set. */
		public boolean active;

		public final boolean isActive() {
			return active;
		}

		public final void activate() {
			active = true;
		}

		public final boolean isShiftDown() {
			return isPressed(KeyCode.SHIFT_LEFT) || isPressed(KeyCode.SHIFT_RIGHT);
		}

		/**
		 * Only Shift is set here, and both sides together, so isShiftDown afterwards returns
		 * exactly shiftDown.
		 */
		public final void setModifiers(boolean shiftDown) {
			setPressed(KeyCode.SHIFT_LEFT, shiftDown);
			setPressed(KeyCode.SHIFT_RIGHT, shiftDown);
		}
	}
}
