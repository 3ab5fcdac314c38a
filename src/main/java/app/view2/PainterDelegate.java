/*
 * Holds a DrawLookup that draws a widget at a point; subclasses supply through resolveType the
 * lookup that ViewDelegate.layoutTo calls with the widget's centre.
 */
package app.view2;

import app.widget2.Widget;

public abstract class PainterDelegate<T extends PainterDelegate.DrawLookup> implements Resolvers {
    public static abstract class DrawLookup extends Lookup {
        public DrawLookup(Cache cache) {
            super(cache);
        }

        public abstract void draw(Widget widget, int x, int y);

        /**
         * Same as draw: places the widget centred at x and y.
         */
        public final void placeAt(final Widget widget, final int x, final int y) {
            draw(widget, x, y);
        }
    }

    public final T delegate;

    public PainterDelegate(T delegate) {
        this.delegate = delegate;
    }

    /**
     * Need not return delegate; layoutTo uses only this result.
     */
    public abstract PainterDelegate.DrawLookup resolveType();
}
