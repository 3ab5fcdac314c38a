package tween;

import app.graphics.Canvas;
import app.image.RenderSurface;

/**
 * Timed effect on a surface: it runs for getDuration() and changes position, canvas state and
 * surface at each point in time.
 */
public interface Decoration {
	long getDuration();

	RenderSurface decorate(RenderSurface src, long time, float areaWidth, float areaHeight, float x, float y,
			float width, float height, float offsetX, float offsetY);

	void applyState(Canvas c, long time, float areaWidth, float areaHeight, float x, float y, float width,
			float height, float offsetX, float offsetY);

	void restoreState(Canvas c, long time);

	float adjustX(float x, float y, long time, float areaWidth, float areaHeight, float left, float top,
			float width, float height, float offset);

	float adjustY(float x, float y, long time, float areaWidth, float areaHeight, float left, float top,
			float width, float height, float offset);
}
