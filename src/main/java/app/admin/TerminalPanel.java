/*
 * Shows the admin terminal in a window titled Terminal and hands it the MetaChannel used to run
 * commands. While drawing it records Keyboard.KeyboardModifiers.shift and alter and then forces
 * them to false and true; the window's action listener writes the recorded values back.
 */
package app.admin;

import app.font.StyleParser;
import input.Keyboard;
import app.topic.MetaChannel;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers.Cache;
import app.widget2.Widget;
import ui.menu.MenuBase;
import ui.menu.TextMenu;

public final class TerminalPanel
        extends TerminalPanelBase {

    public final TextMenu window;
    public final AdminTerminal terminal;
    /**
     * Values of shift and alter recorded by the latest draw, written back by the window's action
     * listener.
     */
    public boolean wasEchoing;
    public boolean wasRaw;

    public TerminalPanel(Cache registry) {
        super(registry);
        this.terminal = new AdminTerminal((AdminTerminal.TerminalOutput) resolve(AdminTerminal.TerminalOutput.type));

        StyleParser style = this.resolveType();
        this.window = new TextMenu(CommonUtils.createFourth(style, style), null, null, null);
        this.window.title = "Terminal";

        app.widget2.ContainerWidget content = this.terminal;
        this.window.setContentView(Layouts.gridCell(20, 520, content));

        this.window.listener = new MenuBase.OnActionListener() {
            @Override
            public void onAction() {
                Keyboard.KeyboardModifiers.shift = wasEchoing;
                Keyboard.KeyboardModifiers.alter = wasRaw;
            }
        };
    }

    @Override
    public void draw(Widget parent, int mouseX, int mouseY) {
        this.wasEchoing = Keyboard.KeyboardModifiers.shift;
        this.wasRaw = Keyboard.KeyboardModifiers.alter;
        // Forced only after recording, so the recorded values are the ones seen at the start of
        // this draw.
        Keyboard.KeyboardModifiers.shift = false;
        Keyboard.KeyboardModifiers.alter = true;
        parent.drawSelf(this.window);
    }

    @Override
    public void setController(MetaChannel value) {
        this.terminal.controller = value;
    }
}
