package sound;

import app.identity.Identifiable;
import volume.VolumeControl;

/**
 * Sound effect that can be played once at a volume scale, or looped.
 */
public interface ScalablePlayer extends VolumeControl {

    /**
     * Shared no-op player, used where a sound is missing, failed to load or is not loaded yet.
     */
    ScalablePlayer SILENT = new ScalablePlayer() {
        @Override
        public void play(float scale) {
        }

        @Override
        public void loop() {
        }

        @Override
        public void play() {
        }

        @Override
        public void stop() {
        }

        @Override
        public void setVolume(float volume) {
        }

        @Override
        public float getVolume() {
            return 0.0f;
        }

        @Override
        public void release() {
        }
    };

    ScalablePlayer EMPTY = SILENT;

    ScalablePlayer PLACEHOLDER = SILENT;

    /** Plays the sound once at its volume times scale. */
    void play(float scale);

    void loop();

    /**
     * Platform sound: play and loop use the stored volume.
     */
    abstract class SoundPlayer implements ScalablePlayer {

        public final Identifiable id;
        public float volume = 1.0f;

        public SoundPlayer(final Identifiable id) {
            this.id = id;
        }

        public abstract void dispose();

        public abstract void setVolume(float volume);

        public abstract void loop(float volume);

        public abstract void playOneShot(float volume);

        public abstract void stop();

        public final void play() {
            playOneShot(volume);
        }

        public final void loop() {
            loop(volume);
        }

        public final void play(final float scale) {
            playOneShot(volume * scale);
        }

        public final float getVolume() {
            return volume;
        }

        public final void release() {
            dispose();
        }
    }

    /**
     * Told of a streamed sound's playback: start, buffering, progress, seeks and stop.
     */
    abstract class Listener {

        public final Identifiable id;

        public Listener(final Identifiable id) {
            this.id = id;
        }

        public abstract void onProgress(float progress);

        public abstract void onStart();

        public abstract void onBuffer(float start);

        public abstract void onStop();

        public abstract void onSeek(float seconds);
    }
}
