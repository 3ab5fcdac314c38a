/*
 * Slot model that holds the list target of a player info presenter; SelectionAction casts the slot
 * model to this type to step from a slot to that presenter.
 */
package app.ui5;

import app.channel2.ChannelSpec;

public final class PlayerInfoListener implements PlayerSlotPresenter.PlayerSlotModel<ChannelSpec>
{
   public final PlayerInfoPresenter.PlayerInfoComponent.Target target;

   public PlayerInfoListener(PlayerListTarget listTarget)
   {
      target = listTarget;
   }
}
