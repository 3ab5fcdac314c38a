package app.account;

import app.identity.Identifiable;
import app.menu3.Dropdown2;
import app.menu3.Dropdown2.DropdownListener;
import app.settings.PlayerSettings;

/** Delegate responsible for ArrayIndexSetter. */
public final class ArrayIndexSetter implements DropdownListener {

  /** Array of Identifiables. */
  private final Identifiable[] identities;

  /** Dropdown list to scan. */
  private final Dropdown2 dropdown;

  /** Settings. */
  private final PlayerSettings settings;

  /**
   * Constructor.
   *
   * @param dropdown dropdown list
   * @param identities array of Identifiables
   * @param settings settings
   */
  public ArrayIndexSetter(Dropdown2 dropdown, Identifiable[] identities, PlayerSettings settings) {
    super();
    this.dropdown = dropdown;
    this.identities = identities;
    this.settings = settings;
  }

  /** Store the selected identity; the first entry means none. */
  @Override
  public final void onChange() {
    int index = dropdown.selectedIndex;
    Identifiable identifiable;
    // Index 0, or -1 when nothing is selected, clears the identity; the dropdown has one leading
    // entry ahead of the array.
    if (index <= 0) {
      identifiable = null;
    } else {
      // Shifted by one for the leading entry: index 1 gives identities[0].
      identifiable = identities[index - 1];
    }
    settings.setSpeakerPrime(identifiable);
  }
}
