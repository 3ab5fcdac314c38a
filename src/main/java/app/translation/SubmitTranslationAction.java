/*
 * Submits the text typed into a translation item. On toggle deactivation it trims the input and
 * runs it through ArrayUtil.addLocaleEntry with the phrase's locale and name; any exception there
 * aborts the send. Otherwise it shows a please-wait panel and sends the text through the remote
 * service with a PendValTask. The callback closes the panel and then either shows the error or
 * posts a translated status message and re-enables the submit button.
 */
package app.translation;

import app.account.ArrayUtil;
import app.daemon.ManagerSetImpl;
import app.lang.DomainCache;
import app.lang.PendValTask;
import app.lang.LangModule;
import app.locale.SupportedLocale;
import app.log2.Log2;
import app.menu3.Dropdown;
import app.render4.VoidCallback;
import app.roster.SubscriptionView;
import app.rpc3.RemoteService;
import markup.Translations;
import app.ui6.ErrorDialogs;
import app.ui9.EnabledState;

public final class SubmitTranslationAction extends Dropdown.ToggleAdapter {

    public SubmitTranslationAction(final TranslateItem.TranslateItemView panel_) {
        super();
        panel = panel_;
    }

    @Override
    public final void onDeactivate() {

        final TranslateItem.TranslateItemView view = panel;
        final String entered = view.translateHereText.getTextOrNull();
        String text;
        // No input becomes the empty string, and other input is trimmed, so "  hola  " is sent as
        // "hola".
        if (entered == null)
            text = "";
        else
            text = entered.trim();
        boolean send = true;
        // A missing phrase is only logged, not shown to the user, and nothing is sent.
        if (view.translation == null) {
            Log2.error("Phrase was 'null' while submitting translation.");
            send = false;
        } else {
            try {
                ArrayUtil.addLocaleEntry(
                        view.translation.getLocale(),
                        view.translation.getName(),
                        text
                );
            } catch (Exception e) {
                // The popup replaces the send; no wait panel exists yet, so nothing needs
                // dismissing.
                ErrorDialogs.showErrorPopup(e, null);
                send = false;
            }
        }
        if (send) {
            final ErrorDialogs.LabelPanel handle = androidx.activity.result.ScreenHelpers.showPleaseWait("submitting[i18n]: submitting", new StringBuilder(), "...",
                    false);
            final DomainCache domain = view.uistate;
            final VoidCallback.MainThreadVoidCallback callback = new VoidCallback.MainThreadVoidCallback() {
                @Override
                public final void dispatchFailure(Exception e) {
                    handle.dismiss();
                    ErrorDialogs.showErrorPopup(e, null);
                }

                @Override
                public final void dispatchSuccess() {
                    handle.dismiss();
                    ((ManagerSetImpl) panel.host).getStatus().showMessage(Translations.translate("TranslationSubmitted[i18n]: Translation Submitted"));
                    // Success leaves the submit button in the plain enabled state.
                    panel.submitButton.setEnabledState(EnabledState.ENABLED);
                }
            };
            final SubscriptionView phrase = view.translation;
            final LangModule client = (LangModule) domain.base;
            final PendValTask task = new PendValTask(domain, phrase, text, callback);
            // The send uses the app's current locale, while the local step above used the phrase's
            // own locale.
            final SupportedLocale locale = SupportedLocale.current();
            ((RemoteService) client.delegate).sendWithPayload(task, phrase.key, client.getPrincipal(), text, locale);
        }
    }

    public final TranslateItem.TranslateItemView panel;

}
