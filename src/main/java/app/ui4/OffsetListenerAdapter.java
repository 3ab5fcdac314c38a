/*
 * Holds the OffsetEditor so the form's Apply handler can reach that editor's callback.
 */
package app.ui4;

public final class OffsetListenerAdapter implements OffsetEditor.OffsetFormBase.OffsetFormListener {
  public final OffsetEditor owner;

  public OffsetListenerAdapter(OffsetEditor owner) {
    this.owner = owner;
  }
}
