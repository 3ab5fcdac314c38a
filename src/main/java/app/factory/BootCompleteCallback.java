/*
 * Finishes boot on the main thread after the second asset round. It compares the daemon-reported
 * version with the build, may post a DaemonUpdateTask, writes the build version to the version
 * file, starts background loading with the parsed style, logs the boot time and posts the
 * StateSwitchTask that leads to the next state. Any exception here, or a loader failure, ends up
 * as the boot state's error.
 */
package app.factory;

import app.loader.WriteTasks;
import app.log2.Log2;
import app.runtime.AppRegistry;
import app.render4.VoidCallback;
import app.render4.VoidCallback.MainThreadVoidCallback;
import app.battle.BackgroundLoadStarter;
import app.env.PlatformType;
import app.font.StyleParser;
import app.version.SimpleVersion;
import app.version.Version;
import session.Workbench;

public final class BootCompleteCallback extends MainThreadVoidCallback {
    public final AssetLoadCallback loader;
    public final BootState.Hook starter;

    public BootCompleteCallback(AssetLoadCallback loader, BackgroundLoadStarter starter) {
        super();
        this.loader = loader;
        this.starter = starter;
    }

    @Override
    public final void dispatchSuccess() {
        AssetLoadCallback loader = this.loader;
        try {
            Version remoteVersion;
            try {
                // An unparseable version is logged and treated as absent; the comparison then uses
                // the build's own version, so no update is posted.
                remoteVersion = SimpleVersion.parse((String) loader.daemonVersion.value);
            } catch (Exception e) {
                remoteVersion = null;
                Log2.errorCause("Error parsing version.", e);
            }
            Workbench workbench = AppRegistry.defaultInstance;
            Version ourVersion = remoteVersion == null ? AppRegistry.SystemAccess.getEnvironment().build : remoteVersion;
            Workbench defaultWorkbench = AppRegistry.defaultInstance;
            // All conditions must hold: a differing version, the desktop platform, no IDE mode,
            // isEnabled false, and both auto-update and debug set.
            boolean update = !AppRegistry.SystemAccess.getEnvironment().build.sameAs(ourVersion) && AppRegistry.SystemAccess.getPlatformInfo() == PlatformType.DESKTOP && !AppRegistry.SystemAccess.isIdeMode() && !AppRegistry.SystemAccess.isEnabled() && AppRegistry.getInstance().isAutoUpdate() && AppRegistry.getInstance().isDebug();
            if (update) {
                AppRegistry.SystemAccess.post(new DaemonUpdateTask());
            }
            VoidCallback.LoggingVoidCallback defaultCallback = VoidCallback.DEFAULT;
            String version = AppRegistry.SystemAccess.getEnvironment().build.format();
            // The write uses the default logging callback, so a write failure is only logged.
            WriteTasks.scheduleString(defaultCallback, loader.fileNode, null, version);
            BootState.Hook backgroundLoadStarter = this.starter;
            StyleParser parser = (StyleParser) loader.slot.value;
            ComponentRegistry monitoringRegistry = ComponentRegistry.Holder.instance;
            ((BackgroundLoadStarter) backgroundLoadStarter).startLoading(parser, monitoringRegistry);
            long delta = AppRegistry.SystemAccess.getTimeMillis() - loader.startTime;
            Log2.info("Boot Loader: completed in " + delta + " milliseconds.");
            AppRegistry.SystemAccess.post(new StateSwitchTask(this));
        } catch (Exception ex) {
            Log2.errorCause("Error initializing boot-up.", ex);
            this.loader.boot.error = ex;
        }
    }

    @Override
    public final void dispatchFailure(Exception ex) {
        Log2.errorCause("Error loading assets (II).", ex);
        this.loader.boot.error = ex;
    }

    @Override
    public final void dispatchProgress(float progress) {
        // This round fills the last 5 percent: progress 0.5 gives about 0.975, and 1.0 gives 1.0.
        this.loader.boot.progress = 0.95f + progress * 0.050000012f;
    }
}
