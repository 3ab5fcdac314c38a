/*
 * Defines the drawable terminal panel type: a DrawLookup keyed by TYPE, resolved through
 * TerminalPanelType, with a setController hook for the command channel.
 */
package app.admin;

import app.topic.MetaChannel;
import app.view2.PainterDelegate.DrawLookup;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;

public abstract class TerminalPanelBase
        extends DrawLookup {

    public static final TypeKey<TerminalPanelBase> TYPE = new TerminalPanelType();

    public TerminalPanelBase(Cache registry) {
        super(registry);
    }

    public abstract void setController(MetaChannel value);
}
