/*
 * A CachingManager for the service type named "sale": getService returns the inherited delegate,
 * and getName returns the same string that the SALE service type is built with.
 */
package sale;

import app.discovery.ServiceType;
import app.network.CachingManager;
import app.rpc4.RpcService;
import app.session3.UserManager;
import ping.PingService;

final public class SaleProduct extends CachingManager {

  public static final ServiceType SALE=new ServiceType("sale");

  public SaleProduct(UserManager userManager,RpcService client){
    super(userManager,client);
  }

  @Override
  public final PingService getService(){ return delegate; }

  @Override
  public final String getName(){ return "sale"; }

}
