package app.layout3;

import app.graphics.Canvas;
import app.widget2.ContainerWidget;

/**
 * A layout element that also reports its minimum and preferred sizes and paints its background.
 */
@SuppressWarnings("rawtypes")
public interface ElementLayout<T extends ContainerWidget> extends Element<T> {

	int getMinWidth(int height);

	int getPreferredWidth();

	int getPreferredHeight();

	int getMinHeight(int width);

	void paintBackground(Canvas canvas);
}
