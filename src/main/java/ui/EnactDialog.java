/*
 * Builds a confirmation dialog for applying an enactment to a unit. It has a description, an
 * Effect and Expenses section, and Enact and Cancel buttons. The section holds a money cost row,
 * one row per world resource, a happiness row and a population growth row. refresh recomputes
 * these when the unit or the enactment changes. Costs are shown scaled to the unit and marked
 * unaffordable when isCostMet fails. Happiness comes from the enactment's attackBonus, capped at
 * 100, and population growth from its defenseBonus. Enact is disabled when any cost is unmet, and
 * both buttons hide the dialog before calling the listener.
 */
package ui;

import ai.AiHost;
import app.menu3.Dropdown;
import app.ui8.AmountPanel;
import app.ui8.BoundedCounter;
import app.ui8.HighlightWidget;
import app.ui8.ScrollFrame;
import app.ui8.TextBox;
import app.ui8.TitledInput;
import app.ui8.TreeView;
import app.layout2.WeightedLinearLayout;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import markup.Translations;
import game.data.UnitType;
import unit.Unit;

/*
 * EnactDialog - enactment dialog
 */

public final class EnactDialog extends BaseDialog
{
    /*
     * Enactment:
     */

    public Unit province;
    /**
     * The enactment from the last refresh; the Enact button reports this value when released.
     */
    public UnitType enactment;
    
    /** Text: description */
    public final TextBox descriptionLabel;
    
    /** Effect & expenses section */
    public final ScrollFrame effectRow;

    /** Monetary cost row */
    public final WeightedLinearLayout costPanel;
    
    /** Monetary cost */
    public final AmountPanel costBar;
    
    /** Cost rows per resource */
    public final WeightedLinearLayout[] provinceCostPanels;

    /** Costs per resource */
    public final AmountPanel[] provinceCostBars;

    /** Happiness row */
    public final WeightedLinearLayout happinessPanel;

    /** Happiness change */
    public final BoundedCounter happinessBar;

    /** Population growth row */
    public final WeightedLinearLayout populationPanel;

    /** Population growth */
    public final BoundedCounter populationBar;
    
    /** Button: enact */
    public final HighlightWidget enactButton;
    
    /**
     * Creation
     */

