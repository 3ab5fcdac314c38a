/*
 * Shows the stats of a troop or a unit template: strength, one small bar per combat type, and rows
 * for range and combat modifiers. The constructor builds every row once; the hidden, defense and
 * offense rows are added only when detailed is false. updateUnit accepts either a TroopGroup,
 * which also fills those troop-only rows, or a bare UnitTemplate. It shows each row only when its
 * value differs from a neutral value and shows each of two ToolBars only when a row it belongs to
 * is visible. StrengthBar is the fixed-size widget that draws the strength and combat type values.
 */
package app.city2;

import ai.AiHost;
import app.city.TroopGroup;
import app.city.TroopGroup.UnitTemplate;
import app.format.DecimalFormatter;
import app.format.SuffixFormatter;
import app.game2.TutorialScenarios;
import app.graphics.Canvas;
import app.layout2.ComponentWrapper;
import app.layout2.WeightedLinearLayout;
import app.layout2.WrapLayout;
import markup.Translations;
import app.menu3.HoldControl;
import app.overlay.Overlays;
import app.save.World;
import app.sound.SoundBank;
import app.text2.JustifyMode;
import ui.layout.Direction;
import ui.layout.Orientation;
import app.ui6.Layouts;
import app.ui7.BaseRootLayout;
import app.ui8.BoundedCounter;
import app.menu3.ToolBar;
import app.ui8.TextBox;
import app.ui8.TitledInput;
import app.ui9.VisibilityState;
import app.math.MathUtil;
import app.widget2.BaseWidget;
import app.widget2.ContainerBase;
import app.widget2.ContainerWidget;
import game.data.Bond;

public final class UnitDetailPanel extends WeightedLinearLayout {
    /**
     * One padded row per world combat type, with a hold label naming the type, indexed like
     * combatBars.
     */
    public final ContainerWidget[] combatTypeRows;
    public final StrengthBar strengthBar;
    public final WeightedLinearLayout strengthRow;
    public final TextBox strengthValue;

    /**
     * Colored bars, one per combat type index; updateUnit assigns their labels and values.
     */
    public final StrengthBar[] combatBars;
    public final ComponentWrapper unitImage;

    public final WeightedLinearLayout attackRangeRow;
    public final TextBox attackRangeValue;

    /**
     * Last value passed to updateUnit, compared by identity.
     */
    public Object selected;
    public final WeightedLinearLayout weatherRow;
    public final TextBox weatherValue;
    public final WeightedLinearLayout forestRow;
    public final TextBox forestValue;
    public final WeightedLinearLayout concealRow;
    public final TextBox concealValue;
    public final WeightedLinearLayout encampRow;
    public final TextBox encampValue;
    public final WeightedLinearLayout guardRow;
    public final TextBox guardValue;
    public final AiHost aiHost;
    /**
     * These four fields are not final because they stay null in the detailed layout; updateUnit
     * checks each row for null before using it.
     */
    public WeightedLinearLayout hiddenRow;
    public WeightedLinearLayout defenseRow;
    public BoundedCounter defenseWidget;
    public WeightedLinearLayout offenseRow;
    public BoundedCounter offenseWidget;

    /**
     * Added right after the troop-only rows, and shown by updateUnit only when one of them is
     * shown.
     */
    public final ToolBar statsSection;
    /**
     * Added before the modifier rows, and shown only when at least one of them is shown.
     */
    public final ToolBar rangeSection;


