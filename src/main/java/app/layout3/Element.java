/*
 * Contract for parts that paint onto a Canvas and are bound to a target widget.
 */
package app.layout3;

import app.graphics.Canvas;
import app.widget2.Widget;

public interface Element<T extends Widget> {

	void paint(Canvas canvas);

	void bind(T target);
}
