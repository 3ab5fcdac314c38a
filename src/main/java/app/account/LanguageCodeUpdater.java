package app.account;

import app.image.WindowHost;
import app.menu3.Dropdown2;
import app.menu3.Dropdown2.DropdownListener;
import app.platform2.ContextResizer;
import app.settings.PlayerSettings;
import display.CodedSize;

/** Delegate responsible for LanguageCodeUpdater. */
public final class LanguageCodeUpdater implements DropdownListener {

  /** A section heading of an options panel: the given text on a line of its own. */
  public static app.widget2.ContainerWidget createHeading(final String text) {
    return new app.menu3.TextElement(text);
  }

  /** Host whose platform supplies the entries. */
  private final WindowHost host;

  /** Dropdown to read the selection from. */
  private final Dropdown2 dropdown;

  /** Settings. */
  private final PlayerSettings settings;

  /**
   * Constructor.
   *
   * @param settings settings
   * @param platform host whose platform supplies the entries
   * @param dropdown dropdown to read the selection from
   */
  public LanguageCodeUpdater(PlayerSettings settings, ContextResizer platform, Dropdown2 dropdown) {
    super();
    this.settings = settings;
    // The host is kept as a WindowHost and cast back to ContextResizer on each change.
    this.host = platform;
    this.dropdown = dropdown;
  }

  /**
   * Delegate method.
   *
   * @see DropdownListener#onChange()
   */
  @Override
  public final void onChange() {
    // The dropdown index is passed straight to the platform lookup, so entries must match its
    // order.
    CodedSize dim = ((ContextResizer) host).platform.getDisplayMode(dropdown.selectedIndex);
    // Only the code of the looked-up size is stored in settings.
    String code = dim.getCode();
    settings.setFullscreenMode(code);
  }
}
