/*
 * Defines a music player with separate playing and running queries, looping, and one shared silent
 * instance. BasePlayer implements it over the platform music object of an AndroidMusic subclass.
 * Each operation first calls RenderThreadCheck, then calls the platform and logs any error instead
 * of throwing it. The base class keeps its own looping flag and linear volume and frees the
 * platform object on the last release.
 */
package audio.music;

import app.identity.Identifiable;
import app.log2.Log2;
import app.math.MathUtil;
import app.platform2.AndroidMusic;
import app.render4.RenderThreadCheck;
import volume.VolumeControl;

public interface MusicPlayer extends VolumeControl {
	
	/**
	 * One shared no-op instance, which BackgroundCheck recognises by identity.
	 */
	SilentPlayer SILENT = new SilentPlayer();
	
	boolean isPlaying();
	
	boolean isRunning();
	
	void loop();
	
	@Override
	void play();
	
	abstract class BasePlayer implements MusicPlayer {
		
		public final Identifiable source;
		public int refCount;
		public boolean looping;
		public float volume;
		
		public BasePlayer(Identifiable source) {
			this.refCount = 1;
			this.volume = 1.0f;
			this.source = source;
		}
		
		@Override
		public final void loop() {
			looping = true;
			// BasePlayer works only when the object is an AndroidMusic; the cast throws otherwise.
			AndroidMusic thisAndroidMusic = (AndroidMusic) BasePlayer.this;
			RenderThreadCheck.check();
			try {
				thisAndroidMusic.music.setLooping(true);
				thisAndroidMusic.music.play();
			} catch (Throwable t) {
				Log2.errorCause("Error during audio operation.", t);
			}
		}
		
		@Override
		public final void play() {
			looping = false;
			AndroidMusic thisAndroidMusic = (AndroidMusic) BasePlayer.this;
			RenderThreadCheck.check();
			try {
				thisAndroidMusic.music.setLooping(false);
				thisAndroidMusic.music.play();
			} catch (Throwable t) {
				Log2.errorCause("Error during audio operation.", t);
			}
		}
		
		@Override
		public final void stop() {
			looping = false;
			AndroidMusic thisAndroidMusic = (AndroidMusic) BasePlayer.this;
			RenderThreadCheck.check();
			try {
				thisAndroidMusic.music.stop();
			} catch (Throwable t) {
				Log2.errorCause("Error during audio operation.", t);
			}
		}
		
		@Override
		public final boolean isPlaying() {
			// A looping track counts as running but not as playing, so PlaybackWatchdog would
			// release it while BackgroundCheck keeps polling it.
			return isRunning() && !looping;
		}
		
		@Override
		public final void setVolume(float volume) {
			// Clamped to 0..1, e.g. 1.4 becomes 1.0; the stored value stays linear while the
			// platform receives MathUtil.curve of it with 1.7.
			if (volume < 0.0f) {
				volume = 0.0f;
			} else if (volume > 1.0f) {
				volume = 1.0f;
			}
			this.volume = volume;
			AndroidMusic thisAndroidMusic = (AndroidMusic) BasePlayer.this;
			RenderThreadCheck.check();
			try {
				thisAndroidMusic.music.setVolume(MathUtil.curve(volume, 1.7f));
			} catch (Throwable t) {
				Log2.errorCause("Error during audio operation.", t);
			}
		}
		
		@Override
		public final float getVolume() {
			return volume;
		}
		
		@Override
		public final boolean isRunning() {
			AndroidMusic thisAndroidMusic = (AndroidMusic) BasePlayer.this;
			RenderThreadCheck.check();
			try {
				return thisAndroidMusic.music.isPlaying();
			} catch (Throwable t) {
				Log2.errorCause("Error during audio operation.", t);
				// Any platform error is reported as not running.
				return false;
			}
		}
		
		@Override
		public final void release() {
			// Starts at 1 from the constructor; the platform object is disposed and dropped only
			// when the count reaches zero.
			if (--refCount == 0) {
				AndroidMusic thisAndroidMusic = (AndroidMusic) BasePlayer.this;
				RenderThreadCheck.check();
				try {
					thisAndroidMusic.music.dispose();
				} catch (Throwable t) {
					Log2.errorCause("Error during audio operation.", t);
				}
				thisAndroidMusic.music = null;
			}
		}
	}
}
