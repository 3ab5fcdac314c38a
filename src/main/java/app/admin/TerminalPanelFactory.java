/*
 * Resolver that builds a TerminalPanel with the cache it is given.
 */
package app.admin;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class TerminalPanelFactory
        extends TerminalComponentBase {
    @Override
    public final Lookup resolve2(Cache resources) {
        return new TerminalPanel(resources);
    }
}
