/*
 * Builds a horizontal row of counters showing advance effect values: taxation, industry/commerce,
 * military and happiness, plus religion only when the world has stacks. Each group is an icon
 * paired with translated text, a 1-unit spacer and a BoundedCounter. Groups are separated by
 * 6-unit spacers, and a translated explanation closes the row. setStats stores a ShortVector, and
 * refresh copies its fields into the counters.
 */
package app.ui8;

import ai.AiHost;
import app.decor.Placement;
import app.layout2.ComponentWrapper;
import app.layout2.WeightedLinearLayout;
import app.menu3.HoldControl;
import app.menu3.TextControl;
import app.model3.ShortVector;
import app.sound.SoundBank;
import app.ui6.Layouts;
import markup.Translations;
import ui.layout.Orientation;

/**
 * Explain advance effects.
 */
@Deprecated
public final class AdvanceEffectsPanel extends WeightedLinearLayout {

    /**
     * Null until setStats is called, so the refresh run from the constructor changes nothing.
     */
    public ShortVector stats;
    public final BoundedCounter taxationBar = new BoundedCounter();
    public final BoundedCounter industryBar;
    public final BoundedCounter militaryBar;
    public final BoundedCounter happinessBar;
    /**
     * Stays null when the world has no stacks, which refresh checks for.
     */
    public BoundedCounter religionBar;

    public AdvanceEffectsPanel(final AiHost devel) {
        super(Orientation.HORIZONTAL);

        // add taxation income
        addLastChild(new HoldControl(new ComponentWrapper(new Placement(0, 0, 16, 16, SoundBank.iconRegion)), Translations.translate("TaxationIncome[i18n]: Taxation Income")), false);
        addLastChild(Layouts.spacerWidth(1), false);
        addLastChild(taxationBar, false);

        // add industry/commerce
        addLastChild(Layouts.spacerWidth(6), false);
        industryBar = new BoundedCounter();
        addLastChild(new HoldControl(new ComponentWrapper(new Placement(16, 0, 16, 16, SoundBank.iconRegion)), Translations.translate("IndustryCommerceIncome[i18n]: Industry/Commerce Income")), false);
        addLastChild(Layouts.spacerWidth(1), false);
        addLastChild(industryBar, false);

        // add military
        addLastChild(Layouts.spacerWidth(6), false);
        militaryBar = new BoundedCounter();
        addLastChild(new HoldControl(new ComponentWrapper(new Placement(32, 0, 16, 16, SoundBank.iconRegion)), Translations.translate("MilitarySkills[i18n]: Military Skills")), false);
        addLastChild(Layouts.spacerWidth(1), false);
        addLastChild(militaryBar, false);

        // add civilian happiness
        addLastChild(Layouts.spacerWidth(6), false);
        happinessBar = new BoundedCounter();
        addLastChild(new HoldControl(new ComponentWrapper(new Placement(48, 0, 16, 16, SoundBank.iconRegion)), Translations.translate("CivilianHappiness[i18n]: Civilian Happiness")), false);
        addLastChild(Layouts.spacerWidth(1), false);
        addLastChild(happinessBar, false);

        // add religion
        if (devel.getWorld().stacks.size() > 0) {
            addLastChild(Layouts.spacerWidth(6), false);
            religionBar = new BoundedCounter();
            addLastChild(new HoldControl(new ComponentWrapper(new Placement(64, 0, 16, 16, SoundBank.iconRegion)), Translations.translate("ReligionSpread[i18n]: Religion Spread")), false);
            addLastChild(Layouts.spacerWidth(1), false);
            addLastChild(religionBar, false);
        }

        // add explanation
        if (devel.getWorld().stacks.size() > 0) {
            addLastChild(new TextControl(Translations.translate("AdvanceTooltipETC[i18n]: Effects from advancements are applied as follows:\n\n1) taxation income.\n2) industry/commerce income.\n3) military skills.\n4) civilian happiness.\n5) religion spread.")), false);
        } else {
            addLastChild(new TextControl(Translations.translate("AdvanceTooltipShortETC[i18n]: Effects from advancements are applied as follows:\n\n1) taxation income.\n2) industry/commerce income.\n3) military skills.\n4) civilian happiness.")), false);
        }

        // initialize
        refresh();
    }
    public void refresh() {
        if (stats != null) {
            // The fields first to fifth feed taxation, industry, military, happiness and religion,
            // in that order.
            taxationBar.setValue(stats.first);
            industryBar.setValue(stats.second);
            militaryBar.setValue(stats.third);
            happinessBar.setValue(stats.fourth);
            if (religionBar != null)
                religionBar.setValue(stats.fifth);
        }
    }
    /**
     * Setting a vector refreshes immediately. Later changes to that same vector show only after
     * another refresh call.
     */
    public void setStats(final ShortVector stats) {
        this.stats = stats;
        refresh();
    }
}
