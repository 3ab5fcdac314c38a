/*
 * Shows an amount as text in a horizontal row, optionally preceded by an icon whose label names
 * the funds being counted. With a maximum set, the text is a ratio with a percentage. Otherwise
 * amountType chooses a signed per-turn, per-tile or bare value, and failing that the plain number
 * is shown. Each setter refreshes only when its value changes, and refresh rebuilds both icon and
 * text from the current fields.
 */
package app.ui8;

import ai.plan.IntUtil;
import app.error.UncheckedException;
import app.font.StyleParser;
import app.format.SuffixFormatter;
import app.layout2.AlignedCell;
import app.layout2.ComponentWrapper;
import app.layout2.WeightedLinearLayout;
import app.layout3.UiProvider;
import app.menu3.HoldControl;
import app.text2.JustifyMode;
import app.advice.LabelView;
import app.usage.Subject;
import app.util.CommonUtils;
import app.ui6.Layouts;
import app.view.ViewFilter;
import markup.Translations;
import ui.layout.Orientation;

public final class AmountPanel extends WeightedLinearLayout {

    public final ViewFilter app;
    public ComponentWrapper icon;
    public HoldControl amountLabel;
    public final TextBox valueField;
    public Subject funds;
    public int amount;
    public int maxAmount;
    public int amountType;
    public boolean showRatio;

    public AmountPanel(final ViewFilter app, final Subject funds, final boolean center) {
        super(Orientation.HORIZONTAL);
        this.app = app;

        // add icon
        if (!center) {
            icon = new ComponentWrapper();
            final AlignedCell iconCell = Layouts.alignLeft(this.icon);
            // Assumes the provider instance is a StyleParser.
            final StyleParser style = (StyleParser) UiProvider.Holder.instance;
            amountLabel = new HoldControl(androidx.activity.result.ScreenHelpers.createTooltipView(style, style), iconCell, null);
            addLastChild(amountLabel, false);
            addLastChild(Layouts.spacerWidth(3), false);
        }

        // add value
        valueField = new TextBox(center);
        // Funds that are null or new start with the selection's default color, a rule setColor
        // keeps.
        if (funds == null || funds.isNew())
            valueField.setColor(app.getWorld().getSelection().defaultColor);
        final JustifyMode alignment = JustifyMode.NATURAL;
        ((LabelView<?>) valueField.host).justifyX = alignment;
        addLastChild(valueField, false);

        // initialize
        this.funds = funds;
        amount = 0;
        maxAmount = 0;
        amountType = 0;
        showRatio = true;
        // Runs only after funds and the display fields are set, because it reads all of them.
        refresh();
    }
    public void refresh() {
        if (icon != null) {
            // Matter info is looked up even for null funds; in that case the label falls back to a
            // translated default text.
            icon.setModel(app.getMap().getMatterInfo(funds).first);
            if (funds != null)
                amountLabel.text = funds.toString();
            else
                amountLabel.text = Translations.translate("MonetaryFunds[i18n]: Monetary Funds");
        }

        // A positive maximum takes precedence over amountType. The percent uses integer division,
        // so amount 3 of 8 gives 300 / 8 = 37.
        if (maxAmount > 0) {
            if (showRatio)
                valueField.setText(amount + "/" + maxAmount + " (" + SuffixFormatter.PERCENT.formatWhole((amount*100)/maxAmount) + ")");
            else
                valueField.setText(amount + "/" + maxAmount);
        } else if (amountType != 0) {
            final String value;
            // The case reached depends on IntUtil.decrement of amountType, and any result outside
            // 0 to 2 throws.
            switch (IntUtil.decrement(amountType)) {
                case 0:
                    // Positive amounts get an explicit plus sign; negatives already carry a minus,
                    // and zero gets no sign.
                    value = Translations.translateFormat("Xperturn[i18n]: {0} per turn", (amount > 0 ? "+" : "") + amount);
                    break;

                case 1:
                    value = Translations.translateFormat("Xpertile[i18n]: {0} per tile", (amount > 0 ? "+" : "") + amount);
                    break;

                case 2:
                    value = (amount > 0 ? "+" : "") + amount;
                    break;

                default:
                    throw new UncheckedException("Amount type not implemented: ".concat(CommonUtils.describeMode(amountType)));
            }
            valueField.setText(value);
        } else {
            valueField.setText(String.valueOf(amount));
        }
    }
    public void setAmount(final int amount) {
        if (amount != this.amount) {
            this.amount = amount;
            refresh();
        }
    }
    public void setMaxAmount(final int maxAmount) {
        if (maxAmount != this.maxAmount) {
            this.maxAmount = maxAmount;
            refresh();
        }
    }
    public void setShowRatio(final boolean showRatio) {
        if (showRatio != this.showRatio) {
            this.showRatio = showRatio;
            refresh();
        }
    }
    public void setAmountType(final int amountType) {
        if (amountType != this.amountType) {
            this.amountType = amountType;
            refresh();
        }
    }
    /**
     * Only the exact value 0xFFD0D0D0 is replaced by the selection default, and only while funds
     * are null or new.
     */
    public void setColor(final int color) {
        if (color == 0xFFD0D0D0 && (funds == null || funds.isNew()))
            valueField.setColor(app.getWorld().getSelection().defaultColor);
        else
            valueField.setColor(color);
    }
    public void setFunds(final Subject funds) {
        if (funds != this.funds) {
            this.funds = funds;
            refresh();
        }
    }
}
