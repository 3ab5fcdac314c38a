package app.ui8;

import app.keys.KeyCode;
import app.keys.KeyboardState;
import app.ui6.Layouts;
import app.widget2.ContainerWidget;
import ui.menu.MenuBase;
import ui.menu.TextMenu;

/**
 * Menu with a title and one content view of a fixed size; the listener hears when it is closed.
 */
public abstract class BaseScreen extends TextMenu {
    public final int contentWidth;
    public final int contentHeight;

    public interface Listener {
        void onCancel();
    }

    public BaseScreen(final Listener listener, final int width, final int height, final CharSequence title) {
        super();
        this.title = title;
        this.contentWidth = width;
        this.contentHeight = height;
        if (listener != null) {
            this.listener = new MenuBase.OnActionListener() {
                @Override
                public void onAction() {
                    listener.onCancel();
                }
            };
        }
    }

    public final void setTitle(final CharSequence title) {
        this.title = title;
    }

    public final void setContent(final ContainerWidget content) {
        setContentView(Layouts.sized(this.contentWidth, this.contentHeight, content));
    }

    /**
     * Brings the content up to date; screens whose content follows the game override it and call
     * this first.
     */
    public void refresh() {
    }

    /**
     * Hiding the screen also drops what it showed, through {@link #reset()}.
     */
    @Override
    public void onHide() {
        super.onHide();
        reset();
    }

    /**
     * Called each time the screen is hidden; screens that keep a selection override it to clear it.
     */
    public void reset() {
    }

    /**
     * Enter, once released, does what the screen's main button does; see {@link #onSubmit()}.
     */
    @Override
    public boolean dispatchKey(final KeyboardState keyboard, final KeyCode key, final boolean down) {
        if (super.dispatchKey(keyboard, key, down)) {
            return true;
        }
        if (KeyCode.isNavigationKey(key)) {
            if (!down) {
                onSubmit();
            }
            return true;
        }
        return false;
    }

    /**
     * Called when Enter is released over the screen; screens with a main button override it to press it.
     */
    public void onSubmit() {
    }

    /**
     * Closes the screen.
     */
    public final void close() {
        hide();
    }
}
