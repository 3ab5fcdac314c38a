/*
 * Width source that returns the layout state's reserved amount, the same value
 * CenteredOffsetProvider subtracts from the host width.
 */
package app.menu;

import app.layout2.SizedComponent;

public final class ShiftOffsetProvider extends SizedComponent.AbstractWidthSource {
    public final MenuLayoutState state;

    public ShiftOffsetProvider(MenuLayoutState state) {
        this.state = state;
    }

    @Override
    public final int getWidth() {
        return MenuLayoutState.getReservedHeight(this.state);
    }
}
