/*
 * Relays a selection change from any CronEditorForm dropdown to the owning CronEditor's callback
 * by following the form's ListenerBinding, skipping the call when no callback is set.
 */
package app.ui4;

import app.menu3.Dropdown2.DropdownListener;

public final class CronEditorAdapter implements DropdownListener {
  public final CronEditor.CronEditorForm owner;

  public CronEditorAdapter(CronEditor.CronEditorForm owner) {
    this.owner = owner;
  }

  @Override
  public void onChange() {
    CronEditor.CronEditorCallback callback = ((CronEditor.ListenerBinding) owner.listener).editor.callback;

    if (callback != null) {
      callback.onChange();
    }
  }
}