    /**
     * detailed selects the compact layout, which has no troop-only rows and no tooltips and
     * left-aligns the strength row.
     */
    public UnitDetailPanel(AiHost host, boolean detailed) {
        super(Orientation.VERTICAL);

        aiHost = host;

        // The three troop-only rows put their label in a vertical scroll with the flag set to
        // true, rather than using a separate spacer.
        if (!detailed) {
            hiddenRow = Layouts.horizontalBox();
            addLastChild(hiddenRow, false);

            hiddenRow.addLastChild(Layouts.verticalScrollOfWidget(new TextBox(Translations.translate("Hidden[i18n]: Hidden") + ":", -6776680, detailed)), true);

            // The value is a fixed "yes" text; updateUnit toggles the whole row, so whether it is
            // visible carries the information.
            hiddenRow.addLastChild(new TextBox(Translations.translate("yes[i18n]: yes"), -16711936, false), false);

            hiddenRow.addLastChild(new TitledInput(Translations.translate("HiddenTooltipETC[i18n]: If the unit is hidden to enemy nations.")), false);
        }

        if (!detailed) {
            defenseRow = Layouts.horizontalBox();
            addLastChild(defenseRow, false);

            defenseRow.addLastChild(Layouts.verticalScrollOfWidget(new TextBox(Translations.translate("Defense[i18n]: Defense") + ":", -6776680, detailed)), true);

            defenseWidget = new BoundedCounter();
            defenseRow.addLastChild(defenseWidget, false);

            defenseRow.addLastChild(new TitledInput(Translations.translate("DefenseTooltipETC[i18n]: Special defensive capabilities available.")), false);
        }

        if (!detailed) {
            offenseRow = Layouts.horizontalBox();
            addLastChild(offenseRow, false);

            offenseRow.addLastChild(Layouts.verticalScrollOfWidget(new TextBox(Translations.translate("Offense[i18n]: Offense") + ":", -6776680, detailed)), true);

            offenseWidget = new BoundedCounter();
            offenseRow.addLastChild(offenseWidget, false);

            offenseRow.addLastChild(new TitledInput(Translations.translate("OffenseTooltipETC[i18n]: Special offensive capabilities available.")), false);
        }

        // Sits between the troop-only rows and the strength row.
        statsSection = new ToolBar(Orientation.HORIZONTAL);
        addLastChild(statsSection, false);

        {
            WeightedLinearLayout row = Layouts.horizontalBox();
            addLastChild(row, false);

            {
                unitImage = new ComponentWrapper();
                row.addLastChild(Overlays.buildNorth(TutorialScenarios.marker16, unitImage, 0, 0), false);
                row.addLastChild(Layouts.spacerWidth(3), false);
            }

            // Uncolored, so paint draws it on the square-root scale in one fixed color.
            strengthBar = new StrengthBar(0);
            strengthBar.colored = false;
            row.addLastChild(strengthBar, true);

            strengthRow = Layouts.horizontalBox();
            // In the detailed layout the strength label and value are wrapped to align left.
            row.addLastChild(detailed ? Layouts.alignLeft(strengthRow) : strengthRow, false);
            {
                strengthRow.addLastChild(new TextBox(Translations.translate("Strength[i18n]: Strength") + ": ", detailed), false);

                strengthValue = new TextBox(detailed);
                strengthRow.addLastChild(strengthValue, false);
            }

            if (!detailed) {
                row.addLastChild(Overlays.buildDirected(TutorialScenarios.marker18, new TitledInput(Translations.translate("StrengthTooltipETC[i18n]: Strength describes how many hit points of damage a unit can take until it is destroyed.")), Direction.EAST), false);
            }
        }

        // Separator between the strength row and the combat types; nothing ever hides it.
        addLastChild(new ToolBar(Orientation.HORIZONTAL), false);

        {
            WrapLayout row = new WrapLayout();
            addLastChild(Overlays.buildDirected(TutorialScenarios.marker17, row, Direction.WEST), false);

            final World world = host.getWorld();

            // combatTypeRows, combatImages and combatBars share this index, and updateUnit loops
            // over the same count, so the world's combat type count must stay unchanged after
            // construction.
            final int rowCount = world.getCombatTypeCount();
            combatTypeRows = new ContainerWidget[rowCount];

            ComponentWrapper[] combatImages = new ComponentWrapper[rowCount];
            combatBars = new StrengthBar[rowCount];

            for (int ix = 0; ix < rowCount; ix++) {
                final Bond bond = world.getCombatType(ix);

                // Each combat type's image is fixed here; later updates change only the bar.
                combatImages[ix] = new ComponentWrapper(host.getMap().getBondInfo(bond).image);

                combatBars[ix] = new StrengthBar(0);
                // Colored, so paint draws it on the linear scale around zero and picks the color
                // by sign.
                combatBars[ix].colored = true;

                {
                    WeightedLinearLayout rowix = Layouts.horizontalBox();

                    rowix.addLastChild(combatImages[ix], false);
                    rowix.addLastChild(Layouts.spacerWidth(3), false);

                    rowix.addLastChild(combatBars[ix], false);
                    rowix.addLastChild(Layouts.spacerWidth(4), false);

                    // HoldControl pairs the row with its translated combat type name, and the
                    // padding is applied around it.
                    combatTypeRows[ix] = Layouts.withPadding4(0, 0, 1, 1,
                            new HoldControl(rowix,
                                    Translations.translateFormat("CombatTypeX[i18n]: Combat Type: {0}", bond.toString())
                            )
                    );

                    // The WrapLayout flows these rows side by side, so more combat types add
                    // wrapped lines rather than one row each.
                    row.addChild(combatTypeRows[ix]);
                }
            }
        }
        rangeSection = new ToolBar(Orientation.HORIZONTAL);
        addLastChild(rangeSection, false);

        {
            attackRangeRow = Layouts.horizontalBox();
            addLastChild(attackRangeRow, false);

            {
                attackRangeRow.addLastChild(Layouts.verticalScrollOfWidget(new TextBox(Translations.translate("AttackRange[i18n]: Attack Range") + ":", -6776680, detailed)), true);

                attackRangeValue = new TextBox(detailed);
                attackRangeRow.addLastChild(attackRangeValue, false);

                if (!detailed)
                    attackRangeRow.addLastChild(new TitledInput(Translations.translate("AttackRangeTooltipETC[i18n]: Attack range if further than just the neighbor tile.")), false);
            }
        }

        {
            weatherRow = Layouts.horizontalBox();
            addLastChild(weatherRow, false);

            {
                weatherRow.addLastChild(Layouts.verticalScrollOfWidget(new TextBox(Translations.translate("ModifierRainSnow[i18n]: Modifier Rain|Snow") + ":", -6776680, detailed)), true);

                weatherValue = new TextBox(detailed);
                weatherRow.addLastChild(weatherValue, false);

                if (!detailed)
                    weatherRow.addLastChild(new TitledInput(Translations.translate("EffectRainingOrSnowingTooltipETC[i18n]: Combat modifier when it is raining or snowing.")), false);
            }
        }

        {
            forestRow = Layouts.horizontalBox();
            addLastChild(forestRow, false);

            {
                forestRow.addLastChild(Layouts.verticalScrollOfWidget(new TextBox(Translations.translate("ModifierForest[i18n]: Modifier Forest") + ":", -6776680, detailed)), true);

                forestValue = new TextBox(detailed);
                forestRow.addLastChild(forestValue, false);

                if (!detailed)
                    forestRow.addLastChild(Overlays.buildDirected(TutorialScenarios.marker23, new TitledInput(Translations.translate("TerrainEffectTooltipETC[i18n]: Combat modifier if a battle is fought in a forested area.")), Direction.SOUTH), false);
            }
        }

        {
            concealRow = Layouts.horizontalBox();
            addLastChild(concealRow, false);

            {
                concealRow.addLastChild(Layouts.verticalScrollOfWidget(new TextBox(Translations.translate("ModifierHidden[i18n]: Modifier Hidden") + ":", -6776680, detailed)), true);

                concealValue = new TextBox(detailed);
                concealRow.addLastChild(concealValue, false);

                if (!detailed)
                    concealRow.addLastChild(new TitledInput(Translations.translate("ConcealEffectTooltipETC[i18n]: Combat modifier if the unit is hidden for the opponent during attack or defense (suprise).")), false);
            }
        }

        {
            encampRow = Layouts.horizontalBox();
            addLastChild(encampRow, false);

            {
                encampRow.addLastChild(Layouts.verticalScrollOfWidget(new TextBox(Translations.translate("ModifierEncamped[i18n]: Modifier Encamped") + ":", -6776680, detailed)), true);

                encampValue = new TextBox(detailed);
                encampRow.addLastChild(encampValue, false);

                if (!detailed)
                    encampRow.addLastChild(new TitledInput(Translations.translate("EncampEffectTooltipETC[i18n]: Defense modifier if the unit is encamped.")), false);
            }
        }

        {
            guardRow = Layouts.horizontalBox();
            addLastChild(guardRow, false);

            {
                guardRow.addLastChild(Layouts.verticalScrollOfWidget(new TextBox(Translations.translate("GuardBonus[i18n]: Guard Bonus") + ":", -6776680, detailed)), true);

                guardValue = new TextBox(detailed);
                guardRow.addLastChild(guardValue, false);

                if (!detailed)
                    guardRow.addLastChild(new TitledInput(Translations.translate("GuardBonusEffectTooltipETC[i18n]: Guard bonus when (1) attacking from and (2) defending a structure.")), false);
            }
        }

        // selected is still null here, so this call returns at once and the rows keep their
        // initial visibility.
        updateUnit(null);
    }

