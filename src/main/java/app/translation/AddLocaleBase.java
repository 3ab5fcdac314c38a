/*
 * Provides the add-locale dialog as a draw lookup. The TYPE key's resolver builds an
 * AddLocaleContent, and setData binds it to a locale session. Each draw rebuilds the menu from the
 * supported locales the session lacks. Choosing one hides the menu and calls addLocale, which
 * shows a wait panel and sends the session's domain key and the locale through the session's
 * remote service. setData must come before draw or a choice, because both read the session field.
 */
package app.translation;

import androidx.activity.result.ScreenHelpers;
import app.lang.LangModule;
import app.lang.LocaleSession;
import app.locale.SupportedLocale;
import app.render4.VoidCallback;
import app.rpc3.RemoteService;
import app.store2.ObjectList;
import app.ui6.ErrorDialogs;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.Widget;
import markup.Translations;
import ui.menu.ChoiceMenu;

/**
 * Draw lookup for the dialog that adds a locale to the translation domain of a session.
 */
public abstract class AddLocaleBase extends PainterDelegate.DrawLookup {
    /**
     * Shared type key; its resolver creates AddLocaleContent.
     */
    public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
        @Override
        public final Resolvers.Resolver createResolver() {
            return new AddLocaleFactory();
        }
    };

    public AddLocaleBase(Resolvers.Cache cache) {
        super(cache);
    }

    public abstract void setData(LocaleSession session);

    /**
     * Resolver that builds the add-locale dialog.
     */
    public static final class AddLocaleFactory implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return TYPE;
        }

        @Override
        public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
            // Each call builds a new AddLocaleContent over the given cache.
            return new AddLocaleContent(cache);
        }
    }

    /**
     * Lists the supported locales the session does not have yet; choosing one adds it and loads the
     * session again.
     */
    public static final class AddLocaleContent extends AddLocaleBase {
        public LocaleSession session;
        public final ObjectList<SupportedLocale> choices;
        public final ChoiceMenu view;

        public AddLocaleContent(Resolvers.Cache cache) {
            super(cache);
            // The capacity is the count of all supported locales, which is the most choices a
            // single draw can add.
            this.choices = new ObjectList<>(SupportedLocale.ALL.length, 0);
            this.view = new ChoiceMenu(ScreenHelpers.createTextLayout(resolveType(), resolveType()), "Locale: +", null);
            // onAction is left empty, so only choosing an item does anything.
            this.view.listener = new ChoiceMenu.OnChoiceListener() {
                @Override
                public final void onAction() {
                }

                @Override
                public final void onChoose(int index) {
                    // The menu closes before the wait panel opens. The index points into choices
                    // as the last draw filled them, so it matches the label the user picked.
                    view.hide();
                    addLocale(choices.get(index));
                }
            };
        }

        @Override
        public final void setData(LocaleSession session) {
            // Only the reference is stored; the choices are rebuilt from it at the next draw.
            this.session = session;
        }

        /**
         * Adds the locale to the domain; the session is loaded again before the wait dialog closes.
         */
        public final void addLocale(SupportedLocale locale) {
            final ErrorDialogs.LabelPanel panel = ErrorDialogs.showPleaseWait(Translations.translate("updating[i18n]: updating") + "...", false);
            LocaleSession session = this.session;
            // done is wrapped in the session's ReloadCallback for the sendMultiple request. On
            // success it only closes the panel; on failure it also shows the error popup.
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
            ((RemoteService) ((LangModule) session.base).delegate).sendMultiple(session.new ReloadCallback(done), session.domainKey, locale);
        }

        /**
         * The choices are the supported locales with a language that the session does not list.
         */
        @Override
        public final void draw(Widget widget, int x, int y) {
            // The list is rebuilt on every frame so that it follows the session's current entries.
            this.choices.clear();
            LocaleSession session = this.session;
            session.checkRender();
            for (int i = 0; i < SupportedLocale.ALL.length; i++) {
                SupportedLocale locale = SupportedLocale.ALL[i];
                // With three supported locales, one with a null language and one already a key in
                // entries, only the third is offered.
                if (locale.language != null && !session.entries.containsKey(locale)) {
                    this.choices.add(locale);
                }
            }
            // The labels run parallel to choices, one for one, so the index that onChoose receives
            // selects the same locale.
            CharSequence[] labels = new CharSequence[this.choices.size];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = this.choices.get(i).getDisplayName(null);
            }
            // The menu items are replaced on every draw with the fresh labels.
            this.view.setItems(labels);
            widget.drawSelf(this.view);
        }
    }
}
