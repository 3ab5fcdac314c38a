package app.account;

import app.game2.GameSettings;
import app.locale.SupportedLocale;
import ui.menu.MenuItem;
import ui.menu.MenuPanel;
import ui.menu.RefCountedList;

/**
 * Popup listing the languages the settings offer; choosing one makes it the language of the app.
 */
public final class LanguagePage extends MenuPanel {

    /** Listener of the page, set by the action that opened it. */
    public interface Listener {
        /** The language was chosen and stored in the settings. */
        void onChosen(SupportedLocale language);
    }

    public final GameSettings settings;
    public Listener listener;

    public LanguagePage(final GameSettings settings) {
        this.settings = settings;
        final SupportedLocale[] languages = settings.getLanguages();
        final RefCountedList items = new RefCountedList(languages.length);
        for (int i = 0; i < languages.length; i++) {
            final SupportedLocale language = languages[i];
            final MenuItem item = new MenuItem(null, language.getDisplayName(language));
            item.bind(new ChooseLanguage(this, language), null);
            items.add(item);
        }
        setContents(items);
    }

    /**
     * Stores the chosen language in the settings, which also makes it the default locale, and tells
     * the page's listener.
     */
    public static final class ChooseLanguage implements MenuItem.ItemAction {
        public final LanguagePage page;
        public final SupportedLocale language;

        public ChooseLanguage(final LanguagePage page, final SupportedLocale language) {
            this.page = page;
            this.language = language;
        }

        @Override
        public void run() {
            page.settings.setLanguage(language);
            if (page.listener != null) {
                page.listener.onChosen(language);
            }
        }
    }
}
