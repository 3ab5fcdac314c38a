/*
 * Final step of fetchPair. On success it pairs the account slot value with the permissions slot
 * value for the wrapped callback; a failure is forwarded unchanged.
 */
package app.network;

import account.Account;
import app.ids.Pair;
import app.loader.Loader.SlotHolder;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.security.Permissions;

public final class ResultCallback extends VoidCallback 
{
  public final Callback<Pair<Account, Permissions>> callback;
  public final SlotHolder<Account> accountSlot;
  public final SlotHolder<Permissions> permissionsSlot;
  
  public ResultCallback(final Callback<Pair<Account, Permissions>> callback, final SlotHolder<Account> accountSlot, final SlotHolder<Permissions> permissionsSlot) 
  {
    this.callback = callback;
    this.accountSlot = accountSlot;
    this.permissionsSlot = permissionsSlot;
  }
  
  @Override
  public void onFailure(final Exception e) 
  {
    this.callback.onFailure(e);
  }
  
  @Override
  public void onSuccess() 
  {
    // Slots are read here at completion, not when this object was built, so they hold whatever the
    // child loads stored.
    this.callback.onSuccess(new Pair<>(this.accountSlot.value, this.permissionsSlot.value));
  }
}
