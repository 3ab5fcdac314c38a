package app.ui4;

import app.keys.KeyCode;

/** Holds the listener told which key the player picked for a setting. */
public final class KeyPicker {
	private KeyPicker() {
	}

	/** Told the key the player picked. */
	public interface KeyPickListener {
		void onKeyPicked(KeyCode key);
	}
}
