/*
 * Drawable lookup for the avatar maker screen; its TYPE resolves through AvatarMakerType and
 * AvatarMakerFactory to an AvatarMakerView, which loads its data on setSession.
 */
package app.avatar3;

import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.daemon.ManagerSet;

public abstract class AvatarMakerModel extends PainterDelegate.DrawLookup {
    public static final AvatarMakerType TYPE = new AvatarMakerType();

    public AvatarMakerModel(Resolvers.Cache cache) {
        super(cache);
    }

    public abstract void setSession(ManagerSet session);
}
