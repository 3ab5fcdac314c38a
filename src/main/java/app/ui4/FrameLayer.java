package app.ui4;

import app.view2.Resolvers;
import app.widget2.ContainerWidget;

/**
 * Frame layer view and the resolver base that builds it; the view is resolved under
 * {@link #TYPE}.
 */
public final class FrameLayer {

    public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
        @Override
        public final Resolvers.Resolver createResolver() {
            return new FrameLayerType();
        }
    };

    private FrameLayer() {
    }

    /**
     * Base for resolvers that register under {@link FrameLayer#TYPE}.
     */
    public static abstract class FrameBase implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return TYPE;
        }
    }

    /**
     * The frame over the given cache, holding the given content; null means no content.
     */
    public static final class FrameView extends Resolvers.Lookup {
        public final ContainerWidget content;

        public FrameView(final Resolvers.Cache cache, final ContainerWidget content) {
            super(cache);
            this.content = content;
        }
    }
}
