/*
 * Asks the player whether to turn on game-ready notifications; if they agree, it writes their
 * account id for the daemon, starts the daemon and then requests notification access. prompt
 * decides whether to ask at all. The panel fetches a NotificationsPresenter from the shared cache,
 * and that presenter's draw opens a three-choice inquiry dialog. EnableChoiceListener routes the
 * choice, and the enable path runs as a delayed task, then through EnableResultHandler and
 * EnableFailureHandler. Each outcome handled here ends with onDone on the presenter's callback.
 */
package app.account;

import static markup.Translations.translate;

import account.UserId;
import app.daemon.Daemon;
import app.gear.GearPaths;
import app.loader.WriteTasks;
import app.render4.DelayedTask;
import app.render4.VoidCallback;
import app.runtime.AppRegistry;
import app.settings.PlayerSettings;
import app.standings.TournamentEntry;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.MessageType;
import app.vfs.VfsNode;
import app.view2.PainterDelegate;
import app.view2.PainterDelegate.DrawLookup;
import app.view2.Resolvers;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Resolver;
import app.widget2.Widget;
import color.NamedColor;
import session.Workbench;

public final class NotificationsPanel2 extends PainterDelegate {
	/**
	 * Set by prompt after construction; the constructor does not read it.
	 */
	public Callback callback;

	public NotificationsPanel2(UserId accountId, PlayerSettings pref) {
		// The presenter comes from Resolvers.sharedCache under BaseNotificationsPresenter.FACTORY,
		// which resolves through NotificationsPresenterFactory.
		super((BaseNotificationsPresenter) Resolvers.sharedCache.get(BaseNotificationsPresenter.FACTORY));
		BaseNotificationsPresenter presenter = (BaseNotificationsPresenter) this.delegate;
		// setCallback and bind both run before the presenter draws, because the dialog handlers
		// read its callback, user and session.
		presenter.setCallback(new DelegatingListener(this));
		presenter.bind(accountId, pref);
	}

	@Override
	public final DrawLookup resolveType() {
		return (BaseNotificationsPresenter) this.delegate;
	}

	public static void prompt(final Callback callback,
			final UserId accountId, final PlayerSettings pref,
			TournamentEntry tournamentEntry) {
		
		// All four tests must pass to show the panel: a daemon exists, it is not enabled, the
		// settings still allow asking, and the tournament duration is at least 28800000. For
		// example, a duration of 28799999 goes straight to onDone. tournamentEntry is read only
		// once the first three tests pass.
		if (AppRegistry.getInstance().hasDaemon() 
				&& !AppRegistry.getInstance().isDaemonEnabled() 
				&& pref.isNotifyAsk() 
				&& ((tournamentEntry.scoring.timing.duration >= 28800000L))) {
			
			NotificationsPanel2 panel = new NotificationsPanel2(accountId, pref);
			panel.callback = callback;
			
			Layouts.debugOverlay.show(panel);
		} else {
			// Not asking still reports completion, so the caller's flow continues either way.
			callback.onDone();
		}
	}
	
	public static abstract class BaseNotificationsPresenter extends DrawLookup {
		public static final Lookup.TypeKey FACTORY = new Lookup.TypeKey() {
			@Override
			public final Resolver createResolver() {
				return new NotificationsPresenterFactory();
			}
		};
		public abstract void setCallback(DelegatingListener lst2);
		public abstract void bind(UserId accountId, PlayerSettings pref);
		public interface Factory {

		}

		public BaseNotificationsPresenter(Cache cache) {
			super(cache);
		}
	}

	public static interface Callback {
		void onDone();
	}

	/**
	 * Holds the listener, account and settings for the dialog. Each handler casts the
	 * Factory-typed callback field back to DelegatingListener.
	 */
	public static final class NotificationsPresenter extends BaseNotificationsPresenter {

		public Factory callback;
		public UserId user;
		public PlayerSettings session;

		@Override
		public final void draw(Widget container, int visibleHeight, int visibleWidth) {
			// The three labels map to choice indexes 0, 1 and 2 in EnableChoiceListener.onChoice.
			ErrorDialogs.showAlertWithCallback(
				MessageType.INQUIRY, 
				translate("NotificationsONQ[i18n]: Notifications ON?"), 
				translate("NotificationsONQETC[i18n]: Do you want to turn on notifications. You will be notified when games become ready to play."), 
				new EnableChoiceListener(this), 
				new CharSequence[] {
					translate("NotifyON[i18n]: Notify: ON"),
					translate("DontNotify[i18n]: Don't Notify"),
					translate("Ignore[i18n]: Ignore")
				
				}
			);
		}

		@Override
		public final void bind(UserId accountId, PlayerSettings pref) {
			this.user = accountId;
			this.session = pref;
		}

		public NotificationsPresenter(Cache cache) {
			super(cache);
		}

		@Override
		public final void setCallback(DelegatingListener lst) {
			this.callback = lst;
		}

	}
	
