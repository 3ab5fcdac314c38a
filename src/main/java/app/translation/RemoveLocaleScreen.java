/*
 * Shows a dialog listing the locales of a bound session; choosing one removes it from the
 * translation domain. bind stores the session, and each draw rebuilds the choices from the
 * session's entries in entry order. Choosing hides the menu and calls removeLocale. removeLocale
 * shows a wait panel and sends a request keyed by the domain key and the locale, with a
 * CompleteCallback that carries the session, the locale and the done callback. bind must come
 * before draw.
 */
package app.translation;

import androidx.activity.result.ScreenHelpers;
import app.lang.CompleteCallback;
import app.lang.LangModule;
import app.lang.LocaleSession;
import app.locale.SupportedLocale;
import app.render4.VoidCallback;
import app.roster.TopicRecord;
import app.rpc3.RemoteService;
import app.store2.ObjectList;
import app.ui6.ErrorDialogs;
import app.view2.Resolvers;
import app.widget2.Widget;
import markup.Translations;
import ui.menu.ChoiceMenu;

/**
 * Dialog that lists the locales of a session; choosing one removes it from the translation domain.
 */
public final class RemoveLocaleScreen extends TranslationPanelDescriptor {
    public LocaleSession session;
    public final ObjectList<SupportedLocale> choices;
    public final ChoiceMenu view;

    public RemoveLocaleScreen(Resolvers.Cache cache) {
        super(cache);
        this.choices = new ObjectList<>(16, 0);
        this.view = new ChoiceMenu(ScreenHelpers.createTextLayout(resolveType(), resolveType()), "Locale: \u2212", null);
        this.view.listener = new ChoiceMenu.OnChoiceListener() {
            @Override
            public final void onAction() {
            }

            @Override
            public final void onChoose(int index) {
                // The index points into choices from the latest draw, so it selects the locale
                // behind the label that was picked.
                view.hide();
                removeLocale(choices.get(index));
            }
        };
    }

    @Override
    public final void bind(LocaleSession session) {
        this.session = session;
    }

    /**
     * Removes the locale from the domain; the session drops it from its entries once the server
     * has accepted.
     */
    public final void removeLocale(SupportedLocale locale) {
        final ErrorDialogs.LabelPanel panel = ErrorDialogs.showPleaseWait(Translations.translate("updating[i18n]: updating") + "...", false);
        LocaleSession session = this.session;
        // done closes the panel either way and shows the error popup only on failure. It reaches
        // the server reply through CompleteCallback.
        VoidCallback.MainThreadVoidCallback done = new VoidCallback.MainThreadVoidCallback() {
            @Override
            public final void dispatchSuccess() {
                panel.dismiss();
            }

            @Override
            public final void dispatchFailure(Exception e) {
                panel.dismiss();
                ErrorDialogs.showErrorPopup(e, null);
            }
        };
        ((RemoteService) ((LangModule) session.base).delegate).sendRequest(new CompleteCallback(session, locale, done), new TopicRecord.TopicRecordKey(session.domainKey, locale));
    }

    @Override
    public final void draw(Widget widget, int x, int y) {
        // The list is rebuilt on every draw, so a locale disappears from the menu once the session
        // no longer lists it.
        this.choices.clear();
        LocaleSession session = this.session;
        // Each session entry adds one choice; an empty session gives an empty menu.
        for (int i = 0; i < session.size(); i++) {
            this.choices.add(session.getEntry(i).getLocale());
        }
        // The labels run parallel to choices, so onChoose's index maps back to the right locale.
        CharSequence[] labels = new CharSequence[this.choices.size];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = this.choices.get(i).getDisplayName(null);
        }
        this.view.setItems(labels);
        widget.drawSelf(this.view);
    }
}
