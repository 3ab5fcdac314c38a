package app.ui8;

import app.advice.FilledTextFieldView;
import app.font.StyleParser;
import app.layout3.UiProvider;
import app.menu3.EditField;

/**
 * One-line text field in the filled style of the current skin.
 */
public final class TableWidget extends EditField {

    public TableWidget() {
        super(new FilledTextFieldView<TableWidget>((StyleParser) UiProvider.Holder.instance));
    }

    public TableWidget(final int maxLength) {
        super(maxLength);
    }
}
