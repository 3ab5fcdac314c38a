/*
 * Turns the finished victory entries into CSV text with one row per slot user of each game, then
 * opens it through OpenFileHelper. On failure it shows an error popup instead. The progress panel
 * is dismissed first in both paths.
 */
package app.clan;

import app.account.ArrayUtil;

import account.UserId;

import achievements.GameSettings;

import app.city.ConstantNames;

import app.log2.OpenFileHelper;

import app.ui6.ErrorDialogs;

import app.ui6.ErrorDialogs.LabelPanel;

import app.render4.Callback;

/**
 * Callback writing the victory entries out as CSV.
 */
public final class CsvExportCallback extends Callback.MainThreadCallback {
    public final LabelPanel screen;

    public CsvExportCallback(LabelPanel screen) {
        this.screen = screen;
    }

    @Override
    public void dispatchSuccess(Object result) {
        VictoryQuery.VictoryEntry[] ranking = (VictoryQuery.VictoryEntry[]) result;
        screen.dismiss();
        // The capacity is only a guess of 256 characters per entry; the builder grows as needed.
        StringBuilder str = new StringBuilder(ranking.length * 256);
        // Nine columns, so each row below must append its values and commas in exactly this order.
        str.append("Name,Date,Speed,Rated,Display Name,Username,User ID,Clan,Clan ID\n");
        for(int i = 0; i < ranking.length; i ++) {
            VictoryQuery.VictoryEntry entry = ranking[i];
            // An entry whose game has no slots produces no rows.
            for(int j = 0; j < entry.game.slots.length; j ++) {
                UserId id = entry.game.slots[j];
                GameSettings info = entry.game;
                // No comma is appended after this call, because the separator is handed to
                // appendTranslation; the Name and Date columns line up only if that call supplies
                // it.
                androidx.activity.result.ScreenHelpers.appendTranslation(info.name, str, ",");
                str.append(info.deadline.format());
                str.append(",");
                str.append(info.timeControl.toString());
                str.append(",");
                str.append(info.recurring ? "yes" : "no");
                str.append(",");
                // A slot user missing from the map leaves the two name columns empty but keeps the
                // commas.
                str.append(entry.userInfo.get(id) != null
                        ? "\"" + ArrayUtil.csvEscape(entry.userInfo.get(id).title) + "\"" : "");
                str.append(",");
                str.append(entry.userInfo.get(id) != null
                        ? "\"" + ArrayUtil.csvEscape(entry.userInfo.get(id).name) + "\"" : "");
                str.append(",");
                // Ids are written unquoted with a leading #; for example, a user whose item is 42
                // gives #42.
                str.append("#" + id.item);
                str.append(",");
                // Text columns are wrapped in double quotes after csvEscape. Both clan columns
                // stay empty when clanInfo has no account for the user.
                str.append(entry.clanInfo.get(id) != null
                        ? "\"" + ArrayUtil.csvEscape(entry.clanInfo.get(id).name) + "\"" : "");
                str.append(",");
                str.append(entry.clanInfo.get(id) != null
                        ? "#" + entry.clanInfo.get(id).user.item : "");

                str.append("\n");
            }
        }

        OpenFileHelper.openFile(str.toString());
    }

    @Override
    public void dispatchFailure(Exception e) {
        screen.dismiss();
        ErrorDialogs.showErrorPopup(e, null);
    }
}
