/*
 * Builds the game menu bar for a battle screen host: a decorated band holding a centered row with
 * a clock, then redo, optional view, leave and options buttons. createRoot wires each button to an
 * action on the host's screen or state machine. It also stores the redo, disjoin, view, root and
 * scene widgets in fields. LayoutUpdater reads those fields on every hover update to enable or
 * hide buttons and move the bar, so createRoot must run before the first update. A spacer whose
 * width comes from CenterOffsetProvider sits before the band and centers it horizontally.
 */
package game.ui;

import ai.AiHost;
import app.battle.BattleScreen.BattleScreenHost;
import app.components.Handler17;
import app.decor.AlignedWrapper;
import app.decor.ChildGroup;
import app.decor.NineGrid;
import app.decor.PaddingWrapper;
import app.decor.Placement;
import app.factory.SceneHost;
import app.font2.FontFactory;
import app.geometry.Bounds2;
import app.geometry.Insets;
import app.image.RenderSurface;
import app.layout.FillerElement;
import app.layout2.AlignedCell;
import app.layout2.PaddedBox;
import app.layout2.SizeCachingWrapper;
import app.layout2.SizeLimitedBox;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.menu3.HoldControl;
import app.options.GameOptionsPanel;
import app.resource.Resources;
import app.ui4.ElapsedTimer;
import app.ui5.GameMenu;
import app.ui6.Layouts;
import app.widget2.ContainerWidget;
import markup.Translations;
import ui.layout.HorizontalPlacement;
import ui.layout.VerticalPlacement;

@Deprecated
public abstract class GameMenuPanel extends ScreenController {

    /**
     * Host the bar acts on; the button actions cast it to BattleScreenHost to reach its screen.
     */
    public final GameHost host;

    /**
     * Clock placed at the left of the row; its time source is the host.
     */
    public ElapsedTimer clock;
    public AlignedCell rootPanel;
    public PaddedBox scene;
    /**
     * Widgets kept for LayoutUpdater, which enables or hides them; viewButton stays null when the
     * host had no context while the root was built.
     */
    public SizeLimitedBox redoButton;
    public SizeLimitedBox disjoinButton;
    public SizeLimitedBox viewButton;
    public final WeightedLinearLayout container;

    public GameMenuPanel(BattleScreenHost host) {
        // Save the host.
        this.host = host;
        this.container = Layouts.horizontalBoxGap(16);
    }

