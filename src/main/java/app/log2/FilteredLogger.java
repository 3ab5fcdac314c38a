/*
 * Passes a call on to the wrapped logger only when its level is at or above minLevel in the enum
 * order T, T_ERR, D, I, W, E; a null minLevel drops everything.
 */
package app.log2;

public final class FilteredLogger extends Logger.BaseLogger {

	public final Logger logger;
	public final Level minLevel;

	public FilteredLogger(Logger logger, Level minLevel) {
		this.logger = logger;
		this.minLevel = minLevel;
	}

	public final void log(Level level, Throwable e, String a, Object b, Object c) {
		if(minLevel != null && level.compareTo(minLevel) >= 0) {
			logger.log(level, e, a, b, c);
		}
	}

	public final void logFormatted(Level level, String msg, Object... args) {
		if(minLevel != null && level.compareTo(minLevel) >= 0) {
			logger.logFormatted(level, msg, args);
		}
	}
}
