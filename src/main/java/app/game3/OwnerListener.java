/*
 * Editor event receiver that holds a reference to its owning GameEditorView.
 */
package app.game3;

public final class OwnerListener
  implements GameEditorView.GameEditorViewBase.GameEditorEvents
{
  public final GameEditorView owner;
  
  public OwnerListener(GameEditorView owner)
  {
    this.owner = owner;
  }
}
