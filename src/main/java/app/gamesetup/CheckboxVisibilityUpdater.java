/*
 * Shows a panel while its checkbox is ticked and hides it otherwise, reacting each time the
 * checkbox reports a check event.
 */
package app.gamesetup;

import app.layout2.WeightedLinearLayout;
import app.ui9.VisibilityState;
import app.menu3.CheckBox;

public final class CheckboxVisibilityUpdater
    extends CheckBox.CheckListener
{
    public final WeightedLinearLayout panel;
    public final CheckBox checkBox;

    @Override
    public final void onCheck()
    {
        // The state is read when the event fires, so the panel follows the box's current value
        // rather than the one it had at construction.
        VisibilityState a = checkBox.checked ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE;

        panel.setVisibility(a);
    }

    public CheckboxVisibilityUpdater(
        ShadowPanel panel,
        CheckBox checkBox
    )
    {
        super();
        this.panel = panel;
        this.checkBox = checkBox;
    }

}
