/*
 * Builds the modding screen as three headed sections, added in this order: a translation window, a
 * panel under Our Games, and the list of installed bundles. The first two headers use
 * addPrimaryChild, while the last header and the bundle list use addChildWithFlags. The
 * constructor adds one entry, the map editor button.
 */
package app.gamesetup;

import app.bundle.BundleList;
import app.daemon.ManagerSet;
import app.factory.SceneHost.SceneGlobals;
import app.view2.Resolvers;
import app.menu.MenuScreen.Screen;
import app.product2.GameProducts;
import app.scroll.PlainInsetLayout;
import app.scroll.SplitStackLayout;
import app.menu.MenuScreen.Screen.MenuEntry;
import app.translation.TranslationWindow;
import app.menu3.StyledText;
import markup.Translations;
import toolbar.PanelView;

public final class ModdingMenu
    extends Screen
{
    @Override
    public final boolean buildContent(SplitStackLayout cs)
    {
        {
            String st = Translations.translate(
                "Translation[i18n]: Translation"
            );

            StyledText ip = new StyledText(st);

            cs.addPrimaryChild(ip);
        }

        {
            ManagerSet gs = SceneGlobals.gameService;

            // The translation window works on the shared game service and is wrapped in a
            // PlainInsetLayout when added.
            TranslationWindow at = new TranslationWindow(
                gs
            );

            cs.addPrimaryChild(
                new PlainInsetLayout(
                    at
                )
            );

        }

        {
            String st = Translations.translate(
                "OurGames[i18n]: Our Games"
            );

            StyledText ip = new StyledText(st);

            cs.addPrimaryChild(ip);
        }

        {
            GameProducts gp = GameProducts.INSTANCE;

            PanelView gavp = new PanelView();

            cs.addChildWithFlags(
                new PlainInsetLayout(gavp),
                true,
                true,
                false
            );
        }

        {
            String st = Translations.translate(
                "InstalledBundles[i18n]: Installed Bundles"
            );

            StyledText ip = new StyledText(st);

            // Like the Official Maps header in MapsAndModdingMenu, this header uses
            // addChildWithFlags with all flags false instead of addPrimaryChild.
            cs.addChildWithFlags(ip, false, false, false);
        }

        {
            ManagerSet gs = SceneGlobals.gameService;

            Resolvers.Lookup.TypeKey key = BundleList.Provider.key;

            // The provider comes from Resolvers.sharedCache under BundleList.Provider.key; the
            // cast throws ClassCastException if that entry is of another type. The BundleList then
            // gets the provider, the game service and null.
            BundleList.Provider provider = (BundleList.Provider)Resolvers.sharedCache.get(
                key
            );

            BundleList bl = new BundleList(
                provider,
                gs,
                null
            );

            cs.addChildWithFlags(bl, false, true, true);
        }

        return true;
    }

    public ModdingMenu(MapsAndModdingMenu par)
    {
        super("Modding[i18n]: Modding", par);

        MenuEntry b = new MapEditorButton(this);
        addButton(b);
    }

}
