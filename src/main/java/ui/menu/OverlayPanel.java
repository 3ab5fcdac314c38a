/*
 * Provides a base for popup panels whose content sits in a TransitionView wrapped in a SimplePane
 * with a no-op delegate. Calling show focuses the panel, marks it active and switches the
 * transition to content freshly built by createContent; calling hide clears the active flag,
 * detaches the focused child, clears hover and restores the transition. Pointer, wheel, key, char
 * and zoom input reach the superclass only while active, so a hidden panel ignores input. Each
 * hover update centres the transition view on offsetX and offsetY. The transition listener calls
 * onOpened when it reports open and sets needsRefresh when it reports closed, and show clears
 * needsRefresh again.
 */
package ui.menu;

import app.keys.KeyCode;
import app.keys.KeyboardState;
import app.layout2.SimplePane;
import app.layout2.TransitionView;
import app.layout3.FrameElement;
import app.layout3.UiProvider;
import app.ui7.ScrollPanel;
import app.widget2.ContainerWidget;
import app.widget2.FocusContainer;
import app.widget2.SingleChildContainer;
import app.widget2.Widget;
import input.GestureDetector;
import graphics.FrameEvent;
import skin.Window;
import tween.Decoration;

public abstract class OverlayPanel<T extends Window> extends FocusContainer {

    public final TransitionView transition;

    public int offsetX;
    public int offsetY;
    public FocusContainer parent;
    public boolean active = false;
    /**
     * True at start and after the transition reports closed; show sets it false.
     */
    public boolean needsRefresh = true;

    public OverlayPanel(T host) {
        super(host);

        this.transition = new TransitionView(new NoOpListener());
        // The exit animation comes from the host's decoration and the enter animation from its
        // content decoration.
        Decoration dialogTransitions = host.getDecoration();
        Decoration dialogStyle =  getHost().getContentDecoration();

        transition.exitAnimator = dialogTransitions;
        transition.enterAnimator = dialogStyle;
        transition.listener = new TransitionView.Listener() {
            @Override
            public void onStateChanged(boolean open) {
                if (open) {
                    onOpened();
                }
                else {
                    needsRefresh = true;
                }
            }
        };

        // The no-op delegate gives the wrapper pane zero size and no painting of its own.
        SingleChildContainer panel = new SimplePane(new NoOpHandler(), null);
        panel.setChild(transition);

        super.setContentView(panel);
    }

    /**
     * Called each time the transition reports it has opened; the base version does nothing.
     */
    public void onOpened() {

    }

    /**
     * Called by every show, so each showing gets a newly built content widget.
     */
    public abstract ContainerWidget createContent();

    public Window getHost() {
        return (Window) host;
    }

    /**
     * The panel keeps its host; the host is bound again and the content is restyled.
     */
    @Override
    public void setStyle(UiProvider style) {
        // Rebinds to getOwner, which here returns the host window.
        reattach(style, getOwner());
    }

    public void show() {

        // The panel is focused before it is marked active and before the new content is switched
        // in.
        this.setFocused(true);

        this.active = true;
        this.needsRefresh = false;

        transition.switchTo(createContent());
    }

    public void hide() {

        this.active = false;

        ContainerWidget child = focusedChild;
        if (child != null) {
            // The focused child is detached so it does not keep focus after the panel is hidden.
            onChildDetached(child);
        }

        clearHover();
        transition.restoreActive();
    }

    @Override
    public final void applyZoom(float rotation) {
        if (active) {
            super.applyZoom(rotation);
        }
    }

    @Override
    public final void dispatchMouseMove(boolean pressed, boolean pressedCurrent, int x, int y, GestureDetector gesture) {
        if (active) {
            super.dispatchMouseMove(pressed, pressedCurrent, x, y, gesture);
        }
    }

    @Override
    public void dispatchMouseWheel(int amountX, boolean wheel, float wheelRotation, int x, int y, GestureDetector gesture) {
        if (active) {
            super.dispatchMouseWheel(amountX, wheel, wheelRotation, x, y, gesture);
        }
    }

    @Override
    public boolean dispatchKey(KeyboardState kb, KeyCode code, boolean d) {
        if (active) {
            return super.dispatchKey(kb, code, d);
        }
        return false;
    }

    @Override
    public final boolean dispatchChar(KeyboardState kb, char c) {
        if (active) {
            return super.dispatchChar(kb, c);
        }
        return false;
    }

    @Override
    public void updateHover(FrameEvent ev) {

        // center the transition view on the requested offset
        TransitionView transition = this.transition;
        // Centres on the offset; with offsetX 200 and width 80, the transition's offsetX becomes
        // 160.
        transition.offsetX = this.offsetX - this.width / 2;
        transition.offsetY = this.offsetY - this.height / 2;

        super.updateHover(ev);
    }

    @Override
    public final ScrollPanel getScrollPanel() {
        Widget p = this.parent;
        // The scroll panel is taken from the parent container, or null when no parent is set.
        return p != null ? p.getScrollPanel() : null;
    }

    @Override
    public FrameElement getOwner() {
        return getHost();
    }
}
