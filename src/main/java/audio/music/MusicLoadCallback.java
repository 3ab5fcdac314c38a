/*
 * Receives the player from a MusicLoader load on the main thread, applies the volume and the
 * volume-manager wrapper, and starts it unless the loader has been disposed, after which a
 * PlaybackWatchdog watches it. cancelled is the same array the caller holds through FlagHolder,
 * and failed is set both here and by the watchdog.
 */
package audio.music;

import app.log2.Log2;
import app.render4.Callback;
import app.runtime.AppRegistry;
import app.time.Session;
import volume.VolumeManager;

public final class MusicLoadCallback extends Callback.MainThreadCallback {
	
	public final MusicLoader loader;
	public final VolumeManager cache;
	public final boolean[] cancelled;
	public final boolean[] failed;
	public final Object source;
	public final float volume;
	
	public MusicLoadCallback(MusicLoader loader, float volume, VolumeManager cache, boolean[] cancelled,
	                         boolean[] failed, Object source) {
		this.loader = loader;
		this.volume = volume;
		this.cache = cache;
		this.cancelled = cancelled;
		this.failed = failed;
		this.source = source;
	}
	
	@Override
	public final void dispatchFailure(Exception e) {
		MusicLoadCallback thisMusicLoadCallback = MusicLoadCallback.this;
		thisMusicLoadCallback.failed[0] = true;
		Log2.error("Error playing music \"" + thisMusicLoadCallback.source + "\".");
	}
	
	@Override
	public final void dispatchSuccess(Object o) {
		MusicPlayer player = (MusicPlayer) o;
		// Volume is set on the raw player before wrapping; cache must be non-null on this path.
		player.setVolume(this.volume);
		VolumeManager thisVolumeManager = this.cache;
		player = thisVolumeManager.wrapLoopable(player);
		// This timestamp becomes the watchdog's start time, which it compares with the loader's
		// lastTime.
		long newTime = Session.now();
		boolean valid;
		synchronized (this.loader.lock) {
			valid = !this.loader.disposed;
		}
		// On a disposed loader the player is released without being played.
		if (valid) {
			player.play();
			AppRegistry.SystemAccess.enqueue(new PlaybackWatchdog(this, newTime,
					player));
		} else {
			player.release();
		}
	}
}
