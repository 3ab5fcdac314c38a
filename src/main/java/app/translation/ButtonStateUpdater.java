/*
 * Keeps the editor's two action buttons in step with its state on every hover update. Both are
 * enabled only while a current domain cache is set, and the secondary one is shown only when this
 * box is at least 350 tall; at 300, for example, it is removed from layout.
 */
package app.translation;

import graphics.FrameEvent;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;

public final class ButtonStateUpdater extends Layouts.VerticalSpannedBox {
    public final PhraseListPanel.EditorContent state;

    public ButtonStateUpdater(PhraseListPanel.EditorContent content) {
        super(2);
        state = content;
    }

    @Override
    public final void updateHover(FrameEvent f) {
        super.updateHover(f);
        final PhraseListPanel.EditorContent s = state;
        if (s.current != null) {
            s.primaryAction.setEnabledState(EnabledState.ENABLED);
            s.secondaryAction.setEnabledState(EnabledState.ENABLED);
        } else {
            s.primaryAction.setEnabledState(EnabledState.DISABLED);
            s.secondaryAction.setEnabledState(EnabledState.DISABLED);
        }
        s.secondaryAction.setVisibility(this.height >= 350 ? VisibilityState.VISIBLE :
                VisibilityState.INVISIBLE_GONE);
    }
}
