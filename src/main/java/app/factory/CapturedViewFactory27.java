/*
 * Supplies LinkField.LinkEditor instances built from the resolver cache and a captured
 * PlayTimeCell.
 */
package app.factory;

import app.ui4.LinkField;
import app.view2.Resolvers;
import layout.PlayTimeCell;

public final class CapturedViewFactory27 extends LinkField.LinkFactory {
    public final PlayTimeCell cell;

    public CapturedViewFactory27(PlayTimeCell cell) {
        this.cell = cell;
    }

    /**
     * Each call returns a new editor that uses the same cell.
     */
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new LinkField.LinkEditor(cache, cell);
    }
}
