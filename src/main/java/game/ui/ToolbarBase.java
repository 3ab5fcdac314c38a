/*
 * Builds a battle toolbar widget tree from per-button arrays given by the subclass: a row of up to
 * four buttons plus a header menu button. createRoot reads four resource sets from the session
 * scene. It appends buttons from the highest index down, so the undo button, which is always
 * present, ends up on the right. Each button's onDeactivate calls one Listener method on handler,
 * and handler is read only when such an event fires. setButtonEnabled toggles buttons after
 * createRoot has built them, and WidthSpacer pads the row from the screen width.
 */
package game.ui;

import app.resource.Resources;
import app.decor.Placement;
import app.decor.ThreeColumns;
import app.error.UncheckedException;
import app.font2.Overlay;
import app.geometry.Bounds2;
import app.geometry.Insets;
import app.image.RenderSurface.RenderSurfaceBase;
import app.layout.FillerElement;
import app.layout2.AlignedCell;
import app.layout2.FixedSizeLayout;
import app.layout2.PaddedBox;
import app.layout2.SizeCachingWrapper;
import app.layout2.SizedComponent;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.menu3.HoldControl;
import app.options.GameOptionsPanel;
import app.overlay.CellId;
import app.overlay.EntityId;
import app.overlay.Overlays;
import app.graphics.Canvas;
import graphics.FrameEvent;
import app.scroll.AbstractInsetLayout;
import app.scroll.TouchableInsetLayout;
import app.factory.SceneHost.SceneGlobals;
import app.ui5.GameMenu;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.widget2.BaseWidget;
import app.widget2.ContainerWidget;
import ui.layout.Direction;
import ui.layout.HorizontalPlacement;
import ui.layout.VerticalPlacement;

@Deprecated
public abstract class ToolbarBase extends ScreenController {

    /**
     * Index 0 is the undo button. The length decides which buttons exist, and each value times 40
     * is the first Placement argument, so {4, 0} gives 160 and 0.
     */
    public final int[] buttonSizes;

    /**
     * labels[i - 1] is the hold label of button i for i from 1 to 3; the undo button takes none.
     */
    public final String[] labels;

    /**
     * icons[i] is drawn north of button i, and a null entry means no overlay; icons must hold at
     * least min(sizes.length, 4) entries.
     */
    public final CellId[] icons;

    public final CellId headerIcon;

    public final EntityId headerStyle;

    public final WeightedLinearLayout buttonRow;

    /**
     * Both slots are set only when sizes has five or more entries, from sizes[3] and sizes[4];
     * fourthSlot becomes the fourth button's content.
     */
    public Placement fourthSlot;

    public Placement fifthSlot;

    /**
     * Each stays null unless sizes is long enough: the second needs 2 entries, the third 3, the
     * fourth 4. setButtonEnabled tolerates these nulls.
     */
    public ColumnPanel secondButton;

    public ColumnPanel thirdButton;

    public ColumnPanel fourthButton;

    public QuarterPanel undoButton;

    /**
     * Header wrapper around the menu button; the inner layout's hover handler switches its
     * visibility.
     */
    public PaddedBox panel;

    /**
     * Read only when an event fires, so a subclass may assign it after calling this constructor,
     * as long as it does so before any event.
     */
    public Listener handler;

    public ToolbarBase(int[] sizes, String[] labels,
            CellId[] icons, CellId headerIcon, EntityId headerStyle) {
        this.buttonSizes = sizes;
        this.labels = labels;
        this.icons = icons;
        this.headerIcon = headerIcon;
        this.headerStyle = headerStyle;

        this.buttonRow = Layouts.horizontalBoxGap(16);
    }

