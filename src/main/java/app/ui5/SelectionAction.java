/*
 * Dropdown toggle adapter for a slot. When the dropdown deactivates, it follows slot presenter,
 * slot model, info presenter, info model and list presenter, then calls the list listener with
 * that presenter's current player.
 */
package app.ui5;

import app.menu3.Dropdown;

public final class SelectionAction extends Dropdown.ToggleAdapter
{
   public final PlayerSlotPresenter.PlayerSlotComponent.Listener binding;

   @Override
   public final void onDeactivate()
   {
      // Walks from the slot up to the owning list presenter and reports its player.
      PlayerSlotPresenter.PlayerSlotModel slotModel = ((PanelBinding) binding).presenter.model;
      // A null slot model, info model or list listener ends the walk without a call. The casts
      // assume the models came from PlayerInfoView.setTarget and PlayerListView.setListener.
      if (slotModel != null)
      {
         PlayerInfoPresenter.PlayerInfoModel infoModel = ((PlayerListTarget) ((PlayerInfoListener) slotModel).target).presenter.model;
         if (infoModel != null)
         {
            PlayerListPresenter owner = ((PlayerListPresenter.PresenterListener) ((PlayerListRowListener) infoModel).listener).owner;
            PlayerListPresenter.PlayerListListener listener = owner.listener;
            if (listener != null)
            {
               // The player reported is whatever setPlayer last stored, which is null if it was
               // never called.
               listener.onSelected(owner.player);
            }
         }
      }
   }

   public SelectionAction(PanelBinding panelBinding)
   {
      super();
      binding = panelBinding;
   }
}
