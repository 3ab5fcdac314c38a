/*
 * Refresh hook that re-runs the listener of the screen's trade-buy dropdown, so every widget
 * driven by that selection is brought up to date.
 */
package app.diplomacy2;

import app.widget2.Refreshable;

public final class GameScreenRunner implements Refreshable
{
    public final GameScreen screen;

    @Override
    public final void refresh()
    {
        screen.tradeBuyList.listener.onChange();
    }

    public GameScreenRunner(GameScreen screen)
    {
        super();
        this.screen = screen;
    }
}
