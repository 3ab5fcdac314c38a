/*
 * Checkbox listener that shows the ScrollbarPanel while the box is checked and sets it
 * INVISIBLE_GONE when unchecked, reading the checkbox state again on each check event.
 */
package app.game3;

import app.layout2.WeightedLinearLayout;
import app.menu3.CheckBox;
import app.ui9.VisibilityState;

public final class ScrollbarVisibilityBinding extends CheckBox.CheckListener {
    public final WeightedLinearLayout target;
    public final CheckBox checkBox;

    public ScrollbarVisibilityBinding(ScrollbarPanel target, CheckBox checkBox) {
        this.target = target;
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheck() {
        final VisibilityState VISIBLE = VisibilityState.VISIBLE;
        final VisibilityState state = checkBox.checked ? VISIBLE : VisibilityState.INVISIBLE_GONE;
        target.setVisibility(state);
    }
}
