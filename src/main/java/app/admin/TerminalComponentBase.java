/*
 * Base resolver for terminal panels; fixes the key to TerminalPanelBase.TYPE so subclasses only
 * supply resolve2.
 */
package app.admin;

import app.view2.Resolvers.Resolver;
import app.view2.Resolvers.Lookup.TypeKey;

public abstract class TerminalComponentBase
        implements Resolver<TerminalPanelBase> {

    public TerminalComponentBase() {
        super();
    }

    @Override
    public final TypeKey<TerminalPanelBase> getType() {
        return TerminalPanelBase.TYPE;
    }
}
