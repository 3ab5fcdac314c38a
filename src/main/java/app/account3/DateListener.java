package app.account3;

import app.ui4.DatePickerWidget;

/**
 * Date listener of a profile editor, reporting every picked date as a change of the profile.
 */
public final class DateListener implements DatePickerWidget.DateSelectionListener {
  public final ProfileEditorScreen.EditorController owner;

  public DateListener(final ProfileEditorScreen.EditorController owner) {
    this.owner = owner;
  }
}
