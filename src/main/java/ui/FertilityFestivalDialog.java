/*
 * Builds a fixed-size dialog asking whether to hold a fertility festival. A scrolling text area
 * explains the festival and its turn limit, and an effect section below it lists a cost row and a
 * population row. A bottom bar holds the Party and Cancel buttons. Pressing Party hands the dialog
 * and the vote callbacks to ApplyAction, while Cancel goes through FestivalCloseAction, which
 * closes the dialog. The cost and population widgets are kept in public final fields.
 */
package ui;

import ai.AiHost;
import app.diplomacy2.VoteCallbacks;
import app.game2.TutorialScenarios;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.overlay.Overlays;
import app.ui6.Layouts;
import app.ui8.AmountPanel;
import app.ui8.BoundedCounter;
import app.ui8.TitledInput;
import app.ui8.HighlightWidget;
import app.ui8.ScrollFrame;
import app.ui8.TextBox;
import app.ui8.TreeView;
import markup.MarkupUtils;
import markup.Translations;
import ui.layout.Direction;
import app.usage.Subject;

public final class FertilityFestivalDialog extends BaseDialog {
    public final HighlightWidget partyButton;
    public final ScrollFrame effectSection;
    public final WeightedLinearLayout costPanel;
    public final AmountPanel costField;
    public final WeightedLinearLayout populationPanel;
    public final BoundedCounter populationField;

    public FertilityFestivalDialog(AiHost host, VoteCallbacks callbacks) {
        // No close listener is passed; the dialog is 400 by 340 with a translated title.
        super(host, null, Translations.translate("FertilityFestival[i18n]: Fertility Festival"), 400, 340);
        WeightedLinearLayout rootLayout = Layouts.verticalBox();
        setContent(rootLayout);

        WeightedLinearLayout contentLayout = Layouts.verticalBox();
        // The body text is wrapped in a TreeView and added with the weight flag set, while the
        // button bar added below it is not.
        rootLayout.addLastChild(new TreeView(contentLayout), true);

        String hintText = Translations.translate("HoldFertilityFestivalEffectETC[i18n]: Do you want to hold a nationwide fertility festival to increase population growth in all your provinces?");
        contentLayout.addLastChild(new TextBox(hintText), false);
        contentLayout.addLastChild(Layouts.spacerHeight(10), false);
        // The limit text carries markup, so it is passed through MarkupUtils.sanitize; the turn
        // count 6 is filled into {0}.
        CharSequence limit = MarkupUtils.sanitize(Translations.translateFormat("LimitationOnceEveryXTurnsETC[i18n]: {LINE}Limitation{/LINE}: once every {0} turns.", 6));
        contentLayout.addLastChild(new TextBox(limit), false);
        // This weighted spacer pushes the effect section to the bottom of the text area.
        contentLayout.addLastChild(Layouts.spacer(), true);
        WeightedLinearLayout effectLayout = Layouts.verticalBox();
        String effectLabel = Translations.translate("Effect[i18n]: Effect");
        effectSection = new ScrollFrame(effectLayout, effectLabel);
        contentLayout.addLastChild(effectSection, false);

        // The world's current selection names what the cost is paid in; its toString fills {0} of
        // the cost label.
        Subject gameState = host.getWorld().getSelection();
        costPanel = Layouts.horizontalBox();
        effectLayout.addLastChild(costPanel, false);
        StringBuilder stringBuilder = new StringBuilder();
        Object[] costArgs = new Object[]{gameState.toString()};
        String costLabel = androidx.activity.result.ScreenHelpers.appendTranslationFormat("CostX[i18n]: Cost {0}", costArgs, stringBuilder, ": ");

        costPanel.addLastChild(new TextBox(costLabel, 0xFF989898, false), false);
        
        costPanel.addLastChild(Layouts.spacer(), true);
        costField = new AmountPanel(
                host,
                null,
                false
        );
        costPanel.addLastChild(costField, false);
        String costLabelETC = Translations.translate("MonetaryCostETC[i18n]: The monetary cost.");
        costPanel.addLastChild(new TitledInput(costLabelETC), false);
        effectLayout.addLastChild(Layouts.spacerHeight(5), false);

        this.populationPanel = Layouts.horizontalBox();
        effectLayout.addLastChild(this.populationPanel, false);
        String s = androidx.activity.result.ScreenHelpers.appendTranslation("Population[i18n]: Population", new StringBuilder(), ": ");
        this.populationPanel.addLastChild(new TextBox(s, 0xFF989898, false), false);

        this.populationPanel.addLastChild(Layouts.spacer(), true);

        this.populationField = new BoundedCounter();
        this.populationPanel.addLastChild(this.populationField, false);
        String populationTooltip = Translations.translate("TooltipPopulationChangeETC[i18n]: Population change.");
        this.populationPanel.addLastChild(new TitledInput(populationTooltip), false);

        WeightedLinearLayout horizontalBoxLayout2 = Layouts.horizontalBox();
        rootLayout.addLastChild(horizontalBoxLayout2, false);
        String partyLabel = Translations.translate("Party[i18n]: Party");
        this.partyButton = new HighlightWidget(partyLabel, null, true);
        // The Party button reports through ApplyAction, which receives this dialog and the vote
        // callbacks.
        this.partyButton.listener = new ApplyAction(this, callbacks);

        // Wrapping the button in a directed overlay lets a tutorial marker point at it from the
        // south.
        horizontalBoxLayout2.addLastChild(Overlays.buildDirected(TutorialScenarios.marker62, this.partyButton, Direction.SOUTH), true);

        String cancelLabel = Translations.translate("Cancel[i18n]: Cancel");
        Dropdown dropdown = new HighlightWidget(cancelLabel);
        // Cancel only closes the dialog; the vote callbacks are not involved.
        dropdown.listener = new FestivalCloseAction(this);

        horizontalBoxLayout2.addLastChild(dropdown, true);
    }

    public interface FertilityFestivalListener {
    }
}
