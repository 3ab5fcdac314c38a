package app.noise;

/**
 * Two-dimensional gradient noise over a fixed permutation; values lie between -1 and 1 and are 0
 * at every whole-number point.
 */
public final class BaseNoise implements NoiseFunction {
    /**
     * The shared instance, its permutation shuffled from a zero seed so every run gives the same
     * values.
     */
    public static final BaseNoise DEFAULT = new BaseNoise(new LcgRandom(0L));

    /**
     * 256 shuffled values, stored twice so lookups of index + 1 need no wrap.
     */
    public final int[] permutation;

    /**
     * Creates a new instance of the BaseNoise class.
     *
     * @param rng The generator used to shuffle the permutation.
     */
    public BaseNoise(RandomSource rng) {
        final int[] values = new int[256];
        for (int i = 0; i < 256; i++) {
            values[i] = i;
        }
        for (int i = 255; i > 0; i--) {
            final int j = rng.nextInt(i + 1);
            final int swap = values[i];
            values[i] = values[j];
            values[j] = swap;
        }
        permutation = new int[512];
        for (int i = 0; i < 512; i++) {
            permutation[i] = values[i & 255];
        }
    }

    @Override
    public float evaluate(float x, float y) {
        final int floorX = (int) Math.floor(x);
        final int floorY = (int) Math.floor(y);
        final int cellX = floorX & 255;
        final int cellY = floorY & 255;
        final float fracX = x - floorX;
        final float fracY = y - floorY;
        final float u = fade(fracX);
        final float v = fade(fracY);

        final int[] p = permutation;
        final int a = p[cellX] + cellY;
        final int b = p[cellX + 1] + cellY;
        final float bottom = lerp(u, gradient(p[a], fracX, fracY), gradient(p[b], fracX - 1, fracY));
        final float top = lerp(u, gradient(p[a + 1], fracX, fracY - 1), gradient(p[b + 1], fracX - 1, fracY - 1));
        return lerp(v, bottom, top);
    }

    /**
     * Quintic ease curve 6t^5 - 15t^4 + 10t^3, flat at 0 and 1.
     */
    public static float fade(float t) {
        return t * t * t * (t * (t * 6 - 15) + 10);
    }

    public static float lerp(float t, float a, float b) {
        return a + t * (b - a);
    }

    /**
     * Dot product of the offset with one of eight gradients picked by the low three bits of the
     * hash: four along the axes and four along the diagonals, the diagonals halved so the result
     * stays within -1 and 1.
     */
    public static float gradient(int hash, float x, float y) {
        switch (hash & 7) {
            case 0: return x;
            case 1: return -x;
            case 2: return y;
            case 3: return -y;
            case 4: return (x + y) * 0.5f;
            case 5: return (-x + y) * 0.5f;
            case 6: return (x - y) * 0.5f;
            default: return (-x - y) * 0.5f;
        }
    }
}
