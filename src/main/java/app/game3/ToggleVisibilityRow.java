/*
 * Vertical box that holds a placeholder and a wall and shows exactly one of them. On each
 * updateHover it shows the placeholder when the world is active, hasCachedWorld is false and
 * canSendFlagged is false; otherwise it shows the wall. The normal hover update runs after that.
 */
package app.game3;

import app.chat.rules.ChatWindowRules;
import graphics.FrameEvent;
import app.layout2.MinSizeBox;
import game.room.MatchLoader;
import app.ui9.VisibilityState;
import app.ui6.Layouts;
import app.wall.WallPresenter;
import app.widget2.ContainerWidget;

public final class ToggleVisibilityRow extends Layouts.VerticalSpannedBox
{
    public final MatchLoader matchLoader;
    /**
     * sizedBox and wall need to be among the widgets passed to the super constructor for their
     * visibility changes to show in this box.
     */
    public final ContainerWidget sizedBox;
    public final WallPresenter wall;

    public ToggleVisibilityRow(ContainerWidget[] widgets, MatchLoader matchLoader, MinSizeBox sizedBox, WallPresenter wall)
    {
        super("--", widgets);
        this.matchLoader = matchLoader;
        this.sizedBox = sizedBox;
        this.wall = wall;
    }

    @Override
    public final void updateHover(FrameEvent event)
    {
        final boolean b;
        final MatchLoader matchLoader = this.matchLoader;
        // Example: an active world with no cached copy, where canSendFlagged returns false, shows
        // the placeholder. Once hasCachedWorld returns true, the wall shows.
        if (matchLoader.worldInfo.active && !matchLoader.hasCachedWorld() && !ChatWindowRules.canSendFlagged(matchLoader.getConnection(), false))
        {
            b = true;
        }
        else
        {
            b = false;
        }
        if (b)
        {
            sizedBox.setVisibility(VisibilityState.VISIBLE);
            wall.setVisibility(VisibilityState.INVISIBLE_GONE);
        }
        else
        {
            sizedBox.setVisibility(VisibilityState.INVISIBLE_GONE);
            wall.setVisibility(VisibilityState.VISIBLE);
        }
        super.updateHover(event);
    }
}
