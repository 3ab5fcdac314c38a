/*
 * Shows a research list on the left and the details of one chosen Project on the right:
 * description, negated build cost, estimated turns and optional advancement effects. updateDetails
 * always hides the caption and details panel first, then reveals the details panel for a project
 * or the "Select..." caption for none. selectedResearch and selectedProject feed the turn estimate
 * and are cleared by reset. The Research button's Relation listener receives the dialog, the app
 * and the callback.
 */
package ui;

import ai.AiHost;
import app.game2.TutorialScenarios;
import app.layout2.WeightedLinearLayout;
import app.overlay.Overlays;
import app.save.World;
import app.ui6.Layouts;
import app.ui8.AdvanceEffectsPanel;
import app.ui8.AmountPanel;
import app.ui8.HighlightWidget;
import app.menu3.ToolBar;
import app.ui8.StatusLabel;
import app.ui8.TextBox;
import app.ui8.TreeView;
import app.ui8.TitledInput;
import app.ui9.VisibilityState;
import app.usage.Subject;
import app.widget2.ContainerWidget;
import clock.TurnState;
import app.diplomacy2.ResearchCallback;
import labels.CaptionLabel;
import markup.Translations;
import app.model3.DamageBreakdown;
import app.model3.Project;
import app.model3.Unit;
import ui.layout.Direction;
import ui.layout.Orientation;

public final class ResearchPanel extends BaseDialog {
	public final LevelListPanel treeView;
	/**
	 * Passed to the list as its selection and to the turn estimate; reset only acts when this is
	 * non-null.
	 */
	public Unit selectedResearch;
	public Project selectedItem;
	public final CaptionLabel statusLabel;
	public final WeightedLinearLayout detailsPanel;
	public final StatusLabel detailsText;
	public final TextBox costText;
	public final AmountPanel costBar;
	public final TextBox timeText;
	public AdvanceEffectsPanel advancementsBar;
	/**
	 * Second input to estimateCompletionTurns; reset clears it together with selectedResearch.
	 */
	public DamageBreakdown selectedProject;

	public ResearchPanel(AiHost app, ResearchCallback callback) {
		super(app, new ResearchDialogListener(callback), Translations.translate("Research[i18n]: Research"), 520, 480);
		WeightedLinearLayout layoutPanel = Layouts.horizontalBox();
		this.setContent(layoutPanel);
		WeightedLinearLayout scrollPanel = Layouts.verticalBox();
		// The list sits in a scroll row 196 wide, with tutorial marker 45 attached at offset
		// 344,-334.
		layoutPanel.addChild(Layouts.scrollRow(196, Overlays.buildNorth(TutorialScenarios.marker45, scrollPanel, 344, -334)), Boolean.valueOf(false));
		ResearchListenerAdapter adapter = new ResearchListenerAdapter(this);
		this.treeView = new LevelListPanel(app, adapter);
		scrollPanel.addChild(Overlays.buildNorth(TutorialScenarios.marker43, this.treeView, -67, 0), Boolean.valueOf(false));
		layoutPanel.addChild(new ToolBar(Orientation.VERTICAL), Boolean.valueOf(false));
		String selectText = androidx.activity.result.ScreenHelpers.appendTranslation("Select[i18n]: Select", new StringBuilder(), "...");
		this.statusLabel = new CaptionLabel(selectText);
		layoutPanel.addChild(this.statusLabel, Boolean.valueOf(true));
		this.detailsPanel = Layouts.verticalBox();
		layoutPanel.addChild(this.detailsPanel, Boolean.valueOf(true));
		this.detailsText = new StatusLabel();
		this.detailsPanel.addChild(this.detailsText, Boolean.valueOf(false));
		this.costText = new TextBox();
		this.detailsPanel.addChild(new TreeView(this.costText), Boolean.valueOf(true));
		// The cost label names the world's current selection subject, the same subject later used
		// to compute the build cost.
		Subject c = app.getWorld().getSelection();
		WeightedLinearLayout panelA = Layouts.horizontalBox();
		String costText = androidx.activity.result.ScreenHelpers.appendTranslationFormat("CostX[i18n]: Cost {0}", new Object[] { c.toString() }, new StringBuilder(), ": ");
		panelA.addChild(Layouts.verticalScrollOfWidget(new TextBox(costText, -6776680, false)), Boolean.valueOf(true));
		this.costBar = new AmountPanel(app, (Subject)null, false);
		panelA.addChild(this.costBar, Boolean.valueOf(false));
		panelA.addChild(new TitledInput(Translations.translate("CostToResearchETC[i18n]: The cost to research the invention.")), Boolean.valueOf(false));
		WeightedLinearLayout panelB = Layouts.horizontalBox();
		String timeText = androidx.activity.result.ScreenHelpers.appendTranslation("TimeEstimate[i18n]: Time Estimate", new StringBuilder(), ": ");
		panelB.addChild(Layouts.verticalScrollOfWidget(new TextBox(timeText, -6776680, false)), Boolean.valueOf(true));
		this.timeText = new TextBox();
		panelB.addChild(this.timeText, Boolean.valueOf(false));
		panelB.addChild(new TitledInput(Translations.translate("EstimatedTurnsToCompleteResearchETC[i18n]: The estimated number of turns to complete the research.")), Boolean.valueOf(false));
		Layouts.VerticalSpannedBox statsBox = new Layouts.VerticalSpannedBox("..", new ContainerWidget[] { panelA, panelB });
		this.detailsPanel.addChild(new TreeView(statsBox), Boolean.valueOf(false));
		World world = app.getWorld();
		// Created only when the world enables advancements; updateDetails checks it for null.
		if (world.board.zones.advancementsEnabled) {
			this.advancementsBar = new AdvanceEffectsPanel(app);
			String rowText = androidx.activity.result.ScreenHelpers.appendTranslation("ADV[i18n]: ADV", new StringBuilder(), ": ");
			Layouts.HorizontalSpannedBox rowBox = new Layouts.HorizontalSpannedBox(".-.", new ContainerWidget[] { new TextBox(rowText, -6776680, false), Layouts.spacer(), this.advancementsBar });
			this.detailsPanel.addChild(new TreeView(rowBox), Boolean.valueOf(false));
		}

		String researchText = Translations.translate("Research[i18n]: Research");
		HighlightWidget researchBtn = new HighlightWidget(researchText, null, true);
		researchBtn.listener = new Relation(this, app, callback);
		this.detailsPanel.addChild(Overlays.buildDirected(TutorialScenarios.marker44, researchBtn, Direction.SOUTH), Boolean.valueOf(false));
		// selectedResearch is still null at this point, so this clears the list's selection and
		// refreshes it only if the list started with one.
		Unit filter = this.selectedResearch;
		if (filter != this.treeView.selected) {
			this.treeView.selected = filter;
			this.treeView.refresh();
		}

		// Starts with no project, which leaves only the caption visible.
		this.updateDetails((Project)null);
	}

