/*
 * Runs a libGDX game as an Android activity and supplies the device services the game asks for.
 * onCreate installs a crash handler, picks store and sign-in helpers from the configured market,
 * and passes an anonymous LibgdxPlatform subclass to initialize(). That subclass answers queries
 * about screen, time, network, battery and device, and it asks for permissions. Permission
 * requests store one VoidCallback in permissionCallback, and onRequestPermissionsResult runs it
 * later. Touch dispatch keeps touchInput up to date for the platform to read, and the lifecycle
 * callbacks log and switch the device-visible state.
 */
package com.elvovex.lib.boot.plaf.impl.libgdx;

import app.render4.VoidCallback;
import app.env.AppConfig;
import app.device.DeviceInfo;
import app.device.Notifier;
import app.env.Platform;
import app.env.ProductInfo;
import app.env.SystemInfo;
import app.error.ServerException;
import app.error.UncheckedException;
import app.exchange.ChargeCashier;
import app.files.HttpFileHandle;
import app.geometry.Dimension;
import app.http.HttpConnection;
import app.image.facade.ImageFacade;
import input.Keyboard;
import app.keys.KeyCode;
import app.loader.WriteTasks;
import app.locale.SupportedLocale;
import app.log2.Log2;
import markup.TextUtils2;
import app.env.Market;
import app.platform2.AndroidDeviceInfo;
import app.platform2.AndroidGoogleProvider;
import app.platform2.ContextResizer;
import app.platform2.DaemonScheduler;
import app.platform2.GdxFile;
import app.platform2.GoogleCashier;
import app.platform2.LogcatLogger;
import app.platform2.StartupHook;
import app.review.ReviewRegistry;
import app.runtime.AppRegistry;
import session.Workbench;
import app.setup.GameApplication;
import app.vfs.VfsNode;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.TextConverter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidAudio;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AsynchronousAndroidAudio;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.lang.reflect.Method;

public abstract class ExecAndroidLibGDX extends AndroidApplication {

	/**
	 * Called once in each onCreate, before initialize(); the listener it returns is handed to the
	 * platform together with the settings.
	 */
	public abstract GameApplication createListener();

	public final ImageFacade config;
	/**
	 * Filled in onCreate: one GoogleCashier when the market matches, otherwise an empty array, so
	 * it is never null after onCreate.
	 */
	public ChargeCashier[] extensions;
	public TextConverter[] billingClients;
	public AndroidGoogleProvider googleAuthProvider;
	/**
	 * Only one permission request can be pending at a time; a second request replaces the stored
	 * callback, and onRequestPermissionsResult clears it once it is used.
	 */
	public VoidCallback permissionCallback;
	/**
	 * Starts as true, so the platform reports touch input until a mouse or trackball event
	 * arrives.
	 */
	public boolean touchInput = true;

	public ExecAndroidLibGDX(ImageFacade config) {
		// Only the simple name is checked, so any subclass whose name ends in "MainActivity"
		// passes, for example "GameMainActivity"; any other name fails in the constructor.
		if (!getClass().getSimpleName().endsWith("MainActivity")) {
			throw new UncheckedException("Class name is not \"MainActivity\n; was \"" + getClass().getSimpleName() + "\".");
		}
		this.config = config;
	}

	@Override
	public final boolean dispatchGenericMotionEvent(MotionEvent event) {
		// The flag is updated before libGDX sees the event, so code that runs while handling it
		// already reads the right input mode.
		updateTouchState(event);
		return super.dispatchGenericMotionEvent(event);
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		updateTouchState(event);
		return super.dispatchTouchEvent(event);
	}

