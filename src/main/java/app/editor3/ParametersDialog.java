/*
 * Builds a scrollable form over the current world's zone settings (three integers and several
 * flags), plus bundle and owner id fields for root users, and writes it all back when Apply is
 * released. Root means system access is enabled or the logged-in account is in ENABLED_ROOT mode.
 * Apply first applies the bundle, stopping on error, then sets the owner and passes every other
 * value to setTileProperties in one call. The dialog hides only when that call returns without
 * throwing; any caught error is shown in a popup and leaves the dialog open.
 */
package app.editor3;

import account.Account;
import account.AccountMode;
import account.UserId;
import app.contact3.PackUri;
import app.daemon.ManagerSetImpl;
import app.editor.ScenarioEditor;
import app.factory.SceneHost;
import app.ids.TimeUuid;
import app.layout2.WeightedLinearLayout;
import app.menu3.CheckBox;
import app.menu3.Dropdown;
import app.menu3.TextElement;
import app.menu3.TextField;
import app.menu3.TextArea;
import app.runtime.AppRegistry;
import app.scroll.FlingScroller;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.widget2.ContainerWidget;
import markup.Translations;

public final class ParametersDialog
	extends BaseDialog {
	public ParametersDialog(ScenarioEditor editor) {
		super(Translations.translate("Parameters[i18n]: Parameters"));
		Object registry = AppRegistry.defaultInstance;
		boolean hasRoot;
		if (AppRegistry.SystemAccess.isEnabled()) {
			hasRoot = true;
		} else {
			// The cast requires the game service to be a ManagerSetImpl; with no logged-in user
			// the form is built without root.
			Account account = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).network.userManager.loginUser;
			if (account != null && account.mode == AccountMode.ENABLED_ROOT) {
				hasRoot = true;
			} else {
				hasRoot = false;
			}
		}
		WeightedLinearLayout box = Layouts.verticalBoxWithGap(4);
		setContentView(Layouts.sized(0, 400, Layouts.scrollRow(550, box)));
		WeightedLinearLayout scroller = Layouts.verticalBoxWithGap(16);
		box.addLastChild(new FlingScroller(scroller), true);
		TextField bundleField = null;
		// Without root the bundle and owner fields stay null, which is how Apply knows to skip
		// them.
		if (hasRoot) {
			bundleField = new TextArea(36);
			// Apply parses this text with TimeUuid, so it starts as the current map key in its
			// formatted form.
			bundleField.setText(editor.state.mapKey.item.format());
			ContainerWidget[] bundleRow = new ContainerWidget[] {
				Layouts.sized(200, 0, Layouts.alignLeft(new TextElement("Bundle ID"))),
				bundleField
			};
			scroller.addLastChild(new Layouts.HorizontalSpannedBox(".-", bundleRow), false);
		}
		TextField ownerField = null;
		if (hasRoot) {
			ownerField = new TextArea(36);
			ownerField.setText(editor.state.info.origin.item.format());
			ContainerWidget[] ownerRow = new ContainerWidget[] {
				Layouts.sized(200, 0, Layouts.alignLeft(new TextElement("User (Owner)"))),
				ownerField
			};
			scroller.addLastChild(new Layouts.HorizontalSpannedBox(".-", ownerRow), false);
		}
		TextField combatField = new TextArea();
		// The three number fields show the current values as decimal text; Apply reads them with
		// Integer.parseInt, so empty or non-numeric text raises NumberFormatException, which is
		// caught and shown.
		combatField.setText(String.valueOf(editor.getWorld().board.zones.maxLimit));
		ContainerWidget[] combatRow = new ContainerWidget[] {
			Layouts.sized(200, 0, Layouts.alignLeft(new TextElement(
				Translations.translate("CombatLossTotal10x[i18n]: Combat Loss Total (10x)")))),
			combatField
		};
		scroller.addLastChild(new Layouts.HorizontalSpannedBox(".-", combatRow), false);
		TextField commerceField = new TextArea();
		commerceField.setText(String.valueOf(editor.getWorld().board.zones.baseCapacity));
		ContainerWidget[] commerceRow = new ContainerWidget[] {
			Layouts.sized(200, 0, Layouts.alignLeft(new TextElement(
				Translations.translate("CommercePer1Mio[i18n]: Commerce (per 1 Mio.)")))),
			commerceField
		};
		scroller.addLastChild(new Layouts.HorizontalSpannedBox(".-", commerceRow), false);
		TextField taxesField = new TextArea();
		taxesField.setText(String.valueOf(editor.getWorld().board.zones.baseGrowth));
		ContainerWidget[] taxesRow = new ContainerWidget[] {
			Layouts.sized(200, 0, Layouts.alignLeft(new TextElement(
				Translations.translate("TaxesPer1Mio[i18n]: Taxes (per 1 Mio.)")))),
			taxesField
		};
		scroller.addLastChild(new Layouts.HorizontalSpannedBox(".-", taxesRow), false);
		CheckBox hudCustomBox = new CheckBox();
		// Labels and stored flags pair up by position: this box shows extraRulesEnabled and
		// reaches setTileProperties as hudCustom.
		hudCustomBox.checked = editor.getWorld().board.zones.extraRulesEnabled;
		ContainerWidget[] hudCustomRow = new ContainerWidget[] {
			Layouts.sized(200, 0, Layouts.alignLeft(new TextElement(
				Translations.translate("HUDOffsetCustom[i18n]: HUD Offset Custom")))),
			Layouts.alignLeft(hudCustomBox)
		};
		scroller.addLastChild(new Layouts.HorizontalSpannedBox(".-", hudCustomRow), false);
		CheckBox hudHighBox = new CheckBox();
		hudHighBox.checked = editor.getWorld().board.zones.eventsEnabled;
		ContainerWidget[] hudHighRow = new ContainerWidget[] {
			Layouts.sized(200, 0, Layouts.alignLeft(new TextElement(
				Translations.translate("HUDOffsetHighLegacy[i18n]: HUD Offset High (legacy)")))),
			Layouts.alignLeft(hudHighBox)
		};
		scroller.addLastChild(new Layouts.HorizontalSpannedBox(".-", hudHighRow), false);
		CheckBox fillBox = new CheckBox();
		fillBox.checked = editor.getWorld().board.zones.fastModeEnabled;
		ContainerWidget[] fillRow = new ContainerWidget[] {
			Layouts.sized(200, 0, Layouts.alignLeft(new TextElement(
				Translations.translate("TileColoringFill[i18n]: Tile Coloring: Fill")))),
			Layouts.alignLeft(fillBox)
		};
		scroller.addLastChild(new Layouts.HorizontalSpannedBox(".-", fillRow), false);
		CheckBox snowyBox = new CheckBox();
		snowyBox.checked = editor.getWorld().board.zones.hardcoreMode;
		ContainerWidget[] snowyRow = new ContainerWidget[] {
			Layouts.sized(200, 0, Layouts.alignLeft(new TextElement(
				Translations.translate("SnowyTiles[i18n]: Snowy Tiles")))),
			Layouts.alignLeft(snowyBox)
		};
		scroller.addLastChild(new Layouts.HorizontalSpannedBox(".-", snowyRow), false);
		CheckBox miniViewBox = null;
		// The mini-view row exists only when settings.value is at least 1; otherwise miniViewBox
		// stays null.
		if (editor.state.settings.value >= 1) {
			miniViewBox = new CheckBox();
			// the stored flag hides the mini-view, the box shows it
			miniViewBox.checked = !editor.getWorld().board.zones.sandboxEnabled;
			ContainerWidget[] miniViewRow = new ContainerWidget[] {
				Layouts.sized(200, 0, Layouts.alignLeft(new TextElement(
					Translations.translate("City Mini-View[i18n]: City Mini-View")))),
				Layouts.alignLeft(miniViewBox)
			};
			scroller.addLastChild(new Layouts.HorizontalSpannedBox(".-", miniViewRow), false);
		}
		CheckBox advancementsBox = new CheckBox();
		advancementsBox.checked = editor.getWorld().board.zones.advancementsEnabled;
		ContainerWidget[] advancementsRow = new ContainerWidget[] {
			Layouts.sized(200, 0, Layouts.alignLeft(new TextElement(
				Translations.translate("Advancements[i18n]: Advancements")))),
			Layouts.alignLeft(advancementsBox)
		};
		scroller.addLastChild(new Layouts.HorizontalSpannedBox(".-", advancementsRow), false);
		scroller.addLastChild(Layouts.spacer(), true);
		Dropdown applyButton = new Dropdown(Translations.translate("Apply[i18n]: Apply"));
		applyButton.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);
		// bundleField, ownerField and miniViewBox are assigned conditionally, so they are not
		// effectively final; these copies let the anonymous listener capture them.
		TextField bundleRef = bundleField;
		TextField ownerRef = ownerField;
		CheckBox miniView = miniViewBox;
		applyButton.listener = new Dropdown.ToggleAdapter() {
			@Override
			public final void onDeactivate() {
				// A bundle failure returns at once, so no owner or tile property is written.
				if (bundleRef != null) {
					try {
						editor.applyBundle(new PackUri(new TimeUuid(bundleRef.getTextOrNull())));
					} catch (Exception e) {
						ErrorDialogs.showErrorPopup(e, null);
						return;
					}
				}
				try {
					if (ownerRef != null) {
						// The owner is set before the numbers are parsed, so if parsing fails
						// later the new owner stays while the dialog remains open.
						editor.state.info.origin = new UserId(new TimeUuid(ownerRef.getTextOrNull()));
					}
					int combatLoss = Integer.parseInt(combatField.getTextOrNull());
					int commerce = Integer.parseInt(commerceField.getTextOrNull());
					int taxes = Integer.parseInt(taxesField.getTextOrNull());
					boolean hudCustom = hudCustomBox.checked;
					boolean hudHigh = hudHighBox.checked;
					boolean fillColoring = fillBox.checked;
					boolean snowy = snowyBox.checked;
					// A missing box counts as hidden: null gives true, a checked box gives false,
					// an unchecked one true.
					boolean miniViewHidden = miniView == null || !miniView.checked;
					boolean advancements = advancementsBox.checked;
					// The arguments follow setTileProperties' order, not the form's:
					// miniViewHidden comes before advancements, and snowy goes last.
					editor.setTileProperties(combatLoss, commerce, taxes, hudCustom, hudHigh, fillColoring,
						miniViewHidden, advancements, snowy);
					ParametersDialog.this.hide();
				} catch (Exception e) {
					ErrorDialogs.showErrorPopup(e, null);
				}
			}
		};
		box.addLastChild(Layouts.alignRight(Layouts.sized(120, 0, applyButton)), false);
	}
}
