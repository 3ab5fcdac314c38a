/*
 * Builds a confirmation dialog for defending one unit. It shows a description, an Effect and
 * Expenses section and Defend and Cancel buttons. The section holds a money cost row, one cost row
 * per world resource and a defense-bonus counter. refresh fills these from the unit's arm data
 * only when a different unit, or null, is passed. It shows only positive costs, paints any cost
 * above the available stock with the unaffordable colour and disables Defend if any cost is
 * unaffordable. Both buttons dismiss the same tutorial flag, hide the dialog and then notify the
 * listener.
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
import app.game2.TutorialScenarios;
import app.overlay.Overlays;
import unit.Unit;

/*
 * DefenseDialog - defense dialog
 */

public final class DefenseDialog extends BaseDialog
{
    /** Province */
    public Unit province;
    
    /** Text: description */
    public final TextBox descriptionLabel;

    /** Effect & expenses section */
    public final ScrollFrame effectRow;
    
    /** Monetary cost row */
    public final WeightedLinearLayout costPanel;

    /** Monetary cost */
    public final AmountPanel costBar;

    /** Cost rows per resource */
    public final WeightedLinearLayout[] costBars;

    /** Costs per resource */
    public final AmountPanel[] costPanels;

    /** Defense effect */
    public final BoundedCounter happinessBar; 

    /** Defend */
    public final HighlightWidget defendButton;
    
    /**
     * Creation
     */

