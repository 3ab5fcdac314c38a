/*
 * Builds a vertical panel of income and expense rows for a nation's finances, optionally followed
 * by population happiness figures, and fills it from a DamageBreakdown. The constructor creates
 * each row through addRow and keeps the returned value box in a field, then calls refresh once.
 * Later refresh calls recompute the shared breakdown for a given player and rewrite the values.
 * Religion rows exist only when the world's memberRefs list is non-empty, and happiness rows only
 * when showHappiness is set; refresh checks those fields for null before writing.
 */
package app.diplomacy2;

import ai.AiHost;
import combat.CombatScores;
import app.format.SuffixFormatter;
import app.game2.TutorialScenarios;
import app.layout2.SizeLimitedBox;
import app.layout2.WeightedLinearLayout;
import markup.Translations;
import app.menu3.LinkText;
import app.model3.DamageBreakdown;
import app.model3.Unit;
import app.overlay.Overlays;
import app.save.World;
import app.ui6.Layouts;
import app.ui8.BoundedCounter;
import app.ui8.GrayLabel;
import app.menu3.ToolBar;
import app.ui8.TextBox;
import app.ui8.UnitCounter;
import app.widget2.ContainerWidget;
import ui.layout.Orientation;

public final class EconomyPanel extends WeightedLinearLayout {

      public final AiHost game;
      /**
       * One breakdown is created here and reused; each refresh calls apply on it, so its values
       * follow the last player passed in.
       */
      public final DamageBreakdown breakdown;
      public final TextBox taxesValue;
      public final TextBox leviesValue;
      public final TextBox productionValue;
      public final TextBox tributesReceivedValue;
      /**
       * Left null when the world has no memberRefs entries, and refresh then skips it;
       * religionContributionsValue follows the same rule.
       */
      public TextBox religiousLeaderValue;
      public final TextBox administrationValue;
      public final TextBox governingValue;
      public final TextBox loanPaymentsValue;
      public final TextBox infrastructureValue;
      public final TextBox militaryUpkeepValue;
      public final TextBox researchValue;
      public final TextBox tributesPaidValue;
      public TextBox religionContributionsValue;
      public final UnitCounter netIncomeValue;
      /**
       * These three stay null unless the panel was built with showHappiness. refresh tests only
       * happinessValue, which is set in the same branch as the two counters.
       */
      public TextBox happinessValue;
      public BoundedCounter leviesHappinessValue;
      public BoundedCounter diplomacyHappinessValue;

