/*
 * Builds the settings screen around one AccountPanel. The panel embeds a GameOptionsPanel, gets
 * its provider from the shared resolver cache and reports to a SettingsListener. The constructor
 * adds the History and System entries in that order.
 */
package app.gamesetup;

import app.account.AccountPanel;
import app.account.AccountPanel.Provider.PlaceholderProviderFactory;
import app.daemon.ManagerSet;
import app.factory.SceneHost.SceneGlobals;
import app.view2.Resolvers;
import app.menu.MenuScreen.Screen;
import app.options.GameOptionsPanel;
import app.scroll.SplitStackLayout;
import app.menu.MenuScreen.Screen.MenuEntry;

public final class SettingsMenu
    extends Screen
{
    @Override
    public final boolean buildContent(SplitStackLayout cs)
    {
        // Read once per build and passed to the account panel.
        ManagerSet gs = SceneGlobals.gameService;

        {
            GameOptionsPanel optionsPanel = new GameOptionsPanel();

            PlaceholderProviderFactory key = AccountPanel.Provider.factoryKey;

            // The cast requires the cache entry under factoryKey to be an AccountPanel.Provider,
            // or a ClassCastException is thrown.
            AccountPanel.Provider provider = (AccountPanel.Provider)Resolvers.sharedCache.get(
                key
            );

            AccountPanel sap = new AccountPanel(
                provider,
                gs,
                optionsPanel,
                false
            );

            sap.listener = new SettingsListener();

            cs.addChildWithFlags(sap, false, false, false);
        }

        return true;
    }

    public SettingsMenu(Screen par)
    {
        super("Settings[i18n]: Settings", par);

        MenuEntry b = new HistoryButton(this);
        addButton(b);

        b = new SystemButton(this);
        addButton(b);
    }

}