    public DefenseDialog(AiHost host, final DefenseListener listener)
    {
        // The base class receives the host, the listener and the translated title; the listener is
        // also captured by the button adapters below.
        super(host, listener, Translations.translate("Defense[i18n]: Defense"));

        final var game = host.getWorld();

        final var mainLayout = Layouts.verticalBox();

        setContent(mainLayout);
        
        //
        // Properties sub-panel:
        //
        
        final var propertiesLayout = Layouts.verticalBox();
        
        // The properties box is wrapped in a TreeView and added with the same true flag that the
        // expanding spacers use.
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
        
        final var effectRowText = Translations.translate("EffectAndExpenses[i18n]: Effect & Expenses");
        
        effectRow = new ScrollFrame(effectSubPanel, effectRowText);
        
        propertiesLayout.addLastChild(effectRow, false);
        
        final var worldCulture = game.getMoney();

        costPanel = Layouts.horizontalBox();
        effectSubPanel.addLastChild(costPanel, false);
                
        {
            final var costTextCache = new StringBuilder();

            // Builds the row label from the money resource's name plus a ": " suffix into a fresh
            // builder, so each row owns its text.
            final var costTextValue = androidx.activity.result.ScreenHelpers.appendTranslationFormat("CostX[i18n]: Cost {0}", new Object[]{worldCulture.toString()}, costTextCache, ": ");

            final var costText = new TextBox(costTextValue, -6776680, false);

            costPanel.addLastChild(costText, false);
        }

        //
        // Horizontal expanding spacer:
        //

        final var spacer1 = Layouts.spacer();

        costPanel.addLastChild(spacer1, true);

        // A null subject marks this panel as the money amount, unlike the per-resource panels,
        // which receive their resource.
        costBar = new AmountPanel(host, null, false);
        costPanel.addLastChild(costBar, false);

        {
            final var costDescriptionText = Translations.translate("MonetaryCostETC[i18n]: The monetary cost.");

            final var costDescription = new TitledInput(costDescriptionText);

            costPanel.addLastChild(costDescription, false);
        }

        // Both arrays are sized from the resource count at construction. Index n stays tied to
        // game.getResource(n), and refresh relies on that pairing.
        this.costBars = new WeightedLinearLayout[game.getResourceCount()];
        this.costPanels = new AmountPanel[game.getResourceCount()];

        for (var n = 0; n < game.getResourceCount(); n++)
        {
            final var subject = game.getResource(n);

            costBars[n] = Layouts.horizontalBox();
            effectSubPanel.addLastChild(costBars[n], false);

            {
                final var costTextCache = new StringBuilder();

                final var costTextValue = androidx.activity.result.ScreenHelpers.appendTranslationFormat("CostX[i18n]: Cost {0}", new Object[]{subject.toString()}, costTextCache,
                        ": ");

                final var costText = new TextBox(costTextValue, -6776680, false);

                costBars[n].addLastChild(costText, false);
            }

            costBars[n].addLastChild(Layouts.spacer(), true);

            // Each resource panel is bound to its own resource so that its amount is shown in that
            // resource's terms.
            costPanels[n] = new AmountPanel(host, subject, false);
            costBars[n].addLastChild(costPanels[n], false);

            {
                final var costDescriptionText = Translations.translateWith("NeededXTooltipETC[i18n]: {0} required.", subject.toString());

                final var costDescription = new TitledInput(costDescriptionText);

                costBars[n].addLastChild(costDescription, false);
            }
        }
        
        // Effect Amount
        
        final var happinessPanel = Layouts.horizontalBox();
        
        effectSubPanel.addLastChild(happinessPanel, false);
        
        // Effect Label
        
        {
            final var happinessPanelTextValue = androidx.activity.result.ScreenHelpers.appendTranslation("Effect[i18n]: Effect", new StringBuilder(), ": ");
            
            final var happinessPanelText = new TextBox(happinessPanelTextValue, -6776680, false);
            
            happinessPanel.addLastChild(happinessPanelText, false);
        }
        
        // Horizontal expanding spacer
        
        final var spacer2 = Layouts.spacer();
        
        happinessPanel.addLastChild(spacer2, true);
        
        happinessBar = new BoundedCounter();
        
        happinessPanel.addLastChild(happinessBar, false);
        
        {
            final var change = Translations.translate("DefenseETC[i18n]: Losses during battle are reduced by the given effect percentage.");
            
            final var happinessText = new TitledInput(change);
            
            happinessPanel.addLastChild(happinessText, false);
        }
        
        //
        // Act & others panel:
        //

        final var actPanelLayout = Layouts.horizontalBox();
        mainLayout.addLastChild(actPanelLayout, false);

        //
        // Defend (caption is set in refresh)
        //
        
        {
            // Captions are left empty here because the Armor or Fortify choice depends on the unit
            // passed to refresh.
            defendButton = new HighlightWidget(null, null, true);
            
            defendButton.listener = new Dropdown.ToggleAdapter()
            {
                @Override
                public void onDeactivate()
                {
                    Overlays.dismissOne(TutorialScenarios.flag119, null);
                    DefenseDialog.this.hide();
                    // The province is read when the button is released, so the unit from the
                    // latest refresh is the one reported.
                    listener.onDefend(DefenseDialog.this.province);
                }
            };
            
            // The button is wrapped in a north-facing tutorial overlay for marker26, and that
            // wrapper, not the bare button, is placed in the row.
            final var execute = Overlays.buildNorth(TutorialScenarios.marker26, defendButton, 0, 0); 
            
            actPanelLayout.addLastChild(execute, true);
        }
        
        //
        // Cancel
        //
        
        {
            final  String cancelButtonDescriptionText = Translations.translate("Cancel[i18n]: Cancel");
             
            final var cancelButton = new HighlightWidget(cancelButtonDescriptionText);
            
            cancelButton.listener = new Dropdown.ToggleAdapter()
            {
                @Override
                public void onDeactivate()
                {
                    // Cancel dismisses the same tutorial flag as Defend, so the hint clears
                    // whichever button is used.
                    Overlays.dismissOne(TutorialScenarios.flag119, null);
                    DefenseDialog.this.hide();
                    listener.onCancel();
                }
            };
        
            actPanelLayout.addLastChild(cancelButton, true);
        }

        // The province field is still null here, so the identity check in refresh skips all work
        // and the widgets keep their constructed state.
        refresh(null);
    }
    
    /**
     * Updates the dialog for the given province.
     * @param  province
     */

