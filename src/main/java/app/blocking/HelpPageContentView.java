package app.blocking;

import ui.menu.TextMenu;

/**
 * The menu a help page is shown in, kept so the page's actions can dismiss it.
 */
public final class HelpPageContentView implements HelpPage.HelpPageContent {

    public final TextMenu view;

    public HelpPageContentView(final TextMenu view) {
        this.view = view;
    }
}
