/*
 * Android host for the engine. It wires a minimal libGDX environment so that libGDX file and
 * logging calls work, and it answers time, storage, device and notification queries from Android
 * APIs. One AndroidDeviceInfo, built from the context, serves as system info, product info and
 * settings. Storage answers depend on node ordinals: isWritable calls isAccessible, which throws
 * for any ordinal above 5, and getFreeSpace and getTotalSpace both go through isWritable. Log
 * output from both the host and libGDX ends up in LogcatLogger.
 */
package app.platform;

import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.badlogic.gdx.utils.Clipboard;

import app.device.DeviceInfo;
import app.device.Notifier;
import app.engine.NoopHost;
import app.env.ProductInfo;
import app.env.SystemInfo;
import app.error.ServerException;
import app.error.UncheckedException;
import app.files.HttpFileHandle;
import app.format.ByteSizeFormatter;
import app.http.HttpConnection;
import app.log2.Logger;
import app.platform2.AndroidDeviceInfo;
import app.platform2.GdxFile;
import app.platform2.LogcatLogger;
import app.render4.VoidCallback;
import app.vfs.VfsNode;
import app.image.facade.ImageFacade;

public final class AndroidPlatform extends NoopHost {
	public final Context context;
	public final ImageFacade config;
	public final AndroidDeviceInfo deviceInfo;

	public AndroidPlatform(Context context, ImageFacade config) {
		this.context = context;
		this.config = config;
		// deviceInfo is created before anything else reads it, because the description and info
		// getters all use it.
		deviceInfo = new AndroidDeviceInfo(context);
		appConfig = DeviceInfo.readAppInfo(context, config);
		context.getFilesDir();
		// Minimal libGDX environment so its file and logging APIs work without a running application
		Gdx.files = new DefaultAndroidFiles(context.getAssets(), new ContextWrapper(context), false);
		// Installs the stub application so that libGDX's Gdx.app logging goes through GdxLogger
		// into Logcat.
		Gdx.app = new GdxApplication();
	}

	@Override
	public void cancelNotification() {
		((NotificationManager) (context.getSystemService("notification"))).cancel(1);
		LogcatLogger.INSTANCE.info("Notifier: notification removed!");
	}

	@Override
	public long getTime() {
		// Wall-clock time, which can jump when the user or network changes the clock. The three
		// methods below use the monotonic boot clock.
		return System.currentTimeMillis();
	}

	@Override
	public GdxFile getNode(VfsNode.NodeType node, String path) {
		// A new GdxFile wrapper is made on every call; none is cached.
		return new GdxFile(node, path, null, true);
	}

	@Override
	public HttpConnection getTagInfo(String url) {
		// Every call returns a new HttpFileHandle for the given URL.
		return new HttpFileHandle(url, true);
	}

	@Override
	public void ensureModeSet() {
	}

	@Override
	public long getTimeMicros() {
		long nanos = SystemClock.elapsedRealtimeNanos();
		// Integer division truncates, so 1,234,567 ns becomes 1234 µs.
		return nanos / 1000;
	}

	@Override
	public long getTimeMillis() {
		// Milliseconds since boot, including time spent in deep sleep, so it never goes backwards.
		return SystemClock.elapsedRealtime();
	}

	@Override
	public double getTimeSeconds() {
		// Dividing by a double keeps the fraction; 1,500,000,000 ns gives 1.5 seconds.
		return SystemClock.elapsedRealtimeNanos() / 1000000000.0;
	}

	@Override
	public Logger getLogger() {
		return LogcatLogger.INSTANCE;
	}

	@Override
	public long getFreeSpace(VfsNode.NodeType node) {
		if (isWritable(node)) {
			ByteSizeFormatter.ByteUnit unit = ByteSizeFormatter.ByteUnit.B;
			// A fixed figure returned for every writable node, not a measured amount of free
			// space.
			return 500000000L;
		}
		return 0;
	}

	/**
	 * Same result as getFreeSpace for every node type.
	 */
	@Override
	public long getTotalSpace(VfsNode.NodeType node) {
		if (isWritable(node)) {
			ByteSizeFormatter.ByteUnit unit = ByteSizeFormatter.ByteUnit.B;
			return 500000000L;
		}
		return 0;
	}

	@Override
	public SystemInfo getSystemInfo() {
		// The same deviceInfo object is returned here and from getProductInfo and getSettings.
		return deviceInfo;
	}

	@Override
	public ProductInfo getProductInfo() {
		return deviceInfo;
	}

	@Override
	public settings.Settings getSettings() {
		return deviceInfo;
	}

	@Override
	public boolean hasNotifications() {
		return true;
	}

	/**
	 * Requires available storage first, so an unknown type throws from isAccessible before
	 * reaching this switch; ordinals 0 and 1 are never writable.
	 */
	@Override
	public boolean isWritable(VfsNode.NodeType node) {
		// For example, ordinal 3 returns true only while local storage is available, and ordinal 2
		// only while external storage is.
		if (isAccessible(node)) {
			switch (node.ordinal()) {
			case 0:
			case 1:
				return false;
			case 2:
			case 3:
			case 4:
			case 5:
				return true;
			default:
				throw new UncheckedException("Not implemented for " + node + ".");
			}
		}
		return false;
	}

	@Override
	public boolean isAccessible(VfsNode.NodeType node) {
		// Ordinal 0 is never accessible and ordinal 1 always is. Ordinals 2 to 5 depend on
		// libGDX's storage checks, which is why Gdx.files must be set in the constructor first.
		switch (node.ordinal()) {
		case 0:
			return false;
		case 1:
			return true;
		case 2:
			return Gdx.files.isExternalStorageAvailable();
		case 3:
		case 4:
		case 5:
			return Gdx.files.isLocalStorageAvailable();
		default:
			break;
		}
		throw new UncheckedException("Not implemented for " + node + ".");
	}

