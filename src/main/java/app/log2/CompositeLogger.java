/*
 * Fans each log call out to a fixed list of loggers, in the order they were passed to the
 * constructor; with no loggers every call does nothing.
 */
package app.log2;

import app.store2.ObjectList;

public final class CompositeLogger extends Logger.BaseLogger {

	public final ObjectList<Logger> loggers;

	public CompositeLogger(Logger... loggers) {
		// Sized to the argument count, and the elements are copied, so later changes to the
		// caller's array do not affect this list.
		this.loggers = new ObjectList<Logger>(loggers.length, 0);
		for(int i = 0; i < loggers.length; ++i) {
			this.loggers.add(loggers[i]);
		}
	}

	public final void log(Level level, Throwable e, String a, Object b, Object c) {
		for(int i = 0; i < loggers.size; ++i) {
			Logger logger = loggers.get(i);
			logger.log(level, e, a, b, c);
		}
	}

	public final void logFormatted(Level level, String msg, Object... args) {
		for(int i = 0; i < loggers.size; ++i) {
			Logger logger = loggers.get(i);
			logger.logFormatted(level, msg, args);
		}
	}

}
