package debug;

/**
 * Process-wide debug mode: whether it is on, and whether the switch still has to be applied.
 */
public final class DebugState {

	public static boolean enabled;

	public static boolean dirty;
}
