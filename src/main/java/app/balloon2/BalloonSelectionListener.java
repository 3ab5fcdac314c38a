/*
 * Reacts to a change of the caption-style dropdown. It either locks the shape, curved and tail
 * controls to a preset's values, or unlocks them. Item 0 of the caption list is the custom entry,
 * so selected indexes are shifted down by one into BubbleCaptionStyle.STYLES.
 */
package app.balloon2;

import app.menu3.CheckBox;
import app.menu3.Dropdown2;
import app.ui9.EnabledState;
import bubble.BubbleCaptionStyle;
import bubble.TailStyle;

public final class BalloonSelectionListener implements Dropdown2.DropdownListener {
    public final Dropdown2 captionDropdown;
    public final Dropdown2 shapeDropdown;
    public final CheckBox curvedCheck;
    public final Dropdown2 tailDropdown;

    public BalloonSelectionListener(Dropdown2 captionDropdown, Dropdown2 shapeDropdown, CheckBox curvedCheck, Dropdown2 tailDropdown) {
        this.captionDropdown = captionDropdown;
        this.shapeDropdown = shapeDropdown;
        this.curvedCheck = curvedCheck;
        this.tailDropdown = tailDropdown;
    }

    @Override
    public void onChange() {
        // Selected item 2 maps to STYLES[1]. Item 0 (custom) gives -1 and takes the unlock branch.
        int index = this.captionDropdown.selectedIndex - 1;
        CheckBox check = this.curvedCheck;
        Dropdown2 shape = this.shapeDropdown;
        Dropdown2 tail = this.tailDropdown;

        if (index >= 0) {
            BubbleCaptionStyle style = BubbleCaptionStyle.STYLES[index];

            shape.setEnabledState(EnabledState.DISABLED);
            shape.setSelectedIndex(style.shape.ordinal());

            check.setEnabledState(EnabledState.DISABLED);
            check.checked = style.shape.curved;

            tail.setEnabledState(EnabledState.DISABLED);
            TailStyle ts = style.tailStyle;
            // Tail item 0 means no tail, so a preset's tail ordinal is shifted up by one, e.g.
            // ordinal 2 selects item 3.
            tail.setSelectedIndex(ts != null ? ts.ordinal() + 1 : 0);

            // The tail dropdown's own listener then runs, so the controls tied to it follow the
            // forced selection. That listener must already be set when a preset is chosen.
            tail.listener.onChange();
        } else {
            // Custom keeps whatever values the three controls hold now and only makes them
            // editable again.
            shape.setEnabledState(EnabledState.ENABLED);
            check.setEnabledState(EnabledState.ENABLED);
            tail.setEnabledState(EnabledState.ENABLED);
        }
    }
}