    public final void refresh(Unit province)
    {
        // Passing the same unit again returns without recomputing, so stock changes show only
        // after a different unit or null is passed.
        if (province != this.province)
        {
            this.province = province;

            final var description = descriptionLabel;
            
            if (province != null)
            {
                var costMet = true;
                
                // Description and button caption
                
                if (province.arm.defending)
                {
                    defendButton.setLabel(Translations.translate("Armor[i18n]: Armor"));
                    description.setText(Translations.translateWith("ArmorX[i18n]: Armor the {0}?", this.province.def.toString()));
                }
                else
                {
                    defendButton.setLabel(Translations.translate("Fortify[i18n]: Fortify"));
                    description.setText(Translations.translateWith("FortifyX[i18n]: Fortify the {0}?", this.province.def.toString()));
                }
                
                final var game = parent;
                
                // Monetary cost
                
                final var monetaryCost = this.province.arm.getDefenseRequirement(game.getWorld().getMoney());
                
                // A requirement of zero or less hides the money row, and costMet stays true for
                // money.
                if (monetaryCost > 0)
                {
                    costPanel.setVisibility(VisibilityState.VISIBLE);

                    // The amount is negated so the requirement shows as a deduction; a requirement
                    // of 50 is shown as -50.
                    costBar.setAmount(-this.province.arm.getDefenseRequirement(game.getWorld().getMoney()));
                    
                    int color;
                    
                    // Red when the cost cannot be paid
                    if (this.province.arm.getDefenseRequirement(game.getWorld().getMoney()) > game.getRules().health)
                    {
                        color = -40960;
                        costMet = false;
                    }
                    else
                    {
                        color = -3092272;
                    }
                    
                    costBar.setColor(color);
                }
                else
                {
                    costPanel.setVisibility(VisibilityState.INVISIBLE_GONE);
                }
                
                // Index n must stay below the array size fixed in the constructor, so the world
                // seen through parent has to report no more resources than the constructor's
                // world.
                for (var n = 0; n < game.getWorld().getResourceCount(); n++)
                {
                    final var subject = game.getWorld().getResource(n);
                    
                    final var resourceCost = this.province.arm.getDefenseRequirement(subject);
                    
                    if (resourceCost > 0)
                    {
                        costBars[n].setVisibility(VisibilityState.VISIBLE);
                        
                        costPanels[n].setAmount(-this.province.arm.getDefenseRequirement(subject));
                        
                        int color;
                        
                        // Each resource is checked against its own stock from the rules; one
                        // shortfall is enough to clear costMet for the whole dialog.
                        if (this.province.arm.getDefenseRequirement(subject) > game.getRules().getStock(subject))
                        {
                            costMet = false;
                            color = -40960;
                        }
                        else
                        {
                            color = -3092272;
                        }
                        
                        costPanels[n].setColor(color);
                    }
                    else
                    {
                        costBars[n].setVisibility(VisibilityState.INVISIBLE_GONE);
                    }
                }
                
                // Defend is enabled only when the money cost and every shown resource cost are
                // within stock. Hidden zero-cost rows never block it.
                if (costMet)
                {
                    defendButton.setEnabledState(EnabledState.ENABLED);
                }
                else
                {
                    defendButton.setEnabledState(EnabledState.DISABLED);
                }
                
                // Defense effect
                
                final long effect = this.province.armBlueprint.defenseBonus;
                
                // The counter shows the blueprint's defense bonus as-is, with no capping.
                happinessBar.setValue(effect);
                
                effectRow.setVisibility(VisibilityState.VISIBLE);
            }
            else
            {
                // For null, only the text and the section are cleared; the button state, amounts
                // and colours keep their last values until the next non-null refresh.
                description.setText(null);
                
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
        // Clears only when a unit is currently set, because refresh ignores a null that matches
        // the stored null.
        refresh(null);
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public final void onSubmit()
    {
        // Submitting goes through the same path as releasing Defend, including the tutorial
        // dismissal and the onDefend call.
        defendButton.click();
    }

    /**
     * Defense listener
     * 
     */

    public interface DefenseListener extends BaseDialog.Marker
    {
        /**
         * Receives the unit that was shown when Defend was released.
         */
        public void onDefend(Unit province);
    }
}
