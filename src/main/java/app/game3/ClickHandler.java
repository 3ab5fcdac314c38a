package app.game3;

import account.Account;
import app.account3.ProfileDialog;
import app.account3.PermissionRow;
import app.factory.SceneHost;

/**
 * Row action that opens the acted-on account's profile through the global game service.
 */
public final class ClickHandler
  implements PermissionRow.ActionListener
{
  @Override
  public final void onAction(Account account)
  {
    ProfileDialog.showProfile(SceneHost.SceneGlobals.gameService, account.user);
  }
}
