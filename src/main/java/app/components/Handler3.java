/*
 * Concrete handler for ScrollBaseTiles widgets. It inherits BaseHandler's no-op painting and zero
 * sizes, reports no point as inside, and returns its own IdentityKey through a provider that
 * extends BaseTypeProvider.
 */
package app.components;

import app.font.StyleParser;
import app.font.StyleParser.IdentityKey;
import app.layout2.ScrollBaseTiles;
import app.tree3.Group;

public final class Handler3<T extends ScrollBaseTiles> extends BaseHandler<T> implements Group {

    public static final IdentityKey TYPE;

    static {
        new Handler3.TypeProvider();
        TYPE = new IdentityKey();
    }

    public static final Handler3<ScrollBaseTiles> INSTANCE = new Handler3<ScrollBaseTiles>();

    public static final class TypeProvider extends BaseHandler.BaseTypeProvider {
        @Override
        public final IdentityKey getType() {
            return Handler3.TYPE;
        }
    }

    public Handler3(StyleParser styleParser) {
        // Another class's provider under TYPE throws ClassCastException; a null entry passes the
        // cast.
        Handler3.TypeProvider provider = (Handler3.TypeProvider)styleParser.lookupEntry(Handler3.TYPE);
    }

    public Handler3() {
    }

    @Override
    public final boolean contains(int x, int y) {
        return false;
    }
}
