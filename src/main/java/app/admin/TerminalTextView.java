/*
 * Text field for the admin terminal whose paste flattens clipboard text to one line first: a
 * string on the clipboard is trimmed, its newlines become spaces, and the result is written back
 * to the system clipboard before the normal paste runs. For example "  help\nlist " pastes as
 * "help list"; with no string on the clipboard it is left untouched.
 */
package app.admin;

import app.advice.FilledTextFieldView;
import app.env.Clipboard;
import app.menu3.EditField;
import app.runtime.AppRegistry;
import markup.TextUtils2;
import app.env.Side;

public final class TerminalTextView extends EditField {
    @Override
    public void paste() {
        Clipboard access = AppRegistry.SystemAccess.getClipboardAccess();
        Side content = access.getContents();
        String text;
        if (content != null) {
            text = (String) content.get(Side.Kind.STRING);
        }
        else {
            text = null;
        }

        if (text != null) {
            text = text.trim();
            text = TextUtils2.replaceChar(text, '\n' /*0x000A*/, ' ' /*0x0020*/);
            AppRegistry.SystemAccess.getClipboardAccess().setText(text);
        }

        super.paste();
    }

    public TerminalTextView(FilledTextFieldView delegate) {
        super(delegate, null);
    }
}