    public EnactDialog(AiHost host, final EnactListener listener)
    {
        // The listener goes to the base class and is also captured by the button adapters below.
        super(host, listener, Translations.translate("Enact[i18n]: Enact"));

        final var game = host.getWorld();

        final var mainLayout = Layouts.verticalBox();

        setContent(mainLayout);
        
        //
        // Properties sub-panel:
        //
        
        final var propertiesLayout = Layouts.verticalBox();
        
        mainLayout.addLastChild(new TreeView(propertiesLayout), true);
        
        //
        // PropertiesLabel:
        //
        
        descriptionLabel = new TextBox();
        
        propertiesLayout.addLastChild(descriptionLabel, true);
        
        //
        // Effect sub-panel:
        //
        
        final var effectSubPanel = Layouts.verticalBox();
        
        //
        // Effect scrollable/titled panel:
        //
        
        final var effectText = Translations.translate("EffectAndExpenses[i18n]: Effect & Expenses");
        
        effectRow = new ScrollFrame(effectSubPanel, effectText);
        
        propertiesLayout.addLastChild(effectRow, false);
        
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
        
        costBar = new AmountPanel(host, null, false);
        costPanel.addLastChild(costBar, false);
        
        {
            final var costDescriptionText = Translations.translate("MonetaryCostETC[i18n]: The monetary cost.");
            
            final var costDescription = new TitledInput(costDescriptionText);
            
            costPanel.addLastChild(costDescription, false);
        }

        // Sized from the resource count at construction; refresh indexes these arrays with the
        // resource positions of the world seen through parent, so the counts must agree.
        this.provinceCostPanels = new WeightedLinearLayout[game.getResourceCount()];
        this.provinceCostBars = new AmountPanel[game.getResourceCount()];

        for (var n = 0; n < game.getResourceCount(); n++) {
            final var subject = game.getResource(n);

            provinceCostPanels[n] = Layouts.horizontalBox();
            effectSubPanel.addLastChild(provinceCostPanels[n], false);

            {
                final var costTextCache = new StringBuilder();

                final var costTextValue = androidx.activity.result.ScreenHelpers.appendTranslationFormat("CostX[i18n]: Cost {0}", new Object[]{subject.toString()}, costTextCache,
                        ": ");

                final var costText = new TextBox(costTextValue, -6776680, false);

                provinceCostPanels[n].addLastChild(costText, false);
            }

            provinceCostPanels[n].addLastChild(Layouts.spacer(), true);

            // Each panel is bound to its resource, while the money panel above receives null.
            provinceCostBars[n] = new AmountPanel(host, subject, false);
            provinceCostPanels[n].addLastChild(provinceCostBars[n], false);

            {
                final var costDescriptionText = Translations.translateWith("NeededXTooltipETC[i18n]: {0} required.", subject.toString());

                final var costDescription = new TitledInput(costDescriptionText);

                provinceCostPanels[n].addLastChild(costDescription, false);
            }
        }

        // Happiness Amount
        
        happinessPanel = Layouts.horizontalBox();
        effectSubPanel.addLastChild(happinessPanel, false);
        
        // Happiness Label
        
        {
            final var happinessPanelTextValue = androidx.activity.result.ScreenHelpers.appendTranslation("Happiness[i18n]: Happiness", new StringBuilder(), ": ");
            
            final var happinessPanelText = new TextBox(happinessPanelTextValue, -6776680, false);
            
            happinessPanel.addLastChild(happinessPanelText, false);
        }
        
        // Horizontal expanding spacer
        
        final var spacer2 = Layouts.spacer();
        
        happinessPanel.addLastChild(spacer2, true);
        
        happinessBar = new BoundedCounter();
        happinessPanel.addLastChild(happinessBar, false);

        {
            final var happinessDescriptionText = Translations.translate("TooltipOutputHappinessETC[i18n]: Happiness increase.");
            
            final var happinessDescription = new TitledInput(happinessDescriptionText);
            
            happinessPanel.addLastChild(happinessDescription, false);
        }
        
        // Population Amount
        
        populationPanel = Layouts.horizontalBox();
        effectSubPanel.addLastChild(populationPanel, false);

        // Population Label

        {
            final var populationPanelValue = androidx.activity.result.ScreenHelpers.appendTranslation("PopulationGrowth[i18n]: Population Growth", new StringBuilder(),
                    ": ");
            
            final var populationPanelText = new TextBox(populationPanelValue, -6776680, false);
            
            populationPanel.addLastChild(populationPanelText, false);
        }

        // Horizontal expanding spacer

        final var spacer3 = Layouts.spacer();

        populationPanel.addLastChild(spacer3, true);

        populationBar = new BoundedCounter();
        populationPanel.addLastChild(populationBar, false);

        {
            final var populationDescriptionText = Translations.translate("TooltipOutputResidentsETC[i18n]: Population growth factor.");

            final var populationDescription = new TitledInput(populationDescriptionText);

            populationPanel.addLastChild(populationDescription, false);
        }
        
        //
        // Act & others panel:
        //

        final var actPanelLayout = Layouts.horizontalBox();
        mainLayout.addLastChild(actPanelLayout, false);

        //
        // Enact
        //
        
        {
            final var enactButtonText = Translations.translate("Enact[i18n]: Enact");
            
            enactButton = new HighlightWidget(enactButtonText, null, true);
            
            enactButton.listener = new Dropdown.ToggleAdapter()
            {
                @Override
                public void onDeactivate()
                {
                    EnactDialog.this.hide();
                    // Only the enactment is passed on; the unit from refresh is not part of the
                    // callback.
                    listener.onEnact(enactment);
                }
            };
            
            actPanelLayout.addLastChild(enactButton, true);
        }
        
        //
        // Cancel
        //
        
        {
            final  var cancelButtonText = Translations.translate("Cancel[i18n]: Cancel");
            
            final var cancelButton = new HighlightWidget(cancelButtonText);
            
            cancelButton.listener = new Dropdown.ToggleAdapter()
            {
                @Override
                public void onDeactivate()
                {
                    EnactDialog.this.hide();
                    listener.onCancel();
                }
            };
        
            actPanelLayout.addLastChild(cancelButton, true);
        }

        // With both fields still null, the change check in refresh fails and nothing is updated,
        // so the widgets keep their constructed state.
        refresh(null, null);
    }
    
    /**
     * Refreshes dialogue contents with new unit and enactment selection.
     * @param  province
     * @param  enactment
     */

