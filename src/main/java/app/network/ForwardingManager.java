/*
 * Answers the Credentials queries by forwarding each one to getDelegate, which subclasses
 * implement. The delegate is looked up again on every call, so each query goes to whatever manager
 * it returns at that moment.
 */
package app.network;

import account.UserId;
import app.security.Role;
import app.security.Credentials;
import app.security.Identity;

public abstract class ForwardingManager implements Credentials 
{
  /**
   * Set once at construction; the forwarding methods go through getDelegate, not this field.
   */
  public final CachingManager base;
  
  public ForwardingManager(final CachingManager base) 
  {
    this.base = base;
  }
  
  public final boolean hasIdentity() 
  {
    return this.getDelegate().hasIdentity();
  }
  
  public final Identity getIdentity() 
  {
    return this.getDelegate().getIdentity();
  }
  
  public final boolean hasToken() 
  {
    return this.getDelegate().hasToken();
  }
  
  public final Role getToken() 
  {
    return this.getDelegate().getToken();
  }
  
  public final UserId getPrincipal() 
  {
    return this.getDelegate().getPrincipal();
  }
  
  public abstract CachingManager getDelegate();
}
