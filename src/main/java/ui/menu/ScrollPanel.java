/*
 * Shows a single content widget centered in a popup, with a full-size ScrollLayer that catches
 * presses around it. Releasing a press outside the content's bounds, or an unhandled plain key
 * while the panel is active, calls notifyScroll. notifyScroll hides the panel and, when a listener
 * is set, releases the images of the file picker that listener belongs to. The layer takes its
 * style from the panel's PopupStyle host and delegates all size queries to that content style.
 */
package ui.menu;

import app.font.StyleParser;
import app.keys.KeyCode;
import app.keys.KeyboardState;
import app.layout3.FrameElement;
import app.layout3.UiProvider;
import app.movie.PictImage;
import app.behavior.BehaviorHost;
import app.style.PopupStyle;
import app.ui9.EnabledState;
import app.upload2.FilePickerPanel;
import app.widget2.ContainerWidget;
import app.widget2.SingleChildContainer;
import input.GestureDetector;
import ui.layout2.CenteredPanel;

public class ScrollPanel extends OverlayPanel
{
    public final ScrollLayer content;

    /**
     * Must be a FilePickerPanel.Listener when set, because notifyScroll casts it; null means
     * dismissal only hides the panel.
     */
    public PanelHost listener;

    @Override
    public final ContainerWidget createContent() {
        final ScrollLayer content = this.content;
        return content;
    }

    @Override
    public final BehaviorHost getHost() {
        PopupStyle host = (PopupStyle) this.host;
        return host;
    }

    @Override
    public final FrameElement getOwner() {
        PopupStyle host = (PopupStyle) this.host;
        return host;
    }

    @Override
    public final ContainerWidget getContentView() {

        ScrollLayer content = this.content;
        return content.child;
    }

    public final
    void notifyScroll() {

        // Hides the panel before touching the listener.
        hide();

        if(this.listener != null) {

            FilePickerPanel.Listener listener1 =
                (FilePickerPanel.Listener) this.listener;

            FilePickerPanel picker = listener1.outer;

            // Images are released only while the picker is enabled and has a file array; every
            // element of that array must be non-null.
            if(picker.enabled) {

                if(picker.files != null) {

                    PictImage[] files = picker.files;
                    for(int i = 0; i < files.length; ++i) {
                        files[i].release();
                    }
                }
            }
        }
    }

    @Override
    public final void setContentView(ContainerWidget contentView) {
        this.content.setChild(contentView);
    }

