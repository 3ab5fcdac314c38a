/*
 * Lookup key for TerminalPanelBase whose resolver, TerminalPanelFactory, creates TerminalPanel
 * instances.
 */
package app.admin;

import app.view2.Resolvers.Resolver;
import app.view2.Resolvers.Lookup.TypeKey;

public final class TerminalPanelType
        extends TypeKey<TerminalPanelBase> {

    public TerminalPanelType() {
        super();
    }

    @Override
    public final Resolver<TerminalPanelBase> createResolver() {
        return new TerminalPanelFactory();
    }
}
