/*
 * Holds an optional MainMenuView as its single child and rebuilds its host with a Handler5 on each
 * style change; painting goes to ContentWrapper unchanged, and content is read back cast to Stack.
 */
package app.layout2;

import app.components.Handler5;
import color.DefaultPalette;
import app.font.StyleParser;
import app.layout3.UiProvider;
import app.graphics.Canvas;
import app.layout3.GridElement;
import app.menu.MainMenuView;
import app.tree3.Stack;
import app.widget2.ContentWrapper;

public final class ViewPane extends ContentWrapper {

    public ViewPane() {
        this(new Handler5((StyleParser) StyleParser.Holder.instance), null, null);
    }
    /**
     * Only a non-null context becomes the child, so the no-argument constructor yields an empty
     * pane.
     */
    public ViewPane(Handler5 style, MainMenuView context, DefaultPalette model) {
        super(style);
        if (context != null) {
            setChild(context);
        }
    }
    // === FACTORY METHOD ===

    @Override
    public final Stack createHost() {
        // A content that is not a Stack makes this cast throw ClassCastException.
        return (Stack) super.getContent();
    }

    @Override
    public final void setStyle(UiProvider style) {
        replaceHost(style, new Handler5((StyleParser) style));
    }

    // === ADAPTERS OF CONTAINER ===

    @Override
    public final void paint(Canvas canvas) {
        super.paint(canvas);
    }

    @Override
    public final void paintBackground(Canvas canvas) {
        super.paintBackground(canvas);
    }

    @Override
    public final GridElement getContent() {
        return (Stack) super.getContent();
    }
}
