/*
 * Builds a build dialog with two parts. On the left is a list of choices, driven either by a
 * selected unit (selectedDesign) or by a tile (selectedItem). On the right is a details column for
 * the chosen UnitType. refreshParts pushes the current selection into the list and then clears the
 * details through updateDetails(null). updateDetails hides every section first and then reveals
 * only the sections the chosen type has. The Build button runs ChooseNameAction, which reads
 * selectedPart and the selection fields and reuses the single nameDialog built here. onSubmit
 * clicks that same button, so submitting the dialog behaves exactly like pressing Build.
 */
package ui;

import ai.AiHost;
import app.battle.BattleScreen;
import app.config.Tile;
import app.game2.TutorialScenarios;
import app.layout2.AlignedCell;
import app.layout2.BoundedBox;
import app.layout2.WeightedLinearLayout;
import app.overlay.Overlays;
import app.ui6.Layouts;
import app.ui8.HighlightWidget;
import app.menu3.ToolBar;
import app.ui8.StatusLabel;
import app.ui8.TextBox;
import app.ui8.TreeView;
import app.ui9.VisibilityState;
import app.city2.BuildCostPanel;
import app.city2.EntityOutputPanel;
import app.city2.UnitDetailPanel;
import app.city2.UnitDetailsPanel;
import labels.CaptionLabel;
import markup.Translations;
import ui.layout.Direction;
import ui.layout.Orientation;
import unit.Unit;
import unit.UnitType;

public final class BuildPanel2 extends BaseDialog {
	/**
	 * Unit whose position supplies the tile when selectedItem is null. refreshParts gives it
	 * precedence over selectedItem when configuring the list.
	 */
	public Unit selectedDesign;
	/**
	 * Tile chosen directly. getCurrentItem and ChooseNameAction prefer it over the selected unit's
	 * tile.
	 */
	public Tile selectedItem;
	/**
	 * Type whose details are shown. It is null whenever the details column is hidden and the
	 * "Select..." caption shows instead.
	 */
	public UnitType selectedPart;
	public final NamingDialog nameDialog;
	public final RelationListPanel partList;
	public final CaptionLabel selectLabel;
	public final WeightedLinearLayout detailsPanel;
	public final StatusLabel detailsText;
	public final TextBox costLabel;
	public final BuildCostPanel costSection;
	public final TreeView costRow;
	public final UnitDetailsPanel speedSection;
	public final TreeView speedRow;
	public final EntityOutputPanel powerSection;
	public final TreeView powerRow;
	public final UnitDetailPanel sizeSection;
	public final TreeView sizeRow;
	public final HighlightWidget buildButton;

	public BuildPanel2(AiHost app, BattleScreen.BuildCallback callback) {
		super(app, new ConfirmListener(callback),
			Translations.translate("Build[i18n]: Build"), 684, 480);
		this.width = 520;
		this.height = 644;
		WeightedLinearLayout mainLayout = Layouts.horizontalBoxGap(8);
		// An empty spacer pinned to the top right carries tutorial marker 38, offset south by
		// -19,-16. It is layered over the main layout so the marker can point without affecting
		// the layout.
		AlignedCell composite = Layouts.alignRightTop(Overlays.buildOffset(
			TutorialScenarios.marker38, Layouts.spacer(), Direction.SOUTH, -19, -16));
		this.setContent(Layouts.boxOfChildren(mainLayout, composite));
		// Built once and reused for every build. ChooseNameAction fills its title and name field
		// before showing it.
		this.nameDialog = new NamingDialog(app, new PieceCreateListener(this, callback));
		WeightedLinearLayout partPanel = Layouts.verticalBoxWithGap(8);
		BoundedBox partBox = new BoundedBox(partPanel, new ScaleProvider());
		mainLayout.addChild(partBox, Boolean.valueOf(false));
		this.partList = new RelationListPanel(app, new TurnListenerAdapter(this, app));
		partPanel.addChild(Overlays.buildNorth(TutorialScenarios.marker36, this.partList, 40, 0), Boolean.valueOf(false));
		mainLayout.addChild(new ToolBar(Orientation.VERTICAL), Boolean.valueOf(false));
		String selectText = androidx.activity.result.ScreenHelpers.appendTranslation("Select[i18n]: Select", new StringBuilder(), "...");
		this.selectLabel = new CaptionLabel(selectText);
		// selectLabel and detailsPanel share the same slot. updateDetails keeps exactly one of
		// them visible.
		mainLayout.addChild(this.selectLabel, Boolean.valueOf(true));
		this.detailsPanel = Layouts.verticalBox();
		mainLayout.addChild(this.detailsPanel, Boolean.valueOf(true));
		this.detailsText = new StatusLabel();
		this.detailsPanel.addChild(this.detailsText, Boolean.valueOf(false));
		this.costLabel = new TextBox();
		this.detailsPanel.addChild(new TreeView(this.costLabel), Boolean.valueOf(true));
		this.costSection = new BuildCostPanel(app);
		this.costRow = new TreeView(this.costSection);
		this.detailsPanel.addChild(this.costRow, Boolean.valueOf(false));
		this.speedSection = new UnitDetailsPanel(app, false);
		this.speedRow = new TreeView(this.speedSection);
		this.detailsPanel.addChild(this.speedRow, Boolean.valueOf(false));
		this.powerSection = new EntityOutputPanel(app, false);
		this.powerRow = new TreeView(this.powerSection);
		this.detailsPanel.addChild(this.powerRow, Boolean.valueOf(false));
		this.sizeSection = new UnitDetailPanel(app, false);
		this.sizeRow = new TreeView(this.sizeSection);
		this.detailsPanel.addChild(this.sizeRow, Boolean.valueOf(false));
		String buildText = Translations.translate("Build[i18n]: Build");
		this.buildButton = new HighlightWidget(buildText, null, true);
		this.buildButton.listener = new ChooseNameAction(this);
		this.detailsPanel.addChild(Overlays.buildNorth(TutorialScenarios.marker37, this.buildButton, 0, 0), Boolean.valueOf(false));
		// Runs last because updateDetails touches every section field. The dialog therefore starts
		// with no selection and only the caption visible.
		this.refreshParts();
	}

