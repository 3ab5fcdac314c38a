/*
 * Main-thread callback for loading a clan profile. On failure it only logs the error. On success
 * it binds the account, the returned UserSeries and the permissions into the clan view's profile
 * widget, then switches the view from its empty state to its content. The account and permissions
 * come from requestPair, which is set at construction.
 */
package app.account3;

import account.Account;
import account.UserSeries;
import app.render4.Callback;
import app.ids.Pair;
import app.log2.Log2;
import app.security.Permissions;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.widget2.BaseWidget;

public final class ClanProfileCallback extends Callback.MainThreadCallback {
  public final Binder parentBinder;
  public final Pair requestPair;

  public ClanProfileCallback(Binder parentBinder, Pair requestPair) {
    super();
    this.parentBinder = parentBinder;
    this.requestPair = requestPair;
  }

  @Override
  public final void dispatchFailure(Exception e) {
    Log2.errorCause("Error loading the clan profile.", e);
  }

  @Override
  public final void dispatchSuccess(Object obj) {
    UserSeries series = (UserSeries) obj;
    Binder binder = this.parentBinder;
    ClanScreen.ClanView view = binder.owner;
    ProfileView controller = view.profileWidget;
    // requestPair.first must be an Account and requestPair.second a Permissions, just as obj must
    // be a UserSeries, or these casts throw ClassCastException.
    controller.bindData((Account) this.requestPair.first, series, (Permissions) this.requestPair.second);
    view.profileWidget.setVisibility(VisibilityState.VISIBLE);
    // The empty state is hidden and the content, action and footer widgets are enabled only after
    // a successful bind; a failure leaves them as they were.
    view.emptyWidget.setVisibility(VisibilityState.INVISIBLE_GONE);
    BaseWidget contentWidget = view.contentWidget;
    EnabledState enabled = EnabledState.ENABLED;
    contentWidget.setEnabledState(enabled);
    view.actionWidget.setEnabledState(enabled);
    view.footerWidget.setEnabledState(enabled);
  }
}
