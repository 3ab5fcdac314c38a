/*
 * Builds a CSV of accounts and their per-mode ratings once the loads it waits on have finished,
 * then hands the text to OpenFileHelper.openFile. resultsFuture holds an array of Pairs whose
 * first item is an Account. The userList cache supplies the modes, and ratingFutures holds one
 * rating cache per mode at the same index, so all of these must be filled before dispatchSuccess
 * runs. The progress panel is dismissed on both success and failure.
 */
package app.account3;

import account.Account;
import app.account.ArrayUtil;
import app.ids.IdCache;
import app.ids.Level;
import app.ids.Pair;
import app.loader.Loader;
import app.log2.OpenFileHelper;
import app.progression.GameTypeResolver;
import app.render4.VoidCallback;
import app.session4.LinkedRecord;
import app.session4.Rating;
import app.ui6.ErrorDialogs;
import markup.Translations;

public final class CsvExporter extends VoidCallback.MainThreadVoidCallback {
    public final ErrorDialogs.LabelPanel owner;
    public final Loader.SlotHolder resultsFuture;
    public final GameTypeResolver userList;
    public final Loader.SlotHolder[] ratingFutures;

    public CsvExporter(ErrorDialogs.LabelPanel owner, Loader.SlotHolder resultsFuture, GameTypeResolver userList, Loader.SlotHolder[] ratingFutures) {
        super();
        this.owner = owner;
        this.resultsFuture = resultsFuture;
        this.userList = userList;
        this.ratingFutures = ratingFutures;
    }

    @Override
    public void dispatchFailure(Exception error) {
        this.owner.dismiss();
        ErrorDialogs.showErrorPopup(error, null);
    }

    @Override
    public void dispatchSuccess() {
        this.owner.dismiss();
        // The buffer is presized at 256 characters per account row; for example, 10 accounts
        // reserve 2560 characters, and the builder grows past that if a row is longer.
        StringBuilder sb = new StringBuilder(((Pair[]) this.resultsFuture.value).length * 256);
        sb.append("Display Name,Username,User ID,Date Created,Date Updated,Last Login,Country,Date of Birth,Status/Mode,Status/Tier,Status/Flags");
        // Each mode adds four columns after the eleven fixed ones, so 3 modes give a 23-column
        // header. The keyAt order here must match the per-row loop below, or values land under the
        // wrong headings.
        for (int i = 0; i < this.userList.cache.size(); i++) {
            Level mode = this.userList.cache.keyAt(i);
            String modeNamePlural = Translations.translate(this.userList.cache.nameOf(mode));
            sb.append(",");
            sb.append(modeNamePlural);
            sb.append(": Rating,");
            sb.append(modeNamePlural);
            sb.append(": Volatility,");
            sb.append(modeNamePlural);
            sb.append(": Games,");
            sb.append(modeNamePlural);
            sb.append(": Last Update");
        }
        sb.append("\n");
        for (int i = 0; i < ((Pair[]) this.resultsFuture.value).length; i++) {
            Account account = (Account) ((Pair[]) this.resultsFuture.value)[i].first;
            // Title and name are quoted and escaped because free text may hold commas or quotes.
            // The ID, dates and numbers are written bare.
            sb.append("\"" + ArrayUtil.csvEscape(account.title) + "\"");
            sb.append(",");
            sb.append("\"" + ArrayUtil.csvEscape(account.name) + "\"");
            sb.append(",");
            sb.append("#" + account.user.item);
            sb.append(",");
            sb.append(account.createdAt.format("{YYYY}-{MM}-{DD} {hh}:{mm}:{ss}"));
            sb.append(",");
            sb.append(account.originalCreatedAt.format("{YYYY}-{MM}-{DD} {hh}:{mm}:{ss}"));
            sb.append(",");
            // A missing optional value prints as "-" so every row keeps the same column count as
            // the header.
            sb.append(account.bannedAt != null ? account.bannedAt.format("{YYYY}-{MM}-{DD} {hh}:{mm}:{ss}") : "-");
            sb.append(",");
            sb.append(account.profile != null ? account.profile : "-");
            sb.append(",");
            sb.append(account.lastActiveAt != null ? account.lastActiveAt.format("{YYYY}-{MM}-{DD}") : "-");
            sb.append(",");
            sb.append(account.mode);
            sb.append(",");
            sb.append(account.tier);
            sb.append(",");
            sb.append(account.flags);
            for (int m = 0; m < this.userList.cache.size(); m++) {
                // The rating is looked up by mode and user in the cache at the same index m. An
                // account with no record gets Rating.initial(), so every row still has four cells
                // per mode.
                LinkedRecord.LinkedKey key = new LinkedRecord.LinkedKey(this.userList.cache.keyAt(m), account.user);
                LinkedRecord rating = ((IdCache<LinkedRecord, LinkedRecord.LinkedKey>) this.ratingFutures[m].value).findById(key);
                Rating r = rating != null ? rating.link : Rating.initial();
                sb.append(",");
                sb.append(r.format(false));
                // The Volatility column holds the rating's deviation.
                sb.append(",");
                sb.append(r.deviation.formatDecimals(3));
                sb.append(",");
                sb.append(r.games);
                sb.append(",");
                sb.append(r.lastPlayed.format());
            }
            sb.append("\n");
        }
        OpenFileHelper.openFile(sb.toString());
    }
}
