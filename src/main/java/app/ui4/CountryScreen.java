/*
 * Single-line TextArea used by StoryTextInput.Editor when rich text is off. On every hover update
 * it hides the editor's locale dropdown while the field is focusable and shows it otherwise, then
 * lets TextArea do its normal hover handling.
 */
package app.ui4;

import app.advice.OutlinedTextFieldView;
import graphics.FrameEvent;
import app.menu3.TextArea;
import app.ui9.VisibilityState;

public final class CountryScreen extends TextArea {
    public final StoryTextInput.Editor owner;

    @Override
    public final void updateHover(final FrameEvent event) {
        owner.controls.setVisibility(focusable? VisibilityState.INVISIBLE_GONE: VisibilityState.VISIBLE);
        super.updateHover(event);
    }

    public CountryScreen(StoryTextInput.Editor owner, OutlinedTextFieldView view) {
        super(view, Integer.MAX_VALUE);
        this.owner = owner;
    }
}
