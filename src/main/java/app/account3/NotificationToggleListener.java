/*
 * Text menu that mirrors its focus into PaletteWidget.ModalStack. Gaining focus pushes
 * Boolean.FALSE onto the stack and losing focus pops it, so gains and losses must stay paired to
 * keep the stack balanced.
 */
package app.account3;

import ui.layout2.PanelButtonLayout;
import app.ui4.PaletteWidget;
import ui.menu.TextMenu;

public final class NotificationToggleListener extends TextMenu
{
    @Override
    public final void setFocused(boolean combinationAction) {
        super.setFocused(combinationAction);
        if(combinationAction) {
            PaletteWidget.ModalStack.stack.add(Boolean.FALSE);
        } else {
            PaletteWidget.ModalStack.pop();
        }
    }

    public NotificationToggleListener(PanelButtonLayout layout)
    {
        super(layout, null, null, null);
    }
}
