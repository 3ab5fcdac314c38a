/*
 * Builds the nationwide festival dialog: a question, a once-per-turn limitation note, an Effect
 * section and Party and Cancel buttons. The Effect section has a money cost row and a happiness
 * change row. Behaviour lives in the two button actions: Party goes to ApplyChangesAction2 with
 * the dialog and the trade callbacks, and Cancel goes to CancelAction4 with the dialog alone. This
 * class never sets the amounts of costBar or happinessBar after construction; it only builds and
 * holds them.
 */
package ui;

import ai.AiHost;
import app.ui8.AmountPanel;
import app.ui8.BoundedCounter;
import app.ui8.HighlightWidget;
import app.ui8.ScrollFrame;
import app.ui8.TextBox;
import app.ui8.TitledInput;
import app.ui8.TreeView;
import app.layout2.WeightedLinearLayout;
import app.ui6.Layouts;
import markup.MarkupUtils;
import markup.Translations;
import app.diplomacy2.TradeCallbacks;
import app.overlay.Overlays;
import app.game2.TutorialScenarios;
import ui.layout.Direction;

/*
 * DistributeMoneyDialog - distribute money resource
 */

public final class DistributeMoneyDialog extends BaseDialog
{
    /** Effect section */
    public final ScrollFrame effectRow;

    /** Monetary cost row */
    public final WeightedLinearLayout costPanel;

    /** Monetary cost */
    public final AmountPanel costBar;

    /** Happiness row */
    public final WeightedLinearLayout happinessPanel;

    /** Happiness change */
    public final BoundedCounter happinessBar;

    /** Button: party */
    public final HighlightWidget partyButton;

    /**
     * Creation
     */

