/*
 * Width source that computes the menu's horizontal offset. It works from the host's visibility
 * hook width, the state's reserved amount and, in large layout, the content width.
 */
package app.menu;

import app.layout2.SizedComponent;

public final class CenteredOffsetProvider extends SizedComponent.AbstractWidthSource {
    public final MenuScreen host;
    public final MenuLayoutState state;

    public CenteredOffsetProvider(MenuScreen host, MenuLayoutState state) {
        this.host = host;
        this.state = state;
    }

    @Override
    public final int getWidth() {
        MenuLayoutState state = this.state;
        boolean largeLayout = state.isLargeLayout();
        MenuScreen host = this.host;
        if (largeLayout) {
            int contentWidth = state.getContentWidth();
            // Example: host 1200, content 600 and reserved 100 give free 500 and half 250, so the
            // result is 600 + 310 = 910; a free width of 800 gives half 400 and 1000.
            int freeWidth = host.visibilityHook.width - contentWidth - MenuLayoutState.getReservedHeight(state);
            int halfFree = freeWidth / 2;
            // Below a half of 310 the shift is the free width, capped at 310.
            if (halfFree < 310) {
                if (freeWidth < 310) {
                    return contentWidth + freeWidth;
                }
                return contentWidth + 310;
            }
            return contentWidth + halfFree;
        }
        // Small layout: half of what is left after the reserved amount, e.g. (1000 - 100) / 2 =
        // 450.
        return (host.visibilityHook.width - MenuLayoutState.getReservedHeight(state)) / 2;
    }
}
