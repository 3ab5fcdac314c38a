/*
 * Ties every editor resolver subclass to the single BalloonEditorBase.TYPE key through getType.
 */
package app.balloon2;

import app.view2.Resolvers;

public abstract class BalloonEditorTypeBase implements Resolvers.Resolver {
    @Override
    public Resolvers.Lookup.TypeKey getType() {
        return BalloonEditorBase.TYPE;
    }
}
