package app.game3;

import app.layout2.AlignedCell;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import game.room.WorldSession;

/**
 * A row of a game's details bound to the game's open session: a plain container for the session's
 * content.
 */
public final class FrameLayer extends ViewDelegate<FrameLayer.Base> {

    public FrameLayer(final Base base, final WorldSession session) {
        super(base);
        base.setSession(session);
    }

    /**
     * Content of the row; TYPE resolves to a {@link Frame}.
     */
    public abstract static class Base extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new Provider();
            }
        };

        public Base(final Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void setSession(WorldSession session);
    }

    public static final class Provider implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return Base.TYPE;
        }

        @Override
        public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
            return new Frame(cache);
        }
    }

    /**
     * One cell that holds the session the row is bound to.
     */
    public static final class Frame extends Base {
        public final AlignedCell cell = Layouts.blankPanel();
        public WorldSession session;

        public Frame(final Resolvers.Cache cache) {
            super(cache);
        }

        @Override
        public final void setSession(final WorldSession session) {
            this.session = session;
        }

        @Override
        public final ContainerWidget getTarget() {
            return cell;
        }
    }
}
