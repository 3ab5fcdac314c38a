/*
 * Supplies TextFieldView.TextFieldPanel instances built from a resolver cache plus one
 * ContextHolder captured at construction.
 */
package app.factory;

import app.ui4.TextFieldView;
import app.view2.Resolvers;
import layout.ContextHolder;

public final class CapturedViewFactory01 extends TextFieldView.TextFieldTypeProvider {
    public final ContextHolder holder;

    public CapturedViewFactory01(ContextHolder holder) {
        this.holder = holder;
    }

    /**
     * Each call constructs a new panel, and the same holder instance is passed to every one.
     */
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new TextFieldView.TextFieldPanel(cache, holder);
    }
}
