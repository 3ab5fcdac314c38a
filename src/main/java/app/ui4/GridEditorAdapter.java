/*
 * Forwards keyboard events from a KeyboardView to the text field of the TextFieldPanel behind the
 * view's callback. Both handlers do nothing while the callback is null, treat it as a
 * TextFieldKeyListener otherwise, and call notifyParent after dispatching each event.
 */
package app.ui4;

import app.keys.KeyCode;
import app.keys.KeyboardState.KeyTracker;

public final class GridEditorAdapter implements KeyboardView.KeyboardBase.KeyEventListener {
  public final KeyboardView owner;

  public GridEditorAdapter(KeyboardView owner) {
    this.owner = owner;
  }

  public void onChar(KeyTracker kt, char ch) {
    KeyboardView.KeyboardCallback listener = owner.callback;

    if (listener != null) {
      // The panel is looked up again on every event, so replacing the view's callback sends later
      // keys to the new panel.
      TextFieldView.TextFieldPanel subject = ((TextFieldView.TextFieldPanel.TextFieldKeyListener) listener).owner;
      subject.textField.dispatchChar(kt, ch);
      subject.textField.notifyParent();
    }
  }

  public void onChange(KeyTracker kt, KeyCode code, boolean pressed) {
    KeyboardView.KeyboardCallback listener = owner.callback;

    if (listener != null) {
      TextFieldView.TextFieldPanel subject = ((TextFieldView.TextFieldPanel.TextFieldKeyListener) listener).owner;
      subject.textField.dispatchKey(kt, code, pressed);
      subject.textField.notifyParent();
    }
  }
}
