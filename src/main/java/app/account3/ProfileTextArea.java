/*
 * Single-line EditField over a FilledTextFieldView, used for the admin comment; isMultiLine always
 * returns false.
 */
package app.account3;

import app.advice.FilledTextFieldView;
import app.menu3.EditField;

public final class ProfileTextArea extends EditField {

    public ProfileTextArea(FilledTextFieldView inner) {
        super(inner, 0x100);
    }

    @Override
    public final boolean isMultiLine() {
        return false;
    }
    
}
