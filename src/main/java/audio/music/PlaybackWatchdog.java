/*
 * Polls a player started by MusicLoadCallback and stops it when the caller cancels, the loader is
 * disposed, the loader's lastTime passes the start time, or the track stops playing. On stopping
 * it releases the player and marks the load failed.
 */
package audio.music;

import app.render4.Worker;

public final class PlaybackWatchdog implements Worker {
	
	public final MusicLoadCallback owner;
	public final long startTime;
	public final MusicPlayer player;
	
	public PlaybackWatchdog(MusicLoadCallback loadCallback, long startTime, MusicPlayer player) {
		this.owner = loadCallback;
		this.startTime = startTime;
		this.player = player;
	}
	
	@Override
	public final long work(long currentTime) {
		PlaybackWatchdog thisPlaybackWatchdog = PlaybackWatchdog.this;
		boolean cancelled;
		if (thisPlaybackWatchdog.owner.cancelled[0]) {
			cancelled = true;
		} else {
			MusicLoadCallback thisMusicLoadCallback = thisPlaybackWatchdog.owner;
			synchronized (thisMusicLoadCallback.loader.lock) {
				thisMusicLoadCallback = thisPlaybackWatchdog.owner;
				boolean disposed = thisMusicLoadCallback.loader.disposed;
				if (!disposed) {
					// Example: startTime 5000 with lastTime 6000 stops this playback.
					if (thisPlaybackWatchdog.startTime < thisMusicLoadCallback.loader.lastTime) {
						disposed = true;
					} else {
						disposed = false;
					}
				}
				cancelled = disposed;
			}
			if (!cancelled) {
				MusicPlayer thisMusicPlayer = thisPlaybackWatchdog.player;
				cancelled = !thisMusicPlayer.isPlaying();
			}
		}
		if (cancelled) {
			MusicPlayer thisMusicPlayer = thisPlaybackWatchdog.player;
			thisMusicPlayer.release();
		}
		if (cancelled) {
			thisPlaybackWatchdog.owner.failed[0] = true;
			// Returning -1 ends the worker; otherwise it runs again 100 after currentTime.
			return -1L;
		}
		return currentTime + 100L;
	}
}
