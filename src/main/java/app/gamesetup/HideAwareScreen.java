/*
 * Vertical box that calls release on its World controller whenever it loses focus, after the base
 * class has handled the focus change.
 */
package app.gamesetup;

import app.ui6.Layouts.VerticalSpannedBox;
import app.page.World;

public final class HideAwareScreen
    extends VerticalSpannedBox
{
    public final World panelController;

    @Override
    public final void setFocused(boolean focused)
    {
        super.setFocused(focused);

        if (
            !focused
        )
        {
            panelController.release();
        }
    }

    public HideAwareScreen(World panelController)
    {
        super(64);

        this.panelController = panelController;
    }

}
