package app.rpc4;

import account.UserId;
import app.exchange.Purchase2;
import app.render4.Callback;
import app.security.Credentials;
import ping.PingService;

/**
 * The remote purchase service: lists the article of a product and the purchases of a player; each
 * call reports its result only through the callback passed first.
 */
public interface RpcService extends PingService, Credentials {

    /** Loads the article sold under the product id. */
    void listNodes(Callback callback, String productId);

    /** Loads the purchases of the player. */
    void listItems(Callback<Purchase2[]> callback, UserId user);
}
