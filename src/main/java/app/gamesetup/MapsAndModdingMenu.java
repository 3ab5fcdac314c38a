/*
 * Builds the maps-and-modding screen. On iOS a restore-purchases section comes first. Next come
 * two rows whose play buttons open MapDownloadScreen for free or featured custom maps, and last
 * the official map list. Each play button's listener creates its download screen with this menu as
 * the owner and opens it. The constructor adds the Download and Modding entries in that order.
 */
package app.gamesetup;

import app.bundle.MapList;
import app.bundle.MapList.Kind;
import app.bundle.MapList.Mode;
import app.ui6.Layouts.TintedPanel;
import app.ui4.ActionButton;
import app.daemon.ManagerSet;
import app.env.Platform;
import app.factory.SceneHost.SceneGlobals;
import app.inventory.purchase.RestoreScreen;
import app.ui6.Layouts;
import app.ui6.Layouts.HorizontalSpannedBox;
import app.ui6.Layouts.VerticalSpannedBox;
import app.menu.MenuScreen.Screen;
import app.runtime.AppRegistry;
import app.scroll.PlainInsetLayout;
import app.scroll.SplitStackLayout;
import app.menu.MenuScreen.Screen.MenuEntry;
import app.widget2.ContainerWidget;
import app.menu3.StyledText;
import app.menu3.TextElement;
import markup.Translations;
import session.Workbench;

public final class MapsAndModdingMenu
    extends Screen
{
    @Override
    public final boolean buildContent(SplitStackLayout cs)
    {
        Workbench rm = AppRegistry.defaultInstance;

        Platform dsos = AppRegistry.SystemAccess.getPlatformType();

        // Only the MOVABLE_IOS platform gets the Existing Purchases header and RestoreScreen; on
        // other platforms the screen starts with the miscellaneous maps section.
        if (dsos == Platform.MOVABLE_IOS)
        {
            {
                StyledText ip = new StyledText(
                    Translations.translate(
                        "ExistingPurchases[i18n]: Existing Purchases"
                    )
                );

                cs.addPrimaryChild(ip);
            }

            {
                ManagerSet gs = SceneGlobals.gameService;

                RestoreScreen rp = new RestoreScreen(
                    gs
                );

                cs.addPrimaryChild(
                    new PlainInsetLayout(rp)
                );
            }

        }

        {
            ActionButton bunk5 = new ActionButton(
                ActionButton.Mode.PLAY
            );

            // Listener for the free-maps row; each click creates a new MapDownloadScreen with
            // Kind.CUSTOM_FREE_MAP.
            bunk5.listener = new ActionButton.Listener()
            {
                @Override
                public final void onClick(
                )
                {
                    Kind bown = Kind.CUSTOM_FREE_MAP;

                    // MapsAndModdingMenu.this is needed because plain this inside the anonymous
                    // listener would be the listener, not the menu.
                    MapDownloadScreen bsp = new MapDownloadScreen(
                        MapsAndModdingMenu.this,
                        bown
                    );

                    openScreen(
                        bsp
                    );
                }

            };

            ActionButton bunk6 = new ActionButton(
                ActionButton.Mode.PLAY
            );

            // Same as the first listener, except the Kind is CUSTOM_FEATURED, so this button opens
            // the featured maps.
            bunk6.listener = new ActionButton.Listener()
            {
                @Override
                public final void onClick(
                )
                {
                    Kind bown = Kind.CUSTOM_FEATURED;

                    MapDownloadScreen bsp = new MapDownloadScreen(
                        MapsAndModdingMenu.this,
                        bown
                    );

                    openScreen(
                        bsp
                    );
                }

            };

            {
                String st = Translations.translate(
                    "MiscellaneousMaps[i18n]: Miscellaneous Maps"
                );

                StyledText ip = new StyledText(st);

                cs.addPrimaryChild(ip);
            }

            // Two rows: index 0 for free maps and index 1 for featured maps. Both use the same
            // layout of a label cell followed by a button cell.
            ContainerWidget[] rowContent;

            {
                rowContent = new ContainerWidget[2];

                ContainerWidget[] col3;

                {
                    col3 = new ContainerWidget[2];

                    // appendTranslation is given the key, a new StringBuilder and the ": "
                    // separator to produce the row's label text.
                    String baseLabel = androidx.activity.result.ScreenHelpers.appendTranslation(
                        "FREEMaps[i18n]: FREE Maps",
                        new StringBuilder(),
                        ": "
                    );

                    TextElement head = new TextElement(
                        baseLabel
                    );

                    // Left cell: the label, padded 10 on the left and aligned left.
                    col3[0] = Layouts.alignLeft(
                        Layouts.withPaddingLeft(
                            10,
                            head
                        )
                    );

                    // Right cell: the play button centred in a 72 by 50 area, aligned to fill
                    // horizontally at the top, inside a TintedPanel.
                    col3[1] = new TintedPanel(
                        536870912,
                        Layouts.alignFillXTop(
                            Layouts.sized(
                                72,
                                50,
                                Layouts.alignCenter(bunk5)
                            )
                        )
                    );
                }

                rowContent[0] = new HorizontalSpannedBox(
                    "-.",
                    col3
                );

                // Built inline with the same structure as the first row, but with the Featured
                // label and bunk6.
                rowContent[1] = new HorizontalSpannedBox(
                    "-.",
                    new ContainerWidget[]
                    {
                        Layouts.alignLeft(
                            Layouts.withPaddingLeft(
                                10,
                                new TextElement(
                                    androidx.activity.result.ScreenHelpers.appendTranslation(
                                        "Featured[i18n]: Featured",
                                        new StringBuilder(),
                                        ": "
                                    )
                                )
                            )
                        ),
                        new TintedPanel(
                            536870912,
                            Layouts.alignFillXTop(
                                Layouts.sized(
                                    72,
                                    50,
                                    Layouts.alignCenter(bunk6)
                                )
                            )
                        )
                    }
                );
            }

            VerticalSpannedBox box;

            {
                // Stacks the two rows vertically; the box is then wrapped in a PlainInsetLayout
                // before being added.
                box = new VerticalSpannedBox(
                    "..",
                    rowContent
                );

            }

            // Added with flags true, true, false, the same combination ModdingMenu uses for its
            // inset PanelView.
            cs.addChildWithFlags(
                new PlainInsetLayout(box),
                true,
                true,
                false
            );
        }

        {
            String st = Translations.translate(
                "OfficialMaps[i18n]: Official Maps"
            );

            StyledText ip = new StyledText(st);

            // The Official Maps header goes in through addChildWithFlags with all three flags
            // false, unlike the earlier headers, which use addPrimaryChild.
            cs.addChildWithFlags(ip, false, false, false);
        }

        {
            ManagerSet gs = SceneGlobals.gameService;

            // Lists the official maps in FORMAL mode with Kind.NORMAL, using the shared game
            // service.
            MapList rabcp = new MapList(
                gs,
                Mode.FORMAL,
                Kind.NORMAL
            );

            cs.addChildWithFlags(rabcp, false, true, true);
        }

        return true;
    }

    public MapsAndModdingMenu(Screen par)
    {
        super("MapsAndModding[i18n]: Maps & Modding", par);

        MenuEntry b = new DownloadButton(this);
        addButton(b);

        b = new ModdingButton(this);
        addButton(b);
    }

}
