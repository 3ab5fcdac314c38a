/*
 * On a selector change the rankings page refreshes only when the selected index is zero or more; a
 * negative index skips the refresh.
 */
package app.awards;

import app.menu3.Dropdown2;

public final class ProgressListener implements Dropdown2.DropdownListener
{

    public final RankingsScreen.RankingsScreenPage owner;

    @Override
    public final void onChange() {
        if (owner.selector.getSelectedIndex() >= 0)
        {
            owner.refresh();
        }
    }

    public ProgressListener(RankingsScreen.RankingsScreenPage rankingsscreenpage)
    {
        owner = rankingsscreenpage;
    }
}
