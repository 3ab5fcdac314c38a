/*
 * Implements Branchset for TransitionView nodes; painting does nothing and every size query
 * returns zero. Unlike its sibling components it has no shared instance or no-argument
 * constructor, so instances come only from a StyleParser.
 */
package app.components;

import app.font.StyleParser;
import app.graphics.Canvas;
import app.layout2.TransitionView;
import app.tree3.Branchset;
import app.widget2.Widget;

public final class ComponentC<T extends TransitionView> implements Branchset {

    @Override
    public final void bind(Widget node) { TransitionView f = (TransitionView) node; }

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

    public ComponentC(StyleParser p) { TypeProvider f = (TypeProvider) p.lookupEntry(ComponentC.typeToken); }

    // nested classes
    static
    public final class TypeProvider implements StyleParser.TypedFactory { @Override public final StyleParser.IdentityKey getType() { return ComponentC.typeToken; } }

    // static fields
    static
    public final StyleParser.IdentityKey typeToken;	// static
    static { new TypeProvider(); typeToken = new StyleParser.IdentityKey(); }
}
