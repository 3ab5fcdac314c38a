/*
 * Pairs each modifier with its left and right key codes, giving a single source for both physical
 * keys.
 */
package app.keys;

public enum Modifier {
	SHIFT(KeyCode.SHIFT_LEFT, KeyCode.SHIFT_RIGHT),
	CONTROL(KeyCode.CONTROL_LEFT, KeyCode.CONTROL_RIGHT),
	ALT(KeyCode.ALT_LEFT, KeyCode.ALT_RIGHT);
	
	public static final Modifier[] ALL = values();
	public final KeyCode left;
	public final KeyCode right;

	Modifier(KeyCode keyCode, KeyCode keyCode2) {
		left = keyCode;
		right = keyCode2;
	}
}
