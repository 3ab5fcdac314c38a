/*
 * Produces music players asynchronously through a callback; load uses the app's default settings
 * record, while prepare takes explicit settings.
 */
package audio.music;

import app.identity.Identifiable;
import app.render4.Callback;
import app.runtime.AppRegistry;

public interface MusicSource {
	
	void load(Callback<MusicPlayer> listener);
	
	void prepare(Callback<MusicPlayer> listener, Identifiable settings);
	
	abstract class BaseMusicSource implements MusicSource {
		
		@Override
		public final void load(Callback<MusicPlayer> listener) {
			prepare(listener, AppRegistry.SettingsAccess.getDefaultRecord());
		}
	}
}
