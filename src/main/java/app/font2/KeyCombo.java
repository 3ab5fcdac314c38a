/*
 * Groups the render surfaces built for one key with that key and a flag for whether it is shown
 * remapped. toString uses both for a short debug label.
 */
package app.font2;

import app.city.ConstantNames;
import app.decor.ChildGroup;
import app.image.RenderSurface;
import app.keys.KeyCode;

public final class KeyCombo extends ChildGroup {
	public final KeyCode keyCode;
	public final boolean remapped;

	public KeyCombo(RenderSurface[] children, KeyCode keys, boolean after) {
		super(children);
		keyCode = keys;
		remapped = after;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder("[");
		String label = KeyLabels.getKeyLabel(keyCode);
		builder.append(label);
		// The '&' is added only for a remapped key, so a remapped Ctrl combo reads "[Ctrl&]" and a
		// plain one "[Ctrl]".
		String plus = remapped ? "&" : "";
		return ConstantNames.appendBoth(builder, plus, "]");
	}
}
