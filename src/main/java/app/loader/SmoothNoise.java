package app.loader;

import app.noise.NoiseFunction;

/**
 * A noise function averaged over the square of whole-unit offsets around each point, which softens
 * the base noise.
 */
public final class SmoothNoise implements NoiseFunction {
	public final NoiseFunction baseNoise;
	/**
	 * Offsets run from -radius to radius on each axis, so radius 2 averages 25 samples.
	 */
	public final int radius;

	public SmoothNoise(NoiseFunction baseNoise, int radius) {
		this.baseNoise = baseNoise;
		this.radius = radius;
	}

	@Override
	public float evaluate(float x, float y) {
		float sum = 0;
		int count = 0;
		for (int dy = -radius; dy <= radius; dy++) {
			for (int dx = -radius; dx <= radius; dx++) {
				sum += baseNoise.evaluate(x + dx, y + dy);
				count++;
			}
		}
		return sum / count;
	}
}
