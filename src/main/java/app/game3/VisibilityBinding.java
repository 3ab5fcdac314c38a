/*
 * Checkbox listener that shows the DividerPanel while the checkbox is checked and sets it
 * INVISIBLE_GONE otherwise, reading the checkbox again on each check event.
 */
package app.game3;

import app.layout2.WeightedLinearLayout;
import app.menu3.CheckBox;
import app.ui9.VisibilityState;

public final class VisibilityBinding extends CheckBox.CheckListener {
    public final WeightedLinearLayout target;
    public final CheckBox checkBox;

    public VisibilityBinding(DividerPanel target, CheckBox checkBox) {
        this.target = target;
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheck() {
        VisibilityState state = checkBox.checked ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE;
        target.setVisibility(state);
    }
}
