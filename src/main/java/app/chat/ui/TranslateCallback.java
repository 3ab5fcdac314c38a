package app.chat.ui;

import app.chat.message.ChatLine;
import app.city.ConstantNames;
import app.log2.Log2;
import app.locale.SupportedLocale;
import app.render4.Callback;
import com.android.billingclient.api.ClientHelpers;
import markup.TextUtils2;

/**
 * Rewrites a chat line once translation finishes, running on the main thread so the line can be
 * changed directly.
 */
public final class TranslateCallback extends Callback.MainThreadCallback {
    private final ChatLine line;
    private final String text;
    private final SupportedLocale locale;

    public TranslateCallback(ChatLine line, String text, SupportedLocale locale) {
        this.line = line;
        this.text = text;
        this.locale = locale;
    }

    @Override public final void dispatchSuccess(Object translation) {
        String linked = ConstantNames.concat((String) translation, " [{LINK:").append("text://" + ClientHelpers.urlEncode(this.text, false)).append("}")
                .append(TextUtils2.toUpperString(this.locale.language.code)).append("{/LINK}]").toString();
        this.line.text = linked;
    }

    @Override public final void dispatchFailure(Exception failure) {
        Log2.errorCause("Error translating text.", failure);
        // On failure the original text stays visible, followed by the upper-case language code in
        // brackets.
        this.line.text = this.text + " [" + TextUtils2.toUpperString(this.locale.language.code) + "]";
    }
}
