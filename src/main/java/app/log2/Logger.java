/*
 * Defines the logging interface used across the app and the shared plumbing behind it. BaseLogger
 * turns each named method into one of two abstract calls, log with up to two arguments or
 * logFormatted with varargs, so an implementation only has to provide those two. FormattedLogger
 * implements both by formatting the message and passing the text, level and throwable to write.
 * Level supplies the ordering used for filtering and the one-letter code printed in each line.
 */
package app.log2;

import app.error.SimpleException;
import app.error.UncheckedException;
import app.i18n.MessageFormatter;
import app.vfs.VfsNode;
import grid.Coordinate;

public interface Logger {

	// log printf
	//////////////

	void debug(String a);

	void error(String a);

	void info(String a);

	/**
	 * The core call: a is the message pattern, b and c are its first two arguments, and e is an
	 * optional throwable.
	 */
	void log(Level level, Throwable e, String a, Object b, Object c);

	void logFormatted(Level level, String msg, Object... args);

	void traceError(String a);

	void traceErrorFormat(String format, Object... args);

	void warn(String a);

	// log value
	/////////////

	void debugValue(Object a, String b);

	void errorValue(Object a, String b);

	void traceErrorValue(Object a, String b);

	void traceValue(Object a, String b);

	void warnValue(Comparable<?> a, String b);

	// log trace
	/////////////

	void traceErrorWith(Object a, String b, Coordinate c);

	void traceWith(Object a, String b, Object c);

	void debugWith(Object a, String b, Object c);

	void trace(String a, Object... args);

	void trace(String a);

	// log error
	/////////////

	void debugError(String a, Throwable b);

	void errorCause(String a, Throwable b);

	void logImageError(SimpleException ge);

	void pixmapError(OutOfMemoryError e, Integer wPx, Integer hPx);

	void traceCause(String a, Throwable b);

	void warnError(String a, Throwable b);

	// other
	/////////

	void debugException(Exception e, String s, VfsNode filesystemObject);

	void infoSignIn(String credentialsResult);

	void warnRetry(Throwable ex, Long retriesLeft);

	/**
	 * Accepts every call and records nothing; Log2 returns it when neither a logger nor a registry
	 * exists.
	 */
	public static final BaseLogger NO_OP = new BaseLogger() {

		public final void log(Level level, Throwable e, String a, Object b, Object c) {
		}

		public final void logFormatted(Level level, String msg, Object... args) {
		}
	};

	// base
	////////

	public static abstract class BaseLogger implements Logger {

		/**
		 * Shorthand for a message that takes no pattern arguments.
		 */
		public final void logAt(Level level, Throwable e, String msg) {
			log(level, e, msg, null, null);
		}

		public final void logAtValue(Level level, Throwable e, String a, Object b) {
			log(level, e, a, b, null);
		}

		// log printf
		//////////////

		public final void debug(String a) {
			logAt(Level.D, null, a);
		}

		public final void error(String a) {
			logAt(Level.E, null, a);
		}

		public final void info(String a) {
			logAt(Level.I, null, a);
		}

		public final void traceError(String a) {
			logAt(Level.T_ERR, null, a);
		}

		public final void traceErrorFormat(String format, Object... args) {
			logFormatted(Level.T_ERR, format, args);
		}

		public final void warn(String a) {
			logAt(Level.W, null, a);
		}

		// log value
		/////////////

		public final void debugValue(Object a, String b) {
			// The value and message swap places here: the message b becomes the pattern and the
			// value a is its first argument.
			logAtValue(Level.D, null, b, a);
		}

		public final void errorValue(Object a, String b) {
			logAtValue(Level.E, null, b, a);
		}

		public final void traceErrorValue(Object a, String b) {
			logAtValue(Level.T_ERR, null, b, a);
		}

		public final void traceValue(Object a, String b) {
			logAtValue(Level.T, null, b, a);
		}

		public final void warnValue(Comparable<?> a, String b) {
			logAtValue(Level.W, null, b, a);
		}

		// log trace
		/////////////

		public final void traceErrorWith(Object a, String b, Coordinate c) {
			// c is passed as the second argument, so the pattern can place the coordinate at {1}.
			log(Level.T_ERR, null, b, a, c);
		}

		public final void traceWith(Object a, String b, Object c) {
			log(Level.T, null, b, a, c);
		}

		public final void debugWith(Object a, String b, Object c) {
			log(Level.D, null, b, a, c);
		}

		public final void trace(String a) {
			logAt(Level.T, null, a);
		}

		public final void trace(String format, Object... args) {
			logFormatted(Level.T, format, args);
		}

		// log error
		/////////////

		public final void debugError(String a, Throwable b) {
			logAt(Level.D, b, a);
		}

		public final void errorCause(String a, Throwable b) {
			logAt(Level.E, b, a);
		}

		public final void logImageError(SimpleException ge) {
			logAt(Level.T_ERR, ge, "PNG Format Error (not working on all platforms).");
		}

		public final void pixmapError(OutOfMemoryError e, Integer wPx, Integer hPx) {
			// The width and height fill the {0} and {1} placeholders of the message.
			log(Level.E, e, "Error creating pixmap buffer for pixmap with {0}x{1}px.", wPx, hPx);
		}

		public final void traceCause(String a, Throwable b) {
			logAt(Level.T, b, a);
		}

		public final void warnError(String a, Throwable b) {
			logAt(Level.W, b, a);
		}

		// other
		/////////

		public final void debugException(Exception e, String a, VfsNode filesystemObject) {
			logAtValue(Level.D, e, a, filesystemObject);
		}

		public final void infoSignIn(String credentialsResult) {
			logAtValue(Level.I, null, "AndroidProviderGoogle/sign in result was successful: {0}", credentialsResult);
		}

		public final void warnRetry(Throwable ex, Long retriesLeft) {
			logAtValue(Level.W, ex, "Error while running the callback-repeater (still re-trying {0}x times).",
				retriesLeft);
		}

	}

	// level
	/////////

	public abstract static class FormattedLogger extends BaseLogger {

		public abstract void write(Level level, Throwable e, String message);

		public final void log(Level level, Throwable e, String a, Object b, Object c) {
			// Formatting happens once, before any write, so every subclass receives finished text;
			// logFormatted never carries a throwable.
			String mess = MessageFormatter.format(null, a, b, c);
			write(level, e, mess);
		}

		public final void logFormatted(Level level, String format, Object... args) {
			String mess = MessageFormatter.format(null, format, args);
			write(level, null, mess);
		}
	}

	/**
	 * Declared from least to most severe; FilteredLogger relies on this order through compareTo,
	 * so reordering the constants changes filtering.
	 */
	public static enum Level {
		T, T_ERR, D, I, W, E;

		public final char code() {
			switch(this) {
				case T: return 'T';
				// T_ERR prints as F, which keeps it distinct from T in written lines.
				case T_ERR: return 'F';
				case D: return 'D';
				case I: return 'I';
				case W: return 'W';
				case E: return 'E';
				// Unreachable for the six constants; it catches any constant added without a code.
				default: throw new UncheckedException("Char not implemented: " + this);
			}
		}
	}

}
