/*
 * Returned by MusicLoader.load; setting flags[0] cancels that playback.
 */
package audio.music;

public final class FlagHolder {
	
	public final boolean[] flags;
	
	public FlagHolder(boolean[] flags) {
		this.flags = flags;
	}
}
