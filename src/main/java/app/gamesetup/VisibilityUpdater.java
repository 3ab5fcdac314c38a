/*
 * Shows a layout only while a dropdown's selected item is the capture-the-flag goal type, and
 * hides it with INVISIBLE_GONE otherwise.
 */
package app.gamesetup;

import app.game.CaptureTheFlagGoal;
import app.ui6.Layouts.VerticalSpannedBox;
import app.layout2.WeightedLinearLayout;
import app.store2.ObjectList;
import app.ui9.VisibilityState;
import app.menu3.Dropdown2;

public final class VisibilityUpdater
    implements
    Dropdown2.DropdownListener
{
    public final WeightedLinearLayout layout;
    public final ObjectList list;
    public final Dropdown2 dropdown;

    public VisibilityUpdater(
        ObjectList list,
        Dropdown2 dd,
        VerticalSpannedBox layout
    )
    {
        this.list = list;
        this.dropdown = dd;
        this.layout = layout;
    }

    @Override
    public final void onChange()
    {
        // selectedIndex indexes the list directly, so the dropdown and the list must hold their
        // entries in the same order.
        int j = this.dropdown.selectedIndex;

        Object o = this.list.get(j);

        // Identity comparison: only the exact CaptureTheFlagGoal.type object counts. For example,
        // with the list [a, CaptureTheFlagGoal.type], index 1 shows the layout and index 0 hides
        // it.
        if (
            o == CaptureTheFlagGoal.type
        )
        {
            VisibilityState a = VisibilityState.VISIBLE;
            layout.setVisibility(a);
        }
        else
        {
            VisibilityState a = VisibilityState.INVISIBLE_GONE;
            layout.setVisibility(a);
        }

    }

}
