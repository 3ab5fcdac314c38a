/*
 * When a notification finishes, looks up the achievement registry in the scene's game service and
 * records the multiPlayed award, but only while its count is still zero.
 */
package app.game4;

import app.game2.AchievementDefs;
import achievements.Award;
import app.daemon.ManagerSetImpl;
import app.account.NotificationsPanel2;
import app.factory.SceneHost.SceneGlobals;

/** Grants the multiPlayed award if it has not been granted yet. */
public final class GameEntryCallback implements NotificationsPanel2.Callback {
	/**
	 * onDone reads this callback's join task session first, so a null session throws
	 * NullPointerException before any award is touched.
	 */
	public final JoinTask.JoinCallback joinCallback;

	@Override
	public final void onDone()
	{
		this.joinCallback.joinTask.session.getClass();
		AchievementDefs defs = (AchievementDefs) ((ManagerSetImpl) SceneGlobals.gameService).fourthPart;
		Award.AwardKey key = AchievementDefs.multiPlayed;
		// A zero count means the award was never granted; any other count skips recordOnce.
		if (defs.getCount(key) == 0L) {
			((AchievementDefs) ((ManagerSetImpl) SceneGlobals.gameService).fourthPart).recordOnce(key);
		}

	}

	public GameEntryCallback(JoinTask.JoinCallback joinCallback)
	{
		this.joinCallback = joinCallback;
	}
}
