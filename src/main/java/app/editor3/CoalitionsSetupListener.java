/*
 * When its dropdown toggle deactivates, shows a new CoalitionsWindow for the stored editor on the
 * shared debug overlay, and each call builds a fresh window.
 */
package app.editor3;

import app.editor.ScenarioEditor;
import app.menu3.Dropdown;
import app.ui6.Layouts;

public final
class CoalitionsSetupListener extends Dropdown.ToggleAdapter {
  private final ScenarioEditor editor;


  @Override
  public final void
  onDeactivate() {
    Layouts.debugOverlay.show(
      new CoalitionsWindow(editor)
    );
  }


  public
  CoalitionsSetupListener(ScenarioEditor editor) {
    this.editor = editor;
  }
}
