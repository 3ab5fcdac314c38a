package app.ui;

import account.UserId;
import achievements.AchievementProgress;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.ids.Level;
import app.ids.SessionSource;
import app.model.Plan;
import app.model.PlanId;
import app.model.Stop;
import app.profile.Room;
import app.progression.GameConfig;
import app.progression.Inventory;
import app.progression.Ledger;
import app.progression.Placeholder;
import app.progression.RankRestriction;
import app.render4.Callback;
import app.rewards.Rewards;
import app.time.Session;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;

/**
 * Callback that opens the event editor once a plan id has been received.
 */
public final class EditorLoadCallback extends Callback.MainThreadCallback {
	/**
	 * Progress panel shown while the plan id was fetched; both outcomes close it with t0 before
	 * doing anything else.
	 */
	public final ErrorDialogs.LabelPanel progress;
	public final ManagerSet managers;
	public final EventEditorScreen.EventEditorListener listener;
	public final Stop[] stops;
	public final Room[] rooms;
	public final AchievementProgress[] achievements;

	@Override
	public void dispatchFailure(final Exception e) {
		this.progress.dismiss();
		ErrorDialogs.showErrorPopup(e, null);
	}

	@Override
	public void dispatchSuccess(final Object value) {
		// The delivered value must be a PlanId, or this cast throws ClassCastException.
		final PlanId planId = (PlanId) value;
		this.progress.dismiss();
		final UserId userId = ((ManagerSetImpl) this.managers).network.poolManager.currentUser();
		final RankRestriction restriction = RankRestriction.a();
		final Ledger ledger = Ledger.b();
		// The flag is set on this fresh ledger before it goes into the config, so the plan is
		// built with it already on.
		ledger.a = true;
		final GameConfig config = GameConfig.a(restriction, ledger, Inventory.b(), new Placeholder());
		// Index length - 1 takes the last entry of Plan.Q.b, so that array must not be empty.
		final Level level = Plan.Q.a(Plan.Q.b.length - 1);
		final Rewards rewards = Rewards.a();
		final Plan plan = new Plan(planId);
		plan.b = userId;
		plan.c = null;
		plan.d = null;
		plan.q = null;
		plan.r = 0;
		plan.s = null;
		plan.t = null;
		plan.u = config;
		plan.v = null;
		plan.w = null;
		plan.x = null;
		plan.y = null;
		plan.z = 0;
		plan.A = null;
		plan.B = false;
		plan.C = level;
		plan.D = null;
		plan.E = null;
		plan.F = rewards;
		// 3600000 ms is one hour.
		plan.G = 3600000L;
		plan.H = 0L;
		// Long.MAX_VALUE leaves the upper bound open.
		plan.I = Long.MAX_VALUE;
		plan.J = null;
		plan.K = null;
		// planId.a must be a SessionSource. The session it gives is stored in L, and M gets a
		// separate Session built from the same state.
		final Session session = plan.L = ((SessionSource) planId.a).n();
		plan.M = new Session(session.millis);
		final ManagerSet managerSet = this.managers;
		final Stop[] stopList = this.stops;
		final Room[] roomList = this.rooms;
		final AchievementProgress[] achievementList = this.achievements;
		final EventEditorScreen screen = new EventEditorScreen(managerSet, stopList, roomList, achievementList, plan);
		// Set up callback.
		screen.listener = this.listener;
		Layouts.debugOverlay.show(screen);
	}

	public EditorLoadCallback(final ErrorDialogs.LabelPanel progress, final ManagerSet managers,
			final EventEditorScreen.EventEditorListener callback, final Stop[] stops, final Room[] rooms,
			final AchievementProgress[] achievements) {
		super();
		this.progress = progress;
		this.managers = managers;
		this.listener = callback;
		this.stops = stops;
		this.rooms = rooms;
		this.achievements = achievements;
	}
}