	public static abstract class NotificationsTypeProvider implements Resolver {
		@Override
		public final Lookup.TypeKey getType() {
			return BaseNotificationsPresenter.FACTORY;
		}
	}

	private static final class EnableChoiceListener implements ErrorDialogs.Callback {
		private final NotificationsPresenter presenter;

		public EnableChoiceListener(NotificationsPresenter presenter) {
			this.presenter = presenter;
		}

		@Override
		public void onChoice(int choice) {
			// 0 starts enabling and 1 just finishes. Any other index first calls dismissNotifyAsk
			// on the settings. Cancel behaves like choice 1.
			if (choice == 0) {
				// The wait panel exists before the task is queued, so EnableTask and both result
				// handlers can dismiss it.
				final ErrorDialogs.LabelPanel labelPanel = ErrorDialogs.showPleaseWait(translate("enabling[i18n]: enabling") + "...", false);
				AppRegistry.SystemAccess.enqueue(new EnableChoiceListener.EnableTask(EnableChoiceListener.this, labelPanel));
			}
			else if (choice == 1) {
				((DelegatingListener) presenter.callback).onDone();
			}
			else {
				presenter.session.dismissNotifyAsk();
				((DelegatingListener) presenter.callback).onDone();
			}
		}

		@Override
		public void onCancel() {
			((DelegatingListener) presenter.callback).onDone();
		}

		/**
		 * Runs after the 500L delay given to DelayedTask. An exception while writing the id or
		 * starting the daemon dismisses the wait panel, shows the error and finishes the flow.
		 */
		private static class EnableTask extends DelayedTask {

			private final EnableChoiceListener choiceListener;
			private final ErrorDialogs.LabelPanel labelPanel;

			public EnableTask(EnableChoiceListener choiceListener, ErrorDialogs.LabelPanel labelPanel) {
				super(500L);
				this.choiceListener = choiceListener;
				this.labelPanel = labelPanel;
			}

			@Override
			public void run() {
				try {
					UserId accountId = choiceListener.presenter.user;
					NamedColor gcm = Daemon.DEFAULT_TINT;
					// The formatted account id is written to the daemon.user.id node under the
					// init gear path before the daemon is started.
					VfsNode node = GearPaths.forName("init").resolveChild("daemon.user.id");
					WriteTasks.writeString(accountId.item.format(), node, null);
					Workbench workbench = AppRegistry.defaultInstance;
					EnableResultHandler resultHandler = new EnableResultHandler(this);
					AppRegistry.getInstance().startDaemon(resultHandler);
				} catch (Exception ex) {
					labelPanel.dismiss();
					ErrorDialogs.showErrorPopup(ex, null);
					((DelegatingListener) choiceListener.presenter.callback).onDone();
				}
			}
		}
	}
	
	/**
	 * Last step, handling the notification-access request. The wait panel is dismissed on both
	 * outcomes, an error popup appears only on failure, and onDone runs either way.
	 */
	private static class EnableFailureHandler extends VoidCallback.MainThreadVoidCallback {
		
		private final EnableResultHandler resultHandler;
		
		EnableFailureHandler(EnableResultHandler resultHandler) {
			this.resultHandler = resultHandler;
		}
		
		@Override
		public void dispatchFailure(Exception e) {
			EnableResultHandler value = resultHandler;
			ErrorDialogs.LabelPanel labelPanel = value.task.labelPanel;
			labelPanel.dismiss();
			ErrorDialogs.showErrorPopup(e, null);
			DelegatingListener callback = (DelegatingListener) value.task.choiceListener.presenter.callback;
			callback.onDone();
		}
		
		@Override
		public void dispatchSuccess() {
			EnableResultHandler value = resultHandler;
			ErrorDialogs.LabelPanel labelPanel = resultHandler.task.labelPanel;
			labelPanel.dismiss();
			DelegatingListener callback = (DelegatingListener) value.task.choiceListener.presenter.callback;
			callback.onDone();
		}
	}
	
	/**
	 * Handles startDaemon's result. Failure ends the flow the same way EnableFailureHandler does.
	 * Success chains into requestNotificationAccess, so the wait panel stays up until that request
	 * answers.
	 */
	private static class EnableResultHandler extends VoidCallback.MainThreadVoidCallback {

		private final EnableChoiceListener.EnableTask task;
		EnableResultHandler(EnableChoiceListener.EnableTask task) {
			this.task = task;
		}
		@Override
		public void dispatchFailure(Exception e) {
			EnableChoiceListener.EnableTask value = task;
			ErrorDialogs.LabelPanel labelPanel = value.labelPanel;
			labelPanel.dismiss();
			ErrorDialogs.showErrorPopup(e, null);
			DelegatingListener callback = (DelegatingListener) value.choiceListener.presenter.callback;
			callback.onDone();
		}
		@Override
		public void dispatchSuccess() {
			Workbench workbench = AppRegistry.defaultInstance;
			EnableFailureHandler failureHandler = new EnableFailureHandler(this);
			AppRegistry.getInstance().requestNotificationAccess(failureHandler);
		}
	}
}
