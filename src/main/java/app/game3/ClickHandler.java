package app.game3;

import account.Account;
import app.account3.AccountActions;
import app.account3.PermissionRow;
import app.factory.SceneHost;

/**
 * Row action that kicks the acted-on account's user through the global game service.
 */
public final class ClickHandler
  implements PermissionRow.ActionListener
{
  @Override
  public final void onAction(Account account)
  {
    AccountActions.kickPlayer(SceneHost.SceneGlobals.gameService, account.user);
  }
}
