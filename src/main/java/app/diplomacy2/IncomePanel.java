/*
 * Vertical panel that shows a unit's income, its usage and the resulting net gain, with an
 * optional shortfall note. The constructor builds labelled rows through addRow and keeps the value
 * widgets as fields. refreshFor then recomputes the one shared Income object for a given unit and
 * writes its totals into those widgets. The same Income instance is reused on every refresh for
 * the panel's lifetime.
 */
package app.diplomacy2;

import ai.AiHost;
import app.account.ArrayUtil;
import app.format.DecimalFormatter;
import app.layout2.WeightedLinearLayout;
import app.model3.DamageBreakdown;
import app.model3.Income;
import app.model3.Unit;
import app.save.World;
import app.ui6.Layouts;
import app.menu3.ToolBar;
import app.ui8.TextBox;
import app.ui8.UnitCounter;
import app.ui9.VisibilityState;
import app.usage.Subject;
import markup.MarkupUtils;
import markup.Translations;
import ui.layout.Orientation;

public final class IncomePanel extends WeightedLinearLayout {
	public final AiHost host;
	public final Income income;

	public final TextBox incomeValue;
	public final TextBox usageBox;
	public final TextBox usageValue;
	public final UnitCounter netCounter;

	/**
	 * Appends a row with a label 75 wide, an optional middle widget and a right-aligned value box.
	 * It returns the value box so the caller can fill it later.
	 */
	public final TextBox addRow (final String labelText, final TextBox valueWidget) {
		WeightedLinearLayout row = Layouts.horizontalBoxGap(4);
		this.addLastChild(row, false);
		row.addLastChild(Layouts.sizedBox(75, 0, new TextBox(labelText, -6776680, false)), false);
		if (valueWidget != null) {
			row.addLastChild(valueWidget, true);
		}
		TextBox valueBox = new TextBox();
		// Without an extra widget the value takes the remaining width.
		row.addLastChild(Layouts.alignRight(valueBox), valueWidget == null);
		return valueBox;
	}

	public final void refreshFor (final Unit unit) {
		// A null unit leaves every widget showing the values from the previous refresh.
		if (unit == null) return;
		World world = this.host.getWorld();
		Income income = this.income;
		// Recomputes the shared Income in place, and every getter below reads the figures from
		// this call.
		income.apply(world, unit);
		String incomeText = "+" + DamageBreakdown.formatAmount(income.getTotal());
		this.incomeValue.setText(incomeText);
		String usageText = "-" + DamageBreakdown.formatAmount(income.getBase());
		this.usageValue.setText(usageText);
		int netGain = income.getNetGain();
		this.netCounter.setValue(netGain);
		Subject subject = income.source;
		int need = unit.getHealth(subject);
		int damage = unit.computeDamage(this.host.getWorld(), subject);
		int needed = unit.computeAttack(this.host.getWorld(), subject);
		TextBox usageBox = this.usageBox;
		// The shortfall note only appears for a subject that is non-null and not new. For example,
		// health 3 plus damage 2 against an attack of 8 shows a tinted need of 3.
		if (subject != null && !subject.isNew()) {
			int have = need + damage;
			if (have < needed) {
				String colorTagged = "{TINT:" + ArrayUtil.formatColor(-40960, true, true) + "}"
						+ DecimalFormatter.INSTANCE.formatWhole(needed - have) + "{/TINT}";
				usageBox.setText(MarkupUtils.sanitize(Translations.translateFormat("needX[i18n]: need: {0}", colorTagged)));
				usageBox.setVisibility(VisibilityState.VISIBLE);
				return;
			}
		}
		// Reached when there is no shortfall or no eligible subject, so a note left from an
		// earlier unit is hidden.
		usageBox.setVisibility(VisibilityState.INVISIBLE);
	}

	public IncomePanel(final AiHost host, final Subject source) {
		super(Orientation.VERTICAL, 64);
		this.host = host;
		this.income = Income.create(host.getWorld(), null, source);
		this.incomeValue = this.addRow(Translations.translate("Income[i18n]: Income"), null);
		this.usageBox = new TextBox();
		// A source level of one or more switches the usage label to the decay wording.
		boolean decays = source.level >= 1;
		String usageLabel;
		if (decays) usageLabel = Translations.translate("UsageDecay[i18n]: Usage/Decay");
		else usageLabel = Translations.translate("Usage[i18n]: Usage");
		// The shortfall box is passed as the middle widget, so it sits between the usage label and
		// the usage value.
		this.usageValue = this.addRow(usageLabel, this.usageBox);
		this.addLastChild(new ToolBar(Orientation.HORIZONTAL), false);
		String menuName = Translations.translate("NetIncome[i18n]: Net Income");
		WeightedLinearLayout incomeNet = Layouts.horizontalBox();
		this.addLastChild(incomeNet, false);
		incomeNet.addLastChild(new TextBox(menuName, -6776680, false), true);
		UnitCounter netCounter = new UnitCounter();
		incomeNet.addLastChild(netCounter, false);
		this.netCounter = netCounter;
		this.addLastChild(new ToolBar(Orientation.HORIZONTAL), false);
	}
}
