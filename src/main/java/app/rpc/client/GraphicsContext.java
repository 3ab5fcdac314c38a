/*
 * Abstract holder whose level, name, user id and user type fields callers assign directly.
 */
package app.rpc.client;

import account.UserId;
import app.ids.Level;

public abstract class GraphicsContext {
  
  static {
    new com.android.billingclient.api.TextConverter() {
    };
  }

  public Level level;
  public String name;
  public UserId userId;
  public UserId.UserType userType;
}
