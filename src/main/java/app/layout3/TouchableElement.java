/*
 * Sized, painted element that can also report whether a point lies inside it.
 */
package app.layout3;

import app.widget2.BaseWidget;

public interface TouchableElement<T extends BaseWidget> extends ElementLayout<T> {

	boolean contains(int x, int y);
}
