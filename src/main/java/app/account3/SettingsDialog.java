/*
 * Settings editor dialog built around a privacy settings form. showSettings decides where the data
 * comes from. For the signed-in principal it uses the user manager's lobbyInfo directly. For
 * anyone else it shows a wait panel and fetches the dataset over the chat connection first. In
 * both cases a new SettingsDialog is created, loadSettings binds the dataset and host, and the
 * dialog goes onto the debug overlay. The panel's Update/Cancel choices are handled by
 * SettingsDialogButtonListener, and form edits reach it through PrivacyCallback.
 */
package app.account3;

import account.ChartDataset;
import account.UserId;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.font.StyleParser;
import app.layout2.WeightedLinearLayout;
import app.render4.Callback;
import app.rpc.client.RpcClient;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.ui9.EnabledState;
import app.widget2.Widget;
import markup.Translations;
import ui.menu.ChoiceMenu;

public final class SettingsDialog extends PainterDelegate {
	public SettingsDialog() {
		// The shared resolver cache looks up SettingsDialogBase.factory, whose resolver builds a
		// SettingsDialogPanel. The cast therefore depends on that factory.
		super((SettingsDialog.SettingsDialogBase)(Resolvers.sharedCache.get(SettingsDialogBase.factory)));
		((SettingsDialogBase)delegate).setListener(new PrivacySettingsObserver(this));
	}
	
	/**
	 * Concrete dialog panel: a vertical column holding the settings form, wrapped in a ChoiceMenu
	 * with Update at index 0 and Cancel at index 1.
	 */
	public static final class SettingsDialogPanel extends SettingsDialogBase {
		public final ChoiceMenu dialog;
		public final PrivacySettingsScreen settingsForm;
		
		/**
		 * Set only by loadSettings. Button and update handlers cast it to ManagerSetImpl, so
		 * loadSettings must run before Update is chosen.
		 */
		public ManagerSet host;
		public SettingsDialogHook listener;
		
		public SettingsDialogPanel(Resolvers.Cache cache) {
			super(cache);
			WeightedLinearLayout column = Layouts.verticalBoxWithGap(8);
			settingsForm = new PrivacySettingsScreen(
				(PrivacySettingsScreen.BasePrivacySettingsPresenter) resolve(PrivacySettingsScreen.BasePrivacySettingsPresenter.TYPE)
			);
			// A change on the form highlights the Update button.
			settingsForm.listener = new PrivacyCallback(this);
			column.addLastChild(settingsForm, true);
			dialog = new ChoiceMenu(
				androidx.activity.result.ScreenHelpers.createTextLayout(resolveType(), resolveType()),
				Translations.translate("SettingsEditor[i18n]: Settings Editor"),
				new CharSequence[] {
					Translations.translate("Update[i18n]: Update"),
					Translations.translate("Cancel[i18n]: Cancel")
				}
			);
			// Button presses are routed to SettingsDialogButtonListener, which reads settingsForm,
			// host and dialog from this panel.
			dialog.listener = new SettingsDialogButtonListener(this);
			// The form column is fixed at 500 by 370 inside the menu.
			dialog.setContentView(Layouts.sized(500, 370, column));
		}
		
		public void loadSettings(ManagerSet controller, ChartDataset settings) {
			host = controller;
			((PrivacySettingsScreen.BasePrivacySettingsPresenter) settingsForm.delegate).bindState(settings);
			// Update starts disabled because the form shows exactly the loaded data. Index 0 is
			// the Update entry.
			dialog.setItemState(0, EnabledState.DISABLED);
		}
		
		public void setListener(PrivacySettingsObserver listener) {
			this.listener = listener;
		}
		
		/**
		 * Drawing delegates to the ChoiceMenu, which holds the whole content view.
		 */
		public void draw(Widget panel, int offX, int offY) {
			panel.drawSelf(dialog);
		}

		/**
		 * Listener of the settings form: any edit marks the Update button as pending.
		 */
		public static final class PrivacyCallback implements PrivacySettingsScreen.PrivacySettingsListener {
			public final SettingsDialogPanel panel;

			public PrivacyCallback(SettingsDialogPanel panel) {
				this.panel = panel;
			}
		}
	}
	
	/**
	 * Base resolver type that reports SettingsDialogBase.factory as its key.
	 * SettingsDialogProvider extends it.
	 */
	public abstract static class SettingsDialogType implements Resolvers.Resolver {
		public final Resolvers.Lookup.TypeKey getType() {
			return SettingsDialogBase.factory;
		}
	}
	
	public static abstract class SettingsDialogBase extends PainterDelegate.DrawLookup {
		/**
		 * Key used with the resolver cache. Its resolver creates the concrete SettingsDialogPanel
		 * through SettingsDialogProvider.
		 */
		public static final Resolvers.Lookup.TypeKey factory = new Resolvers.Lookup.TypeKey() {
			@Override
			public Resolvers.Resolver createResolver() {
				return new SettingsDialogProvider();
			}
		};
		
		public SettingsDialogBase(Resolvers.Cache cache) {
			super(cache);
		}
		
		public abstract void setListener(PrivacySettingsObserver listener);
		
		public abstract void loadSettings(ManagerSet controller, ChartDataset settings);
		
		public interface SettingsDialogHook {
		}
	}
	
	public static void showSettings(final ManagerSet controller, final UserId person) {
		// Only the principal's own settings are already held locally as lobbyInfo. Any other
		// person needs a remote fetch.
		if(person.equals(((ManagerSetImpl)controller).network.userManager.getPrincipal())) {
			PainterDelegate dialog = new SettingsDialog();
			((SettingsDialogBase)dialog.delegate).loadSettings(controller, ((ManagerSetImpl)controller).network.userManager.lobbyInfo);
			Layouts.debugOverlay.show(dialog);
		}
		else {
			final ErrorDialogs.LabelPanel loading = ErrorDialogs.showPleaseWait(
				Translations.translate("loading[i18n]: loading"),
				false
			);
			((RpcClient)((ManagerSetImpl)controller).network.userManager.chatConnection).fetchItem(new Callback.MainThreadCallback() {
				@Override
				public void dispatchSuccess(Object result) {
					ChartDataset lobbyInfo = (ChartDataset) result;
					// The wait panel is dismissed before the dialog is built, on success and
					// failure alike.
					loading.dismiss();
					PainterDelegate dialog = new SettingsDialog();
					((SettingsDialogBase)dialog.delegate).loadSettings(controller, lobbyInfo);
					Layouts.debugOverlay.show(dialog);
				}
				
				@Override
				public void dispatchFailure(Exception exception) {
					loading.dismiss();
					ErrorDialogs.showErrorPopup(exception, null);
				}
			}, person, false);
		}
	}
	
	@Override
	public PainterDelegate.DrawLookup resolveType() {
		// Exposes the delegate, which the constructor set from the factory, as this dialog's
		// lookup.
		return (SettingsDialogBase) delegate;
	}
}
