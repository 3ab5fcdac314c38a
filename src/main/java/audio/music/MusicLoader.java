/*
 * Starts one-shot music playback from a handle or a music source and tracks whether the loader is
 * disposed. Each load gets fresh flag arrays and its own MusicLoadCallback. The callback and its
 * watchdog read disposed and lastTime under lock, which lets the loader stop playback it started.
 */
package audio.music;

import app.factory.SceneHost;
import app.daemon.ManagerSetImpl;
import app.lifecycle.Releasable;
import app.log2.Log2;
import app.runtime.AppRegistry;
import app.vfs.Handle;
import volume.VolumeManager;

public final class MusicLoader implements Releasable {
	
	public final Object lock = new Object();
	public int refCount;
	public boolean disposed;
	// Playback started before this time is stopped by its watchdog.
	public long lastTime;
	
	public MusicLoader(boolean dispose) {
		// MIN_VALUE means no start time is older, so by default nothing is stopped for age.
		lastTime = Long.MIN_VALUE;
		refCount = 1;
		disposed = dispose;
	}
	
	public final FlagHolder load(Object source, float volume, VolumeManager cache) {
		boolean[] canceled = new boolean[1];
		boolean[] failed = new boolean[1];
		FlagHolder holder = new FlagHolder(canceled);
		// A disposed loader or a null source marks the load failed at once and starts nothing; the
		// holder is still returned.
		if (disposed) {
			failed[0] = true;
		} else if (source == null) {
			failed[0] = true;
			Log2.error("Music was 'null'.");
		} else {
			MusicLoadCallback listener =
					new MusicLoadCallback(MusicLoader.this, volume, cache, canceled, failed, source);
			// Handles are fetched directly with the default settings record; any other source is
			// cast to MusicSource and loaded through it.
			if (source instanceof Handle) {
				AppRegistry.RequestFactory.startFetchRules(listener, (Handle) source,
						AppRegistry.SettingsAccess.getDefaultRecord());
			} else {
				((MusicSource) source).load(listener);
			}
		}
		return holder;
	}
	
	public final void play(Handle handle) {
		load(handle, 1.0f, ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getVolumeMusicControl());
	}
	
	@Override
	public final void release() {
		if (--refCount == 0) {
			// Setting disposed under lock lets callbacks and watchdogs still in flight release
			// their players.
			synchronized (lock) {
				disposed = true;
			}
		}
	}
}
