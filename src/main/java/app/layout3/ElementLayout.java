package app.layout3;

import app.graphics.Canvas;
import app.widget2.ContainerWidget;

/**
 * A layout element that also reports its width and height and scales and offsets values.
 */
@SuppressWarnings("rawtypes")
public interface ElementLayout<T extends ContainerWidget> extends Element<T> {

	int scale(int value);

	int getWidth();

	int getHeight();

	int offset(int value);

	void render(Canvas canvas);
}
