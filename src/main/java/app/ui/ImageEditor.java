package app.ui;

import app.game3.GameRowLayout;
import app.view2.Resolvers;

/**
 * View type of the image editor: its lookups carry the row layout of the loaded skin; null when no custom skin was loaded.
 */
public final class ImageEditor {

    public static final Resolvers.Lookup.TypeKey TYPE = new ImageEditorType();

    /**
     * Resolvers extending this report ImageEditor.TYPE.
     */
    public abstract static class Provider implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return TYPE;
        }
    }

    /**
     * Lookup carrying the row layout it was made with.
     */
    public static final class Controller extends Resolvers.Lookup {
        public final GameRowLayout layout;

        public Controller(final Resolvers.Cache cache, final GameRowLayout layout) {
            super(cache);
            this.layout = layout;
        }
    }
}