	@Override
	public final void reset() {
		if (this.selectedResearch != null) {
			this.selectedResearch = null;
			this.selectedProject = null;
			// The list is refreshed only when its selection actually changes, avoiding a redundant
			// redraw.
			LevelListPanel list = this.treeView;
			if (list.selected != null) {
				list.selected = null;
				list.refresh();
			}
			this.updateDetails((Project)null);
		}

	}

	/**
	 * detailsText is cleared up front; the other fields are either overwritten for a project or
	 * cleared in the null branch.
	 */
	public final void updateDetails(Project propertyB) {
		this.selectedItem = propertyB;
		VisibilityState state = VisibilityState.INVISIBLE_GONE;
		this.statusLabel.setVisibility(state);
		this.detailsPanel.setVisibility(state);
		this.detailsText.setText((CharSequence)null);
		AdvanceEffectsPanel advBar = this.advancementsBar;
		TextBox timeField = this.timeText;
		AmountPanel costBar = this.costBar;
		TextBox costField = this.costText;
		if (propertyB != null) {
			this.detailsPanel.setVisibility(VisibilityState.VISIBLE);
			this.detailsText.setText(propertyB.toString());
			costField.setText(Translations.translate(propertyB.description));
			// Costs are shown as negative amounts; a build cost of 120 for the selected subject
			// appears as -120.
			costBar.setAmount(-propertyB.getBuildCost(this.parent.getWorld().getSelection()));
			// The estimate depends on both selectedResearch and selectedProject, so those must be
			// set before this is called.
			timeField.setText(TurnState.formatTurns(propertyB.estimateCompletionTurns(this.selectedResearch, this.selectedProject)));
			if (advBar != null) {
				advBar.setStats(propertyB.cost);
			}
		} else {
			costField.setText((CharSequence)null);
			costBar.setAmount(0);
			timeField.setText((CharSequence)null);
			if (advBar != null) {
				advBar.setStats(null);
			}

			// The caption appears only when there is no project, replacing the hidden details
			// panel.
			this.statusLabel.setVisibility(VisibilityState.VISIBLE);
		}

	}

	public interface ResearchPanelListener extends BaseDialog.Marker {

	}
}
