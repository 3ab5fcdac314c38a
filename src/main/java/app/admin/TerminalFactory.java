/*
 * Resolver behind TerminalOutput.type; creates the TerminalPresenter that draws and edits the
 * admin terminal.
 */
package app.admin;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class TerminalFactory
        extends AdminTerminal.TerminalComponentType {
    @Override
    public final Lookup resolve2(Cache resources) {
        return new AdminTerminal.TerminalPresenter(resources);
    }
}
