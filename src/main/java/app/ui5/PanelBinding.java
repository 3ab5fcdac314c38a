/*
 * Slot listener that keeps a back reference to its PlayerSlotPresenter; SelectionAction reads it
 * to reach the slot's model.
 */
package app.ui5;

public final class PanelBinding implements PlayerSlotPresenter.PlayerSlotComponent.Listener
{
   public final PlayerSlotPresenter presenter;

   public PanelBinding(PlayerSlotPresenter slotPresenter)
   {
      presenter = slotPresenter;
   }
}
