/*
 * Declares the size source that the caching widgets poll in updateHover. EMPTY reports 0 by 0, and
 * each abstract base fixes one axis at 0, so a subclass supplies only the other axis.
 */
package app.layout2;

import app.widget2.ContainerWidget;

public interface SizedComponent extends ContainerWidget {

    static SizeSource EMPTY = new SizeSource() {
        @Override
        public final int getWidth() {
            return 0;
        }

        @Override
        public final int getHeight() {
            return 0;
        }
    };

    interface SizeSource {
        int getWidth();

        int getHeight();
    }

    abstract class AbstractWidthSource implements SizeSource {
        @Override
        public final int getHeight() {
            return 0;
        }
    }

    abstract class AbstractHeightSource implements SizeSource {
        @Override
        public final int getWidth() {
            return 0;
        }
    }
}
