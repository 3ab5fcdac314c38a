/*
 * Confirmation dialog for declaring war on a unit, with an Effect section of up to three happiness
 * rows driven by the world's board config. setTarget fills in the question and shows each row only
 * when its config value is non-zero, and it hides the whole Effect frame when no row is shown. The
 * per-turn range text is built once in the constructor, while the one-off values are set for each
 * target. Declare War is handled by ExitGameAction and Cancel by CloseAction3.
 */
package ui;

import ai.AiHost;
import app.account.ArrayUtil;
import app.battle.BattleScreen;
import app.config.GameConfig;
import app.game2.TutorialScenarios;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.model3.DiplomaticStance;
import app.model3.Unit;
import app.overlay.Overlays;
import app.ui6.Layouts;
import app.ui8.BoundedCounter;
import app.ui8.HighlightWidget;
import app.ui8.ScrollFrame;
import app.ui8.TextBox;
import app.ui8.TitledInput;
import app.ui8.TreeView;
import app.ui9.VisibilityState;
import markup.MarkupUtils;
import markup.Translations;

public final class DeclareWarDialog extends BaseDialog {
    public interface Host extends BaseDialog.Marker {
    };

    /**
     * Current target; null means an empty message.
     */
    public Unit settlement;

    public final TextBox messageText;
    /**
     * Titled frame around all the effect rows; setTarget hides it when none of them applies.
     */
    public final ScrollFrame effectCheck;

    public final WeightedLinearLayout effectPanel;
    public final BoundedCounter happinessBar;

    public final WeightedLinearLayout happinessPanel;

    public final WeightedLinearLayout opponentPanel;
    public final BoundedCounter opponentBar;
    
    public DeclareWarDialog(AiHost context, BattleScreen.DialogOwner callback) {
        super(context, callback, Translations.translate("DeclareWar[i18n]: Declare War"), 440, 310);

        final WeightedLinearLayout mainBody = Layouts.verticalBox();
        setContent(mainBody);

        final WeightedLinearLayout contentGroup = Layouts.verticalBox();
        mainBody.addLastChild(new TreeView(contentGroup), true);

        this.messageText = new TextBox();
        contentGroup.addLastChild(this.messageText, true);

        final WeightedLinearLayout effectContainer = Layouts.verticalBox();
        this.effectCheck = new ScrollFrame(effectContainer, Translations.translate("Effect[i18n]: Effect"));
        contentGroup.addLastChild(this.effectCheck, false);

        this.effectPanel = Layouts.horizontalBox();
        effectContainer.addLastChild(this.effectPanel, false);

        this.effectPanel.addLastChild(Layouts.verticalScrollOfWidget(new TextBox(Translations.translate("Happiness1x[i18n]: Happiness 1x") + ": ", -6776680, false)), true);
        this.happinessBar = new BoundedCounter();
        this.effectPanel.addLastChild(this.happinessBar, false);
        this.effectPanel.addLastChild(new TitledInput(Translations.translate("TooltipHappinessChangeAppliedOnceETC[i18n]: Happiness change applied once.")), false);

        this.happinessPanel = Layouts.horizontalBox();
        effectContainer.addLastChild(this.happinessPanel, false);

        this.happinessPanel.addLastChild(Layouts.verticalScrollOfWidget(new TextBox(Translations.translate("HappinessPerTurn[i18n]: Happiness per Turn") + ": ", -6776680, false)), true);

        final GameConfig config = context.getWorld().board.zones;

        // Per-turn range runs from aggressorPerTurn to aggressorPerTurn +
        // aggressorSecondaryPerTurn; for example, 2 and 3 give '2% to 5%'. It is computed only
        // here, so later config changes do not show.
        final int min = config.aggressorPerTurn;
        final int max = min + config.aggressorSecondaryPerTurn;
        // Both ends are wrapped in TINT markup of the same colour, and the whole string is passed
        // through MarkupUtils.sanitize.
        this.happinessPanel.addLastChild(new TextBox(MarkupUtils.sanitize(Translations.translateFormat("NumberXtoY[i18n]: {0} to {1}",
                "{TINT:" + ArrayUtil.formatColor(-40960, true, true) + "}" + min + "%{/TINT}",
                "{TINT:" + ArrayUtil.formatColor(-40960, true, true) + "}" + max + "%{/TINT}")
        )), false);
        this.happinessPanel.addLastChild(new TitledInput(Translations.translate("TooltipHappinessChangePerTurnUntilEndETC[i18n]: Happiness change per turn until the war ends. Can fluctuate and depend on how many other nations attack the selected nation.")), false);

        this.opponentPanel = Layouts.horizontalBox();
        effectContainer.addLastChild(this.opponentPanel, false);

        this.opponentPanel.addLastChild(Layouts.verticalScrollOfWidget(new TextBox(Translations.translate("HappinessOpponent[i18n]: Happiness (Opponent)") + ": ", -6776680, false)), true);
        this.opponentBar = new BoundedCounter();
        this.opponentPanel.addLastChild(this.opponentBar, false);
        this.opponentPanel.addLastChild(new TitledInput(Translations.translate("TooltipHappinessChangeAppliedOnceOtherETC[i18n]: Happiness change applied once for the opponent.")), false);

        final WeightedLinearLayout buttonPane = Layouts.horizontalBox();
        mainBody.addLastChild(buttonPane, false);

        final Dropdown equipButton = new HighlightWidget(Translations.translate("DeclareWar[i18n]: Declare War"), null, true);
        equipButton.listener = new ExitGameAction(this, callback);
        buttonPane.addLastChild(Overlays.buildNorth(TutorialScenarios.marker2, equipButton, 0, 0), true);

        final Dropdown cancelButton = new HighlightWidget(Translations.translate("Cancel[i18n]: Cancel"));
        cancelButton.listener = new CloseAction3(this, callback);
        buttonPane.addLastChild(cancelButton, true);

        // settlement is still null, so this call changes nothing; the rows keep their default
        // visibility until a target is set.
        this.setTarget(null);
    }

