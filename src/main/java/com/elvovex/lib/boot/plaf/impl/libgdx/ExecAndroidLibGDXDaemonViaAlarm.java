/*
 * Runs a daemon from a broadcast receiver that a repeating wake-up alarm triggers. On a
 * boot-completed broadcast the receiver only schedules the alarm, at the daemon's own interval,
 * cut to 30 seconds in local or test runs when it is longer than a minute. Every other broadcast,
 * including the alarm's own, initializes the daemon if this broadcast created it and then polls it
 * with the stored visibility flag. startAlarm enables the receiver component before it schedules;
 * cancelAlarm cancels the alarm before it disables the component. All work runs on a new thread
 * under goAsync, so the broadcast stays open until finish is called.
 */
package com.elvovex.lib.boot.plaf.impl.libgdx;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import app.error.UncheckedException;
import app.image.facade.ImageFacade;
import app.log2.Log2;
import app.log2.Logger;
import app.platform.AndroidPlatform;
import app.platform2.LogcatLogger;
import app.runtime.AppRegistry;
import app.runtime.DaemonCore;
import app.daemon.Daemon;
import app.daemon.DaemonBase;
import session.Workbench;

public abstract class ExecAndroidLibGDXDaemonViaAlarm extends BroadcastReceiver {

    public static final int REQUEST_CODE = 0;

    /** Creates the daemon entry point object. */
    public abstract DaemonBase createDaemon();

    /** The current daemon instance running. */
    public DaemonCore daemon = null;
    /**
     * Image passed to AndroidPlatform each time a broadcast finds a daemon.
     */
    public final ImageFacade config;

    public ExecAndroidLibGDXDaemonViaAlarm(ImageFacade image) {
        // the concrete class must be named "...MainActivityDaemon"
        String className = this.getClass().getSimpleName();
        // The check uses getSimpleName, so the package is ignored and only the suffix must match.
        // For example, FooMainActivityDaemon passes, while FooDaemon throws UncheckedException
        // before config is set.
        if (!className.endsWith("MainActivityDaemon")) {
            throw new UncheckedException("Class name is not \"MainActivityDaemon\n; was \"" + className + "\".");
        }

        this.config = image;
    }



    /**
     * Enables the receiver and starts a repeating alarm for it.
     *
     * @param context the context
     * @param serviceClass the receiver class triggered by the alarm
     * @param alarmIntervalMillis the repeat interval in milliseconds
     */
    public static void startAlarm(Context context, Class<? extends ExecAndroidLibGDXDaemonViaAlarm> serviceClass, long alarmIntervalMillis) {
        // setup alarm...
        Logger.BaseLogger log = LogcatLogger.INSTANCE;
        // Any failure, including a refused component setting, is only logged, so the caller gets
        // no signal that scheduling failed.
        try {
            // start/enable alarm runner
            ComponentName componentName = new ComponentName(context, serviceClass);
            // The receiver is enabled first so the alarm broadcast has a component to reach.
            // DONT_KILL_APP keeps the running process alive through the change.
            context.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (am != null) {
                // first trigger five seconds from now
                long timeToRefresh = System.currentTimeMillis() + (1000 * 5);
                int flags;
                // FLAG_UPDATE_CURRENT makes a repeated start reuse the existing pending intent and
                // update its extras instead of creating another one.
                if (Build.VERSION.SDK_INT >= 23 ) {
                    // FLAG_IMMUTABLE is available from API 23 on
                    flags = PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE;
                } else {
                    flags = PendingIntent.FLAG_UPDATE_CURRENT;
                }

                // Request code 0 and an intent that names only the receiver class make this
                // pending intent match the one cancelAlarm builds, which is what lets that cancel
                // find it.
                PendingIntent intent = PendingIntent.getBroadcast(context, 0, new Intent(context, serviceClass), flags);
                // Setting an alarm again for a matching pending intent replaces the earlier
                // schedule, so calling startAlarm twice still leaves one repeating alarm.
                am.setRepeating(AlarmManager.RTC_WAKEUP, timeToRefresh, alarmIntervalMillis, intent);
                log.debug("Alarm Started for \"" + serviceClass + "\".");
            } else {
                log.debug("Alarm object was 'null': cannot start.");
            }
        } catch (Throwable e) {
            log.debugError("Alarm object error encountered.", e);
        }
    }