    @Override
    public boolean dispatchKey(KeyboardState keyboardState, KeyCode key, boolean repeat) {
        if(super.dispatchKey(keyboardState, key, repeat)) {
            return true;
        } else {
            // Any plain key the panel leaves unhandled dismisses it while it is shown.
            if(this.active && KeyCode.isPlainKey(key, keyboardState)) {
                this.notifyScroll();
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * @param contentView can be null
     */
    public
    ScrollPanel
        (CenteredPanel panel, ContainerWidget contentView)
    {
        // The layer is built after super so the PopupStyle host exists; setContentView accepts
        // null.
        super(panel);

        this.content = new ScrollLayer(this);
        this.setContentView(contentView);
        this.listener = null;
    }

    public
    ScrollPanel() {
        this(new CenteredPanel((StyleParser) UiProvider.Holder.instance), null);
    }

    public
    interface PanelHost
    {
    }

    public static
    final
    class ScrollLayer extends SingleChildContainer
    {
        public final ScrollPanel owner;

        /**
         * True between an event that arms a press on this layer and the later event that ends it;
         * only that ending checks the bounds.
         */
        public boolean pressed = false;

        @Override
        public final boolean handleScroll
            (int absx, boolean scrollZero, float dy, int x, int y, GestureDetector detector) {
            boolean ok;
            if(this.enabledState != EnabledState.DISABLED) {
                // The first event with a pointer down arms the press; the next event with zero
                // pointers disarms it and dismisses the panel if the point lies outside the
                // content.
                if (!this.pressed) {
                    if(detector.pointerCount > 0) {
                        this.pressed = true;
                    }
                } else {
                    if(detector.pointerCount == 0) {
                        this.pressed = false;
                        this.checkBounds(x, y);
                    }
                }
                ok = true;
            } else {
                ok = false;
            }
            return ok;
        }

        @Override
        public final boolean handleClick
            (boolean scrollZero, boolean lClick, int x, int y, GestureDetector detector)
        {
            boolean ok;
            if(this.enabledState != EnabledState.DISABLED) {
                if (!this.pressed) {
                    // scrollZero or lClick counts as a held button; the first event after arming
                    // with neither of them ends the press and tests the point.
                    if(scrollZero || lClick) {
                        this.pressed = true;
                    }
                } else {
                    if(!scrollZero && !lClick) {
                        this.pressed = false;
                        this.checkBounds(x, y);
                    }
                }
                ok = true;
            } else {
                // Disabled layers return false and leave pressed unchanged.
                return false;
            }
            return ok;
        }

        @Override
        public final void onChildChanged(ContainerWidget child) {
            super.notifyParent();
        }

        /**
         * Dismisses the panel unless the point lies inside the content.
         */
        public final void checkBounds(int x, int y) {
            // With no child, every completed press dismisses the panel.
            ContainerWidget content = this.child;
            if(content != null) {
                // Bounds are half-open: for content at x 10 with width 100, x 109 is inside and x
                // 110 dismisses, and y is tested the same way against height.
                if(x >= content.getX()) {
                    int xx = content.getX();
                    if(x < (xx + content.getWidth())) {
                        if(y >= content.getY()) {
                            int yy = content.getY();
                            if(y >= (yy + content.getHeight())) {
                                this.owner.notifyScroll();
                            }
                        } else {
                            this.owner.notifyScroll();
                        }
                    } else {
                        this.owner.notifyScroll();
                    }
                } else {
                    this.owner.notifyScroll();
                }
            } else {
                this.owner.notifyScroll();
            }
        }

        @Override
        public final void setStyle(UiProvider style) {
            // Reads the content style from the owner's PopupStyle host.
            PopupStyle host = (PopupStyle) this.owner.host;
            super.replaceHost(style, host.getContentStyle());
        }

        @Override
        public final PopupStyle.ContentStyle createHost() {
            return (PopupStyle.ContentStyle) this.host;
        }

        @Override
        public final void setSize(int x, int y) {
            // Stores the size directly, then calls invalidate on the content style so it
            // recomputes with the new bounds.
            super.width = x;
            super.height = y;
            PopupStyle.ContentStyle host = createHost();
            host.invalidate();
        }

        @Override
        public final ContainerWidget getChild() {
            return super.child;
        }

        @Override
        public final int getMinWidth(int before) {
            return this.createHost().getMinWidth(before);
        }

        @Override
        public final int getMinHeight(int before) {
            return this.createHost().getMinHeight(before);
        }

        @Override
        public final int getPreferredWidth() {
            return this.createHost().getPreferredWidth();
        }

        @Override
        public final int getPreferredHeight() {
            return this.createHost().getPreferredHeight();
        }

        @Override
        public final void setChild(ContainerWidget child) {
            super.setChild(child);
        }

        @Override
        public final ContainerWidget hitTest(int x, int y) {

            // A point that hits no child resolves to this layer, so presses around the content
            // still land on the layer.
            ContainerWidget widget = super.hitTest(x, y);
            if (widget == null) {
                widget = this;
            }
            return widget;
        }

        public
        ScrollLayer(ScrollPanel scrollPanel)
        {
            // Needs the panel's host already set, since the style comes from its PopupStyle.
            super(((PopupStyle) scrollPanel.host).getContentStyle());
            this.owner = scrollPanel;
        }
    }
}
