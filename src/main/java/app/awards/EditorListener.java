/*
 * Form result listener that updates an existing award row in place: the new progress replaces the
 * GainScreen's model and its details are shown again from it.
 */
package app.awards;

import achievements.AchievementProgress;

public final class EditorListener implements AwardForm.ResultListener {
	public final AwardsScreen.AwardsPage.AwardsItemListener listener;

	public EditorListener(AwardsScreen.AwardsPage.AwardsItemListener awardsitemlistener) {
		listener = awardsitemlistener;
	}

	@Override
	public final void onResult(AchievementProgress achievementprogress) {
		// The screen comes from the row's AwardsItemListener, so only that one row changes.
		GainScreen gainscreen = listener.screen;
		gainscreen.model = achievementprogress;
		((GainScreen.GainScreenBase) gainscreen.delegate).showDetails(achievementprogress);
	}
}
