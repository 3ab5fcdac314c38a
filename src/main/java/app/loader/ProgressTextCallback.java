/*
 * Main-thread callback that shows preparation progress in a please-wait label panel and closes the
 * panel at the end. On success it dismisses the panel and passes completion to the wrapped
 * progress listener. On failure it dismisses the panel and shows an error popup instead.
 */
package app.loader;

import app.format.SuffixFormatter;
import app.render4.ProgressListener;
import app.render4.ProgressListener.MainThreadProgressListener;
import app.render4.VoidCallback.MainThreadVoidCallback;
import androidx.activity.result.ScreenHelpers;
import app.ui6.ErrorDialogs;
import markup.TextUtils2;

public final class ProgressTextCallback extends MainThreadVoidCallback {

    public final ErrorDialogs.LabelPanel progressSink;
    public final ProgressListener callback;


    public ProgressTextCallback(ErrorDialogs.LabelPanel progressSink, MainThreadProgressListener callback) {
        this.progressSink = progressSink;
        this.callback = callback;
    }

    @Override
    public final void dispatchSuccess() {
        progressSink.dismiss();
        callback.onDone();
    }

    @Override
    public final void dispatchFailure(Exception e) {
        progressSink.dismiss();
        ErrorDialogs.showErrorPopup(e, null);
    }

    @Override
    public final void dispatchProgress(float p) {
        final StringBuilder builder = new StringBuilder();
        ScreenHelpers.appendTranslation("preparing[i18n]: preparing", builder, "... ");
        // Multiplying by 10_000 turns a fraction of 0.5 into 5000. That value is passed with 100
        // to SuffixFormatter.PERCENT, and the result is left-padded with '0' to a width of six.
        final String text = builder
            .append(TextUtils2.padLeft('0', 6, SuffixFormatter.PERCENT.format((int) (p * 10_000), 100L)))
            .toString();
        progressSink.text = text;
    }
}
