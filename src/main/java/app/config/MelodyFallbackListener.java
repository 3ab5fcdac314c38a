/*
 * Wraps a music-player callback. Success passes straight through. Failure logs the error and
 * starts a second request for a fixed background track, and that request's result goes to the
 * wrapped callback.
 */
package app.config;

import app.log2.Log2;
import app.render4.Callback;
import app.runtime.AppRegistry;
import audio.music.MusicPlayer;
import session.Workbench;

public final class MelodyFallbackListener extends Callback<MusicPlayer> {

	public final Callback<MusicPlayer> listener;

	public MelodyFallbackListener(Callback<MusicPlayer> listener) {
		this.listener = listener;
	}

	@Override
	public final void onFailure(Exception error) {
		StringBuilder builder = new StringBuilder();
		String text = "Cannot obtain requested melody, using fallback instead.";
		builder.append(text);
		String message = builder.toString();
		Log2.debugError(message, error);

		Workbench workbench = AppRegistry.defaultInstance;

		// The fallback's own failure is passed to the wrapped listener rather than retried, so at
		// most one fallback attempt is made per failure.
		Callback<MusicPlayer> fallback = new Callback<MusicPlayer>() {
			@Override
			public final void onSuccess(MusicPlayer player) {
				MelodyFallbackListener.this.listener.onSuccess(player);
			}

			@Override
			public final void onFailure(Exception failure) {
				MelodyFallbackListener.this.listener.onFailure(failure);
			}
		};
		// Requests the background track document with the default settings record, and the result
		// reaches the wrapped listener through the fallback.
		AppRegistry.RequestFactory.startFetchRules(fallback, AppRegistry.DocumentAccess.loadDocument("scn_play_music_bg.mp3"), AppRegistry.SettingsAccess.getDefaultRecord());
	}

	@Override
	public final void onSuccess(MusicPlayer player) {
		this.listener.onSuccess(player);
	}
}
