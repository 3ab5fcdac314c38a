package app.menu3;

import app.env.Side;
import ui.menu.MenuItem;
import app.runtime.AppRegistry;

/**
 * Enabled only while the environment reports text on the clipboard; it has no field of its own.
 */
public final class TextField$EditMenu$ClipboardEnabled
extends MenuItem {
  public TextField$EditMenu$ClipboardEnabled(String name) {
    super(null, name);
  }

  @Override
  public final boolean isEnabled() {
    return (AppRegistry.SystemAccess.getClipboardAccess().hasContent(Side.Kind.STRING));
  }
}