	@Override
	public final void reset() {
		// Clearing both fields inside the first block means the second block runs only when a
		// tile, but no unit, was selected. The list is refreshed at most once, and only if
		// something was selected.
		if (this.selectedDesign != null) {
			this.selectedDesign = null;
			this.selectedItem = null;
			this.refreshParts();
		}

		if (this.selectedItem != null) {
			this.selectedDesign = null;
			this.selectedItem = null;
			this.refreshParts();
		}

	}

	/**
	 * Resolves the working tile: selectedItem if set, otherwise the selected unit's tile,
	 * otherwise null.
	 */
	public final Tile getCurrentItem() {
		return this.selectedItem != null ? this.selectedItem : (this.selectedDesign != null
			? this.selectedDesign.posComp.getTile()
			: null);
	}

	public final void refreshParts() {
		// A selected unit wins over a tile. The list then highlights the unit with no filter; a
		// tile alone filters the list instead.
		if (this.selectedDesign != null) {
			this.partList.setFilter(null);
			this.partList.setSelectedRelation(this.selectedDesign);
		} else if (this.selectedItem != null) {
			this.partList.setSelectedRelation(null);
			this.partList.setFilter(this.selectedItem);
		} else {
			this.partList.setSelectedRelation(null);
			this.partList.setFilter(null);
		}

		// Any change of selection drops the shown type, so stale details never outlive the
		// selection they came from.
		this.updateDetails((UnitType)null);
	}

	/**
	 * Resets everything to hidden and empty first, so a section shown for the previous type cannot
	 * linger. For example, a type with hasGen true and hasMov false reveals the cost row, while
	 * the speed row stays gone.
	 */
	public final void updateDetails(UnitType part) {
		this.selectedPart = part;
		VisibilityState state = VisibilityState.INVISIBLE_GONE;
		this.selectLabel.setVisibility(state);
		this.detailsPanel.setVisibility(state);
		this.detailsText.setText((CharSequence)null);
		this.costLabel.setText((CharSequence)null);
		// The cost section is cleared with a null cost but still receives the current tile.
		this.costSection.updateCost(null, this.getCurrentItem());
		this.costRow.setVisibility(state);
		this.speedSection.updateSelection(null);
		this.speedRow.setVisibility(state);
		this.powerSection.updateSelection(null);
		this.powerRow.setVisibility(state);
		this.sizeSection.updateUnit(null);
		this.sizeRow.setVisibility(state);
		if (part != null) {
			state = VisibilityState.VISIBLE;
			this.detailsPanel.setVisibility(state);
			this.detailsText.setText(part.toString());
			this.costLabel.setText(Translations.translate(part.description));
			if (part.hasGen) {
				this.costSection.updateCost(part.gen, this.getCurrentItem());
				this.costRow.setVisibility(state);
			}

			if (part.hasMov) {
				this.speedSection.updateSelection(part.mov);
				this.speedRow.setVisibility(state);
			}

			if (part.hasOut) {
				this.powerSection.updateSelection(part.out);
				this.powerRow.setVisibility(state);
			}

			if (part.hasArm) {
				this.sizeSection.updateUnit(part.arm);
				this.sizeRow.setVisibility(state);
			}
		} else {
			// Reached only with no type, so the caption replaces the hidden details panel.
			this.selectLabel.setVisibility(VisibilityState.VISIBLE);
		}

	}

	@Override
	public final void onSubmit() {
		// Routes submission through the button's listener, so submitting and clicking share one
		// code path.
		this.buildButton.click();
	}

	public interface BuildListener extends BaseDialog.Marker {

	}
}