    @Override
    public final ContainerWidget createRoot() {
        // The scene must be a StepState. slotK feeds the inner ThreeColumns and the menu icon,
        // slotA the button panels, slotS the undo panel and slotL the button icons.
        Resources buttons = ((StepState) session.scene).slotK;
        Resources primary = ((StepState) session.scene).slotA;
        Resources secondary = ((StepState) session.scene).slotS;
        Resources iconResources = ((StepState) session.scene).slotL;

        int[] sizes = buttonSizes;
        String[] labels = this.labels;
        CellId[] icons = this.icons;
        int pressableButtonHeight = buttons.getHeight();
        AbstractInsetLayout inner = new TouchableInsetLayout(new FillerElement<>(new FillerElement.Builder(Insets.of(0,
                0,
                9,
                17), Bounds2.of(0, buttons.getHeight()), new ThreeColumns(buttons,
                        0,
                        22, 93, 185,
                        0, pressableButtonHeight, true)))) {
            @Override
            public void updateHover(FrameEvent input) {
                // Runs on every hover update, so the header follows width changes without a
                // rebuild; panel is assigned further down in createRoot.
                super.updateHover(input);
                // The header panel is hidden on wide screens.
                if (Layouts.debugOverlay.width >= 800) {
                    panel.setVisibility(VisibilityState.INVISIBLE_GONE);
                } else {
                    panel.setVisibility(VisibilityState.VISIBLE);
                }
                // Marks the hover event consumed once the toolbar has handled it.
                input.consume();
            }
        };
        WeightedLinearLayout row = buttonRow;

        // The row reads fourth, third, second, undo from left to right. For sizes {4, 0} it is
        // spacer 22, spacer 4, second, spacer 6, spacer 5, undo, spacer 14.
        row.addLastChild(Layouts.spacerWidth(22), false);
        // Five or more entries build the same fourth button as four entries do, but they also
        // prepare fifthSlot and set the fourth Placement as content afterwards.
        if (sizes.length >= 5) {
            row.addLastChild(Layouts.spacerWidth(4), false);

            int panelWidth = sizes[3] * 40;
            fourthSlot = new Placement(panelWidth, 0, 40, 40, iconResources);
            int panelWidth2 = sizes[4] * 40;
            fifthSlot = new Placement(panelWidth2, 0, 40, 40, iconResources);

            ColumnPanel tabButtons = new ColumnPanel(primary);
            this.fourthButton = tabButtons;
            // Button 4 reports onDismiss; buttons 3 and 2 report onCancel and onRedo, and the undo
            // button reports onUndo.
            tabButtons.listener = new Dropdown.ToggleAdapter() {
                @Override
                public void onDeactivate() {
                    handler.onDismiss();
                }
            };
            CellId cell = icons[3];
            // A non-null icon is overlaid north of the hold control; otherwise the bare control is
            // added.
            if (cell != null) {
                row.addLastChild(Layouts.alignCenter(Layouts.withPaddingTop(1,
                        Overlays.buildNorth(cell, new HoldControl(tabButtons, labels[2]),
                                0, 0))),
                        false);
            } else {
                row.addLastChild(Layouts.alignCenter(Layouts.withPaddingTop(1, new HoldControl(tabButtons, labels[2]))), false);
            }
            tabButtons.setContent(fourthSlot);

            row.addLastChild(Layouts.spacerWidth(6), false);
        } else if (sizes.length >= 4) {
            row.addLastChild(Layouts.spacerWidth(4), false);

            int panelWidth = sizes[3] * 40;
            ColumnPanel tabButtons = this.fourthButton =
                    new ColumnPanel(primary, new Placement(panelWidth, 0, 40, 40, iconResources));
            tabButtons.listener = new Dropdown.ToggleAdapter() {
                @Override
                public void onDeactivate() {
                    handler.onDismiss();
                }
            };
            CellId cell = icons[3];
            if (cell != null) {
                row.addLastChild(Layouts.alignCenter(Layouts.withPaddingTop(1,
                        Overlays.buildNorth(cell, new HoldControl(tabButtons, labels[2]),
                                0, 0))),
                        false);
            } else {
                row.addLastChild(Layouts.alignCenter(Layouts.withPaddingTop(1, new HoldControl(tabButtons, labels[2]))), false);
            }

            row.addLastChild(Layouts.spacerWidth(6), false);
        }
        if (sizes.length >= 3) {
            row.addLastChild(Layouts.spacerWidth(4), false);

            int panelWidth = sizes[2] * 40;
            ColumnPanel tabButtons = this.thirdButton =
                    new ColumnPanel(primary, new Placement(panelWidth, 0, 40, 40, iconResources));
            tabButtons.listener = new Dropdown.ToggleAdapter() {
                @Override
                public void onDeactivate() {
                    handler.onCancel();
                }
            };
            CellId cell = icons[2];
            if (cell != null) {
                row.addLastChild(Layouts.alignCenter(Layouts.withPaddingTop(1,
                        Overlays.buildNorth(cell, new HoldControl(tabButtons, labels[1]),
                                0, 0))),
                        false);
            } else {
                row.addLastChild(Layouts.alignCenter(Layouts.withPaddingTop(1, new HoldControl(tabButtons, labels[1]))), false);
            }

            row.addLastChild(Layouts.spacerWidth(6), false);
        }
        if (sizes.length >= 2) {
            row.addLastChild(Layouts.spacerWidth(4), false);

            int panelWidth = sizes[1] * 40;
            ColumnPanel tabButtons = this.secondButton =
                    new ColumnPanel(primary, new Placement(panelWidth, 0, 40, 40, iconResources));
            tabButtons.listener = new Dropdown.ToggleAdapter() {
                @Override
                public void onDeactivate() {
                    handler.onRedo();
                }
            };
            CellId cell = icons[1];
            if (cell != null) {
                row.addLastChild(Layouts.alignCenter(Layouts.withPaddingTop(1,
                        Overlays.buildNorth(cell, new HoldControl(tabButtons, labels[0]),
                                0, 0))),
                        false);
            } else {
                row.addLastChild(Layouts.alignCenter(Layouts.withPaddingTop(1, new HoldControl(tabButtons, labels[0]))), false);
            }

            row.addLastChild(Layouts.spacerWidth(6), false);
        }
        row.addLastChild(Layouts.spacerWidth(5), false);
        // sizes[0] is always read, so sizes must not be empty. The undo button uses the slotS
        // resources and aligns to the bottom, without the 1 px top padding of the others.
        int undoWidth = sizes[0] * 40;
        this.undoButton = new QuarterPanel(secondary,
                new Placement(undoWidth, 0, 40, 40, iconResources));
        undoButton.listener = new Dropdown.ToggleAdapter() {
            @Override
            public void onDeactivate() {
                handler.onUndo();
            }
        };
        CellId cell = icons[0];
        if (cell != null) {
            row.addLastChild(Layouts.alignCenterBottom(Overlays.buildNorth(cell, undoButton, 0, 0)), false);
        } else {
            row.addLastChild(Layouts.alignCenterBottom(undoButton), false);
        }

        row.addLastChild(Layouts.spacerWidth(14), false);
        inner.setChild(row);

        Placement menuIcon = new Placement(185, 0,
                88, 88,
                buttons);
        // Leaving the game from this menu is the only path to handler.onReset.
        GameMenu menu = new GameMenu(SceneGlobals.gameService,
                new GameOptionsPanel());
        menu.listener = new GameMenu.GameMenuEvents() {
            @Override
            public void onLeaveGame() {
                handler.onReset();
            }
        };
        Dropdown menuButton = new OffsetButton(primary, menuIcon);
        menuButton.listener = new Dropdown.ToggleAdapter() {
            @Override
            public void onDeactivate() {
                // When the menu button deactivates, the overlay under headerStyle is dismissed
                // before the game menu is shown.
                Overlays.dismissOne(headerStyle, null);
                Layouts.debugOverlay.show(menu);
            }
        };
        // headerIcon is drawn north of the menu button, and the pair is pinned to the bottom
        // right, 19 px in from the right edge.
        ContainerWidget headerIcon = Overlays.buildDirected(this.headerIcon, menuButton, Direction.NORTH);
        this.panel = Layouts.withPaddingRight(19,
                Layouts.align(headerIcon, HorizontalPlacement.RIGHT,
                        VerticalPlacement.BOTTOM));

        // The toolbar is fixed at 350 by 99. The root stacks the header panel, a 20 px gap, then a
        // row holding the toolbar and a WidthSpacer that grows with the screen.
        FixedSizeLayout sized = Layouts.sized(350, 99, Layouts.alignRightTop(inner));
        return new Layouts.VerticalSpannedBox("...", new ContainerWidget[] {
                panel,
                Layouts.spacerHeight(20),
                new Layouts.HorizontalSpannedBox("..", new ContainerWidget[] {
                        sized,
                        new SizeCachingWrapper(new WidthSpacer(sized))})});
    }

