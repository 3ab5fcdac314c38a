package app.platform2;

import com.badlogic.gdx.audio.Sound;

import app.identity.Identifiable;
import app.log2.Log2;
import app.render4.RenderThreadCheck;
import app.math.MathUtil;
import sound.ScalablePlayer;

/**
 * Android sound.
 */
public final class AndroidSound extends ScalablePlayer.SoundPlayer {

    /** Sound cached. */
    public Sound sound;

    /** Returned abstract identifier. */
    public long streamId;

    /** Whether the sound is playing. */
    public boolean playing = false;

    /**
     * Creates a new Android sound.
     * @param id sound name.
     * @param sound sound resource.
     */
    public AndroidSound(final Identifiable id, final Sound sound) {
        super(id);
        this.sound = sound;
    }

    /**
     * Disposes the sound.
     */
    @Override
    public void dispose() {
        // libGDX audio calls are made only from the render thread; this check runs before each of
        // them.
        RenderThreadCheck.check();
        try {
            sound.dispose();
        } catch (Throwable error) {
            Log2.errorCause("Error during audio operation.", error);
        }
        // Cleared even if dispose failed, so any later call on this object throws, and the
        // exception is caught and logged.
        this.sound = null;
    }

    /**
     * Sets volume for a playing sound.
     * @param volume new volume level.
     */
    @Override
    public void setVolume(final float volume) {
        RenderThreadCheck.check();
        if (playing) {
            try {
                // Volume is clamped with 1.7 as the upper limit, allowing values above the usual
                // 1.0 range.
                sound.setVolume(streamId, MathUtil.curve(volume, 1.7f));
            } catch (Throwable error) {
                Log2.errorCause("Error during audio operation.", error);
            }
        }
    }

    /**
     * (Re-)starts the sound.
     * @param volume new volume level.
     */
    @Override
    public void loop(final float volume) {
        RenderThreadCheck.check();
        // While already looping, only volume and pitch are reset; a second stream is not started.
        if (playing) {
            try {
                sound.setVolume(streamId, MathUtil.curve(volume, 1.7f));
                sound.setPitch(streamId, 1);
            } catch (Throwable error) {
                Log2.errorCause("Error during audio operation.", error);
            }
        } else {
            try {
                // Loops at pitch 1 and centre pan; the stream ID is needed for later volume
                // changes.
                streamId = sound.loop(MathUtil.curve(volume, 1.7f), 1, 0);
            } catch (Throwable error) {
                Log2.errorCause("Error during audio operation.", error);
            }

            // Set even if loop() threw, so later setVolume calls may target a stream ID that was
            // never returned.
            playing = true;
        }
    }

    /**
     * Plays a sound once.
     * @param volume sound volume level.
     */
    @Override
    public void playOneShot(final float volume) {
        RenderThreadCheck.check();
        // Zero or negative volume skips playback entirely.
        if (volume > 0) {
            try {
                sound.play(MathUtil.curve(volume, 1.7f), 1, 0);
            } catch (Throwable error) {
                Log2.errorCause("Error during audio operation.", error);
            }
        }
    }

    /**
     * Stops the sound.
     */
    @Override
    public void stop() {
        RenderThreadCheck.check();
        try {
            // Stops every instance of this sound, one-shots included, not just the looping stream.
            sound.stop();
        } catch (Throwable error) {
            Log2.errorCause("Error during audio operation.", error);
        }
        playing = false;
    }
}
