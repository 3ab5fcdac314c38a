package app.rpc.client;

import account.UserId;
import app.ids.Level;

public abstract class GraphicsContext {
  
  static {
    // This empty subclass is created only once, when the class loads.
    new com.android.billingclient.api.c_2() {
    };
  }

  public Level level;
  public String name;
  public UserId userId;
  public UserId.UserType userType;
}