    public DistributeMoneyDialog(AiHost host, final TradeCallbacks listener)
    {
        // Unlike the other dialogs, null is passed as the base listener along with an explicit
        // size of 400 by 330. The trade callbacks reach only the Party action.
        super(host, null, Translations.translate("DistributeMoney[i18n]: Distribute Money"), 400, 330);

        final var mainLayout = Layouts.verticalBox();

        setContent(mainLayout);
        
        //
        // Properties sub-panel:
        //
        
        final var propertiesLayout = Layouts.verticalBox();
        
        mainLayout.addLastChild(new TreeView(propertiesLayout), true);
        
        //
        // DistributeMoneyLabel:
        //
        
        final var distributeMoneyLabel = new TextBox(Translations.translate("HoldFestivalEffectETC[i18n]: Do you want to hold a nationwide festival to increase happiness in all your provinces?"));
        
        // The question is added without the expand flag, and the expanding spacer added later
        // takes the spare height instead, pushing the Effect section to the bottom.
        propertiesLayout.addLastChild(distributeMoneyLabel, false);
        
        //
        // Vertical spacer:
        //

        final var spacer4 = Layouts.spacerHeight(10);

        propertiesLayout.addLastChild(spacer4, false);

        //
        // Limitation:
        //

        final var limitation = MarkupUtils.sanitize(Translations.translate("LimitationOnceEveryTurnETC[i18n]: {LINE}Limitation{/LINE}: once every turn."));

        final var limitationLabel = new TextBox(limitation);

        propertiesLayout.addLastChild(limitationLabel, false);

        //
        // Expanding spacer:
        //

        final var spacer5 = Layouts.spacer();

        propertiesLayout.addLastChild(spacer5, true);

        //
        // Effect sub-panel:
        //

        final var effectSubPanel = Layouts.verticalBox();
        
        //
        // Effect scrollable/titled panel:
        //
        
        effectRow = new ScrollFrame(effectSubPanel, Translations.translate("Effect[i18n]: Effect"));
        
        propertiesLayout.addLastChild(effectRow, false);

        final var game = host.getWorld();
        // The money resource supplies the cost row's label and is the only cost shown; no
        // per-resource rows are built here.
        final var gameWorld = game.getMoney();

        costPanel = Layouts.horizontalBox();
        effectSubPanel.addLastChild(costPanel, false);
                
        {
            final var costTextCache = new StringBuilder();
            
            final var costTextValue = androidx.activity.result.ScreenHelpers.appendTranslationFormat("CostX[i18n]: Cost {0}", new Object[]{gameWorld.toString()}, costTextCache, ": ");
            
            final var costText = new TextBox(costTextValue, -6776680, false);
            
            costPanel.addLastChild(costText, false);
        }
        
        //
        // Horizontal expanding spacer:
        //

        final var spacer = Layouts.spacer();

        costPanel.addLastChild(spacer, true);

        // A null subject marks the panel as the money amount, as in the other cost dialogs.
        costBar = new AmountPanel(host, null, false);
        costPanel.addLastChild(costBar, false);

        {
            final var costDescriptionText = Translations.translate("MonetaryCostETC[i18n]: The monetary cost.");
            
            final var costDescription = new TitledInput(costDescriptionText);
            
            costPanel.addLastChild(costDescription, false);
        }

        //
        // Vertical panel spacer:
        //

        final var panelSpacer = Layouts.spacerHeight(5);

        // A fixed 5-unit gap separates the cost row from the happiness row.
        effectSubPanel.addLastChild(panelSpacer, false);

        // Happiness Amount
        
        happinessPanel = Layouts.horizontalBox();
        effectSubPanel.addLastChild(happinessPanel, false);
        
        // Happiness Label
        
        {
            // appendTranslation adds the ": " suffix to a new builder, matching the format of the
            // cost label.
            final var happinessPanelTextValue = androidx.activity.result.ScreenHelpers.appendTranslation("Happiness[i18n]: Happiness", new StringBuilder(), ": ");
            
            final var happinessPanelText = new TextBox(happinessPanelTextValue, -6776680, false);
            
            happinessPanel.addLastChild(happinessPanelText, false);
        }
        
        // Horizontal expanding spacer
        
        final var spacer6 = Layouts.spacer();
        
        happinessPanel.addLastChild(spacer6, true);
        
        happinessBar = new BoundedCounter();
        happinessPanel.addLastChild(happinessBar, false);

        {
            final var happinessDescriptionText = Translations.translate("TooltipHappinessChangeETC[i18n]: Happiness change.");

            final var happinessDescription = new TitledInput(happinessDescriptionText);

            happinessPanel.addLastChild(happinessDescription, false);
        }
        
        //
        // Act & others panel:
        //

        final var actPanelLayout = Layouts.horizontalBox();
        mainLayout.addLastChild(actPanelLayout, false);

        //
        // Party
        //
        
        {
            final var applyButtonText = Translations.translate("Party[i18n]: Party");
            
            partyButton = new HighlightWidget(applyButtonText, null, true);
            
            // The action holds both the dialog and the callbacks, so it can hide the dialog and
            // run the trade side from one place.
            partyButton.listener = new ApplyChangesAction2(this, listener);
            
            // The button is wrapped in a south-pointing tutorial overlay for marker60, and the
            // wrapper goes into the row.
            final var applyButtonOverlay = Overlays.buildDirected(TutorialScenarios.marker60, partyButton, Direction.SOUTH);
            
            actPanelLayout.addLastChild(applyButtonOverlay, true);
        }

        //
        // Cancel
        //
        
        {
            final  var cancelButtonText = Translations.translate("Cancel[i18n]: Cancel");
            
            final var cancelButton = new HighlightWidget(cancelButtonText);
            
            // The cancel action receives only the dialog; the trade callbacks are not involved in
            // cancelling.
            cancelButton.listener = new CancelAction4(this);

            actPanelLayout.addLastChild(cancelButton, true);
        }
    }
    
    /**
     * Dialog listener
     *
     */

    public interface Listener
    {
    }
}
