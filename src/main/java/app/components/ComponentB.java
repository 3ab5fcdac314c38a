/*
 * Implements Cluster for RotatedView nodes with empty painting and zero from every size query.
 * errorSink holds a shared instance, and the StyleParser constructor fetches the entry registered
 * under typeToken and casts it to TypeProvider.
 */
package app.components;

import app.font.StyleParser;
import app.graphics.Canvas;
import app.layout2.RotatedView;
import app.tree3.Cluster;
import app.widget2.Widget;

public final class ComponentB<T extends RotatedView> implements Cluster {

    @Override
    public final void bind(Widget node) { RotatedView f = (RotatedView) node; }

    @Override
    public final void paintBackground(Canvas g) {}

    @Override
    public final void paint(Canvas g) {}

    @Override
    public final int getPreferredWidth() { return 0; }

    @Override
    public final int getMinWidth(int pass) { return 0; }

    @Override
    public final int getMinHeight(int width) { return 0; }

    @Override
    public final int getPreferredHeight() { return 0; }

    /**
     * Throws ClassCastException if the looked-up entry is not this class's TypeProvider.
     */
    public ComponentB(StyleParser p) { TypeProvider f = (TypeProvider) p.lookupEntry(ComponentB.typeToken); }

    // nested classes
    static
    public final class TypeProvider implements StyleParser.TypedFactory { @Override public final StyleParser.IdentityKey getType() { return ComponentB.typeToken; } }

    public ComponentB() {}

    // static fields
    static
    public final StyleParser.IdentityKey typeToken;	// static
    static
    public final ComponentB errorSink;	// static
    static { new TypeProvider(); errorSink = new ComponentB<>(); typeToken = new StyleParser.IdentityKey(); }
}
