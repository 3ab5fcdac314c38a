/*
 * Turns a finished RankedEntry array into CSV text, with one header line and one line per entry,
 * and opens that text with OpenFileHelper. The view is dismissed both on success and on failure,
 * and a failure shows an error popup instead.
 */
package app.ranking3;

import account.Account;

import app.log2.OpenFileHelper;
import app.render4.Callback;
import app.session4.RankingRecord;
import app.session4.LinkedRecord;
import app.ui6.ErrorDialogs;
import app.ui6.ErrorDialogs.LabelPanel;
import app.account.ArrayUtil;

public final class RankingCsvExporter extends Callback.MainThreadCallback<RankingQueries.RankedEntry[]> {

    public final LabelPanel view;

    public RankingCsvExporter(LabelPanel view) {
        this.view = view;
    }

    @Override
    public void dispatchFailure(Exception e) {
        // Dismissed first so the error popup is not left behind the progress view.
        this.view.dismiss();
        ErrorDialogs.showErrorPopup(e, null);
    }

    @Override
    public void dispatchSuccess(RankingQueries.RankedEntry[] value) {
        this.view.dismiss();
        // Capacity guess of 256 characters per row, e.g. 10 entries reserve 2560.
        StringBuilder sb = new StringBuilder(value.length * 256);
        sb.append("Rank,Display Name,Username,User ID,Clan,Clan ID,Rating,Volatility,Games,Last Update\n"); //headers
        for (int i = 0; i < value.length; i++) {
            RankingRecord user = value[i].user;
            Account member = value[i].member;
            sb.append(user.rank);
            sb.append(",");
            // Text cells are escaped and wrapped in quotes, id cells get a '#' prefix, and a
            // missing member or clan leaves empty cells, so every row keeps ten columns.
            sb.append(member != null ? "\"" + ArrayUtil.csvEscape(member.title) + "\"" : "");
            sb.append(",");
            sb.append(member != null ? "\"" + ArrayUtil.csvEscape(member.name) + "\"" : "");
            sb.append(",");
            sb.append(member != null ? "#" + member.user.item : "");
            sb.append(",");
            Account clan = value[i].clan;
            sb.append(clan != null ? "\"" + ArrayUtil.csvEscape(clan.name) + "\"" : "");
            sb.append(",");
            sb.append(clan != null ? "#" + clan.user.item : "");
            sb.append(",");
            // stats is read without a null check; its rating, deviation to three decimals, game
            // count and last played time fill the last four columns.
            LinkedRecord stats = value[i].stats;
            sb.append(stats.link.format(false));
            sb.append(",");
            sb.append(stats.link.deviation.formatDecimals(3));
            sb.append(",");
            sb.append(stats.link.games);
            sb.append(",");
            sb.append(stats.link.lastPlayed.format());
            sb.append("\n");
        }

        OpenFileHelper.openFile(sb.toString());
    }
}