    public final void refresh(Unit province, final UnitType enactment)
    {
        // A repeat of the same pair returns early, so a changed stock or happiness shows only
        // after one of the pair changes.
        if (province != this.province ||
            enactment != this.enactment)
        {
            this.province = province;
            this.enactment = enactment;
            
            final var game = parent;
            
            final var gameRules = game.getRules();
            
            // The enactment is not tested here, so it must be non-null whenever the unit is, since
            // its description and costs are read below. A null rules object takes the empty
            // branch.
            if (this.province != null &&
                gameRules != null)
            {
                // Description
                
                descriptionLabel.setText(Translations.translate(this.enactment.description));
                
                // Monetary cost
                
                final var monetaryCost = this.enactment.getCost(game.getWorld().getMoney());
                
                boolean costMet;
                                        
                // Visibility follows the unscaled cost, while the shown amount is the cost scaled
                // for this unit. A positive base cost keeps the row visible even if scaling
                // changes the figure.
                if (monetaryCost > 0)
                {
                    costPanel.setVisibility(VisibilityState.VISIBLE);
                    costBar.setAmount(-this.enactment.getScaledCost(this.province, game.getWorld().getMoney()));
                    
                    costMet = this.enactment.isCostMet(gameRules, this.province, game.getWorld().getMoney());
                    
                    // Red when the cost cannot be paid
                    costBar.setColor(!costMet ? -40960 : -3092272);
                }
                else
                {
                    costPanel.setVisibility(VisibilityState.INVISIBLE_GONE);
                    // With no money cost, costMet starts true and only the resource loop below can
                    // clear it.
                    costMet = true;
                }

                for (var n = 0; n < game.getWorld().getResourceCount(); n++) {
                    final var subject = game.getWorld().getResource(n);

                    final var monetaryCost2 = this.enactment.getCost(subject);

                    if (monetaryCost2 > 0) {
                        provinceCostPanels[n].setVisibility(VisibilityState.VISIBLE);

                        provinceCostBars[n].setAmount(-this.enactment.getScaledCost(this.province, subject));

                        var costMet2 = this.enactment.isCostMet(gameRules, this.province, subject);

                        provinceCostBars[n].setColor(!costMet2 ? -40960 : -3092272);

                        // costMet is only ever cleared inside the loop, so a single unmet resource
                        // disables Enact whatever the money check said.
                        if (!costMet2) {
                            costMet = false;
                        }

                    } else {
                        provinceCostPanels[n].setVisibility(VisibilityState.INVISIBLE_GONE);
                    }
                }
                
                // Happiness
                
                final var happiness = this.enactment.attackBonus;
                
                final var happinessChanged = happiness != 0;
                
                // A zero bonus hides the row instead of showing 0.
                if (happinessChanged)
                {
                    final var currentHappiness = this.province.civ.happiness;
                    
                    // Capped so that happiness does not go above 100
                    final var happinessChange = currentHappiness + happiness > 100 ? 100 - currentHappiness : happiness;
                    
                    // With current happiness 90 and a bonus of 20, the shown change is 10. If
                    // happiness is already above 100, such as 110 with a bonus of 5, the shown
                    // change is -10. A negative bonus, such as 50 with -10, shows -10.
                    happinessBar.setValue(happinessChange);
                    
                    happinessPanel.setVisibility(VisibilityState.VISIBLE);
                }
                else
                {
                    happinessPanel.setVisibility(VisibilityState.INVISIBLE_GONE);
                }

                // Population growth
                
                final var populationGrowth = this.enactment.defenseBonus;
                final var populationGrowthChanged = populationGrowth != 0;
                
                if (populationGrowthChanged)
                {
                    // Population growth is shown as-is, without a cap.
                    populationBar.setValue(populationGrowth);
                    
                    populationPanel.setVisibility(VisibilityState.VISIBLE);
                }
                else
                {
                    populationPanel.setVisibility(VisibilityState.INVISIBLE_GONE);
                }
                
                // Evaluated after all cost rows, so the button reflects the money check and every
                // shown resource check together.
                if (costMet)
                {
                    enactButton.setEnabledState(EnabledState.ENABLED);
                }
                else
                {
                    enactButton.setEnabledState(EnabledState.DISABLED);
                }
                
                effectRow.setVisibility(VisibilityState.VISIBLE);
            }
            else
            {
                // Reached for a null unit or null rules; the button state and counters keep their
                // previous values.
                descriptionLabel.setText(null);
                
                effectRow.setVisibility(VisibilityState.INVISIBLE_GONE);
            }
        }
    }
    
    /**
     * {@inheritDoc}
     */
    
    @Override
    public final void reset()
    {
        // Clears only when a unit or enactment is currently set, because refresh ignores a
        // matching null pair.
        refresh(null, null);
    }
    
    /**
     * {@inheritDoc}
     */

    @Override
    public final void onSubmit()
    {
        // Submitting goes through the same path as releasing Enact, so onEnact receives the stored
        // enactment.
        enactButton.click();
    }

    /**
     * Enactment listener
     * 
     */

    public interface EnactListener extends BaseDialog.Marker
    {
        public void onEnact(UnitType enactment);
    }
}
