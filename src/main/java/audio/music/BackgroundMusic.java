/*
 * Plays a list of music sources one after another as background music. play() loads the source at
 * index through a main-thread callback, installs and starts the player it receives, and enqueues a
 * BackgroundCheck worker that polls the player and moves to the next source once it stops. state
 * is an int code: 0 after the final release, 1 when play() will start a new load, 2 while loading
 * or playing, and 3 is resumed by play() with the existing player. generation, read and written
 * under lock, lets callbacks and checks from an earlier load see that they are stale and drop
 * their work.
 */
package audio.music;

import app.error.IoException;
import app.lifecycle.Releasable;
import app.log2.Log2;
import app.files.PlatformHandle;
import app.render4.Callback;
import app.render4.Worker;
import app.runtime.AppRegistry;
import volume.VolumeManager;

@SuppressWarnings({"ConstantConditions", "WeakerAccess", "unused"})
public final class BackgroundMusic implements Releasable {
	
	// In this class it guards only generation; the other fields are changed without it.
	public final Object lock;
	public final VolumeManager cache;
	// Fixed at full volume and applied to each newly installed player.
	public final float volume;
	public int state;
	// Starts at 1; release() tears down only when it reaches zero.
	public int refCount;
	public MusicSource[] sources;
	public MusicPlayer player;
	// Position in sources of the track being played or loaded next; BackgroundCheck wraps it
	// modulo the source count.
	public int index;
	// Incremented on each load; stale callbacks and checks compare against it.
	public int generation;
	// Looping the player itself needs exactly one source; with more sources the flag makes the
	// list start again after the last track.
	public boolean looping;
	
	public BackgroundMusic(MusicSource[] sources, VolumeManager cache) {
		this.lock = new Object();
		this.refCount = 1;
		this.sources = sources;
		this.cache = cache;
		// Null entries are dropped and a warning is logged, e.g. four sources with one null become
		// a three-element array in the same order.
		int count = 0;
		for (int a = 0; a < sources.length; a++) {
			if (sources[a] != null) {
				count++;
			}
		}
		if (count < sources.length) {
			Log2.warn("Inputted acoustics have 'null'-values (reducing from " + sources.length +
					" --> " + count + ").");
			sources = new MusicSource[count];
			int dst = 0;
			for (int a = 0; a < this.sources.length; a++) {
				if (this.sources[a] != null) {
					sources[dst++] = this.sources[a];
				}
			}
			this.sources = sources;
		}
		this.player = null;
		this.index = 0;
		this.looping = false;
		this.volume = 1.0f;
		this.state = 1;
		this.generation = 0;
	}
	
	public final void enableLooping() {
		looping = true;
		BackgroundMusic thisBackgroundMusic = BackgroundMusic.this;
		// If a single source is already playing, the live player switches to looping at once;
		// otherwise the flag is read when the next player starts.
		if (thisBackgroundMusic.state == 2 && thisBackgroundMusic.sources != null &&
				thisBackgroundMusic.sources.length == 1 && thisBackgroundMusic.player != null) {
			MusicPlayer thisMusicPlayer = thisBackgroundMusic.player;
			thisMusicPlayer.loop();
		}
	}
	
	@Override
	public final void release() {
		// Only the last release frees the player; afterwards sources is null, so play() does
		// nothing.
		if (--refCount == 0) {
			BackgroundMusic thisBackgroundMusic = BackgroundMusic.this;
			if (thisBackgroundMusic.player != null) {
				thisBackgroundMusic.player.release();
				thisBackgroundMusic.player = null;
			}
			thisBackgroundMusic = BackgroundMusic.this;
			thisBackgroundMusic.state = 0;
			thisBackgroundMusic.sources = null;
		}
	}
	
