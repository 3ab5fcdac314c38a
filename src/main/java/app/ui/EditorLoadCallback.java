/*
 * When a new plan id arrives, dismisses the please-wait label and builds a blank Plan for it,
 * owned by the pool manager's principal. The plan gets default rules, the last default category,
 * an empty schedule and an open-ended time window. It then opens an EventEditorScreen for that
 * plan with the stops, rooms and achievements given at construction, with the listener attached
 * before the screen is shown. A failure only dismisses the label and shows the error.
 */
package app.ui;

import account.UserId;
import achievements.AchievementProgress;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.ids.Level;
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
import app.cron.CronSpec;
import app.time.Session;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;

/**
 * Callback that opens the event editor once a plan id has been received.
 */
public final class EditorLoadCallback extends Callback.MainThreadCallback {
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
		final PlanId planId = (PlanId) value;
		this.progress.dismiss();
		final UserId userId = ((ManagerSetImpl) this.managers).network.poolManager.getPrincipal();
		final RankRestriction restriction = RankRestriction.create();
		final Ledger ledger = Ledger.create();
		// The ledger is switched on before it is wrapped into the plan's rules.
		ledger.enabled = true;
		final GameConfig config = GameConfig.create(restriction, ledger, Inventory.create(), new Placeholder());
		// Index length - 1 takes the last label of the default categories, so that array must not be empty.
		final Level level = Plan.DEFAULT_CATEGORY.levelAt(Plan.DEFAULT_CATEGORY.labels.length - 1);
		final CronSpec rewards = CronSpec.create();
		final Plan plan = new Plan(planId);
		plan.sponsorRef = userId;
		plan.name = null;
		plan.info = null;
		plan.pict = null;
		plan.maxPlayers = 0;
		plan.password = null;
		// form stays null for a new plan, so EventEditorView.init disables Delete for it.
		plan.form = null;
		plan.rule = config;
		plan.sponsor = null;
		plan.link = null;
		plan.sponsorName = null;
		plan.cron = null;
		plan.maxTurns = 0;
		plan.linkText = null;
		plan.hasPrize = false;
		plan.category = level;
		plan.extraWare = null;
		plan.extraRoom = null;
		plan.schedule = rewards;
		// 3600000 ms is one hour.
		plan.prepTime = 3600000L;
		plan.startTime = 0L;
		// The window runs from 0 to Long.MAX_VALUE, so it has no end time.
		plan.endTime = Long.MAX_VALUE;
		plan.extraA = null;
		plan.extraB = null;
		// The session of the plan id's time stamp is stored in extraC, and extraD gets a
		// separate Session built from the same state.
		final Session session = plan.extraC = planId.item.getTimestamp();
		plan.extraD = new Session(session.millis);
		final ManagerSet managerSet = this.managers;
		final Stop[] stopList = this.stops;
		final Room[] roomList = this.rooms;
		final AchievementProgress[] achievementList = this.achievements;
		// The screen constructor calls init, which binds this plan into the settings form and sets
		// the Apply and Delete states.
		final EventEditorScreen screen = new EventEditorScreen(managerSet, stopList, roomList, achievementList, plan);
		// Set up callback.
		screen.listener = this.listener;
		// The screen is shown only after the listener is set, so apply and delete results can
		// reach the caller.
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
