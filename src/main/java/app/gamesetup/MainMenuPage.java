package app.gamesetup;

import app.menu.MenuScreen.Screen;
import app.menu.MenuScreen.Screen.MenuEntry;
import app.menu3.Dropdown;
import app.scroll.SplitStackLayout;

/**
 * Root page of the main menu: it has no parent, and its entries open the single player,
 * multiplayer, maps and modding, and settings pages.
 */
public final class MainMenuPage
    extends Screen
{
    /**
     * The root page puts nothing into the content, so the menu shows its logo block.
     */
    @Override
    public final boolean buildContent(SplitStackLayout cs)
    {
        return false;
    }

    public MainMenuPage()
    {
        super("MainMenu[i18n]: Main Menu", null);

        addButton(new PageItem(this, new SinglePlayerMenu(this), "SinglePlayer[i18n]: Single Player", -986896, Screen.newGameIcon));
        addButton(new PageItem(this, new MultiplayerMenu(this), "Multiplayer[i18n]: Multiplayer", -986896, Screen.newGameIcon));
        addButton(new PageItem(this, new MapsAndModdingMenu(this), "MapsAndModding[i18n]: Maps & Modding", -11776, Screen.moddingIcon));
        addButton(new PageItem(this, new SettingsMenu(this), "Settings[i18n]: Settings", -16728090, Screen.systemIcon));
    }

    /**
     * Entry that opens one of the root page's child pages.
     */
    public static final class PageItem
        extends MenuEntry
    {
        public final MainMenuPage owner;
        public final Screen page;

        public PageItem(MainMenuPage owner, Screen page, String key, int color, int icon)
        {
            super(false, key, color, icon);

            this.owner = owner;
            this.page = page;
        }

        @Override
        public final void activate(Dropdown fb)
        {
            owner.openScreen(page);
        }
    }
}
