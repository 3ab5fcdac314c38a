package app.lang;

import app.locale.SupportedLocale;
import app.render4.VoidCallback;
import app.render4.VoidCallback.MainThreadVoidCallback;
import app.roster.SubscriptionHandle;
import app.store2.KeyedCache;

/**
 * On success, removes the locale key from the session's entries before telling the caller, so the
 * locale is no longer listed once the caller's success runs.
 */
public final class CompleteCallback extends MainThreadVoidCallback {
    public final VoidCallback callback;
    public final SupportedLocale locale;
    public final LocaleSession session;

    public CompleteCallback(LocaleSession session, SupportedLocale locale, MainThreadVoidCallback callback) {
        this.session = session;
        this.locale = locale;
        this.callback = callback;
    }

    @Override
    public final void dispatchFailure(Exception e) {
        this.callback.onFailure(e);
    }

    @Override
    public final void dispatchSuccess() {
        KeyedCache<SupportedLocale, SubscriptionHandle> entries = this.session.entries;
        SupportedLocale key = this.locale;
        entries.remove(key);

        VoidCallback callback = this.callback;
        callback.onSuccess();
    }
}
