/*
 * Child lookup whose view is a vertical box built with 4 that holds a single PlainText, created
 * with null text and styled from the type resolved for this lookup. The box is built once in the
 * constructor and returned unchanged by getTarget, so every caller sees the same widget instance.
 */
package app.game3;

import app.font.StyleParser;
import app.menu3.PlainText;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

public final class ContainerScreen extends ViewDelegate.ChildLookup {
    public final Layouts.VerticalSpannedBox panel;

    public ContainerScreen(Resolvers.Cache cache) {
        super(cache);
        panel = new Layouts.VerticalSpannedBox(4) {
            @Override
            public final void setFocused(boolean focused) {
                super.setFocused(focused);
                ContainerScreen screen = ContainerScreen.this;
                if (!focused) {
                    synchronized (screen) {
                    }
                }
            }
        };
        final StyleParser style = resolveType();
        PlainText entry = new PlainText(CommonUtils.createThird(style, style), null);
        panel.addLastChild(entry, true);
    }

    @Override
    public final ContainerWidget getTarget() {
        return panel;
    }
}
