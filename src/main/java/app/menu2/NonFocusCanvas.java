/*
 * Single-line edit field over a filled text-field view, with null as the second constructor
 * argument.
 */
package app.menu2;

import app.advice.FilledTextFieldView;
import app.menu3.EditField;

public final class NonFocusCanvas extends EditField {
    public NonFocusCanvas(FilledTextFieldView m) {
        super(m, (Object) null);
    }

    @Override
    public boolean isMultiLine() {
        return false;
    }

}