	@Override
	public String getOsDescription() {
		// Formats as "name release (version, arch)".
		return deviceInfo.getOsName() + " " + deviceInfo.getOsRelease() + " (" + deviceInfo.getOsVersion() + ", " + deviceInfo.getArch() + ")";
	}

	@Override
	public String getRuntimeDescription() {
		// Uses the JVM's standard system properties plus the backend name supplied by the host.
		return System.getProperty("java.vm.name") + " " + System.getProperty("java.vm.version") + " on " + getBackendName();
	}

	@Override
	public String getDeviceDescription() {
		String emulator = deviceInfo.getEmulatorInfo();
		// The emulator suffix is added only when getEmulatorInfo returns a non-null value.
		return deviceInfo.getManufacturer() + " " + deviceInfo.getDeviceModel() + (emulator != null ? " (emulator: " + emulator + ")" : "");
	}

	/** The screen size in pixels and its density, as the device states them. */
	@Override
	public String getDisplayDescription() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Only xdpi is shown, which is the horizontal pixel density.
		return metrics.widthPixels + "x" + metrics.heightPixels + " px, density " + metrics.density + ", " + metrics.xdpi + " ppi";
	}

	@Override
	public void requestNotificationAccess(VoidCallback runnable) {
		// The failure callback is called at once on every request; this host never grants access
		// here.
		runnable.onFailure(new ServerException("Notify: request via activity!"));
	}

	@Override
	public void showNotification(int id, int size, String title, String text) {
		// The arguments are passed in a different order: id and size go last.
		Notifier.showNotification(context, config, title, text, id, size);
	}

	/**
	 * A stand-alone libGDX Application. Its six log methods forward to a replaceable
	 * ApplicationLogger. Lifecycle, exit, postRunnable and setLogLevel do nothing. Clipboard,
	 * preferences and the listener are null, and audio, graphics, input and net return whatever
	 * the Gdx statics hold.
	 */
	public static final class GdxApplication implements Application {
		/**
		 * Can be swapped through setApplicationLogger; every log call reads this field at the time
		 * of the call.
		 */
		public ApplicationLogger logger = new GdxLogger();

		@Override
		public void debug(String tag, String message) {
			logger.debug(tag, message);
		}

		@Override
		public void error(String tag, String message) {
			logger.error(tag, message);
		}

		@Override
		public void log(String tag, String message) {
			logger.log(tag, message);
		}

		@Override
		public void debug(String tag, String message, Throwable exception) {
			logger.debug(tag, message, exception);
		}

		@Override
		public void error(String tag, String message, Throwable exception) {
			logger.error(tag, message, exception);
		}

		@Override
		public void log(String tag, String message, Throwable exception) {
			logger.log(tag, message, exception);
		}

		@Override
		public void addLifecycleListener(LifecycleListener listener) {
		}

		@Override
		public void exit() {
		}

		@Override
		public ApplicationListener getApplicationListener() {
			return null;
		}

		@Override
		public ApplicationLogger getApplicationLogger() {
			return logger;
		}

		@Override
		public Audio getAudio() {
			return Gdx.audio;
		}

		@Override
		public Clipboard getClipboard() {
			return null;
		}

		@Override
		public Files getFiles() {
			return Gdx.files;
		}

		@Override
		public Graphics getGraphics() {
			return Gdx.graphics;
		}

		@Override
		public Input getInput() {
			return Gdx.input;
		}

		@Override
		public long getJavaHeap() {
			return 0L;
		}

		@Override
		public int getLogLevel() {
			// Always 0; setLogLevel does not change it.
			return 0;
		}

		@Override
		public long getNativeHeap() {
			return 0L;
		}

		@Override
		public Net getNet() {
			return Gdx.net;
		}

		@Override
		public Preferences getPreferences(String name) {
			return null;
		}

		@Override
		public Application.ApplicationType getType() {
			return Application.ApplicationType.Android;
		}

		@Override
		public int getVersion() {
			return 0;
		}

		@Override
		public void postRunnable(Runnable runnable) {
		}

		@Override
		public void removeLifecycleListener(LifecycleListener listener) {
		}

		@Override
		public void setApplicationLogger(ApplicationLogger applicationLogger) {
			logger = applicationLogger;
		}

		@Override
		public void setLogLevel(int logLevel) {
		}

		/**
		 * Sends libGDX log calls to LogcatLogger and drops the tag. log maps to info level, debug
		 * to debug, and error to error.
		 */
		public static final class GdxLogger implements ApplicationLogger {
			@Override
			public void debug(String tag, String message) {
				LogcatLogger.INSTANCE.debug(message);
			}

			@Override
			public void error(String tag, String message) {
				LogcatLogger.INSTANCE.error(message);
			}

			@Override
			public void log(String tag, String message) {
				LogcatLogger.INSTANCE.info(message);
			}

			@Override
			public void debug(String tag, String message, Throwable exception) {
				LogcatLogger.INSTANCE.debugError(message, exception);
			}

			@Override
			public void error(String tag, String message, Throwable exception) {
				LogcatLogger.INSTANCE.errorCause(message, exception);
			}

			@Override
			public void log(String tag, String message, Throwable exception) {
				// Plain log calls that carry an exception are logged at level I, matching the info
				// level used without one.
				LogcatLogger.INSTANCE.logAt(Logger.Level.I, exception, message);
			}
		}
	}
}
