/*
 * Context handler that builds a popup menu for a clicked widget. It takes text from a LinkButton's
 * rendered target or from a TextWidget. It offers Copy, plus Copy with Code when a link holds a
 * single NoopFormatter. It then adds one Translate entry per translation service type. The menu is
 * drawn at the click point, converted to absolute coordinates.
 */
package app.menu2;

import markup.Translations;
import app.locale.SupportedLocale;
import app.log2.Log2;
import app.markup.RichText;
import markup2.MarkupFormat;
import app.markup2.NoopFormatter;
import app.menu3.LinkButton;
import app.translate.TranslationService;
import app.ui4.PopupMenus;
import app.widget2.BaseWidget;
import app.widget2.ContainerWidget;
import app.widget2.TextWidget;
import ui.menu.MenuItem;
import ui.menu.MenuPanel;
import ui.menu.RefCountedList;

/**
 * Shows a context menu for copying the text of a GUI component
 * or translating it to a different language.
 */
public final class CopyMenuBuilder extends PopupMenus.ContextHandler {
    public CopyMenuBuilder(BaseWidget o) {
        super(o);
    }

    @Override
    public void onContext(int x, int y, ContainerWidget source) {
        String text = null;
        String code = null;
        if (source instanceof LinkButton) {
            LinkButton t = (LinkButton) source;
            // The link text is rendered as plain text in the default locale.
            text = t.target.render(MarkupFormat.TEXT, SupportedLocale.getDefault());
            RichText target = t.target;
            // A code exists only when the link's rich text has exactly one element and that
            // element is a NoopFormatter; the code is its raw text.
            if ((target.elements.size == 0x1) && (target.get(0) instanceof NoopFormatter)) {
                code = ((NoopFormatter) target.get(0)).text;
            }
        } else {
            if (source instanceof TextWidget) {
                // String concatenation turns a null getText result into a non-null string, so any
                // TextWidget reaches the menu branch.
                text = "" + ((TextWidget) source).getText();
            }
        }
        if (text != null) {
            RefCountedList menu = new RefCountedList(0x0a);
            MenuItem item = new MenuItem(Translations.translate("CopyToClipboard[i18n]: Copy to Clipboard"), (char) 0x10);
            item.bind(new CopyTextAction(text), null);
            menu.add(item);
            if (code != null) {
                MenuItem item2 = new MenuItem(null, Translations.translate("CopyToClipboardWithCode[i18n]: Copy to Clipboard (with Code)"));
                item2.bind(new CopyCodeAction(code), null);
                menu.add(item2);
            }
            // A null entry is placed between the copy items and the translate items.
            menu.items.add(null);
            int i = 0;
            // Adds one menu item per descriptor, each opening that service's web page for the same
            // text.
            while (i < TranslationService.getTypes().length) {
                TranslationService.TypeDescriptor td = TranslationService.getTypes()[i];
                MenuItem o = new MenuItem(null, Translations.translateFormat("TranslateX[i18n]: Translate: {0}", td.toString()));
                o.bind(new TranslateAction(td, text), null);
                menu.add(o);
                i++;
            }
            MenuPanel canvas = new MenuPanel();
            canvas.setContents(menu);
            // The x and y arguments are relative to the source widget; adding its absolute
            // position places the menu at the click.
            x += source.getAbsoluteX();
            source.drawAt(canvas, x, y + source.getAbsoluteY());
        } else {
            // Widgets that are neither LinkButton nor TextWidget produce no menu, only this log
            // line.
            Log2.error("Cannot obtain text from GUI component \"" + source + "\".");
        }
    }
}
