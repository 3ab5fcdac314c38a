/*
 * Wraps a clan lookup base and, as soon as it is built, asks the base to load the clan for the
 * given id through the session's managers. The base's type key makes a resolver that reports that
 * same key and resolves to a ClanScreen.ClanView built on the cache.
 */
package app.account3;

import account.UserId;
import app.daemon.ManagerSet;
import app.view2.Resolvers;
import app.view2.ViewDelegate;

/**
 * Header of a clan's screen: loads the clan's account and profile and shows them.
 */
public final class ClanClient extends ViewDelegate<ClanClient.ClanClientBase> {
    /** May stay null. */
    public Host host;

    public ClanClient(final ClanClientBase base, final ManagerSet account, final UserId id) {
        super(base);
        // Loading starts inside the constructor, so the base must be able to load before any
        // caller touches this object.
        base.load(account, id);
    }

    public interface Host {
    }

    /**
     * Lookup that loads and shows one clan.
     */
    public abstract static class ClanClientBase extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new Resolvers.Resolver() {
                    @Override
                    public final Resolvers.Lookup.TypeKey getType() {
                        // Returning the key that created this resolver lets the cache match the
                        // two.
                        return TYPE;
                    }

                    @Override
                    public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
                        return new ClanScreen.ClanView(cache);
                    }
                };
            }
        };

        public ClanClientBase(final Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void load(ManagerSet account, UserId id);
    }
}
