/*
 * Positions a pointer-kind hint at a given x, y and width. toString wraps the kind's raw,
 * untranslated label in brackets.
 */
package app.font2;

import app.city.ConstantNames;
import app.decor.Placement;

import app.resource.Resources;

public final class KeyHint extends Placement {
	public final PointerKind kind;

	public KeyHint(Resources resources0, int x, int y, int width, PointerKind kind) {
		super(x, 0, y, width, resources0);
		this.kind = kind;
	}

	@Override
	public String toString() {
		return ConstantNames.appendBoth(new StringBuilder("["), kind.label, "]");
	}
}
