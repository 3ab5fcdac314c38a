/*
 * Multi-line EditField used by StoryTextInput.Editor when rich text is allowed. isMultiLine
 * reports true through the constant expandable field. Each hover update hides the editor's locale
 * dropdown while the field is focusable and shows it otherwise, then defers to EditField.
 */
package app.ui4;

import app.advice.FilledTextFieldView;
import graphics.FrameEvent;
import app.menu3.EditField;
import app.ui9.VisibilityState;

public final class StoryPanel extends EditField {
    public final boolean expandable = true;
    public final StoryTextInput.Editor owner;

    @Override
    public final boolean isMultiLine() { return this.expandable; }

    @Override
    public final void updateHover(final FrameEvent event) {
        owner.controls.setVisibility(focusable ? VisibilityState.INVISIBLE_GONE : VisibilityState.VISIBLE);
        super.updateHover(event);
    }

    public StoryPanel(StoryTextInput.Editor owner, FilledTextFieldView view) {
        super(view, Integer.MAX_VALUE);
        this.owner = owner;
    }
}
