/*
 * Check-box listener for the ban form's Live toggle that forwards each toggle to the owning step's
 * BanFormRefresher.
 */
package app.admin;

import app.menu3.CheckBox;

public final class BanFormLiveHandler extends CheckBox.CheckListener {
  public final BanFormScreen.BanFormStep owner;

  public BanFormLiveHandler(BanFormScreen.BanFormStep owner) {
    this.owner = owner;
  }

  @Override
  public final void onCheck() {
    ((BanFormRefresher) this.owner.listener).onDataChanged();
  }
}