	public final void play() {
		BackgroundMusic thisBackgroundMusic = BackgroundMusic.this;
		MusicSource[] current = thisBackgroundMusic.sources;
		boolean canPlay;
		if (current != null) {
			canPlay = true;
		} else {
			canPlay = false;
		}
		if (canPlay) {
			int state = thisBackgroundMusic.state;
			// State 1 starts a fresh load of sources[index]; with an empty array nothing happens
			// and state stays 1.
			if (state == 1) {
				if (current.length >= 1) {
					// State is set to 2 before the asynchronous load, so another play() during
					// loading does nothing.
					thisBackgroundMusic.state = 2;
					int gen;
					// Bumping generation makes any earlier load callback or BackgroundCheck still
					// pending stale.
					synchronized (lock) {
						generation++;
						gen = generation;
					}
					current[thisBackgroundMusic.index].load(new Callback.MainThreadCallback() {
						@Override
						public final void dispatchSuccess(Object o) {
							BackgroundMusic thisBackgroundMusic = BackgroundMusic.this;
							MusicPlayer loadedPlayer = (MusicPlayer) o;
							// A null result goes through the failure path, so state returns to 1.
							if (loadedPlayer == null) {
								Callback.MainThreadCallback thisMainThreadCallback =
										(Callback.MainThreadCallback) this;
								thisMainThreadCallback.onFailure(new IoException(
										"Error loading music object [" +
												current[thisBackgroundMusic.index] + "]."));
							} else {
								BackgroundMusic thisBackgroundMusic1;
								int currentGen;
								synchronized (BackgroundMusic.this.lock) {
									thisBackgroundMusic1 = BackgroundMusic.this;
									currentGen = thisBackgroundMusic1.generation;
								}
								// A newer load has started; this player is stale and is released
								// unused.
								if (!(gen == currentGen)) {
									loadedPlayer.release();
								} else {
									int state = thisBackgroundMusic1.state;
									// Unless state is 2 or 3, the music was reset or released
									// meanwhile, so the loaded player is discarded.
									if (state == 1) {
										loadedPlayer.release();
									} else if (!(state == 2) && !(state == 3)) {
										loadedPlayer.release();
									} else {
										// Any previous player is released before being replaced.
										MusicPlayer thisMusicPlayer = thisBackgroundMusic1.player;
										if (thisMusicPlayer != null) {
											thisMusicPlayer.release();
										}
										VolumeManager thisVolumeManager = thisBackgroundMusic1.cache;
										if (thisVolumeManager != null) {
											// The volume manager's wrapper becomes the stored
											// player and receives the later volume and play calls.
											loadedPlayer = thisVolumeManager.wrapLoopable(loadedPlayer);
											thisBackgroundMusic1.player = loadedPlayer;
										} else {
											thisBackgroundMusic1.player = loadedPlayer;
										}
										loadedPlayer.setVolume(thisBackgroundMusic1.volume);
										thisBackgroundMusic1 = BackgroundMusic.this;
										// In state 3 the player is stored but not started; a later
										// play() starts it.
										if (thisBackgroundMusic1.state == 2 &&
												thisBackgroundMusic1.sources != null) {
											if (thisBackgroundMusic1.looping &&
													thisBackgroundMusic1.sources.length == 1) {
												loadedPlayer.loop();
											} else {
												loadedPlayer.play();
											}
											// The check carries this load's generation, so it
											// stops by itself once a newer load begins.
											AppRegistry.SystemAccess.enqueue(new BackgroundCheck(gen));
										}
									}
								}
							}
						}
						
						@Override
						public final void dispatchFailure(Exception e) {
							Log2.errorCause("Error loading background music.", e);
							BackgroundMusic thisBackgroundMusic1;
							int currentGen;
							synchronized (BackgroundMusic.this.lock) {
								thisBackgroundMusic1 = BackgroundMusic.this;
								currentGen = thisBackgroundMusic1.generation;
							}
							// Resetting to 1 lets the next play() retry the same index; a stale or
							// released instance is left alone.
							if (gen == currentGen && thisBackgroundMusic1.state != 0) {
								thisBackgroundMusic1.state = 1;
							}
						}
					});
				}
			} else if (state != 2) {
				// State 3 resumes the existing player without reloading; the new check takes the
				// current generation, which is not bumped because no load starts.
				if (state == 3) {
					thisBackgroundMusic.state = 2;
					if (thisBackgroundMusic.looping && thisBackgroundMusic.sources.length == 1) {
						thisBackgroundMusic.player.loop();
					} else {
						thisBackgroundMusic.player.play();
					}
					int gen;
					synchronized (lock) {
						gen = generation;
					}
					AppRegistry.SystemAccess.enqueue(new BackgroundCheck(gen));
				} else {
					Log2.error("Background music player already disposed.");
				}
			}
		}
	}
	
	// Polls the current track and moves on to the next source once it has stopped.
	public final class BackgroundCheck implements Worker {
		
		public final int generation;
		
		public BackgroundCheck(int generation) {
			this.generation = generation;
		}
		
		@Override
		public final long work(long currentTime) {
			BackgroundMusic thisBackgroundCheck = BackgroundMusic.this;
			if (thisBackgroundCheck.state == 2 && thisBackgroundCheck.player != null) {
				// Before time 1000 the player is not inspected; runs are pushed to 500 and then to
				// 1000.
				if (currentTime < 500L) {
					return 500L;
				} else if (currentTime < 1000L) {
					return 1000L;
				} else {
					MusicPlayer thisMusicPlayer = thisBackgroundCheck.player;
					if (thisMusicPlayer.isRunning()) {
						thisBackgroundCheck = BackgroundMusic.this;
						int gen;
						synchronized (thisBackgroundCheck.lock) {
							gen = thisBackgroundCheck.generation;
						}
						// If the generation changed, a newer check owns the player, so this one
						// falls through to -1.
						if (generation == gen) {
							PlatformHandle thisPlatformHandle =
									(PlatformHandle) AppRegistry.SystemAccess.getPlatformHandle();
							// Polls 100 later while the platform handle is active, otherwise 250
							// later.
							long nextTime = 250L;
							if (thisPlatformHandle.isActive()) {
								nextTime = 100L;
							}
							return currentTime + nextTime;
						}
					} else {
						// The silent player never reports running, so it gets until time 3000
						// before the list moves on.
						if (thisMusicPlayer == MusicPlayer.SILENT && currentTime < 3000L) {
							return 3000L;
						} else {
							thisBackgroundCheck = BackgroundMusic.this;
							if (thisBackgroundCheck.sources != null) {
								thisBackgroundCheck.index++;
								// Example: with three sources, index 2 advances to 0.
								thisBackgroundCheck.index %= thisBackgroundCheck.sources.length;
								try {
									thisMusicPlayer.release();
								} catch (Exception e) {
									Log2.debugError("Error releasing background music object.", e);
								}
								BackgroundMusic thisBackgroundCheck1 = BackgroundMusic.this;
								// The field is cleared only if no newer player has replaced it.
								if (thisMusicPlayer == thisBackgroundCheck1.player) {
									thisBackgroundCheck1.player = null;
								}
								thisBackgroundCheck = BackgroundMusic.this;
								thisBackgroundCheck.state = 1;
								// After wrapping back to index 0 playback stops unless looping is
								// set; with one source and no looping the track plays once.
								if (thisBackgroundCheck.index > 0 || thisBackgroundCheck.looping) {
									thisBackgroundCheck.play();
								}
							}
						}
					}
				}
			}
			return -1L;
		}
	}
}
