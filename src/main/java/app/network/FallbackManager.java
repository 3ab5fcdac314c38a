/*
 * Presents several CachingManager instances as one Manager, but every query and request goes to
 * the first one only; getName is the one method that uses them all. If the array is null or empty,
 * queries return false or null. Methods that take a callback fail it with a SimpleException and
 * return instead of throwing.
 */
package app.network;

import account.UserId;
import app.env.SessionState;
import app.security.Role;
import app.error.SimpleException;
import app.proxy.HostPortList;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.security.Identity;
import app.session3.UserManager;
import app.util.CommonUtils;
import apidoc.StatsCallback;

public final class FallbackManager implements Manager
{
  /**
   * Calling the varargs constructor with no arguments gives an empty array; null appears only if a
   * caller passes null explicitly.
   */
  public final CachingManager[] managers;
  
  public FallbackManager(final CachingManager... managers) 
  {
    this.managers = managers;
  }
  
  public final boolean hasIdentity() 
  {
    return this.managers != null && this.managers.length >= 1 && this.managers[0].hasIdentity();
  }
  
  public final Identity getIdentity() 
  {
    return (this.managers != null && this.managers.length >= 1) ? this.managers[0].getIdentity() : null;
  }
  
  public final boolean hasToken() 
  {
    return this.managers != null && this.managers.length >= 1 && this.managers[0].hasToken();
  }
  
  public final Role getToken() 
  {
    return (this.managers != null && this.managers.length >= 1) ? this.managers[0].getToken() : null;
  }
  
  public final UserId getPrincipal() 
  {
    return (this.managers != null && this.managers.length >= 1) ? this.managers[0].getPrincipal() : null;
  }
  
  public final UserManager getSettings() 
  {
    return (this.managers != null && this.managers.length >= 1) ? this.managers[0].getSettings() : null;
  }
  
  public final void addCallback(final VoidCallback listener) 
  {
    if (this.managers == null || this.managers.length < 1) {
      // The failure goes through the listener, so callers need no separate exception handling for
      // a missing manager.
      listener.onFailure((Exception)new SimpleException("No managers found."));
      return;
    }
    this.managers[0].addCallback(listener);
  }
  
  public final void fetchName(final Callback<String> listener) 
  {
    if (this.managers == null || this.managers.length < 1) {
      listener.onFailure((Exception)new SimpleException("No managers found."));
      return;
    }
    this.managers[0].fetchName(listener);
  }
  
  public final void fetchInfo(final Callback<SessionState> callback) 
  {
    if (this.managers == null || this.managers.length < 1) {
      callback.onFailure((Exception)new SimpleException("No managers found."));
      return;
    }
    this.managers[0].fetchInfo(callback);
  }
  
  public final void setListener(final VoidCallback listener) 
  {
    if (this.managers == null || this.managers.length < 1) {
      listener.onFailure((Exception)new SimpleException("No managers found."));
      return;
    }
    this.managers[0].setListener(listener);
  }
  
  public final HostPortList getStatus() 
  {
    return (this.managers != null && this.managers.length >= 1) ? this.managers[0].getStatus() : null;
  }
  
  public final void setPolicy(final StatsCallback policy) 
  {
    if (this.managers == null || this.managers.length < 1) {
      policy.onFailure((Exception)new SimpleException("No managers found."));
      return;
    }
    this.managers[0].setPolicy(policy);
  }
  
  public final String getName() 
  {
    String name = "";
    // Requires a non-null managers array; an empty one yields the empty string.
    for (int i = 0; i < this.managers.length; ++i) {
      if (i >= 1) {
        // Each name after the first is preceded by the result of ScreenHelpers.withSuffix with ",
        // ".
        name = androidx.activity.result.ScreenHelpers.withSuffix(name, ", ");
      }
      name = CommonUtils.newBuilderWith(name).append(this.managers[i].getName()).toString();
    }
    return name;
  }
}