    /**
     * A quarter of the screen width that the toolbar and a 450 px reserve leave free, never negative.
     */
    private static final class WidthSpacer extends SizedComponent.AbstractWidthSource {

        final ContainerWidget component;

        WidthSpacer(FixedSizeLayout inner) {
            this.component = inner;
        }

        @Override
        public int getWidth() {
            // Screen width 1200 gives (1200 - 350 - 450) / 4 = 100; width 700 gives -25, which is
            // clamped to 0.
            int slack = ((Layouts.debugOverlay.width - component.getWidth() -
                    450) / 4);
            return (slack < 0) ? 0 : slack;
        }
    }

    /**
     * Type 0 is the undo button and needs createRoot to have built it. Types 1 to 3 are ignored
     * when that button was not built, and any other type throws UncheckedException.
     */
    public final void setButtonEnabled(int type, boolean enabled) {
        BaseWidget button;
        switch (type) {
        case 0:
            undoButton.setEnabledState(enabled ? EnabledState.ENABLED : EnabledState.DISABLED);
            return;
        case 1:
            button = secondButton;
            break;
        case 2:
            button = thirdButton;
            break;
        case 3:
            button = fourthButton;
            break;
        default:
            throw new UncheckedException("Button not available: " + type);
        }
        if (button != null) {
            button.setEnabledState(enabled ? EnabledState.ENABLED : EnabledState.DISABLED);
        }
    }

    @Override
    public final void onShow() {
        super.onShow();
    }

    @Override
    public final void onHide() {
        super.onHide();
    }

    /**
     * Menu button panel that paints its Placement 14 px up and to the left of its origin, beneath
     * the panel's own painting.
     */
    private final static class OffsetButton extends ColumnPanel {

        final Overlay overlay;

        OffsetButton(Resources resources, Placement overlay) {
            super(resources);
            this.overlay = overlay;
        }

        @Override
        public void paint(Canvas canvas) {
            ((RenderSurfaceBase) overlay).drawAt(canvas, -14, -14);
            super.paint(canvas);
        }
    }

    /**
     * Receives the actions of the toolbar's buttons and of the game menu.
     */
    public interface Listener {
        /**
         * Called when the player leaves the game from the header menu.
         */
        void onReset();

        /**
         * Called by the undo button, index 0.
         */
        void onUndo();

        /**
         * Called by the second button, index 1.
         */
        void onRedo();

        /**
         * Called by the third button, index 2.
         */
        void onCancel();

        /**
         * Called by the fourth button, index 3.
         */
        void onDismiss();
    }

}
