/*
 * Starts the background asset load at most once per PreparationState. startLoading first copies
 * font sizes and the factory's clock source into SoundBank. It then sets the shared prepared flag
 * under a lock. Only the first call goes on to register the loading bar with LogBuffer and post a
 * SceneAssetLoader, which carries a Starter pointing back at this hook.
 */
package app.battle;

import app.factory.BootState.Hook;
import app.factory.ComponentRegistry;
import app.font.StyleParser;
import app.loader.PreparationState;
import app.loader.PreparationState.Preparable;
import app.loader.SceneAssetLoader;
import app.logging.LogBuffer;
import app.log2.Log2;
import app.runtime.AppRegistry;
import app.sound.SoundBank;
import session.Workbench;

public final class BackgroundLoadStarter implements Hook 
{
	public final boolean enabled;

	public final void startLoading( StyleParser font, ComponentRegistry factory )
	{
		SoundBank.largeFont = font.getLargeCapSize();
		SoundBank.defaultFont = font.getDefaultCapSize();
		SoundBank.smallFont = font.getSmallCapSize();
		SoundBank.textLayout = font.getDefaultCapSize();
		// AssetBundle.dispatchDone also assigns numberFont, so whichever of the two runs last
		// decides its value.
		SoundBank.layoutN = SoundBank.numberFont = factory.clockSource;

		// Built before the once-only check, so a repeated call creates it and then discards it.
		Starter soundEffect
			= new Starter( this );

		final boolean wasAlreadyLoaded;
		// Reading and setting the flag under one lock means that, of two concurrent calls, exactly
		// one sees false and continues.
		synchronized (PreparationState.lock)
		{
			wasAlreadyLoaded
				= PreparationState.prepared;
			PreparationState.prepared = true;
			// Progress is reset only alongside the flag change; a repeated call also resets it
			// before returning.
			PreparationState.progress = 0.0f;
		}

		if ( wasAlreadyLoaded )
		{
			Log2.error( "BG Loader already utilized (ignored)!" );
			return;
		}

		LogBuffer.getInstance().add(
				PreparationState.dispatcher, 
				LogBuffer.LOADING_BAR );

		Workbench workbench = AppRegistry.defaultInstance;

		// The platform handle decides whether the loader starts with no delay or with a delay of
		// 2500.
		final long delay = ((app.files.PlatformHandle) AppRegistry.SystemAccess.getPlatformHandle()).skipsDelay()
			? 0L
			: 2500L;

		AppRegistry.SystemAccess.post( 
				new SceneAssetLoader( delay, soundEffect ) );
	}

	public BackgroundLoadStarter( boolean enabled )
	{
		this.enabled = enabled;
	}

	/**
	 * The preparation this hook starts; the scene loader reads the hook's flag through it.
	 */
	public static final class Starter implements Preparable
	{
		public final BackgroundLoadStarter outer;

		public Starter( BackgroundLoadStarter outer )
		{
			this.outer = outer;
		}
	}
};
