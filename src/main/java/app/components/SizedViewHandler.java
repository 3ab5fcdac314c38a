/*
 * Concrete handler for SizedView widgets. It inherits BaseHandler's no-op binding, painting and
 * zero sizes, adds a contains that is always false, and returns its own IdentityKey through a
 * BaseTypeProvider subclass.
 */
package app.components;

import app.font.StyleParser.IdentityKey;
import app.layout2.SizedView;

public final class SizedViewHandler<T extends SizedView> extends BaseHandler<T> {

    public static final IdentityKey TYPE;

    static {
        TYPE = new IdentityKey();
    }

    public static final class TypeProvider extends BaseHandler.BaseTypeProvider {
        @Override
        public final IdentityKey getType() {
            return SizedViewHandler.TYPE;
        }
    }

    @Override
    public final boolean contains(int x, int y) {
        // Every size is 0, so no point lies inside.
        return false;
    }
}
