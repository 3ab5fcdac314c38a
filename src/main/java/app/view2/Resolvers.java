/*
 * Lazily creates and caches resolvers per type key: Cache.get looks up a TypeKey, creates its
 * Resolver on first use, and returns that resolver's Lookup for this cache. Lookups keep the cache
 * they were made with and resolve further keys through it.
 */
package app.view2;

import app.font.StyleParser;
import app.layout3.UiProvider;
import app.store2.IdMap;

public interface Resolvers {
    /**
     * Interface fields are implicitly public static final, so every implementer shares this one
     * Cache.
     */
    Cache sharedCache = new Cache();

    public static abstract class Lookup {
        public final Cache cache;

        public Lookup(Cache cache) {
            this.cache = cache;
        }

        public final StyleParser resolveType() {
            // getClass() throws NullPointerException when cache is null, so a lookup without a
            // cache fails here.
            this.cache.getClass();
            return (StyleParser) UiProvider.Holder.instance;
        }

        public final Lookup resolve(Lookup.TypeKey type) {
            return this.cache.get(type);
        }

        public static abstract class TypeKey<T> {
            /**
             * Identity equality and hash make each key instance its own map entry, even among
             * instances of one subclass.
             */
            @Override
            public final boolean equals(Object objCmp) {
                return this == objCmp;
            }

            @Override
            public final int hashCode() {
                return super.hashCode();
            }

            public abstract Resolver createResolver();
        }
    }

    public static final class Cache {
        public final IdMap<Lookup.TypeKey, Resolver> map;

        public Cache() {
            this.map = new IdMap<>(128);
        }

        public final synchronized void put(Resolver resolver) {
            this.map.put(resolver.getType(), resolver);
        }

        // Creates the resolver for a key on first use and keeps it in the map.
        public final synchronized Lookup get(Lookup.TypeKey key) {
            app.view2.Resolvers.Resolver resolver = this.map.get(key);
            if (resolver == null) {
                resolver = key.createResolver();
                this.map.put(key, resolver);
            }

            // resolve2 runs on every get, so only the Resolver is cached here, not the Lookup it
            // returns.
            return resolver.resolve2(this);
        }
    }

    public static interface Resolver<T> {
        public Lookup.TypeKey getType();

        public Lookup resolve2(Cache cache);
    }
}
