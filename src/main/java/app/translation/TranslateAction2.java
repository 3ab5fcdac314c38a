/*
 * Fetches a translation for a phrase item and shows it. On toggle deactivation, when the item has
 * a domain cache, it shows a please-wait panel and asks the remote service for the phrase's key
 * through a TextSetCallback. On success it looks the phrase up again in the cache by domain key,
 * locale and name. It then puts that entry's secondary title in the translation label and disables
 * the translate button.
 */
package app.translation;

import app.lang.DomainCache;
import app.lang.TextSetCallback;
import app.lang.LocaleSession;
import app.lang.LangModule;
import app.locale.SupportedLocale;
import app.menu3.Dropdown;
import app.render4.RenderThreadCheck;
import app.render4.VoidCallback;
import app.roster.PlayerEntry;
import app.roster.SubscriptionView;
import app.rpc3.RemoteService;
import app.ui6.ErrorDialogs;
import app.ui9.EnabledState;

public final class TranslateAction2 extends Dropdown.ToggleAdapter {
    public TranslateAction2(TranslateItem.TranslateItemView panel_) {
        super();
        panel = panel_;
    }

    @Override
    public final void onDeactivate() {
        final TranslateItem.TranslateItemView q = panel;
        // Without a domain cache the action does nothing, not even the wait panel.
        if (q.uistate != null) {

            final ErrorDialogs.LabelPanel handle = androidx.activity.result.ScreenHelpers.showPleaseWait("translating[i18n]: translating", new StringBuilder(), "...",
                    false);
            final ErrorDialogs.LabelPanel finalHandle = handle;
            final DomainCache domain = q.uistate;
            final VoidCallback.MainThreadVoidCallback callback = new VoidCallback.MainThreadVoidCallback() {
                @Override
                public final void dispatchFailure(Exception e) {
                    finalHandle.dismiss();
                    ErrorDialogs.showErrorPopup(e, null);
                }

                @Override
                public final void dispatchSuccess() {
                    finalHandle.dismiss();
                    // The panel's fields are read again at completion time, so the lookup uses the
                    // item's cache and phrase as they are then.
                    final TranslateItem.TranslateItemView current = panel;
                    final DomainCache cache = current.uistate;
                    final String key = current.translation.getName();
                    RenderThreadCheck.check();
                    final SupportedLocale locale = cache.locale;
                    SubscriptionView match;
                    // look up the phrase again in the cache for the session's catalog
                    if (locale != null) {
                        final LocaleSession session = cache.session;
                        RenderThreadCheck.check();
                        // The lookup reads the cache after the fetch completes, instead of reusing
                        // the phrase captured when the action started.
                        match = cache.entriesByRef.get(new PlayerEntry.EntryKey(session.domainKey, locale, key));
                    } else {
                        match = null;
                    }
                    // With no locale the match is null, and so is the result.
                    final PlayerEntry found = match != null ? match.secondary : null;
                    // A missing entry, secondary or title sets the label to null.
                    current.translationLabel.setText(found != null ? found.title : null);
                    // Disabled after any successful fetch, matching ReviewButtonsUpdater, which
                    // also disables it once a secondary title exists.
                    panel.translateButton.setEnabledState(EnabledState.DISABLED);
                }
            };
            final SubscriptionView phrase = q.translation;
            final LangModule client = (LangModule) domain.base;
            // q.translation must be set here: its key is sent, and the task wraps both the phrase
            // and the callback.
            final TextSetCallback task = new TextSetCallback(phrase, callback);
            ((RemoteService) client.delegate).fetchByKey(task, phrase.key);
        }
    }

    public final TranslateItem.TranslateItemView panel;
}
