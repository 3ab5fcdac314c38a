/*
 * Contract, on top of Credentials, that CachingManager and FallbackManager implement. It adds
 * accessors for the user settings, host list and a display name, plus methods that take a callback
 * for the caller's request.
 */
package app.network;

import app.env.SessionState;
import app.proxy.HostPortList;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.security.Credentials;
import app.session3.UserManager;
import apidoc.StatsCallback;

public interface Manager extends Credentials
{
  UserManager getSettings();
  
  void addCallback(final VoidCallback p0);
  
  void fetchName(final Callback<String> p0);
  
  void fetchInfo(final Callback<SessionState> p0);
  
  void setListener(final VoidCallback p0);
  
  HostPortList getStatus();
  
  void setPolicy(final StatsCallback p0);
  
  String getName();
}
