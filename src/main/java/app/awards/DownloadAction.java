/*
 * When the toggle deactivates, starts a victories export for the level picked in the rankings
 * selector, with a please-wait notice that is passed to CsvExportCallback.
 */
package app.awards;

import achievements.GameSettings;
import app.clan.CsvExportCallback;
import app.clan.VictoryQuery;
import app.ids.Level;
import app.menu3.Dropdown;
import app.ui6.ErrorDialogs;
import game.mark.MarkLoader;

public final class DownloadAction extends Dropdown.ToggleAdapter
{

    public final RankingsScreen.RankingsScreenPage owner;

    @Override
    public final void onDeactivate()
    {
        // Selector entries sit one ahead of the result categories: selected index 3 maps to
        // levelAt(2).
        Level level = GameSettings.RESULT_CATEGORIES.levelAt(owner.selector.getSelectedIndex() - 1);
        MarkLoader markloader = owner.rankings;
        ErrorDialogs.LabelPanel notice = androidx.activity.result.ScreenHelpers.showPleaseWait("downloading[i18n]: downloading", new StringBuilder(), "...", false);
        // The query uses the rankings mark loader and a value of 100, and results go to the CSV
        // export callback that holds the notice.
        VictoryQuery.queryVictories(new CsvExportCallback(notice), markloader, 100L, level);
    }

    public DownloadAction(RankingsScreen.RankingsScreenPage rankingsscreenpage)
    {
        super();
        owner = rankingsscreenpage;
    }
}
