/*
 * Declares a widget with text that can be painted on demand through attachTo.
 */
package app.menu3;

import app.widget2.ContainerWidget;
import app.widget2.TextWidget;
import app.graphics.Canvas;

public interface Pressable extends ContainerWidget, TextWidget {


    public final static class Timing {
        public static long DELAY = 800L;
    }

    void attachTo(Canvas canvas);
}
