/*
 * Shows a Project in a dialog: its translated name, an icon looked up through the parent map, and
 * its description. When the world enables advancements, a row also shows the project's cost
 * effects. The constructor builds the layout once and calls refreshDetails. reset and any code
 * that sets selectedItem must call refreshDetails again, because the widgets are only updated
 * there.
 */
package ui;

import ai.AiHost;
import app.decor.IndexedWrapper;
import app.layout2.ComponentWrapper;
import app.layout2.WeightedLinearLayout;
import app.save.World;
import app.ui6.Layouts;
import app.ui8.AdvanceEffectsPanel;
import app.ui8.ScrollFrame;
import app.ui8.StatusLabel;
import app.ui8.TextBox;
import app.ui8.TreeView;
import app.widget2.ContainerWidget;
import markup.Translations;
import app.model3.Project;
import app.diplomacy2.EmptyCallback;

public final class InformationPanel extends BaseDialog {
	/**
	 * Project on display. It is null when nothing is shown, and refreshDetails then clears every
	 * widget.
	 */
	public Project selectedItem;
	public final StatusLabel descriptionText;
	public final TextBox statusText;
	public final IndexedWrapper iconView;
	/**
	 * Stays null when advancements are disabled in the world, so every use checks for null first.
	 */
	public AdvanceEffectsPanel advancementsBar;

	public InformationPanel(AiHost app, EmptyCallback listener) {
		super(app, listener, Translations.translate("Information[i18n]: Information"), 400, 280);
		WeightedLinearLayout panel = Layouts.verticalBox();
		this.setContent(panel);
		this.descriptionText = new StatusLabel();
		panel.addChild(this.descriptionText, Boolean.valueOf(false));
		this.statusText = new TextBox();
		int tint = SettlementMapPanel.NORMAL_TINT;
		this.iconView = new IndexedWrapper(tint, null);
		ComponentWrapper iconWrapper = new ComponentWrapper(this.iconView);
		Layouts.HorizontalSpannedBox infoRow = new Layouts.HorizontalSpannedBox("-..",
			new ContainerWidget[] { new TreeView(this.statusText), Layouts.spacerWidth(1),
				Layouts.withPadding(8, Layouts.alignCenterTop(iconWrapper)) });
		panel.addChild(infoRow, Boolean.valueOf(true));
		WeightedLinearLayout advanceWrap = Layouts.verticalBoxWithGap(8);
		World world = app.getWorld();
		// The advancement row and its scroll frame exist only when the world enables advancements.
		if (world.board.zones.advancementsEnabled) {
			this.advancementsBar = new AdvanceEffectsPanel(app);
			String advancementLabel = Translations.translate("Advancements[i18n]: Advancements");
			Layouts.HorizontalSpannedBox advRow2 = new Layouts.HorizontalSpannedBox(".-.",
				new ContainerWidget[] { new TextBox(androidx.activity.result.ScreenHelpers.appendTranslation("ADV[i18n]: ADV", new StringBuilder(), ": "), -6776680, false), Layouts.spacer(),
					this.advancementsBar });
			ScrollFrame advancementScroll = new ScrollFrame(advRow2, advancementLabel);
			advanceWrap.addChild(advancementScroll, Boolean.valueOf(false));
			advanceWrap.addChild(Layouts.spacerHeight(3), Boolean.valueOf(false));
		}

		// advanceWrap is empty when advancements are off, and the whole row is then left out
		// rather than added empty.
		if (advanceWrap.children.size > 0) {
			Layouts.HorizontalSpannedBox advRow = new Layouts.HorizontalSpannedBox("-..",
				new ContainerWidget[] { new TreeView(advanceWrap), Layouts.spacerWidth(1),
					Layouts.spacerWidth(48) });
			panel.addChild(advRow, Boolean.valueOf(false));
		}
		this.refreshDetails();
	}

	@Override
	public final void reset() {
		// Refreshes only when a project was selected, so repeated resets do no work.
		if (this.selectedItem != null) {
			this.selectedItem = null;
			this.refreshDetails();
		}

	}

	public final void refreshDetails() {
		Project item = this.selectedItem;
		AdvanceEffectsPanel advBar = this.advancementsBar;
		TextBox statusLabel = this.statusText;
		IndexedWrapper iconView = this.iconView;
		StatusLabel descriptionLabel = this.descriptionText;
		if (item != null) {
			descriptionLabel.setText(Translations.translate(this.selectedItem.name));
			// The icon comes from the parent map's invention info for this project, so a parent
			// must be attached before a project is shown.
			iconView.setChild(this.parent.getMap().getInventInfo(this.selectedItem).handle);
			statusLabel.setText(Translations.translate(this.selectedItem.description));
			if (advBar != null) {
				// Advancement stats are the project's cost values.
				advBar.setStats(this.selectedItem.cost);
			}
		} else {
			descriptionLabel.setText((CharSequence)null);
			iconView.setChild(null);
			statusLabel.setText((CharSequence)null);
			if (advBar != null) {
				advBar.setStats(null);
			}
		}

	}
}