	// pointer/trackball events count as touch input unless they come from a mouse or trackball
	public final void updateTouchState(MotionEvent event) {
		// Events from neither the pointer class nor the trackball class leave the flag as it is. A
		// finger on a touchscreen sets it to true, and a mouse or trackball source sets it to
		// false.
		if (event.isFromSource(InputDevice.SOURCE_CLASS_POINTER) || event.isFromSource(InputDevice.SOURCE_CLASS_TRACKBALL)) {
			if (!event.isFromSource(InputDevice.SOURCE_MOUSE) && !event.isFromSource(InputDevice.SOURCE_MOUSE_RELATIVE) && !event.isFromSource(InputDevice.SOURCE_TRACKBALL)) {
				touchInput = true;
			} else {
				touchInput = false;
			}
		}
	}

	//---------------
	// GOOGLE SUPPORT

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if (googleAuthProvider != null) {
			// Only request code 2318 is handled, and only when a Google provider exists. The
			// provider gets the account on success and null on any failure or exception, so it
			// always gets exactly one reply.
			if (requestCode == 2318) {
				// The Task returned from this call is always completed, no need to attach
				// a listener.
				try {
					Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
					if (task.isSuccessful()) {
						googleAuthProvider.onSignInResult(task.getResult());
					} else {
						Log2.errorCause("AndroidProviderGoogle: task unsuccessful.", task.getException());
						googleAuthProvider.onSignInResult(null);
					}
				} catch(Exception e) {
					Log2.errorCause("AndroidProviderGoogle: cannot obtain account.", e);
					googleAuthProvider.onSignInResult(null);
				}
			}
		}
	}

	//---------------
	// ANDROID EVENTS

	@Override
	public final void onCreate (Bundle savedInstanceState) {
		// The base class must be created before getContentResolver, DeviceInfo or initialize() are
		// used.
		super.onCreate(savedInstanceState);

		LogcatLogger.INSTANCE.info("ExecAndroidLibGDX.onCreate(savedInstanceState=" + savedInstanceState + ").");
		
		// setup any unhandled exception logging
		final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		// The wrapper first hides the app through DeviceInfo and then calls the previous handler,
		// if there was one, so the default crash behaviour still runs.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public final void uncaughtException(Thread thread, Throwable error) {
				DeviceInfo.setVisible(ExecAndroidLibGDX.this, false);

				// let previous handler handle the exception
				if (previousHandler != null) {
					previousHandler.uncaughtException(thread, error);
				}
			}
		});
		
		// is this part of a test => for Firebase lab automated tests
		String firebaseLabTest = null;
		// Any error reading the setting leaves the value null, and the lab property is then not
		// set.
		try{
			firebaseLabTest = android.provider.Settings.System.getString(getContentResolver(), "firebase.test.lab");			
		} catch (Exception e) {}
		if ("true".equals(firebaseLabTest)) {
			System.setProperty("com.elvovex.lib.prop.lab", "true");
		}

		// setup game config
		AppConfig appConfig = DeviceInfo.readAppInfo(this, config);

		// setup extension support
		ChargeCashier extensionProvider;

		// setup event handlers (based on target OS)
		googleAuthProvider = null;
		Market market = appConfig.market;
		// The market is matched by its ordinal position. When it is 21, billing and Google sign-in
		// are set up; otherwise googleAuthProvider stays null and onActivityResult ignores sign-in
		// results.
		if (market.ordinal() == 21) {
			extensionProvider = new GoogleCashier(this);
			extensions = new ChargeCashier[]{extensionProvider};
			googleAuthProvider = new AndroidGoogleProvider(this);
		} else {
			extensions = new ChargeCashier[0];
		}
		// Always empty here, yet passed on so the platform gets an array and not null.
		billingClients = new TextConverter[0];
		
		// The settings object carries the same arrays and provider that are stored in this
		// activity's fields, so both refer to the same instances.
		LibgdxPlatform.Settings options = new LibgdxPlatform.Settings();
		ReviewRegistry[] reviews = new ReviewRegistry[0];
		options.owner = appConfig;
		options.deviceId = DeviceInfo.getDeviceId(this);
		options.filters = extensions;
		options.decorators = billingClients;
		options.handler = googleAuthProvider;
		options.extras = reviews;
		
		// init our application & listener
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		// Accelerometer and compass are turned off, the screen is kept awake, and immersive mode
		// hides the system bars.
		cfg.useAccelerometer = false;
		cfg.useCompass = false;
		cfg.useWakelock = true;
		cfg.useImmersiveMode = true;
		cfg.maxSimultaneousSounds = 16;
		// A depth of 0 requests no depth-buffer bits from libGDX.
		cfg.depth = 0;

		GameApplication listener = createListener();

		// initialize() sets Gdx.app, so the content description on the graphics view can only be
		// set after this call returns.
		initialize(new LibgdxPlatform(options, listener) {

			public final Rect visibleFrame = new Rect();
			
			// getDisplaySize returns this one instance every time, so a caller that keeps it will
			// see its values change on the next call.
			public final Dimension cachedSize;

			{
				Dimension tempSize = new Dimension();
				tempSize.width = 0;
				tempSize.height = 0;
				cachedSize = tempSize;
			}

			@Override
			public final Dimension getDisplaySize() {
				// get main window
				View view = ExecAndroidLibGDX.this.getWindow().getDecorView();

				// calculate visible screen height & width (that we can use)
				view.getWindowVisibleDisplayFrame(this.visibleFrame);
				
				// The height returned is the part of the root view that lies outside the visible
				// frame, such as the space an on-screen keyboard covers. With a root height of
				// 2000 and a frame from 0 to 1200, usedHeight is 800.
				int height = view.getRootView().getHeight();
				int used = this.visibleFrame.bottom - this.visibleFrame.top;
				int usedHeight = height - used;
				
				// Gaps under 150 pixels are treated as nothing covering the screen, so small
				// insets are not reported as taken space.
				if (usedHeight < 150) {
					usedHeight = 0;
				}
				
				int usedWidth = this.visibleFrame.width();
				
				// correct the aspect ratio (if game is zoomed)
				ContextResizer r = resizer;
				// Both sizes are scaled by the resizer's window size over its platform size, using
				// integer division. With a window width of 540 and a platform width of 1080, a
				// width of 1080 becomes 540; with heights of 1000 and 2000, a height of 800
				// becomes 400.
				if (r != null) {
					// correct the width
					usedWidth = usedWidth * r.getWindowWidth() / r.platform.width(); 

					// correct the height
					usedHeight = usedHeight * r.getWindowHeight() / r.platform.height();
				}			
				
				// Ten pixels are added only when some height is covered, so 400 becomes 410 while
				// 0 stays 0.
				if (usedHeight > 0) {
					usedHeight += 10;
				}
				
				// update current display info
				Dimension displaySize = cachedSize;
				displaySize.width = usedWidth;
				displaySize.height = usedHeight;
				return displaySize;
			}
			
			@Override
			public final void requestNotificationAccess(VoidCallback callback) {
				// Only Android 13 (TIRAMISU) and later need the POST_NOTIFICATIONS runtime
				// permission. On older versions the callback succeeds at once.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
						if (ContextCompat.checkSelfPermission(ExecAndroidLibGDX.this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
							// The callback is stored before the request, so
							// onRequestPermissionsResult can find it when the answer comes back
							// under code 900.
							permissionCallback = callback;
							ActivityCompat.requestPermissions(ExecAndroidLibGDX.this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 900);
						} else {
							// and permission is there! OK!
							callback.onSuccess();
						}
					} else {
						callback.onSuccess();
					}
				} else {
					// assume permission is per default granted on older platforms
					callback.onSuccess();
				}
			}
			
			@Override
			public final void requestAccess(VfsNode.NodeType nodeType, VoidCallback callback) {
				// Only STORE_HOME is handled here. It fails when external storage is not mounted,
				// succeeds at once before Android 6 (M), and otherwise checks the permissions for
				// that Android version.
				if (nodeType == VfsNode.NodeType.STORE_HOME) {
					if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
						// check for permission
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							Activity activity = ExecAndroidLibGDX.this;
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
								// From Android 13 both media permissions must be granted; if
								// either is missing, both are requested.
								if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED || 
										ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
									permissionCallback = callback;
									ActivityCompat.requestPermissions(ExecAndroidLibGDX.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO}, 900);
								} else {
									callback.onSuccess();
								}
							} else {
								if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || 
										ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
									permissionCallback = callback;
									ActivityCompat.requestPermissions(ExecAndroidLibGDX.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 900);
								} else {
									callback.onSuccess();
								}
							}
						} else {
							// assume permission is per default granted on older platforms
							callback.onSuccess();
						}
					} else {
						// When storage is not mounted, the callback fails without any permission
						// check.
						callback.onFailure(new ServerException("Storage not mounted."));
					}
				} else {
					// Every other node type goes to the base platform's behaviour.
					super.requestAccess(nodeType, callback);
				}
			}
			
			@Override
			public final void showNotification(int id, int priority, String title, String message) {
				Notifier.showNotification(ExecAndroidLibGDX.this, config, title, message, id, priority);
			}		

			// Always cancels notification id 1, whatever id was given to showNotification.
			@Override
			public final void cancelNotification() {
				((NotificationManager) ExecAndroidLibGDX.this.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
				
				LogcatLogger.INSTANCE.info("Notifier: notification removed!");
			}

			@Override
			public final void flush() {}
			
			@Override
			public final HttpConnection createFileLocation(String fullPath) {
				// The second argument is always false.
				return new HttpFileHandle(fullPath, false);
			}			

			@Override
			public final String getHomePath() {
				try {
					// getExternalFilesDir can return null when external storage is not available.
					// The exception that follows is caught, logged, and the method returns null. A
					// trailing slash is added so callers can append file names.
					String dirPath = getExternalFilesDir(null).getAbsolutePath();
					if (!dirPath.endsWith("/")) {
						dirPath += "/";
					}
					return dirPath;
				} catch (Exception e) {
					Log2.errorCause("Error obtaining home path.", e);
					return null;
				}
			}

			// Storage access is requested first, and the work only runs in the success callback. A
			// denial is logged and nothing is opened.
			@Override
			public final void openText(final String fullPath) {
				// run as step 1
				requestAccess(VfsNode.NodeType.STORE_HOME, new VoidCallback() {
					@Override
					public final void onSuccess() {
						try {
							// allow passing file:// URIs to other apps
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
								try {
									@SuppressLint("PrivateApi") Method disableDeathOnFileUriExposure = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
									disableDeathOnFileUriExposure.invoke(null);							
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							// get "document.txt" file (current doc)
							Workbench workbench = AppRegistry.defaultInstance;
							// The path string itself is written into document.txt, and that file
							// is what the viewer opens. Any Throwable in these steps is only
							// logged.
							VfsNode textDoc = getHomePath("document.txt");
							
							// write fullPath into "document.txt"
							WriteTasks.writeString(fullPath, textDoc, null);

							// open the document in a text viewer
							Log2.debug("Opening file: " + textDoc);
							Intent intent = new Intent(Intent.ACTION_VIEW);
							// The node has to be a GdxFile so its underlying java.io.File can be
							// turned into a Uri.
							File file = ((GdxFile)textDoc).handle.file();
							intent.setDataAndType(Uri.fromFile(file), "text/plain");
							// The read-grant flag lets the receiving viewer open the file through
							// the Uri.
							intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							ExecAndroidLibGDX.this.startActivity(intent);
						} catch (Throwable t) {
							Log2.errorCause("Error starting editor.", t);
						}
					}
					
					@Override
					public final void onFailure(Exception e) {
						Log2.errorCause("Error opening file.", e);
					}
				});
			}

			@Override
			public final String getOsArch() {
				return System.getProperty("os.arch");
			}
			
			@Override
			public final String getOsVersion() {
				return System.getProperty("os.version");
			}

			@Override
			public final String getOsName() {
				return System.getProperty("os.name");
			}

			@Override
			public final String getPlatformLabel() {
				return Platform.MOVABLE_ANDROID.label;
			}

			@Override
			public final boolean isMobile() {
				return true;
			}

			@Override
			public final double getTimeSeconds() {
				// Elapsed nanoseconds since boot divided by 1e9 as a double; for example
				// 2,500,000,000 ns gives 2.5.
				return ((double)SystemClock.elapsedRealtimeNanos()) / 1000000000;
			}

			@Override
			public final long getTimeMicros() {
				// Integer division drops the sub-microsecond part; 1,999 ns gives 1.
				long micro = SystemClock.elapsedRealtimeNanos() / 1000;
				return micro;
			}
			
			@Override
			public final long getTimeMillis() {
				return SystemClock.elapsedRealtime();
			}
			
			@Override
			public final String detectEmulator() {
				return DeviceInfo.detectEmulator();
			}

			@Override
			public final String getManufacturer() {
				String manufacturer = Build.MANUFACTURER;
				return TextUtils2.capitalize(manufacturer);
			}

			@Override
			public final String getDeviceModel() {
				String manufacturer = android.os.Build.MANUFACTURER;
				String model = android.os.Build.MODEL;
				// The check is case-sensitive. With manufacturer "Acme" and model "Acme X1", the
				// prefix is cut and the rest is trimmed to "X1"; a model without the prefix is
				// returned as it is.
				if (model.startsWith(manufacturer)) {
					model = model.substring(manufacturer.length()).trim();
				}
				
				return model;
			}

			@Override
			public final String getOsRelease() {
				return Build.VERSION.RELEASE;
			}

			@Override
			public final SupportedLocale getLocale() {
				return DeviceInfo.currentLocale();
			}

			@Override
			public final long getMaxMemory() {
				return Runtime.getRuntime().maxMemory();
			}

			// One object serves as the system info, product info and settings, so all three
			// getters return the same instance.
			public final AndroidDeviceInfo deviceInfo = new AndroidDeviceInfo(ExecAndroidLibGDX.this);

			@Override
			public final SystemInfo getSystemInfo() {
				return deviceInfo;
			}

			@Override
			public final ProductInfo getProductInfo() {
				return deviceInfo;
			}

			@Override
			public final settings.Settings getSettings() {
				return deviceInfo;
			}

			@Override
			public final String getNetworkType() {
				ConnectivityManager connectivity = (ConnectivityManager) ExecAndroidLibGDX.this.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkCapabilities capabilities = connectivity != null ? connectivity.getNetworkCapabilities(connectivity.getActiveNetwork()) : null;
				// A null manager or no active network gives "none". Transports are checked in a
				// fixed order, so a network that has both Wi-Fi and cellular reports "wifi".
				if (capabilities == null) {
					return "none";
				} else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
					return "wifi";
				} else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
					return "cellular";
				} else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
					return "ethernet";
				} else {
					return "other";
				}
			}

			@Override
			public final int getBatteryLevel() {
				BatteryManager battery = (BatteryManager) ExecAndroidLibGDX.this.getSystemService(Context.BATTERY_SERVICE);
				// Returns -1 when the battery service is unavailable; otherwise the capacity
				// property the BatteryManager reports.
				return battery != null ? battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) : -1;
			}

			@Override
			public final DaemonScheduler createDaemon() {
				DaemonScheduler daemon = new DaemonScheduler();
				// The daemon gets this activity as its context.
				daemon.context = ExecAndroidLibGDX.this;
				return daemon;
			}

			@Override
			public final void create() {
				// setup game startup hook...
				StartupHook hook = new StartupHook();
				// The hook is registered before super.create() so it is already in the registry
				// when the base startup runs.
				AppRegistry.Hooks.register(hook);
				super.create();
			}

			@Override
			public final boolean isTouchInput() {
				// Reads the flag that the touch dispatch methods update on the UI thread.
				return ExecAndroidLibGDX.this.touchInput;
			}
		}, cfg);
		
		// setup any additional stuff
		((AndroidGraphics)Gdx.app.getGraphics()).getView().setContentDescription("Interactive Surface");
	}
	
	/**
	 * Supplies libGDX with asynchronous audio instead of its default audio.
	 */
	@Override
	public final AndroidAudio createAudio(Context context, AndroidApplicationConfiguration config) {
		// setup audio
		AndroidAudio audio = new AsynchronousAndroidAudio(context, config);
		return audio;
	}
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// The camera key is always consumed, even when no hardware listener exists or an error is
		// logged. The listener gets a press and a release in one go, since no key-up is forwarded.
		if (keyCode == KeyEvent.KEYCODE_CAMERA) {
			// camera: send out CAMERA key down/up combo
			try {
				// Assumes the registered instance is the LibgdxPlatform made in onCreate; any
				// other type makes the cast throw, which the catch logs.
				LibgdxPlatform app = (LibgdxPlatform) AppRegistry.getInstance();
				KeyCode key = KeyCode.CAMERA;
				Keyboard.KeyboardListener keyListener = (Keyboard.KeyboardListener) app.getKeyboard().hardware;
				if (keyListener != null) {
					keyListener.onKey(key, true);
					keyListener.onKey(key, false);
				}
			} catch (Exception e) {
				Log2.errorCause("Error handling CAMERA key event.", e);
			}
			
			// consume CAMERA button
			return true;
		} else {
			// handle other key events
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public final void onDestroy () {
		// Destroy and stop log before calling super, while start, resume and pause call super
		// first.
		LogcatLogger.INSTANCE.info("ExecAndroidLibGDX.onDestroy().");

		super.onDestroy();
	}

	@Override
	public final void onPause() {
		super.onPause();
		
		LogcatLogger.INSTANCE.info("ExecAndroidLibGDX.onPause(), finishing=" + isFinishing() + ".");
		
		// Marks the app hidden after libGDX has paused; onResume sets it visible again.
		DeviceInfo.setVisible(this, false);
	}
	
	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		// The callback is cleared before the request code is checked, so a result with any code
		// other than 900 discards it without calling it.
		if (permissionCallback != null) {
			VoidCallback cb = permissionCallback;
			permissionCallback = null;
			if (requestCode == 900) {
				// Only the first entry of grantResults decides the outcome, so for a
				// two-permission request only the first permission counts; an empty or null array
				// counts as denied.
				if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					cb.onSuccess();
				} else {
					cb.onFailure(new ServerException("Permission denied."));
				}
			}
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		LogcatLogger.INSTANCE.info("ExecAndroidLibGDX.onResume().");

		// Set after libGDX resumes, matching the hide in onPause and in the crash handler.
		DeviceInfo.setVisible(this, true);
	}

	@Override
	public final void onStart() {
		super.onStart();
		LogcatLogger.INSTANCE.info("ExecAndroidLibGDX.onStart().");
	}

	@Override
	public final void onStop() {
		LogcatLogger.INSTANCE.info("ExecAndroidLibGDX.onStop().");

		super.onStop();
	}

	/**
	 * The task is moved to the background instead of the activity finishing, so the game keeps its
	 * state.
	 */
	@Override
	public final void onBackPressed() {
		// only hide this app (we're not gonna kill it here)
		moveTaskToBack(true);
	}

	@Override
	public final void onLowMemory() {
		// Ten garbage-collection requests run before the base class handles the low-memory event.
		Log2.warn("Did receive LOW MEMORY warning! Using 10x System.gc() to reduce memory consumption...");
		// reduce garbage by collecting some garbage
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		
		// call for superclass processing
		super.onLowMemory();
	}
	
}
