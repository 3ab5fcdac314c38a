/*
 * Adapts a virtual-file handle into a music source. Byte access and the string form delegate to
 * the wrapped handle, and preparing a player passes the listener, that handle and the given
 * settings to the app's fetch machinery.
 */
package audio.music;

import app.identity.Identifiable;
import app.render4.Callback;
import app.runtime.AppRegistry;
import app.vfs.ByteSource;
import app.vfs.Handle;
import app.vfs.VfsNode;

public final class AcousticMusicSource extends MusicSource.BaseMusicSource implements Handle {
	
	public final Handle source;
	
	public AcousticMusicSource(VfsNode handle) {
		source = handle;
	}
	
	@Override
	public final void prepare(Callback<MusicPlayer> listener, Identifiable settings) {
		AcousticMusicSource thisAcousticMusicSource = AcousticMusicSource.this;
		// The wrapped handle is what gets fetched, not this wrapper.
		AppRegistry.RequestFactory.startFetchRules(listener, thisAcousticMusicSource.source, settings);
	}
	
	@Override
	public final ByteSource open() {
		return source.open();
	}
	
	@Override
	public final ByteSource openAt(int offset) {
		return source.openAt(offset);
	}
	
	@Override
	public final String toString() {
		return "Music Acoustic \"" + source + "\"";
	}
}
