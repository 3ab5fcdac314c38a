/*
 * Text action listener for the ban form's ID field that notifies the step's BanFormRefresher when
 * activated.
 */
package app.admin;

import app.menu3.TextField;

public final class IdBanHandler extends TextField.ActionAdapter {
  public final BanFormScreen.BanFormStep owner;

  public IdBanHandler(BanFormScreen.BanFormStep owner) {
    this.owner = owner;
  }

  @Override
  public final void onActivate() {
    ((BanFormRefresher) this.owner.listener).onDataChanged();
  }
}
