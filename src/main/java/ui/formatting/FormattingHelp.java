package ui.formatting;

import app.markup.RichText;
import app.ui4.DocumentLoadCallback;
import app.ui4.PageView;
import app.ui6.Layouts;
import markup.Translations;
import text.TagDefinitions;
import ui.menu.TextMenu;

/**
 * The text formatting help: a menu on the root listing the markup shorthands and the tags they give.
 */
public final class FormattingHelp {

    private FormattingHelp() {
    }

    /** Shows the formatting help on the given root. */
    public static void open(final Layouts.DebugOverlay root) {
        final TextMenu menu = new TextMenu(Translations.translate("Formatting[i18n]: Formatting"));
        menu.setContentView(Layouts.fixedWidthCell(480, 600, PageView.buildPreview(new PageView.ResultCallback() {
            @Override
            public final void onResult(final DocumentLoadCallback callback) {
                final RichText doc = RichText.create(4, null);
                doc.appendHeading(2, Translations.translate("TextDecorations[i18n]: Text Decorations"));
                doc.appendRaw(Translations.translate("TextDecorationInfoETC[i18n]: The following text markup is available which will be converted into the corresponding tags below."));
                doc.appendAll(TagDefinitions.createExamples());
                callback.onLoaded(doc);
            }
        })));
        root.show(menu);
    }
}
