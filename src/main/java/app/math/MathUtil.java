package app.math;

import java.util.Random;

/**
 * Static arithmetic helpers: rounding to int, clamping, float trigonometry, integer square roots,
 * curves and random numbers.
 */
public final class MathUtil {

    private static final Random RANDOM = new Random();

    /** The largest int value, the bound of a limit that is not capped. */
    public static final int LIMIT = Integer.MAX_VALUE;

    public static int flags;
    public static int precision;
    public static int PICOTOL;

    private MathUtil() {
    }

    public static int round(float value) {
        return Math.round(value);
    }

    /**
     * Drops the fraction, towards zero.
     */
    public static int toInt(float value) {
        return (int) value;
    }

    public static int floor(float value) {
        return (int) Math.floor(value);
    }

    public static int ceil(float value) {
        return (int) Math.ceil(value);
    }

    /** Holds the value between the two bounds, whichever of them is the smaller. */
    public static int clamp(int value, int min, int max) {
        return min > max ? clamp(value, max, min) : value < min ? min : value > max ? max : value;
    }

    /** Holds the value between the two bounds, whichever of them is the smaller. */
    public static float clamp(float value, float min, float max) {
        return min > max ? clamp(value, max, min) : value < min ? min : value > max ? max : value;
    }

    /**
     * Rounds the value to a whole number after holding it between zero and the given maximum.
     */
    public static int roundNormalize(float value, Number max) {
        return Math.round(clamp(value, 0.0F, max.floatValue()));
    }

    public static int abs(int value) {return Math.abs(value);}

    public static long abs(long value) {return Math.abs(value);}

    public static float abs(float value) {return Math.abs(value);}

    public static double abs(double value) {return Math.abs(value);}

    public static int min(int a, int b) {return Math.min(a, b);}

    public static long min(long a, long b) {return Math.min(a, b);}

    public static float min(float a, float b) {return Math.min(a, b);}

    public static int max(int a, int b) {return Math.max(a, b);}

    public static int max(int a, int b, int c) {return Math.max(a, Math.max(b, c));}

    public static long max(long a, long b) {return Math.max(a, b);}

    public static float max(float a, float b) {return Math.max(a, b);}

    public static float sign(float value) {return Math.signum(value);}

    /**
     * A random int in [0, bound): the draw that picks one of bound entries.
     */
    public static int nonNegative(int bound) {return random(bound);}

    /**
     * value, or def when value is 0.
     */
    public static long orDefault(long value, long def) {
        return value != 0L ? value : def;
    }

    public static int shiftRight(int value, int bits) {
        return value >> bits;
    }

    /**
     * Remainder of value / divisor with the sign of divisor, e.g. -1 mod 5 is 4.
     */
    public static long mod(long value, long divisor) {
        return Math.floorMod(value, divisor);
    }

    public static int pow(int base, int exponent) {
        int result = 1;
        for (int i = 0; i < exponent; i++) result *= base;
        return result;
    }

    public static float pow(float base, float exponent) {
        return (float) Math.pow(base, exponent);
    }

    /**
     * Smallest power of two at or above value (1 for values below 2).
     */
    public static int nextPowerOfTwo(int value) {
        if (value <= 1) return 1;
        return Integer.highestOneBit(value - 1) << 1;
    }

    public static float sqrt(float value) {
        return (float) Math.sqrt(value);
    }

    /**
     * Largest int whose square is at most value; 0 for negative values.
     */
    public static int sqrt(int value) {
        return (int) sqrt((long) value);
    }

    public static long sqrt(long value) {
        if (value <= 0L) return 0L;
        long r = (long) Math.sqrt((double) value);
        while (r * r > value) r--;
        while ((r + 1) * (r + 1) <= value) r++;
        return r;
    }

    public static float sin(float radians) {return (float) Math.sin(radians);}

    public static float cos(float radians) {return (float) Math.cos(radians);}

    public static float atan2(float y, float x) {return (float) Math.atan2(y, x);}

    /**
     * Volume curve: value to the power exponent, value clamped to 0..1 first.
     */
    public static float curve(float value, float exponent) {
        return (float) Math.pow(clamp(value, 0.0F, 1.0F), exponent);
    }

    /**
     * 0 to 1 with zero slope at both ends; t is clamped to 0..1.
     */
    public static float smoothStep(float t) {
        t = clamp(t, 0.0F, 1.0F);
        return t * t * (3.0F - 2.0F * t);
    }

    public static float quadraticBezier(float t, float p0, float p1, float p2) {
        float u = 1.0F - t;
        return u * u * p0 + 2.0F * u * t * p1 + t * t * p2;
    }

    public static float cubicBezier(float t, float p0, float p1, float p2, float p3) {
        float u = 1.0F - t;
        return u * u * u * p0 + 3.0F * u * u * t * p1 + 3.0F * u * t * t * p2 + t * t * t * p3;
    }

    /**
     * Uniform in [0, 1).
     */
    public static float random() {
        return RANDOM.nextFloat();
    }

    /**
     * Uniform in [0, bound).
     */
    public static int random(int bound) {
        return RANDOM.nextInt(bound);
    }

    public static long randomLong(long bound) {
        return (RANDOM.nextLong() >>> 1) % bound;
    }

    /**
     * Normal with mean 0 and the given deviation, cut off at -limit and limit.
     */
    public static float randomGaussian(float limit, float deviation) {
        return clamp((float) (RANDOM.nextGaussian() * deviation), -limit, limit);
    }
}
