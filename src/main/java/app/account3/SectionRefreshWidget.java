/*
 * Vertical box created with 2 that, on every hover update, first has its handle refresh its items
 * using the stored offset and count, then runs the normal hover handling.
 */
package app.account3;

import app.ui6.Layouts;
import graphics.FrameEvent;

public final class SectionRefreshWidget extends Layouts.VerticalSpannedBox {
    public final SectionRefreshData.Handle handle;

    public SectionRefreshWidget(SectionRefreshData.Handle handle) {
        super(2);
        this.handle = handle;
    }

    @Override
    public final void updateHover(FrameEvent event) {
        SectionRefreshData.Handle handle = this.handle;
        handle.refresh(handle.items, handle.offset, handle.count);
        super.updateHover(event);
    }
}
