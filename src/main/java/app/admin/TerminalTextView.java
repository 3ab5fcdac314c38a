package app.admin;

import app.advice.FilledTextFieldView;
import app.env.Clipboard;
import app.menu3.EditField;
import app.runtime.AppRegistry;
import markup.TextUtils2;

public final class TerminalTextView extends EditField {
    @Override
    public void paste() {
        Clipboard.ClipboardAccess access = (Clipboard.ClipboardAccess) AppRegistry.RegistrySelector.getClipboard();
        Clipboard.ClipboardContent content = access.getContent();
        String text;
        if (content != null) {
            text = (String) content.get(Clipboard.ClipboardKey.TEXT);
        }
        else {
            text = null;
        }

        if (text != null) {
            text = text.trim();
            text = TextUtils2.replaceChar(text, '\n' /*0x000A*/, ' ' /*0x0020*/);
            ((Clipboard.ClipboardAccess) AppRegistry.RegistrySelector.getClipboard()).setText(text);
        }

        super.paste();
    }

    public TerminalTextView(FilledTextFieldView delegate) {
        super(delegate, null);
    }
}
