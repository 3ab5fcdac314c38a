/*
 * Names each mouse and touch gesture that a hint can show. Each constant keeps its identifier
 * string as both key and label, and toString translates that label for the default locale.
 */
package app.font2;

import app.locale.SupportedLocale;
import markup.Translations;

public enum PointerKind {
	MOUSE("mouse"),
	MOUSE_ZOOM("mouse-zoom"),
	MOUSE_DRAG_1("mouse-drag-1"),
	MOUSE_PUSH_1("mouse-push-1"),
	MOUSE_PUSH_1X1("mouse-push-1x1"),
	MOUSE_PUSH_1X2("mouse-push-1x2"),
	MOUSE_PUSH_1X3("mouse-push-1x3"),
	MOUSE_DRAG_2("mouse-drag-2"),
	MOUSE_PUSH_2("mouse-push-2"),
	MOUSE_PUSH_2X1("mouse-push-2x1"),
	MOUSE_PUSH_2X2("mouse-push-2x2"),
	TOUCH("touch"),
	TOUCH_ZOOM("touch-zoom"),
	TOUCH_DRAG_1("touch-drag-1"),
	TOUCH_PUSH_1("touch-push-1"),
	TOUCH_PUSH_1X1("touch-push-1x1"),
	TOUCH_PUSH_1X2("touch-push-1x2"),
	TOUCH_PUSH_1X3("touch-push-1x3"),
	TOUCH_LONG("touch-long"),
	TOUCH_DRAG_2("touch-drag-2"),
	TOUCH_PUSH_2("touch-push-2"),
	TOUCH_PUSH_2X1("touch-push-2x1"),
	TOUCH_PUSH_2X2("touch-push-2x2");

	PointerKind(String n) {
		key = n;
		label = n;
	}

	/**
	 * This translates on every call, unlike KeyHint.toString, which prints the raw label.
	 */
	@Override
	public String toString() {
		SupportedLocale locale = SupportedLocale.getDefault();
		return Translations.translateWith(locale, label);
	}

	/**
	 * values() returns a fresh array on each call. ALL is a single shared copy, so writing into it
	 * changes it for every user.
	 */
	public static final PointerKind[] ALL = values();

	public final String key;
	public final String label;
}