    /**
     * Builds the menu bar.
     */
    @Override
    public final ContainerWidget createRoot() {
        // Get the resources from the step state.
        StepState ctx = (StepState) session.scene;
        // slotC supplies the images of the band, while the options button uses slotD.
        Resources resources = ctx.slotC;

        // Paddings of the bar.
        Insets spacer1 = Insets.of(14, 16, 18, 24);

        Bounds2 bar = Bounds2.of(250, 0);

        NineGrid sprite1 = new NineGrid(
                resources, 0, 33, 113, 143, 0, 46, 48, 85, false, true
        );
        Placement icon = new Placement(143, 0, 80, 85, resources);
        ChildGroup c2 = FontFactory.chain(new RenderSurface[]{
                new PaddingWrapper(sprite1, 0, 67, 0, 0),
                new AlignedWrapper(icon, HorizontalPlacement.RIGHT, VerticalPlacement.MIDDLE)
        });

        // The band combines the paddings, the size and the layered background of the padded
        // nine-grid and the right-aligned icon.
        FillerElement.Builder builder = new FillerElement.Builder(
                spacer1, bar, c2
        );
        FillerElement topBand = new FillerElement<>(builder);
        // Wrapping the band in a LayoutUpdater lets it refresh the buttons and the bar's placement
        // on every hover update.
        LayoutUpdater layoutUpdater = new LayoutUpdater(this, topBand);

        // Reads the host's time on each call, so the clock measures the host's time.
        ElapsedTimer.Source source = new ElapsedTimer.Source() {
            @Override
            public final long now() {
                return GameMenuPanel.this.getHost().getTime();
            }
        };
        this.clock = new ElapsedTimer(
                source, true
        );

        Dropdown ddMenu = new Dropdown(
                Translations.translate("Redo[i18n]: Redo")
        );
        // The redo button opens a RedoTurnPanel through ShowDialogAction.
        ddMenu.listener = new ShowDialogAction(this);
        SizeLimitedBox c3 = Layouts.scrollRow(
                110, ddMenu
        );
        this.redoButton = c3;

        Dropdown ddMenu2 = new Dropdown(
                Translations.translate("Disjoin[i18n]: Disjoin")
        );
        // Disjoin goes to the host screen's state machine, cast to AiHost; LayoutUpdater decides
        // whether this button is visible.
        ddMenu2.listener = new Dropdown.ToggleAdapter() {
            @Override
            public final void onDeactivate() {
                ((AiHost) ((BattleScreenHost) GameMenuPanel.this.host).getScreen()
                        .stateMachine).disjoin();
            }
        };
        SizeLimitedBox c4 = Layouts.scrollRow(
                110, ddMenu2
        );
        this.disjoinButton = c4;

        // The view button exists only when the host has a context at this point; a context that
        // appears later does not add it.
        if (getHost().getContext() != null) {
            Dropdown ddMenu3 = new Dropdown(
                    Translations.translate("View[i18n]: View")
            );
            ddMenu3.listener = new Dropdown.ToggleAdapter() {
                @Override
                public final void onDeactivate() {
                    ((AiHost) ((BattleScreenHost) GameMenuPanel.this.host).getScreen()
                            .stateMachine).onStart();
                }
            };
            SizeLimitedBox c5 = Layouts.scrollRow(
                    110, ddMenu3
            );
            this.viewButton = c5;
        }

        // The leave button shows a single arrow character, is wrapped in a HoldControl with the
        // translated label, and ends the screen via onFinished.
        Dropdown ddMenu4 = new Dropdown(String.valueOf('\u27B2'));
        ddMenu4.listener = new Dropdown.ToggleAdapter() {
            @Override
            public final void onDeactivate() {
                ((BattleScreenHost) GameMenuPanel.this.host).getScreen().onFinished();
            }
        };

        WeightedLinearLayout row = this.container;
        row.addLastChild(Layouts.spacerWidth(7), false);
        row.addLastChild(Layouts.alignLeft(this.clock), false);
        row.addLastChild(Layouts.spacerWidth(2), false);
        row.addLastChild(this.redoButton, false);
        if (this.viewButton != null) {
            row.addLastChild(this.viewButton, false);
        }
        row.addLastChild(Layouts.sized(
                46, 46, new HoldControl(
                        ddMenu4,
                        Translations.translate("LeaveGame[i18n]: Leave Game")+"..."
                )
        ), false);

        GameOptionsPanel optionsPanel = new GameOptionsPanel();;
        GameMenu gameMenu = new GameMenu(
                SceneHost.SceneGlobals.gameService, optionsPanel
        );
        // Leaving from the game menu ends the screen the same way the leave button does.
        gameMenu.listener = new GameMenu.GameMenuEvents() {
            @Override
            public final void onLeaveGame() {
                ((BattleScreenHost) GameMenuPanel.this.host).getScreen().onFinished();
            }
        };

        row.addLastChild(Layouts.spacerWidth(13), false);

        Resources uiResources = ctx.slotD;
        // Create button for opening the game menu.
        Dropdown ddMenu6 = new ColumnPanel(uiResources);
        // The options button shows the game menu on the overlay through OpenOptionsAction.
        ddMenu6.listener = new OpenOptionsAction(gameMenu);

        row.addLastChild(Layouts.alignRightTop(
                Layouts.withPadding4(
                        0, 0, -8, -10, new HoldControl(
                                ddMenu6,
                                Translations.translate("GameOptionsPanel[i18n]: Game options panel.")
                        )
                )
        ), false);

        // The row is centered inside the band, and the band follows a spacer half as wide as the
        // free screen width, which together center the whole bar.
        layoutUpdater.setChild(Layouts.alignCenter(row));
        // Keeps the bar horizontally centered on the screen.
        CenterOffsetProvider offsetProvider = new CenterOffsetProvider(layoutUpdater);
        ContainerWidget sideLayout = new SizeCachingWrapper(
                offsetProvider
        );
        AlignedCell alignedBox = Layouts.alignLeftTop(
                new Layouts.HorizontalSpannedBox(
                        "..",
                        new ContainerWidget[]{sideLayout, layoutUpdater}
                )
        );
        this.rootPanel = alignedBox;
        // LayoutUpdater later sets the scene's top and bottom padding from the scrollbar metrics.
        this.scene = new PaddedBox(Handler17.INSTANCE, this.rootPanel);
        return this.scene;
    }

    @Override
    public final void show() {
        super.show();
    }

    @Override
    public final void refresh() {
        super.refresh();
    }

    /**
     * Host type of the bar; it declares no members.
     */
    public interface GameHost {
    }
}
