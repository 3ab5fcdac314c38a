package app.ui8;

import ai.AiHost;
import app.game4.GameView;
import app.layout2.FixedSizeLayout;
import app.layout2.StackGroup;
import app.overlay.CellId;
import app.overlay.Overlays;
import app.ui6.Layouts;
import app.widget2.ContainerWidget;
import ui.layout.Direction;
import ui.menu.TextMenu;
import widgets.ToolBar;

/**
 * Menu of tabs over the game, designWidth by designHeight when shown; its dialogs open on top of
 * it through showPanel. The first guide marks the top right corner, each later one a tab, 110
 * pixels apart from the left.
 */
public abstract class MainScreen extends TextMenu {

    /**
     * Hears the screen; the default listener adds nothing.
     */
    public interface Listener {
    }

    public final GameView owner2;
    public final ToolBar header2;
    public final FixedSizeLayout frame;
    public Listener menu;
    public int designWidth;
    public int designHeight;

    public MainScreen(final AiHost host, final CellId... guides) {
        super();
        this.owner2 = host;
        this.header2 = new ToolBar();
        StackGroup stack = Layouts.boxOfChildren(this.header2);
        if (guides.length > 0) {
            stack = Layouts.boxOfChildren(stack,
                    Layouts.alignRightTop(Overlays.buildOffset(guides[0], Layouts.spacer(), Direction.SOUTH, -38, 37)));
        }
        for (int i = 1; i < guides.length; i++) {
            stack = Layouts.boxOfChildren(stack,
                    Layouts.alignLeftTop(Overlays.buildOffset(guides[i], Layouts.spacer(), Direction.SOUTH, 56 + 110 * (i - 1), 43)));
        }
        this.frame = Layouts.sized(0, 0, stack);
        setContentView(this.frame);
    }

    /**
     * The design size is read on each show, so subclasses set it after this constructor.
     */
    @Override
    public void show() {
        this.frame.fixedWidth = this.designWidth;
        this.frame.fixedHeight = this.designHeight;
        super.show();
    }

    /**
     * Opens a dialog over this screen.
     */
    public final void showPanel(final BaseScreen panel) {
        Layouts.debugOverlay.show(panel);
    }
}
