/*
 * Implements Frame for FlexCell nodes with no-op painting and zero from every size query. nodeA
 * holds a shared instance, and the StyleParser constructor fetches the entry keyed by typeToken
 * and casts it to TypeProvider.
 */
package app.components;

import app.font.StyleParser;
import app.graphics.Canvas;
import app.layout2.FlexCell;
import app.tree3.Frame;
import app.widget2.Widget;

public final class ComponentA<T extends FlexCell> implements Frame {

    @Override
    public final void bind(Widget node) { FlexCell f = (FlexCell) node; }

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

    public ComponentA(StyleParser p) { TypeProvider f = (TypeProvider) p.lookupEntry(ComponentA.typeToken); }

    // nested classes
    static
    public final class TypeProvider implements StyleParser.TypedFactory { @Override public final StyleParser.IdentityKey getType() { return ComponentA.typeToken; } }

    public ComponentA() {}

    // static fields
    static
    public final ComponentA nodeA;	// static
    static
    public final StyleParser.IdentityKey typeToken;	// static
    static { new TypeProvider(); nodeA = new ComponentA<>(); typeToken = new StyleParser.IdentityKey(); }
}