      public EconomyPanel(final AiHost p, boolean showHappiness) {
         super(Orientation.VERTICAL, 64);
         this.game = p;
         this.breakdown = DamageBreakdown.create(p.getWorld(), null);

         // A world with an empty memberRefs list gets no religion row in either the income group
         // or the expense group.
         int religionCount = ((World)p.getWorld()).memberRefs.list.size;
         boolean hasReligion = religionCount > 0;
         this.taxesValue = this.addRow(Translations.translate("TaxesBiYearly[i18n]: Taxes (bi-yearly)"));
         this.leviesValue = this.addRow(Translations.translate("LeviesOnCommerce[i18n]: Levies on Commerce"));
         this.productionValue = this.addRow(Translations.translate("Production[i18n]: Production"));
         this.tributesReceivedValue = this.addRow(Translations.translate("TributesReceived[i18n]: Tributes Received"));
         if (hasReligion) {
            this.religiousLeaderValue = this.addRow(Translations.translate("ReligiousLeader[i18n]: Religious Leader"));
         }

         this.addSeparator();
         this.administrationValue = this.addRow(Translations.translate("Administration[i18n]: Administration"));
         this.governingValue = this.addRow(Translations.translate("Governing[i18n]: Governing"));
         // The percentage in this label is read once, from healthPenalty, at construction; refresh
         // does not update it.
         this.loanPaymentsValue = this.addRow(Translations.translateFormat("LoanPaymentsX[i18n]: Loan Payments ({0}%)", ((World)p.getWorld()).board.zones.healthPenalty));
         this.infrastructureValue = this.addRow(Translations.translate("Infrastructure[i18n]: Infrastructure"));
         this.militaryUpkeepValue = this.addRow(Translations.translate("MilitaryUpkeep[i18n]: Military Upkeep"));
         this.researchValue = this.addRow(Translations.translate("ResearchSpending[i18n]: Research Spending"));
         this.tributesPaidValue = this.addRow(Translations.translate("TributesPaid[i18n]: Tributes Paid"));
         if (hasReligion) {
            this.religionContributionsValue = this.addRow(Translations.translate("ContributionsReligion[i18n]: Contributions Religion"));
         }

         this.addSeparator();
         String netIncomeLabel = Translations.translate("NetIncome[i18n]: Net Income");
         // Net income gets its own row with a UnitCounter instead of a TextBox, so it is given a
         // number rather than text.
         WeightedLinearLayout netIncomeRow = Layouts.horizontalBox();
         this.addLastChild(netIncomeRow, false);
         netIncomeRow.addLastChild(Layouts.verticalScrollOfWidget(new TextBox(netIncomeLabel, -6776680, false)), true);
         UnitCounter netIncomeCounter = new UnitCounter();
         netIncomeRow.addLastChild(netIncomeCounter, false);
         this.netIncomeValue = netIncomeCounter;
         this.addSeparator();
         // The spacer is added with weight true so it takes the leftover vertical space, pushing
         // the happiness section below it.
         this.addLastChild(Layouts.spacer(), true);
         if (showHappiness) {
            this.addLastChild(Overlays.buildNorth(
               TutorialScenarios.marker57,
               new TextBox(Translations.translate("PopulationStatistics[i18n]: Population Statistics"), -6776680, true),
               -150,
               0
            ), false);
            this.addSeparator();
            this.happinessValue = this.addRow(Translations.translate("Happiness[i18n]: Happiness"));
            String leviesLabel = Translations.translate("HappinessModifier[i18n]: Happiness Modifier")
               + ": "
               + Translations.translate("LeviesAndTaxes[i18n]: Levies & Taxes");
            SizeLimitedBox leviesHeader = Layouts.verticalScrollOfWidget(new TextBox(leviesLabel, -6776680, false));
            WeightedLinearLayout leviesRow = Layouts.horizontalBox();
            this.addLastChild(leviesRow, false);
            leviesRow.addLastChild(leviesHeader, true);
            // Both happiness modifier counters are built with the same arguments (10L, 0); refresh
            // feeds them values divided by 100.
            BoundedCounter leviesCounter = new BoundedCounter(10L, 0);
            leviesRow.addLastChild(leviesCounter, false);
            this.leviesHappinessValue = leviesCounter;
            ContainerWidget[] diplomacyContent = new ContainerWidget[3];
            // This header combines text ending in ": " with a separate Diplomacy label, so only
            // the Diplomacy part carries a link listener.
            diplomacyContent[0] = Layouts.verticalScrollOfWidget(new TextBox(androidx.activity.result.ScreenHelpers.appendTranslation("HappinessModifier[i18n]: Happiness Modifier", new StringBuilder(), ": "), -6776680, false));
            LinkText diplomacyLabel = new GrayLabel(Translations.translate("Diplomacy[i18n]: Diplomacy"));
            diplomacyLabel.listener = new LinkText.LinkListener() {
               @Override
               public final void onLinkClicked(String s) {
                  // Clicking the link opens a DiplomacyPanel2 for the same host in the debug
                  // overlay.
                  Layouts.debugOverlay.show(new DiplomacyPanel2(p));
               }
            };
            diplomacyContent[1] = diplomacyLabel;
            diplomacyContent[2] = Layouts.spacerWidth(8);
            // The pattern string has one character for each child in diplomacyContent, three here.
            Layouts.HorizontalSpannedBox diplomacyContainer = new Layouts.HorizontalSpannedBox("-..", diplomacyContent);
            WeightedLinearLayout diplomacyRow = Layouts.horizontalBox();
            this.addLastChild(diplomacyRow, false);
            diplomacyRow.addLastChild(diplomacyContainer, true);
            BoundedCounter diplomacyCounter = new BoundedCounter(10L, 0);
            diplomacyRow.addLastChild(diplomacyCounter, false);
            this.diplomacyHappinessValue = diplomacyCounter;
            this.addSeparator();
            this.addLastChild(Layouts.spacerSized(0, 40), false);
            // The happiness threshold in this note is read once, from minHappiness, at
            // construction.
            TextBox infoText = new TextBox(
               Translations.translateFormat(
                  "CashBalanceNoteShortETC[i18n]: Taxes are collected annually at the end of each year. No taxes where happiness is below {0}%.",
                  ((World)p.getWorld()).board.zones.minHappiness
               ),
               -6776680,
               true
            );
            this.addLastChild(infoText, false);
            this.addLastChild(Layouts.spacerHeight(2), false);
         }

         // Fills every value once with a null player, before any caller refreshes the panel for a
         // specific nation.
         this.refresh(null);
      }