    public final void setTarget(Unit selected) {
        // Calls with the same target are ignored, so the values are recomputed only when the
        // target changes.
        if (selected != this.settlement) {
            this.settlement = selected;
            // Records whether any effect row is shown; it decides the visibility of the enclosing
            // frame.
            boolean visible = false;
            if (selected != null) {
                this.messageText.setText(Translations.translateFormat("DeclareWarOnX[i18n]: Declare War on {0}?", this.settlement.toString()));

                final GameConfig config = this.parent.getWorld().board.zones;

                // One-off happiness is declareWar plus declareWarEnemiesModifier for each AT_WAR
                // count on the target's armor. Example: declareWar -10, modifier 2 and a count of
                // 3 give -10 + 2*3 = -4.
                if (config.declareWar != 0 || config.declareWarEnemiesModifier != 0) {
                    final int totalWarScore = this.settlement.armor.count(DiplomaticStance.AT_WAR);
                    this.happinessBar.setValue(config.declareWar + config.declareWarEnemiesModifier * totalWarScore);

                    this.effectPanel.setVisibility(VisibilityState.VISIBLE);

                    visible = true;
                } else {
                    this.effectPanel.setVisibility(VisibilityState.INVISIBLE_GONE);
                }

                // The per-turn row depends only on aggressorPerTurn, so a zero there hides the row
                // even when aggressorSecondaryPerTurn is non-zero.
                if (config.aggressorPerTurn != 0) {
                    this.happinessPanel.setVisibility(VisibilityState.VISIBLE);

                    visible = true;
                } else {
                    this.happinessPanel.setVisibility(VisibilityState.INVISIBLE_GONE);
                }

                // The opponent's one-off change is the raw declaredWarUpon value, whatever the
                // target.
                if (config.declaredWarUpon != 0) {
                    this.opponentBar.setValue(config.declaredWarUpon);

                    this.opponentPanel.setVisibility(VisibilityState.VISIBLE);

                    visible = true;
                } else {
                    this.opponentPanel.setVisibility(VisibilityState.INVISIBLE_GONE);
                }

                // Example: with all three config checks zero, visible stays false and the Effect
                // frame is removed from the layout.
                this.effectCheck.setVisibility(visible ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
            } else {
                // With a null target only the text is cleared; the rows and the frame keep their
                // last visibility.
                this.messageText.setText(null);
            }
        }
    }

    @Override
    public final void reset() {
        this.setTarget(null);
    }
}