    /**
     * Refreshes only when a different object is passed; null only clears the cache. A non-null
     * value must be a TroopGroup or a UnitTemplate, since any other type fails the cast below.
     */
    public final void updateUnit(final Object unit) {
        if (unit == selected)
            return;
        selected = unit;
        if (unit == null)
            return;

        final AiHost host = aiHost;

        final World world = host.getWorld();

        final TroopGroup troop;
        final UnitTemplate unitType;

        // A troop adds its live state, and its stats template comes from the blueprint of the
        // troop's target.
        if (selected instanceof TroopGroup) {
            troop = (TroopGroup) selected;
            unitType = troop.target.armBlueprint;
        } else {
            troop = null;
            unitType = (UnitTemplate) selected;
        }

        // Local views of the optional rows; in the detailed layout the three troop-only ones are
        // null.
        final ContainerBase hideState = hiddenRow;
        final ContainerBase strengthState = strengthRow;
        final ContainerBase offenseState = offenseRow;
        final ContainerBase defenseState = defenseRow;
        final BaseWidget statsState = statsSection;

        // Becomes true when any of the three troop-only rows is shown, and then decides whether
        // statsSection is shown.
        boolean statsVisible = false;
        {
            if (troop != null) {
                strengthValue.setText(troop.toDisplayString());
                strengthState.setVisibility(VisibilityState.VISIBLE);

                if (hideState != null) {
                    // The assignment both stores whether the hidden row is shown and chooses its
                    // visibility.
                    if ((statsVisible = (troop.flanking))) {
                        hideState.setVisibility(VisibilityState.VISIBLE);
                    } else {
                        hideState.setVisibility(VisibilityState.INVISIBLE_GONE);
                    }
                }

                if (defenseState != null) {
                    if (troop.defending) {
                        // Inside this branch troop.defending is true, so the level is the
                        // blueprint's defenseBonus.
                        final long level = troop.defending
                                ? troop.target.armBlueprint.defenseBonus : 0;

                        defenseWidget.setValue(level);

                        defenseState.setVisibility(VisibilityState.VISIBLE);
                        statsVisible = true;
                    } else {
                        defenseState.setVisibility(VisibilityState.INVISIBLE_GONE);
                    }
                }

                if (offenseState != null) {
                    if (troop.attacking) {
                        // As with defense, inside this branch the level is the blueprint's
                        // offenseLevel.
                        final long level = troop.attacking
                                ? troop.target.armBlueprint.offenseLevel : 0;

                        offenseWidget.setValue(level);

                        offenseState.setVisibility(VisibilityState.VISIBLE);
                        statsVisible = true;
                    } else {
                        offenseState.setVisibility(VisibilityState.INVISIBLE_GONE);
                    }
                }

                // In the detailed layout all three rows are null, so statsVisible stays false and
                // the section is hidden.
                statsState.setVisibility(statsVisible ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
            } else {
                // A bare template has no troop state, so its strength text and the whole troop
                // part are hidden.
                strengthState.setVisibility(VisibilityState.INVISIBLE_GONE);

                // these rows only exist in the non-detailed panel
                if (hideState != null)
                    hideState.setVisibility(VisibilityState.INVISIBLE_GONE);

                if (defenseState != null)
                    defenseState.setVisibility(VisibilityState.INVISIBLE_GONE);
                if (offenseState != null)
                    offenseState.setVisibility(VisibilityState.INVISIBLE_GONE);
                statsState.setVisibility(VisibilityState.INVISIBLE_GONE);
            }
        }
        {
            // Runs for both troops and templates: the image, the strength bar and the combat bars
            // come from the template alone.
            unitImage.setModel(host.getMap().getBondInfo(unitType.unitType).image);
            
            // For example, a baseCapacity of 100 sets barValue to 100, which paint draws as
            // sqrt(100)*4/10 = 4 segments of 6 pixels.
            strengthBar.label = DecimalFormatter.INSTANCE.format(unitType.baseCapacity, 10L);
            strengthBar.barValue = unitType.baseCapacity;
            
            for (int i = 0, L = world.getCombatTypeCount(); i < L; i++) {
                // Bar i shows the template's value for combat type i; e.g. 20 is labelled as a
                // signed percent and drawn as (20+110)/20 = 6 segments, 36 pixels.
                final int value = unitType.getUnitCount(world.getCombatType(i));

                combatBars[i].label = SuffixFormatter.SIGNED_PERCENT.formatWhole(value);
                combatBars[i].barValue = value;
            }
        }
        {
            ContainerBase attackRange = attackRangeRow;
            // Set when any of the six rows below is shown, and then decides whether rangeSection
            // is shown.
            boolean beVisible = false;
            // Only tiers above 1 show the row, with the tier number as its text.
            if (unitType.tier > 1) {
                final String s = String.valueOf(unitType.tier);
                attackRangeValue.setText(s);

                attackRange.setVisibility(VisibilityState.VISIBLE);
                beVisible = true;
            } else {
                attackRangeRow.setVisibility(VisibilityState.INVISIBLE_GONE);
            }
            ContainerBase weatherInfo = weatherRow;
            // Shown when either modifier is non-zero, and a zero half reads n/a; e.g. speedBonus
            // 10 and moraleBonus 0 give the signed percent of 10, then " | ", then n/a.
            if (unitType.speedBonus != 0 || unitType.moraleBonus != 0) {
                String s;
                s = (unitType.speedBonus == 0)
                        ? Translations.translate("na[i18n]: n/a") + ""
                        : SuffixFormatter.SIGNED_PERCENT.formatWhole(unitType.speedBonus);
                s = s + " | ";
                s = (unitType.moraleBonus == 0)
                        ? s + Translations.translate("na[i18n]: n/a")
                        : s + SuffixFormatter.SIGNED_PERCENT.formatWhole(unitType.moraleBonus);
                weatherValue.setText(s);

                weatherInfo.setVisibility(VisibilityState.VISIBLE);
                beVisible = true;
            } else {
                weatherInfo.setVisibility(VisibilityState.INVISIBLE_GONE);
            }
            ContainerBase forestValueState = forestRow;
            // This row and the next two each show one template field as a signed percent and are
            // hidden when that field is zero.
            if (unitType.flankBonus != 0) {
                final String s = SuffixFormatter.SIGNED_PERCENT.formatWhole(unitType.flankBonus);

                forestValue.setText(s);

                forestValueState.setVisibility(VisibilityState.VISIBLE);
                beVisible = true;
            } else {
                forestValueState.setVisibility(VisibilityState.INVISIBLE_GONE);
            }
            ContainerBase concealState = concealRow;
            if (unitType.terrainBonus != 0) {
                final String s = SuffixFormatter.SIGNED_PERCENT.formatWhole(unitType.terrainBonus);

                concealValue.setText(s);

                concealState.setVisibility(VisibilityState.VISIBLE);
                beVisible = true;
            } else {
                concealState.setVisibility(VisibilityState.INVISIBLE_GONE);
            }
            ContainerBase encampValueState = encampRow;
            if (unitType.supplyBonus != 0) {
                final String s = SuffixFormatter.SIGNED_PERCENT.formatWhole(unitType.supplyBonus);

                encampValue.setText(s);

                encampValueState.setVisibility(VisibilityState.VISIBLE);
                beVisible = true;
            } else {
                encampValueState.setVisibility(VisibilityState.INVISIBLE_GONE);
            }
            ContainerBase guardValueState = guardRow;
            // Both fields use 100 as their neutral value and are shown as the offset from it; e.g.
            // strengthBonus 125 and healthBonus 100 give the signed percent of 25, then " | ",
            // then none.
            if (unitType.strengthBonus != 100 || unitType.healthBonus != 100) {
                String s;

                {
                    if (unitType.strengthBonus == 100)
                        s = Translations.translate("none[i18n]: none");
                    else
                        s = SuffixFormatter.SIGNED_PERCENT.formatWhole(unitType.strengthBonus - 100);
                    s += " | ";

                    if (unitType.healthBonus == 100)
                        s += Translations.translate("none[i18n]: none");
                    else
                        s += SuffixFormatter.SIGNED_PERCENT.formatWhole(unitType.healthBonus - 100);
                }
                guardValue.setText(s);

                guardValueState.setVisibility(VisibilityState.VISIBLE);
                beVisible = true;
            } else {
                guardValueState.setVisibility(VisibilityState.INVISIBLE_GONE);
            }
            // The section is hidden when none of the six rows above is shown, so no separator
            // appears over an empty group.
            rangeSection.setVisibility(beVisible ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
        }
    }

    /**
     * Fixed-size bar sized to SoundBank.barSprite that draws barValue as a filled length in
     * 6-pixel segments, with label on a dark box at its left end. Colored bars use a linear scale
     * around zero and pick their color by sign; uncolored bars use a square-root scale and color
     * -1.
     */
    public static final class StrengthBar extends BaseRootLayout {
        /**
         * Selects both the scale and the coloring used by paint.
         */
        public boolean colored;
        /**
         * Starts null and is set only by updateUnit; paint measures and draws it.
         */
        public String label;
        public int barValue;

        // the argument is not used
        public StrengthBar(int mode) {
        }

        /**
         * Minimum size equals the preferred size, so layouts cannot shrink the bar below the
         * sprite; the size argument is not used.
         */
        @Override
        public int getMinWidth(int rh) {
            return getPreferredWidth();
        }

        @Override
        public int getMinHeight(int rw) {
            return getPreferredHeight();
        }

        @Override
        public int getPreferredHeight() {
            return SoundBank.barSprite.getHeight();
        }

        @Override
        public int getPreferredWidth() {
            return SoundBank.barSprite.getWidth();
        }

        @Override
        public void paint(final Canvas g) {
            final int vi = (barValue);
            // Colored bars: 0 gets one color, positive values a second, values below -25 a third,
            // and -1 to -25 a fourth. Uncolored bars use -1.
            final int color = colored ?
                    ((vi == 0) ? -16736256 : ((vi > 0) ? -16711936 : ((vi < -25) ? -65536 : -5636096)))
                    : -1;

            final int barWidth = SoundBank.barSprite.getWidth();
            final int barHeight = SoundBank.barSprite.getHeight();

            // Colored: (barValue + 110) / 20 in integer division, so -100 gives 0 segments, 0
            // gives 5 and +100 gives 10. Uncolored: square root times 4/10, e.g. 100 gives 4.
            final int c = colored
                    ? ((barValue + 100) + 10) / 20
                    : MathUtil.sqrt(barValue) * 4 / 10;
            // Each segment is 6 pixels, and the fill is capped at the sprite width, so for
            // instance 10 colored segments need 60 pixels of sprite.
            final int drawnLength = Math.min(barWidth, c * 6);

            // filled part in the bar color, the rest in black
            g.fillRegion(SoundBank.barSprite,
                    0, 1,
                    drawnLength, barHeight,
                    0, 0,
                    drawnLength, barHeight,
                    color
            );
            g.fillRegion(SoundBank.barSprite,
                    drawnLength, 1,
                    barWidth - drawnLength, barHeight,
                    drawnLength, 0,
                    barWidth - drawnLength, barHeight,
                    -16777216
            );
            {
                // The backing box starts at x 2 and is 2 pixels wider than the label and 4 pixels
                // shorter than the bar; the text is drawn over it at x 3, y 3.
                final int w = SoundBank.textLayout.measureWidth(label);

                g.fillRect(2, 3, 2 + w, barHeight - 4, 0xc0000000);
                SoundBank.textLayout.drawRun(g,
                        label,
                        0xfff0f0f0, 3, 3,
                        w, barHeight,
                        JustifyMode.POPULAR, JustifyMode.POPULAR
                );
            }
        }
    }
}
