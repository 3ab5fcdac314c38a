/*
 * Handles the result of the victories query that RankingsScreenPage.refresh starts. Either outcome
 * re-enables the selector and refresh button that refresh disabled, and clears the status list
 * holding the loading view. On failure the status list gets an error text. On success, if the
 * page's content list is still attached, it gets an ItemsScreen resolved from the page, preset to
 * the loader's settings and filled with one buildItems call per entry.
 */
package app.awards;

import app.clan.VictoryQuery;
import app.layout2.WeightedLinearLayout;
import app.log2.Log2;
import app.render4.Callback;
import app.menu3.TextElement;
import app.ui9.EnabledState;
import app.widget2.BaseWidget;
import app.widget2.Widget;

/**
 * Receives the result of a victories query for the rankings page
 */
public final class RankingsLoadCallback extends Callback.MainThreadCallback<VictoryQuery.VictoryEntry[]>
{
    /**
     * The Page
     */
    public final RankingsScreen.RankingsScreenPage screen;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void dispatchFailure(Exception exception)
    {
        Log2.errorCause("Error loading rankings.", exception);

        RankingsScreen.RankingsScreenPage screen = this.screen;

        // Removes the loading view before the error text is added.
        screen.statusList.removeAllChildren();

        TextElement labelWidget = new TextElement("[ERROR 418]");

        screen.statusList.addLastChild(labelWidget, true);

        BaseWidget selector = screen.selector;
        EnabledState enabled = EnabledState.ENABLED;
        // Without re-enabling here, the selector and refresh button would stay disabled after a
        // failed query.
        selector.setEnabledState(enabled);
        screen.refreshButton.setEnabledState(enabled);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void dispatchSuccess(VictoryQuery.VictoryEntry[] message)
    {
        // activate buttons after a successful load
        RankingsScreen.RankingsScreenPage screen = this.screen;
        BaseWidget selector = screen.selector;
        EnabledState enabled = EnabledState.ENABLED;
        selector.setEnabledState(enabled);
        screen.refreshButton.setEnabledState(enabled);

        // remove the loading text
        WeightedLinearLayout status = screen.statusList;

        status.removeAllChildren();

        // Only fill the list while the page is attached
        if(!screen.contentList.isAttached())
        {
            // A page detached during loading drops the result, after its buttons are re-enabled
            // and the loading view removed.
            return;
        }

        ItemsScreen itemsMenu = new ItemsScreen((ItemsScreen.ItemsPageBase)screen.resolve(ItemsScreen.ItemsPageBase.factoryType));

        // Callback for navigation
        ItemsScreen.ItemsCallback callback = new RankingPickListener(this);

        ItemsScreen.ItemsPageBase itemsScreen = (ItemsScreen.ItemsPageBase)itemsMenu.delegate;

        // The selection comes from the loader's settings before any rows are built.
        itemsScreen.setSelection(screen.rankings.settings);

        itemsMenu.callback = callback;

        status.addLastChild(itemsMenu, true);

        // An empty array leaves the ItemsScreen with no rows.
        if(message.length > 0)
        {
            for(int i = 0; i < message.length; i++)
            {
                VictoryQuery.VictoryEntry entry = message[i];

                ((ItemsScreen.ItemsPageBase)itemsMenu.delegate).buildItems(entry);
            }
        }
    }

    /**
     * Constructor
     */
    public RankingsLoadCallback(RankingsScreen.RankingsScreenPage screen)
    {
        // The field is final and set only here.
        this.screen = screen;
    }
}