    /**
     * Stops the repeating alarm for the given receiver class and then disables that receiver, so
     * neither the alarm nor a boot broadcast reaches it until startAlarm enables it again.
     */
    public static void cancelAlarm(Context context, Class<? extends ExecAndroidLibGDXDaemonViaAlarm> serviceClass) {
        Logger.BaseLogger log = LogcatLogger.INSTANCE;
        try {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (am != null) {
                final int DEFAULT_FLAGS;
                if (Build.VERSION.SDK_INT >= 23) {
                    // FLAG_IMMUTABLE is available from API 23 on
                    DEFAULT_FLAGS = PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE;
                } else {
                    DEFAULT_FLAGS = PendingIntent.FLAG_UPDATE_CURRENT;
                }
                // Rebuilt with the same request code, intent and flags as in startAlarm, because
                // AlarmManager cancels by matching the pending intent, not by object identity.
                PendingIntent alarmService = PendingIntent.getBroadcast(context, 0, new Intent(context, serviceClass), DEFAULT_FLAGS);
                am.cancel(alarmService);
                log.debug("Alarm cancelled for class \"" + serviceClass + "\".");
            } else {
                log.debug("Alarm object was 'null': cannot cancel.");
            }

            // disable alarm runner
            ComponentName componentName = new ComponentName(context, serviceClass);
            // This runs even when no AlarmManager was available, so the receiver is disabled
            // either way.
            context.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        } catch (Throwable e) {
            log.debugError("Alarm object error encountered.", e);
        }
    }

    /**
     * goAsync must be called on the broadcast thread before onReceive returns. The worker thread
     * then owns the pending result and calls finish at the end of run, after every error has been
     * caught.
     */
    @Override
    public final void onReceive(Context forContext, Intent intent) {
        // execute in separate thread...
        final Context context = forContext;
        final Intent whatIntent = intent;
        final PendingResult pendingResult = goAsync();
        Thread runner = new Thread() {
            @Override
            public final void run() {

                // get the logger
                Logger.BaseLogger log = LogcatLogger.INSTANCE;
                try {
                    // True only on the broadcast that created the daemon, so initialize runs once
                    // for each receiver instance. If createDaemon returns null, the field stays
                    // null and the next broadcast tries again.
                    boolean initialized = false;

                    // lazy instantiate; use only if not initialized...
                    if ((daemon == null) && ((daemon = createDaemon()) != null)) {
                        log.debug("Daemon: instantiated!");
                        initialized = true; // first time...
                    }

                    // check whether we are running or not...
                    if (daemon == null) {
                        log.debug("Daemon Service: no daemon found.");
                    } else {
                        // The platform registry and the debug log level are set again on every
                        // broadcast, before the daemon does any work.
                        AppRegistry.setInstance(new AndroidPlatform(context, config), true);
                        Log2.initialize(app.log2.Logger.Level.D);

                        // alarm boot & restart daemon?
                        if ((whatIntent.getAction() != null) && whatIntent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
                            log.info("Daemon Service: starting daemon service...");

                            // start service covered by alarm
                            long alarmIntervalMillis = ((DaemonBase)daemon).getIntervalMillis();

                            // speedup in dev-mode (and only if longer than a minute)
                            Workbench config = AppRegistry.getInstance();
                            // For example, a 15-minute interval of 900000 ms becomes 30000 ms in a
                            // local or test run. A 45-second interval stays 45000 ms because it is
                            // not above 60000.
                            if ((config != null) && AppRegistry.SystemAccess.isLocalhostOrTest() && (alarmIntervalMillis > 1000 * 60)) {
                                // speedup to 30 seconds...
                                alarmIntervalMillis = 1000 * 30;
                            };

                            // start service...
                            startAlarm(context, ExecAndroidLibGDXDaemonViaAlarm.this.getClass(), alarmIntervalMillis);
                        } else {
                            // let's check the visibility of our aktivity
                            log.info("Daemon Service: daemon running... (IntentAction: "+ whatIntent.getAction() +")");
                            // Boot broadcasts never get here, so the daemon is first polled when
                            // the alarm fires about five seconds after boot.
                            try {
                                // init the daemon
                                if (initialized) {
                                    // first time we need to initialize!
                                    ((Daemon)daemon).initialize();
                                }

                                // Preferences are opened with mode 0, private to the app. A
                                // missing visible key reads as false.
                                SharedPreferences prefs = context.getSharedPreferences("VISIBILITY", 0);
                                boolean visible = prefs.getBoolean("visible", false); // defaults as false!
                                ((DaemonBase)daemon).poll(visible);
                            } catch (Throwable e) {
                                    // Daemon failures are logged as errors and do not skip the
                                    // daemon-state refresh that follows.
                                    log.errorCause("Error encountered while executing daemon.", e);
                            }
                            log.info("Daemon Service: daemon FINISHED!");
                        }
                        // refresh any lifecycle state
                        AppRegistry.getInstance().refreshDaemonState();
                    }
                } catch (Throwable e) {
                    log.debugError("Alarm object error encountered (run).", e);
                }
                // Placed after the outer catch so the broadcast is released whether or not the
                // daemon ran or failed.
                pendingResult.finish();
            }
        };

        // start the thread
        runner.start();
    }
}
