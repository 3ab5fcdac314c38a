package app.admin;

import app.ui9.EnabledState;

/**
 * Passes field changes from the form up to the editing screen that owns it.
 */
public final class BanFormRefresher implements BanFormScreen.BanFormBase.BanFormCallback {
  public final BanFormScreen owner;

  public BanFormRefresher(BanFormScreen owner) {
    this.owner = owner;
  }

  // highlights the first item of the owning editor once the form has changed
  public final void onDataChanged() {
    BanFormScreen.BanFormListener listener = this.owner.listener;
    if (listener != null) {
      // Assumes the screen's listener is a BanEditorWindow.ListenerImpl; a null listener skips the
      // highlight.
      BanEditorPlugin.BanEditorWindow thisListener = ((BanEditorPlugin.BanEditorWindow.ListenerImpl) listener).step;
      thisListener.menu.setItemState(0, EnabledState.ENABLED_HIGHLIGHTED);
    }
  }
}
