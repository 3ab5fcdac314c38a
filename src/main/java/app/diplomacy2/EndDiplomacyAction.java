/*
 * When the toggle deactivates, tells the game callback whether the first vote option is chosen and
 * applies it. It then plays a sound, disables both vote controls, and records an achievement the
 * first time.
 */
package app.diplomacy2;

import ai.AiHost;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.game2.AchievementDefs;
import app.menu3.Dropdown;
import app.sound.SoundBank;
import app.ui9.EnabledState;

public final class EndDiplomacyAction extends Dropdown.ToggleAdapter {
	public final GameLeaderPanel state;
	public final AiHost game;
	public EndDiplomacyAction(final GameLeaderPanel state, final AiHost game) {
		this.state = state;
		this.game = game;
	}
	@Override public final void onDeactivate() {
		// setEnabled receives true only for index 0; any other index passes false.
		game.getCallback().setEnabled(state.voteSelect.selectedIndex == 0);
		game.getCallback().apply();
		SceneHost.SceneGlobals.getActiveOverlay().play(SoundBank.inputElectionMusic);
		state.voteSelect.setEnabledState(EnabledState.DISABLED);
		state.voteButton.setEnabledState(EnabledState.DISABLED);
		// Recorded only while the count is zero or below, so later votes leave the achievement
		// unchanged.
		if (((AchievementDefs)((ManagerSetImpl)SceneHost.SceneGlobals.gameService).fourthPart).getCount(AchievementDefs.localBallotVote) <= 0L)
			((AchievementDefs)((ManagerSetImpl)SceneHost.SceneGlobals.gameService).fourthPart).recordOnce(AchievementDefs.localBallotVote);
	}
}
