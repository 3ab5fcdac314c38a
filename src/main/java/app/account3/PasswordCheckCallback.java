/*
 * Receives the answer to whether the login user has a password and updates the panel's password
 * label on the main thread. True shows the mask. A failure is logged and also falls back to the
 * mask. Any other result shows a tinted "no password" marker.
 */
package app.account3;

import app.render4.Callback;
import app.log2.Log2;
import app.account.ArrayUtil;
import markup.MarkupUtils;
import markup.Translations;
import app.menu3.TextElement;

public final class PasswordCheckCallback extends Callback.MainThreadCallback {

    public final AccountPage.AccountFormPanel panel;

    @Override
    public final void dispatchFailure(Exception error) {
        Log2.warnError("Error loading if user has password.", error);
        // Reference check against the placeholder, so text that another update has already set is
        // kept.
        if (panel.passwordLabel.text == AccountPage.AccountFormPanel.placeholderText) {
            panel.passwordLabel.setText(AccountPage.AccountFormPanel.maskedPassword);
        }
    }

    @Override
    public final void dispatchSuccess(Object result) {
        Boolean truth = Boolean.TRUE;
        // Reference comparison; an autoboxed true is the Boolean.TRUE instance.
        if (result == truth) {
            // Overwrites the label whatever it holds, unlike the other branches.
            panel.passwordLabel.setText(AccountPage.AccountFormPanel.maskedPassword);
        } else {
            TextElement label = panel.passwordLabel;
            if (label.text == AccountPage.AccountFormPanel.placeholderText) {
                String i18n = MarkupUtils.wrapTint(-40960, "<" + Translations.translate("noPassword[i18n]: no password") + ">");
                label.setText(MarkupUtils.sanitize("{WINK:" + ArrayUtil.formatColor(-256, true, true) + "}" + i18n + "{/WINK}"));
            }
        }
    }

    public PasswordCheckCallback(AccountPage.AccountFormPanel panel) {
        super();
        this.panel = panel;
    }

}
