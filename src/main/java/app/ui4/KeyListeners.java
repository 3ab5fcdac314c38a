package app.ui4;

import app.keys.KeyCode;

/** Holds the listener told which key the player pressed for a key binding. */
public final class KeyListeners {
	private KeyListeners() {
	}

	/** Told the key the player pressed. */
	public interface KeyListener {
		void onKey(KeyCode key);
	}
}
