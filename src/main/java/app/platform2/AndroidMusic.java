package app.platform2;

import com.badlogic.gdx.audio.Music;

import app.identity.Identifiable;
import audio.music.MusicPlayer;

/**
 * Android music.
 */
public final class AndroidMusic extends MusicPlayer.BasePlayer {

    /** Music cached. */
    public Music music;

    /**
     * Creates a new Android music.
     * @param id sound name.
     * @param music music to play.
     */
    public AndroidMusic(final Identifiable id, final Music music) {
        // Holds the libGDX Music as given; playback and disposal are left to other code.
        super(id);
        this.music = music;
    }
}
