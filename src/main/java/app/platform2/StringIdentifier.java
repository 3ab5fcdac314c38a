package app.platform2;

import app.identity.Identifiable;

/**
 * Simple string identifier.
 */
public final class StringIdentifier extends Identifiable.IdentifiableBase {

    /** String content. */
    public final String identifier;

    /**
     * Creates a new identifier.
     * @param identifier string identifier.
     */
    public StringIdentifier(final String identifier) {
        // The identifier is kept as given and returned unchanged by id().
        this.identifier = identifier;
    }

    /**
     * @return string ID.
     */
    @Override
    public String id() {
        return identifier;
    }
}
