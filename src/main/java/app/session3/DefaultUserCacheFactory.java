/*
 * Removal listener attached to the user account cache; its class body is empty.
 */
package app.session3;

import account.Account;
import app.cache.TimedCache;

public final class DefaultUserCacheFactory implements TimedCache.RemovalListener<Account>
{
}
