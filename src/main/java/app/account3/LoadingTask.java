/*
 * When the dropdown deactivates, it shows a wait panel and asks the RPC client for an item list,
 * giving an AwardListCallback the panel, the profile user and an AwardsCallback.
 */
package app.account3;

import app.awards.AwardListCallback;
import app.daemon.ManagerSetImpl;
import app.menu3.Dropdown;
import app.rpc.client.RpcClient;

public final class LoadingTask extends Dropdown.ToggleAdapter {
  public final ProfileScreen2.ProfileEditor editor;

  public LoadingTask(ProfileScreen2.ProfileEditor editor) {
    this.editor = editor;
  }

  @Override
  public final void onDeactivate() {
    var owner = editor;
    var user = owner.user;
    var profileData = owner.profile.user;
    var callback = new AwardsCallback(this);
    // No reference to this panel is kept here, so closing it is left to the callbacks it is passed
    // to.
    var panel = androidx.activity.result.ScreenHelpers.showPleaseWait("loading[i18n]: loading", new StringBuilder(), "...", false);
    var tasks = ((ManagerSetImpl) user).network.markLoader;
    var task = new AwardListCallback(user, panel, profileData, callback);
    ((RpcClient) tasks.source).fetchItemList(task, 0L, Long.MAX_VALUE, true);
  }

}
