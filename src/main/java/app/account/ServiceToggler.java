package app.account;

import app.image.WindowHost;
import app.image.WindowModeManager;
import app.menu3.CheckBox;
import app.menu3.CheckBox.CheckListener;
import app.menu3.Dropdown2;
import app.platform2.ContextResizer;
import app.ui6.ErrorDialogs;
import app.ui9.VisibilityState;
import display.CodedSize;

/** Delegate responsible for ServiceToggler. */
public final class ServiceToggler extends CheckListener {

  /** Action-controlling CheckBox. */
  private final CheckBox checkBox;

  /** Dropdown for which to set state. */
  private final Dropdown2 dropdown;

  /** WindowHost for which to enable or disable. */
  private final WindowHost windowHost;

  /**
   * Constructor.
   *
   * @param checkBox action-controlling CheckBox
   * @param platform window host to switch
   * @param dropdown dropdown for which to set state
   */
  public ServiceToggler(CheckBox checkBox, ContextResizer platform, Dropdown2 dropdown) {
    super();
    this.checkBox = checkBox;
    this.windowHost = platform;
    this.dropdown = dropdown;
  }

  /** Toggle state on and off. */
  @Override
  public final void onCheck() {
    // Any failure in switching modes is shown as an error popup instead of propagating.
    try {
      boolean value = checkBox.checked;
      if (value) {
        // The size is looked up from the current dropdown selection at the moment the box is
        // checked.
        CodedSize dim = ((ContextResizer) windowHost).platform.getDisplayMode(dropdown.selectedIndex);
        ((WindowModeManager) windowHost).setFullscreen(dim);
        // The size dropdown is hidden while fullscreen is on and shown again after the window is
        // restored.
        dropdown.setVisibility(VisibilityState.INVISIBLE);
        // Return so the restore branch below is not run after entering fullscreen.
        return;
      }
      ((WindowModeManager) windowHost).restoreWindow();
      dropdown.setVisibility(VisibilityState.VISIBLE);
    } catch (Exception e) {
      ErrorDialogs.showErrorPopup(e, null);
    }
  }
}
