/*
 * Holds the policy panel and host for use as the listener of the money-distribution dialog.
 */
package app.diplomacy2;

import ui.DistributeMoneyDialog;
import ai.AiHost;

public final class TradeCallbacks implements DistributeMoneyDialog.Listener
{
    public final PolicyPanel host;
    public final AiHost activity;

    public TradeCallbacks(PolicyPanel host, AiHost activity)
    {
        this.host = host;
        this.activity = activity;
    }
}
