/*
 * Runs the same daemon cycle as a scheduled job. Each start spawns a thread that creates the
 * daemon if needed, initializes it the first time, polls it with the stored visibility flag and
 * refreshes the registry's daemon state. onStartJob returns true because the work continues on
 * that thread, which reports completion through jobFinished without asking for a reschedule.
 */
package com.elvovex.lib.boot.plaf.impl.libgdx;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.SharedPreferences;

import app.log2.Log2;
import app.log2.Logger;
import app.platform.AndroidPlatform;
import app.platform2.LogcatLogger;
import app.runtime.AppRegistry;
import app.runtime.DaemonCore;
import app.daemon.Daemon;
import app.daemon.DaemonBase;

public abstract class ExecAndroidLibGDXDaemonViaJob extends JobService {
    /**
     * Created lazily by the worker thread and kept for later jobs on the same service instance.
     */
    public DaemonCore daemon;

    /** Creates the daemon entry point object. */
    public abstract DaemonCore createDaemon();

    @Override
    public final boolean onStartJob(JobParameters parameters) {
        final JobService service = this;
        final JobParameters whatParameters = parameters;
        // execute in separate thread...
        Thread runner = new Thread() {
            @Override
            public final void run() {

                // get the logger
                Logger.BaseLogger log = LogcatLogger.INSTANCE;
                // True only in the run that created the daemon, so initialize is called once for
                // each service instance.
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
                    // start service now...
                    AppRegistry.setInstance(new AndroidPlatform(service, null), true);
                    // The platform is built with a null image here, and both the platform and the
                    // log level are reset on every job.
                    Log2.initialize(Logger.Level.D);
                    log.info("Daemon Service: daemon running...");
                    try {
                        // init the daemon
                        if (initialized) {
                            // first time we need to initialize!
                            ((Daemon) daemon).initialize();
                        }

                        // A missing visible key reads as false, so the daemon polls as if not
                        // visible.
                        SharedPreferences prefs = service.getSharedPreferences("VISIBILITY", 0);
                        boolean visible = prefs.getBoolean("visible", false); // defaults as false!
                        ((DaemonBase)daemon).poll(visible);
                    } catch (Throwable e) {
                        log.errorCause("Error encountered while executing daemon.", e);
                    }
                    log.info("Daemon Service: daemon FINISHED!");
                    // refresh any lifecycle state
                    AppRegistry.getInstance().refreshDaemonState();
                    // Passing false tells the scheduler that this run needs no retry.
                    service.jobFinished(whatParameters, false);
                }
            }
        };

        // start the thread
        runner.start();
        return true;
   }

   @Override
   public final boolean onStopJob(JobParameters job){
      // Returning false asks the scheduler not to reschedule a stopped job. Nothing here
      // interrupts a worker thread that is still running.
      return false;
   }
}
