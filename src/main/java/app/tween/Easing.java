/*
 * apply maps linear progress t to eased progress. LINEAR reaches the default and returns t
 * unchanged.
 */
package app.tween;

import app.loader.Serializer;

/**
 * Curve mapping a tween's linear progress 0..1 to eased progress.
 */
public enum Easing {
	LINEAR,
	POPPER,
	POPPER_LIM,
	CIRCLE,
	SMOOTH,
	EXPOSE;

	public static final Easing[] VALUES = values();

	public static final Serializer SERIALIZER = new EasingSerializer();

	public final float apply(final float t) {
		switch (this) {
			case POPPER: {
				// Overshoots past 1 and settles back.
				final float s = 1.70158F;
				final float u = t - 1.0F;
				// t=0 gives u=-1 and returns 0; t=1 returns 1.
				return u * u * ((s + 1.0F) * u + s) + 1.0F;
			}
			case POPPER_LIM: {
				final float s = 1.70158F;
				final float u = t - 1.0F;
				// Same curve capped at 1, so it never overshoots.
				return Math.min(1.0F, u * u * ((s + 1.0F) * u + s) + 1.0F);
			}
			case CIRCLE: {
				final float u = t - 1.0F;
				// t=0.5 gives sqrt(0.75), about 0.866.
				return (float) Math.sqrt(1.0F - u * u);
			}
			case SMOOTH:
				// t=0.5 gives 0.5.
				return t * t * (3.0F - 2.0F * t);
			case EXPOSE:
				// At t=1 the formula gives about 0.999, so t≥1 returns 1 exactly.
				return t >= 1.0F ? 1.0F : 1.0F - (float) Math.pow(2.0, -10.0F * t);
			default:
				return t;
		}
	}
}
