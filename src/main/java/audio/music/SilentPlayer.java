/*
 * Music player that does nothing: every control is a no-op, volume reads 0, and it never reports
 * playing or running.
 */
package audio.music;

public final class SilentPlayer implements MusicPlayer {
	
	@Override
	public final void loop() {
	}
	
	@Override
	public final void play() {
	}
	
	@Override
	public final void stop() {
	}
	
	@Override
	public final void setVolume(float volume) {
	}
	
	@Override
	public final float getVolume() {
		return 0.0f;
	}
	
	@Override
	public final boolean isPlaying() {
		return false;
	}
	
	@Override
	public final boolean isRunning() {
		// Because this is always false, BackgroundCheck waits until time 3000 before advancing
		// past it.
		return false;
	}
	
	@Override
	public final void release() {
	}
}
