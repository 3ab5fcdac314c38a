/*
 * Base type for decorations: each reports a type byte that TweenSerializer writes ahead of its
 * body, and each can be put into a two-step sequence, repeated endlessly, or copied through that
 * serializer.
 */
package tween;

import app.image.RenderSurface;
import app.lifecycle.Provider;

public abstract class Decor implements Decoration, Provider<Decor> {
	public static final TweenSerializer SERIALIZER = new TweenSerializer();
	public static final EmptyTween EMPTY = new EmptyTween();
	public abstract byte getType();

	/**
	 * The result holds a MeshBatch wrapping this instance, then this same instance, so one object
	 * serves both steps.
	 */
	public final GraphicsContext yoyo() {
		GraphicsContext sequence = FrameLayer.create();
		IndexBuffer wrapped = new MeshBatch();
		wrapped.inner = this;
		sequence.items.add(wrapped);
		sequence.items.add(this);
		return sequence;
	}

	/**
	 * buildForDuration returns this form when asked for Long.MAX_VALUE.
	 */
	public final EngineState infinite() {
		EngineState inf = new EngineState();
		inf.inner = this;
		inf.repeats = Integer.MAX_VALUE;
		return inf;
	}

	/** The duration of this decoration, as getDuration(). */
	public final long length() {
		return getDuration();
	}

	/** The surface decorated at the given time, as decorate(). */
	public final RenderSurface surfaceFor(RenderSurface src, long time, float areaWidth, float areaHeight, float x, float y,
			float width, float height, float offsetX, float offsetY) {
		return decorate(src, time, areaWidth, areaHeight, x, y, width, height, offsetX, offsetY);
	}

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Decor get() {
		return (Decor) SERIALIZER.copy(this);
	}
}
