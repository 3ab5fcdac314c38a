package ai.plan;

public final class IntUtil {
	// zero is not a valid value here
	public static boolean checkEquals(final int value, final int other) {
		// Zero is rejected by throwing a NullPointerException.
		if (value == 0) {
			throw null;
		}
		return value == other;
	}

	
	public static int decrement(int value) {
		// Zero is rejected by throwing, so the result is never below zero when the input is zero
		// or positive.
		if (value == 0) {
			throw null;
		}
		return value - 1;
	}
}
