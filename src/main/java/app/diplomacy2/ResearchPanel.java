/*
 * Builds the research section of a nation page as a vertical stack: a spending counter, a Current
 * Research frame, a No Research frame, a flexible spacer and, when advancements are enabled, an
 * advancements row. The constructor wires each child and three auxiliary dialogs to listeners,
 * then calls refresh. refresh reads the host's rules unit, recomputes the shared breakdown and
 * shows exactly one of the two research frames, depending on whether that unit has a target
 * project.
 */
package app.diplomacy2;

import static app.ui6.Layouts.alignLeft;
import static app.ui6.Layouts.sized;
import static app.ui6.Layouts.sizedBox;
import static app.ui6.Layouts.spacer;
import static app.ui6.Layouts.spacerSized;
import static app.ui6.Layouts.spacerWidth;
import static app.ui6.Layouts.verticalBox;
import static app.ui6.Layouts.verticalScrollOfWidget;
import static app.format.SuffixFormatter.PERCENT;
import static app.ui9.VisibilityState.INVISIBLE_GONE;
import static app.ui9.VisibilityState.VISIBLE;
import static clock.TurnState.formatTurns;
import static markup.Translations.translate;

import ai.AiHost;
import app.decor.Placement;
import app.game2.TutorialScenarios;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.model3.DamageBreakdown;
import app.model3.Project;
import app.model3.Unit;
import app.overlay.Overlays;
import app.save.World;
import app.sound.SoundBank;
import app.ui6.Layouts.HorizontalSpannedBox;
import app.ui6.Layouts.VerticalSpannedBox;
import app.ui8.AdvanceEffectsPanel;
import app.ui8.AmountPanel;
import app.ui8.CounterWidget;
import app.ui8.HighlightWidget;
import app.ui8.ListPane;
import app.ui8.ScrollFrame;
import app.ui8.TextBox;
import app.widget2.ContainerWidget;
import ui.AbortResearchDialog;
import ui.InformationPanel;
import ui.layout.Orientation;

public final class ResearchPanel extends WeightedLinearLayout {
	public interface ResearchPanelListener {
	}

	public final AiHost host;

	/**
	 * Created once and recomputed in place by every refresh before the time estimate reads it.
	 */
	public final DamageBreakdown researchInfo;

	public final CounterWidget spendSlider;
	public final ListPane researchSelector;

	public final AmountPanel disbursedBar;

	public final TextBox progressLabel;
	public final TextBox timeEstimateLabel;

	public final ScrollFrame currentResearchRow;
	public final ScrollFrame noResearchRow;
	/**
	 * Stays null unless the world's zones enable advancements; refresh checks this before using
	 * it.
	 */
	public AdvanceEffectsPanel advancementsBar;

	public final ui.ResearchPanel investButton;
	public final InformationPanel cancelButton;
	public final AbortResearchDialog selectButton;

