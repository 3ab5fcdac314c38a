package app.account;

import app.display.FrameTimer;
import app.menu3.Dropdown2;
import app.menu3.Dropdown2.DropdownListener;
import app.settings.PlayerSettings;

/** Delegate responsible for ColorPicker. */
public final class ColorPicker implements DropdownListener {

  /** Available color values. */
  private final int[] colors;

  /** Dropdown to get key value from. */
  private final Dropdown2 dropdown;

  /** Settings. */
  private final PlayerSettings settings;

  /**
   * Constructor.
   *
   * @param colors color values
   * @param dropdown dropdown
   * @param settings settings
   */
  public ColorPicker(int[] colors, Dropdown2 dropdown, PlayerSettings settings) {
    super();
    this.colors = colors;
    this.dropdown = dropdown;
    this.settings = settings;
  }

  /**
   * Delegate method.
   *
   * @see DropdownListener#onChange()
   */
  @Override
  public final void onChange() {
    // The dropdown order must match the colors array; an index past its end throws.
    int frameTimerKey = colors[dropdown.selectedIndex];
    // A new FrameTimer is created on every change rather than the current one being updated.
    FrameTimer ft = new FrameTimer(frameTimerKey);
    settings.setTargetedFps(ft);
  }
}
