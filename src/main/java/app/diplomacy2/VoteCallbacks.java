/*
 * Holds the policy panel and host for use as the listener of the fertility-festival dialog.
 */
package app.diplomacy2;

import ui.FertilityFestivalDialog;
import ai.AiHost;

public final class VoteCallbacks implements FertilityFestivalDialog.FertilityFestivalListener
{
    public final PolicyPanel host;
    public final AiHost activity;

    public VoteCallbacks(PolicyPanel host, AiHost activity)
    {
        this.host = host;
        this.activity = activity;
    }
}
