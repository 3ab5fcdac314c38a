package app.account;

import app.menu3.Dropdown2;
import app.menu3.Dropdown2.DropdownListener;
import app.menu3.Pressable;
import app.settings.PlayerSettings;

/** Delegate responsible for MaxValueSetter. */
public final class MaxValueSetter implements DropdownListener {

  /** Dropdown to read the selection from. */
  private final Dropdown2 dropdown;

  /** Settings. */
  private final PlayerSettings settings;

  /**
   * Constructor.
   *
   * @param dropdown dropdown to read the selection from
   * @param settings settings
   */
  public MaxValueSetter(Dropdown2 dropdown, PlayerSettings settings) {
    super();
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
    int selected = dropdown.selectedIndex;
    int last = dropdown.getItemCount() - 1;
    // the last entry means no limit
    if (selected >= last) {
      settings.setTooltipDelay(Long.MAX_VALUE);
    } else {
      // Other entries map to 100 per step: index 3 gives 300, and index 0 gives 0.
      settings.setTooltipDelay(100L * dropdown.selectedIndex);
    }
    // The deadline is read back from settings so the shared timing matches the stored value.
    Pressable.Timing.DELAY = settings.getTooltipDelay();
  }
}
