package app.ui7;

import app.keys.KeyCode;
import app.keys.KeyboardState.KeyTracker;

import input.CompositeKeyboard;
import input.Keyboard.KeyboardListener;

/**
 * Forwards keyboard events to a {@link ScrollPanel}.
 */
public final class InputHandler implements KeyboardListener {

	public final ScrollPanel container;
	public final CompositeKeyboard keyboard;

	/**
	 * @param cont the container which owns this listener.
	 * @param keyb the keyboard.
	 */
	public InputHandler(final ScrollPanel cont, final CompositeKeyboard keyb) {
		super();
		container = cont;
		keyboard = keyb;
	}

	@Override
	public void onChar(final char aChar) {
		// The keyboard's state tracker travels with every event so the panel can see the modifier
		// state.
		final KeyTracker stk = this.keyboard.state;
		this.container.dispatchChar(stk, aChar);
	}

	@Override
	public void onKey(final KeyCode keyCode, final boolean pressed) {
		final KeyTracker stk = this.keyboard.state;
		this.container.dispatchKey(stk, keyCode, pressed);
	}

}