      /**
       * Adds a row to this panel with the label in a wrapper that takes the remaining width, and
       * returns the empty value box on its right for the caller to fill.
       */
      public final TextBox addRow(String label) {
         WeightedLinearLayout row = Layouts.horizontalBox();
         this.addLastChild(row, false);
         TextBox labelBox = new TextBox(label, -6776680, false);
         row.addLastChild(Layouts.verticalScrollOfWidget(labelBox), true);
         TextBox valueBox = new TextBox();
         row.addLastChild(valueBox, false);
         return valueBox;
      }

      /**
       * A horizontal ToolBar serves as the divider between row groups.
       */
      public final void addSeparator() {
         ToolBar separator = new ToolBar(Orientation.HORIZONTAL);
         this.addLastChild(separator, false);
      }

      /**
       * Recomputes the shared breakdown for the given player and rewrites each figure. Income rows
       * get a "+" prefix and expense rows the minus sign U+2212, each in front of formatAmount.
       */
      public final void refresh(Unit player) {
         World world = (World)this.game.getWorld();
         DamageBreakdown stats = this.breakdown;
         stats.apply(world, player);
         // When usesPrimaryStat is false, the taxes row shows N/A in the label colour instead of
         // an amount.
         if (Unit.usesPrimaryStat((World)this.game.getWorld(), false)) {
            this.taxesValue.setText("+" + DamageBreakdown.formatAmount(stats.basePower));
            this.taxesValue.setColor(-3092272);
         } else {
            this.taxesValue.setText(Translations.translate("NA[i18n]: N/A"));
            this.taxesValue.setColor(-6776680);
         }

         this.leviesValue.setText("+" + DamageBreakdown.formatAmount(stats.bonusPower));
         this.productionValue.setText("+" + DamageBreakdown.formatAmount(stats.tilePower));
         this.tributesReceivedValue.setText("+" + DamageBreakdown.formatAmount(stats.auraPower));
         if (this.religiousLeaderValue != null) {
            this.religiousLeaderValue.setText("+" + DamageBreakdown.formatAmount(stats.linkPower));
         }

         this.administrationValue.setText("\u2212" + DamageBreakdown.formatAmount(stats.armorValue));
         this.governingValue.setText("\u2212" + DamageBreakdown.formatAmount(stats.attackBonus));
         this.loanPaymentsValue.setText("\u2212" + DamageBreakdown.formatAmount(stats.retaliationBonus));
         this.infrastructureValue.setText("\u2212" + DamageBreakdown.formatAmount(stats.healingBonus));
         this.militaryUpkeepValue.setText("\u2212" + DamageBreakdown.formatAmount(stats.extraAttacks));
         this.researchValue.setText("\u2212" + DamageBreakdown.formatAmount(stats.linkedBonus));
         this.tributesPaidValue.setText("\u2212" + DamageBreakdown.formatAmount(stats.shieldValue));
         if (this.religionContributionsValue != null) {
            this.religionContributionsValue.setText("\u2212" + DamageBreakdown.formatAmount(stats.protectorBonus));
         }

         // Net income comes from getNetGain; it is not a sum of the rows shown above.
         int netIncome = stats.getNetGain();
         this.netIncomeValue.setValue(netIncome);
         if (this.happinessValue != null) {
            int happiness = CombatScores.getHappiness((World)this.game.getWorld(), player);
            this.happinessValue.setText(SuffixFormatter.PERCENT.formatWhole(happiness));
            // Both modifiers use integer division by 100, so for example 250 shows as 2 and -150
            // as -1, since Java truncates toward zero.
            long levies = CombatScores.getTaxModifier((World)this.game.getWorld(), player) / 100;
            this.leviesHappinessValue.setValue(levies);
            long diplomacy = CombatScores.getTotalAllyDamage((World)this.game.getWorld(), player) / 100;
            this.diplomacyHappinessValue.setValue(diplomacy);
         }
      }
   }
