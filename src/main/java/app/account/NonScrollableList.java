/*
 * Edit field built with 30 passed to its base; isMultiLine always returns false.
 */
package app.account;

import app.advice.FilledTextFieldView;
import app.menu3.EditField;

public final class NonScrollableList extends EditField {
   public NonScrollableList(FilledTextFieldView textField) {
      super(textField, 30);
   }

   @Override
   public boolean isMultiLine() {
      return false;
   }
}