	public ResearchPanel(final AiHost host, final ResearchPanelOwner listener) {
		super(Orientation.VERTICAL, 16);
		this.host = host;
		this.researchInfo = DamageBreakdown.create(host.getWorld(), null);

		// Stepped counter with -10, -1, +1 and +10 buttons labelled as percentages. refresh sets
		// its count from the rules unit's byteFlags.
		this.spendSlider = new CounterWidget(100);
		this.spendSlider.formatter = new PercentFormatter();
		this.spendSlider.addDecrement(-1, "-1%");
		this.spendSlider.addDecrement(-10, "-10%");
		this.spendSlider.addIncrement(1, "+1%");
		this.spendSlider.addIncrement(10, "+10%");
		this.spendSlider.changeListener = new ResearchChangeListener(this, this.host, listener);
		addLastChild(spacerSized(0, 5), false);
		addLastChild(new ScrollFrame(this.spendSlider, translate("ResearchSpending[i18n]: Research Spending")), false);

		final WeightedLinearLayout currentResearchView = verticalBox();
		this.currentResearchRow = new ScrollFrame(currentResearchView, translate("CurrentResearch[i18n]: Current Research"));
		addLastChild(spacerSized(0, 5), false);
		addLastChild(this.currentResearchRow, false);

		this.researchSelector = new ListPane(this.host, new UnitSelectionListener(this));
		final Dropdown targetList = new HighlightWidget();
		targetList.setAllIcons(new Placement(88, 0, 24, 24, SoundBank.resources));
		targetList.listener = new SelectTargetAction(this.host, this);
		this.disbursedBar = new AmountPanel(this.host, null, false);
		this.disbursedBar.setShowRatio(false);
		this.progressLabel = new TextBox();
		this.timeEstimateLabel = new TextBox();
		// This local array shadows the researchInfo breakdown field for the rest of the
		// constructor.
		final ContainerWidget[] researchInfo = { this.researchSelector,
				sized(64, 64, targetList), spacerWidth(5), alignLeft(
						new VerticalSpannedBox("...", new HorizontalSpannedBox("-.",
								verticalScrollOfWidget(
										new TextBox(translate("Disbursed[i18n]: Disbursed") + ": ", -6776680, false)),
								this.disbursedBar), new HorizontalSpannedBox("-.",
										verticalScrollOfWidget(new TextBox(translate("Progress[i18n]: Progress") + ": ",
												-6776680, false)), this.progressLabel),
								new HorizontalSpannedBox("-.", verticalScrollOfWidget(
										new TextBox(translate("TimeEstimate[i18n]: Time Estimate") + ": ", -6776680, false)),
										this.timeEstimateLabel))) };
		currentResearchView.addLastChild(new HorizontalSpannedBox("...-", researchInfo), false);

		final WeightedLinearLayout noResearchView = verticalBox();
		this.noResearchRow = new ScrollFrame(noResearchView, translate("NoResearch[i18n]: No Research"));
		addLastChild(spacerSized(0, 5), false);
		addLastChild(this.noResearchRow, false);
		final Dropdown tempButton = new HighlightWidget(translate("Select[i18n]: Select") + "...");
		tempButton.listener = new ReviewSelectedAction(this.host, this);
		final ContainerWidget[] tempNoResearchProgress = {
				spacerWidth(10), alignLeft(verticalScrollOfWidget(
						new TextBox(translate("Invention[i18n]: Invention") + ": "))),
				sizedBox(160, 0, Overlays.buildNorth(TutorialScenarios.marker71, tempButton, 0, 0)) };
		noResearchView.addLastChild(new HorizontalSpannedBox(".-.", tempNoResearchProgress), false);

		// The weighted spacer pushes the optional advancements frame to the bottom of the stack.
		addLastChild(spacer(), true);

		if (((World) this.host.getWorld()).board.zones.advancementsEnabled) {
			this.advancementsBar = new AdvanceEffectsPanel(this.host);
			this.addLastChild(new ScrollFrame(new HorizontalSpannedBox(".-.",
					new TextBox(translate("ADV[i18n]: ADV") + ": ", -6776680, false),
					spacer(), this.advancementsBar), translate("Advancements[i18n]: Advancements")), false);
		}

		// The dialogs are created here, but this class shows information dialogs only through
		// setInformation.
		this.investButton = new ui.ResearchPanel(this.host, new ClosePanelAction(this, listener));
		this.cancelButton = new InformationPanel(this.host, new EmptyCallback());
		this.selectButton = new AbortResearchDialog(this.host, new CloseCallback(this, listener));
		// Runs refresh once so the widgets match the current rules unit as soon as the panel is
		// built.
		this.refresh();
	}

	/**
	 * Does nothing when there is no rules unit, so the widgets keep their previous values.
	 */
	public final void refresh() {
		final Unit rules = this.host.getRules();
		if (rules != null) {
			this.spendSlider.setCount(rules.byteFlags);
			final World world = (World) this.host.getWorld();
			final DamageBreakdown breakdown = this.researchInfo;
			// Must run before estimateCompletionTurns below, which reads this breakdown for the
			// current unit.
			breakdown.apply(world, rules);
			final Project current = rules.target;
			// With a target project, only the Current Research frame is visible; without one, only
			// the No Research frame is.
			if (current != null) {
				this.currentResearchRow.setVisibility(VISIBLE);
				this.researchSelector.setSelected(current);
				this.disbursedBar.setAmount(rules.getRange(null));
				this.disbursedBar.setMaxAmount(current.getBuildCost(world.getSelection()));
				// Truncating percentage of disbursed against build cost: 45 of 120 gives 4500/120
				// = 37.
				this.progressLabel.setText(PERCENT.formatWhole(
						rules.getRange(null) * 100 / current.getBuildCost(world.getSelection())));
				this.timeEstimateLabel.setText(formatTurns(current.estimateCompletionTurns(rules, breakdown)));
				this.noResearchRow.setVisibility(INVISIBLE_GONE);
			} else {
				this.currentResearchRow.setVisibility(INVISIBLE_GONE);
				this.noResearchRow.setVisibility(VISIBLE);
			}
			if (this.advancementsBar != null) {
				this.advancementsBar.setStats(rules.attackStat);
			}
		}
	}

	/**
	 * Opens the information dialog on the project it holds.
	 */
	public final void setInformation(final InformationPanel information) {
		// Shows the dialog through the shared Layouts.debugOverlay.
		app.ui6.Layouts.debugOverlay.show(information);
	}
}
