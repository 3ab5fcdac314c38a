package tween;

import app.lifecycle.Provider;

/**
 * Every decoration is serialized by one byte tag from getType(); TweenSerializer maps tags 0 to 3,
 * and any other tag is written with no body and read back as EMPTY.
 */
public abstract class Decor implements Decoration, Provider<Decor> {
	public static final TweenSerializer SERIALIZER = new TweenSerializer();
	public static final EmptyTween EMPTY = new EmptyTween();
	public abstract byte getType();

	/**
	 * Returns a two-step sequence: the IndexBuffer wrapper around this decoration first, then this
	 * decoration itself.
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
	 * Integer.MAX_VALUE repeats stands for "loop forever"; getDuration() on the result may
	 * overflow if it multiplies.
	 */
	public final EngineState infinite() {
		EngineState inf = new EngineState();
		inf.inner = this;
		inf.repeats = Integer.MAX_VALUE;
		return inf;
	}

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Decor get() {
		return (Decor) SERIALIZER.copy(this);
	}
}
