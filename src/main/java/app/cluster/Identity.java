/*
 * Holds a user's names and aliases, plus country, verified flag and linked node id, and tests
 * whether two of these overlap.
 */
package app.cluster;

import account.UserId;

import app.store2.UniqueCache;

import geo.Country;

public final class Identity {
    public UniqueCache<String> names;
    public UniqueCache<String> aliases;

    public Country profile;
    public boolean verified;

    public UserId node;

    /**
     * True as soon as any name here is also in the other's names; a null other or an empty name
     * set gives false, and both name sets must be non-null.
     */
    public final boolean sharesNames(Identity other) {
        if (other != null)
            for (int i = names.list.size - 1; i >= 0; i--) {
                String name = names.getAt(i);
                if (other.names.contains(name))
                    return true;
            }
        return false;
    }

    /**
     * The same overlap test over aliases only; a shared name alone does not make this true.
     */
    public final boolean sharesAliases(Identity other) {
        if (other != null)
            for (int i = aliases.list.size - 1; i >= 0; i--) {
                String alias = aliases.getAt(i);
                if (other.aliases.contains(alias))
                    return true;
            }

        return false;
    }
}
