/*
 * Listener passed to the redo panel's delegate, carrying a back-reference to its RedoTurnPanel.
 */
package app.game3;

public final class RedoListenerBridge
  implements RedoTurnPanel.RedoPanelBase.Listener
{
  public final RedoTurnPanel panel;
  
  public RedoListenerBridge(RedoTurnPanel panel)
  {
    this.panel = panel;
  }
}
