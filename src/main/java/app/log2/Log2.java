/*
 * Static entry point that routes log calls to the logger stored in a local slot. initialize builds
 * that logger once: a display logger and, where available, a file plus memory logger, each wrapped
 * in the same level filter and combined. Every proxy method looks the logger up again on each
 * call, so messages sent before initialize go to the display or are discarded.
 */
package app.log2;

import app.env.PlatformType;
import app.local.LocalSlot;
import app.log2.Logger.Level;
import app.runtime.AppRegistry;

public final class Log2 {

	/**
	 * Keeps the filtered loggers reachable after initialize; in both branches the display logger
	 * comes first.
	 */
	public static FilteredLogger[] loggers;

	/**
	 * Falls back to the display, with a warning, when no logger is set but the registry exists;
	 * with neither, calls go to the no-op logger.
	 */
	public static Logger getLogger() {
		Logger e = (Logger) LogHolder.instance.get();
		if(e != null) {
			return e;
		}
		if(AppRegistry.getInstance() != null) {
			AppRegistry.SystemAccess.getDisplay().warn("no default logger set.");
			return AppRegistry.SystemAccess.getDisplay();
		}
		return Logger.NO_OP;
	}

	// init
	////////

	public static void initialize(Level minLevel) {
		FileLogger fl;
		// Only desktop gets a file logger; a failure to open it is logged at debug level and setup
		// continues with the memory logger alone.
		if(AppRegistry.SystemAccess.getPlatformInfo() == PlatformType.DESKTOP) {
			try {
				fl = new FileLogger(AppRegistry.getInstance().getConfigPath("log"));
			} catch(Exception e) {
				Log2.debugError("Error creating file logger", e);
				fl = null;
			}
		} else {
			fl = null;
		}
		// the in-memory buffers only hold lines on desktop
		int bufferFactor;
		if(AppRegistry.SystemAccess.getPlatformInfo() == PlatformType.DESKTOP) {
			AppRegistry.SystemAccess.getPlatformHandle().ensureInitialized();
			bufferFactor = 1;
		} else {
			bufferFactor = 0;
		}
		// On desktop this keeps the first 2000 lines plus a window of recent lines; elsewhere both
		// sizes are 0, so nothing is held.
		MemoryLogger memLog = new MemoryLogger(bufferFactor * 2000, bufferFactor * 5000);
		MemoryLogger.MemoryLoggerHolder.instance.set(memLog);
		Logger composite;
		// Read back from the slot so the composite uses the same instance that other code gets
		// from MemoryLoggerHolder.get.
		if(fl != null) {
			composite = new CompositeLogger(fl, MemoryLogger.MemoryLoggerHolder.get());
		} else {
			composite = MemoryLogger.MemoryLoggerHolder.get();
		}
		AppRegistry.SystemAccess.getPlatformHandle().ensureInitialized();
		if(composite != null) {
			loggers = new FilteredLogger[] {
				new FilteredLogger(AppRegistry.SystemAccess.getDisplay(), minLevel),
				new FilteredLogger(composite, minLevel)
			};
		} else {
			loggers = new FilteredLogger[] {
				new FilteredLogger(AppRegistry.SystemAccess.getDisplay(), minLevel)
			};
		}
		// Installed last, so log calls made during setup, such as the debugError above, take the
		// fallback path in getLogger.
		CompositeLogger compose = new CompositeLogger(loggers);
		LogHolder.instance.set(compose);
		Log2.info("PLATFORM INFORMATION" + "\n" + platformInfo());
	}

	public static String platformInfo() {
		// One value per line, in this fixed order.
		return AppRegistry.getInstance().isPaused() + "\n" +
			AppRegistry.getInstance().getOsDescription() + "\n" +
			AppRegistry.getInstance().getRuntimeDescription() + "\n" +
			AppRegistry.getInstance().getDeviceDescription() + "\n" +
			AppRegistry.getInstance().getDisplayDescription() + "\n" +
			AppRegistry.getInstance().getClipboard();
	}

	// proxy
	/////////

	public static void debugWith(Object a, String b, Object c) {
		Logger cl = getLogger();
		cl.debugWith(a, b, c);
	}

	public static void debug(String a) {
		Logger cl = getLogger();
		cl.debug(a);
	}

	public static void debugError(String a, Throwable b) {
		Logger cl = getLogger();
		cl.debugError(a, b);
	}

	public static void error(String a) {
		Logger cl = getLogger();
		cl.error(a);
	}

	public static void errorCause(String a, Throwable b) {
		Logger cl = getLogger();
		cl.errorCause(a, b);
	}

	public static void info(String a) {
		Logger cl = getLogger();
		cl.info(a);
	}

	public static void traceValue(Object a, String b) {
		Logger cl = getLogger();
		cl.traceValue(a, b);
	}

	public static void traceErrorValue(Object a, String b) {
		Logger cl = getLogger();
		cl.traceErrorValue(a, b);
	}

	public static void traceError(String a) {
		Logger cl = getLogger();
		cl.traceError(a);
	}

	public static void warn(String a) {
		Logger cl = getLogger();
		cl.warn(a);
	}

	public static void warnError(String a, Throwable b) {
		Logger cl = getLogger();
		cl.warnError(a, b);
	}

	public static final class LogHolder {
		public static final LocalSlot instance = new LocalSlot();
	}

}
