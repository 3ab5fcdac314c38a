/*
 * Groups the cash service's four request tasks under a caching manager built from the user manager
 * and service client. getName returns "cash", the same text used to build CASH_KEY. getService
 * returns the inherited delegate cast to ServiceApi.
 */
package app.cash;

import app.discovery.ServiceType;
import app.network.CachingManager;
import app.rpc7.ServiceApi;
import app.rpc7.ServiceClient;
import app.session3.UserManager;
import net.alnelia.ListRequest;
import net.alnelia.ListRequestTask;
import net.alnelia.ModeratorRequest;
import net.alnelia.ModeratorRequestTask;
import net.alnelia.PeerRequest;
import net.alnelia.PeerRequestTask;
import net.alnelia.TimeRequest;
import net.alnelia.TimeRequestTask;

/** Exposes the cash service module. */
public final class CashModule extends CachingManager {
  public static final ServiceType CASH_KEY = new ServiceType("cash");

  public final TimeRequest accounts;
  public final ModeratorRequest transfers;
  public final PeerRequest ledger;
  public final ListRequest limits;

  public CashModule(
      UserManager userManager,
      ServiceClient serviceClient,
      TimeRequestTask accounts,
      ModeratorRequestTask transfers,
      PeerRequestTask ledger,
      ListRequestTask limits) {
    super(userManager, serviceClient);
    this.accounts = accounts;
    this.transfers = transfers;
    this.ledger = ledger;
    this.limits = limits;
  }

  @Override
  public final String getName() {
    return "cash";
  }

  @Override
  public final ServiceApi getService() {
    // If the delegate is not a ServiceApi, this cast throws ClassCastException.
    return (ServiceApi) delegate;
  }
}
