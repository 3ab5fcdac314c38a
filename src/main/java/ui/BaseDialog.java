/*
 * Base for dialogs tied to an AiHost. It passes the listener, size and title up to BaseScreen and
 * keeps the host in a final field for subclasses.
 */
package ui;

import ai.AiHost;
import app.ui8.BaseScreen;

public abstract class BaseDialog
  extends BaseScreen {
  public final AiHost parent;

  public BaseDialog(AiHost parent,
                       BaseDialog.Marker entry,
                       String title) {
    // Without a given size, the dialog is 400 by 290.
    this(parent,
      entry,
      title,
      400,
      290);
  }

  public BaseDialog(AiHost parent1,
                       BaseDialog.Marker listener, String title, int width,
                       int height) {
    super(listener,
      width,
      height,
      title);
    this.parent = parent1;
  }

  public interface Marker
    extends BaseScreen.Listener {
  }
}
