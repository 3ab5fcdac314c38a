/*
 * Opens a loaded game session. launch shows the download-info popup for the session's scenario and
 * game type; when the user confirms, it asks the host behind the login callback to open the game
 * and hides the mail actions.
 */
package app.factory;

import app.account.MailActions;

import app.bundle.DownloadInfoPopup;

import app.progression.GameRecord;

import game.room.MatchLoader;

import game.room.WorldSession;

public final class GameLauncher
{
	public final SceneHost.GameLinkLogin.GameOpenCallback gameCallback;
	public final WorldSession game;
	
	public GameLauncher(SceneHost.GameLinkLogin.GameOpenCallback gameCallback, WorldSession game)
	{
		this.gameCallback = gameCallback;
		this.game = game;
	}
	
	public final void launch()
	{
		DownloadInfoPopup.NoOpListenerBase listener = new DownloadInfoPopup.NoOpListenerBase()
		{
			@Override
			public final void onConfirm()
			{
				gameCallback.login.host.openGame(game);
				
				MailActions.hide();
			}
		};
		
		MatchLoader loader = game.loader;
		GameRecord teamSize = loader.worldInfo.scoring;
		
		DownloadInfoPopup.openFromJob(listener, SceneHost.SceneGlobals.gameService, teamSize.scenario, teamSize.gameType, loader);
	}
}
