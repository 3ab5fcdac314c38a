/*
 * Refreshes a trade dialog's price label from the world's resource stats for the chosen good,
 * direction and spinner amount. It enables submit only for a positive spinner position.
 */
package ui;

import ai.AiHost;
import app.ui9.EnabledState;
import app.usage.UsageStats;
import app.widget2.Refreshable;

public final class CostLabelUpdater
  implements Refreshable {
  public CostLabelUpdater(TradeDialog owner, AiHost parent) {
    this.owner = owner;
    this.parent = parent;
  }

  @Override
  public final void refresh() {
    TradeDialog owner = this.owner;
    UsageStats stats = parent.getWorld().board.resources;
    int amount = stats.getAdjusted(owner.good,
      owner.buying,
      owner.amountSpinner.position);

    // A zero amount shows as ±0. Otherwise buying prints a minus sign and selling a plus sign, so
    // buying with an amount of 12 shows -12.
    String priceSign = "±";
    if (amount != 0) {
      priceSign = (owner.buying) ? "-" : "+";
    }

    owner.accentValue.setText(
      priceSign + amount);
    owner.submitButton.setEnabledRecursive(owner.amountSpinner.position > 0 ? EnabledState.ENABLED : EnabledState.DISABLED);
  }

  public final TradeDialog owner;
  public final AiHost parent;
}
