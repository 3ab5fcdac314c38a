package app.menu3;

import ui.menu.MenuItem;
import app.runtime.AppRegistry;
import app.util.CommonUtils;

public final class TextField$CopyMenu$CopyAction
implements MenuItem.ItemAction {
  public final TextField textField;

  public TextField$CopyMenu$CopyAction(TextField proximity) {
    this.textField = proximity;
  }

  @Override
  public final void run2() {
    TextField textbox = this.textField;
    CharSequence masked, unmasked = textbox.getText();
    if (unmasked != null) {
      if (textbox.getMaskChar() != '\u0000') {
        masked = CommonUtils.repeatChar(textbox.getMaskChar(), unmasked.length());
      }
      else {
        masked = unmasked;
      }
      AppRegistry.SystemAccess.getClipboardAccess().setText(masked.toString());
    }
  }
}
