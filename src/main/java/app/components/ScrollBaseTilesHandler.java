package app.components;

import app.font.StyleParser;
import app.font.StyleParser.IdentityKey;
import app.layout2.ScrollBaseTiles;
import app.tree3.Group;

/**
 * Handler for ScrollBaseTiles. It also implements Group, and hit tests always miss.
 */
public final class ScrollBaseTilesHandler<T extends ScrollBaseTiles> extends BaseHandler<T> implements Group<T> {

    public static final IdentityKey TYPE;

    static {
        // This instance is created and dropped before TYPE is assigned.
        new ScrollBaseTilesHandler.TypeProvider();
        TYPE = new IdentityKey();
    }

    /**
     * Built after TYPE is set because this field follows the static block.
     */
    public static final ScrollBaseTilesHandler<ScrollBaseTiles> INSTANCE = new ScrollBaseTilesHandler<ScrollBaseTiles>();

    public static final class TypeProvider extends BaseHandler.BaseTypeProvider {
        @Override
        public final IdentityKey getType() {
            return ScrollBaseTilesHandler.TYPE;
        }
    }

    public ScrollBaseTilesHandler(StyleParser styleParser) {
        // Throws ClassCastException if the entry under TYPE is not this provider. The result is
        // unused.
        ScrollBaseTilesHandler.TypeProvider provider = (ScrollBaseTilesHandler.TypeProvider)styleParser.lookupEntry(ScrollBaseTilesHandler.TYPE);
    }

    public ScrollBaseTilesHandler() {
    }

    @Override
    public final boolean contains(int x, int y) {
        // Always reports no hit, whatever the point.
        return false;
    }
}
