/*
 * Menu action that opens a translation service's web page for a given text.
 */
package app.menu2;

import app.runtime.AppRegistry;
import app.translate.TranslationService;
import ui.menu.MenuItem;

public final class TranslateAction implements MenuItem.ItemAction {
    public final TranslationService.TypeDescriptor translator;
    public final String text;

    public TranslateAction(TranslationService.TypeDescriptor translator, String text) {
        this.translator = translator;
        this.text = text;
    }

    @Override
    public void run() {
        // The descriptor builds the service-specific URL from the text, and the app registry opens
        // it.
        AppRegistry.getInstance().openUrl(translator.buildWebUrl(text));
    }
}
