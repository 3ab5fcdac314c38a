/*
 * Abstract draw lookup whose TYPE key resolves, through MessagePanelFactory, to a
 * VictoriesScreenFactory resolver.
 */
package app.awards;

import app.view2.PainterDelegate;
import app.view2.Resolvers;

public abstract class MessagePanelBase extends PainterDelegate.DrawLookup {
    public static final MessagePanelFactory TYPE = new MessagePanelFactory();

    public MessagePanelBase(Resolvers.Cache cache) {
        super(cache);
    }
}
