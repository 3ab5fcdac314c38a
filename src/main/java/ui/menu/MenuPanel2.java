/*
 * Implements a popup menu: a ContentLayer fills the overlay and holds an ItemScroller, which
 * scrolls a vertical ItemGroup of ItemCell rows. addItem appends cells. setActive acquires or
 * releases every cell's glyph and extra surfaces; show turns it on and onHide turns it off, and
 * addItem acquires new surfaces at once while the panel is active. Pointer or button input moves a
 * cell through NORM, ROLL and PUSH, and a release over a pushed cell reports the cell's index to
 * the SelectionListener and then hides the panel through fireSelection. A press and release
 * handled by the content layer itself, or an unhandled plain key, also hides the panel but reports
 * no index.
 */
package ui.menu;

import app.decor.PaddingWrapper;
import app.decor.WrapperBase;
import app.font.StyleParser;
import app.image.RenderSurface;
import app.keys.KeyCode;
import app.keys.KeyboardState;
import app.layout2.WeightedLinearLayout;
import app.layout3.TouchableElement;
import app.layout3.UiProvider;
import app.lifecycle.RefCounted;
import app.math.MathUtil;
import app.scroll.FlingScroller;
import app.style.MenuStyle;
import app.behavior.BehaviorHost;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.widget2.BaseWidget;
import app.widget2.ContainerWidget;
import app.widget2.FocusContainer;
import app.widget2.SingleChildContainer;
import app.widget2.Widget;
import input.GestureDetector;
import ui.layout.Orientation;
import ui.layout2.AlignedPanel;

public final class MenuPanel2 extends OverlayPanel
    implements Widget
{
    public interface SelectionListener
    {
        public abstract void onSelect(int index);
    }

    public static
    abstract
    class BaseSelectionListener implements SelectionListener
    {
    }

    /**
     * Scroller around the item group: widths come straight from the group, and heights are capped
     * at the debug overlay's height.
     */
    public static
    final
    class ItemScroller extends FlingScroller
    {
        public final ItemGroup panel;

        public ItemScroller(MenuStyle.ScrollerStyle style, ItemGroup group) {
            super(style, group);
            this.panel = group;
        }

        /**
         * Finds the scroller style through the chain group, content layer, panel, MenuStyle host,
         * so the panel's host must be set before restyling.
         */
        @Override
        public final void setStyle(UiProvider style) {
            MenuStyle.ScrollerStyle style2 =
                this.panel.owner.owner.getOwner().getScrollerStyle();
            replaceHost(style, style2);
        }

        @Override
        public final void setFocused(boolean focused) {
            super.setFocused(focused);
            // Losing focus calls reset on the scroll model; gaining focus leaves the model
            // untouched.
            if (!focused) {
                this.getModel().reset();
            }
        }

        @Override
        public final int getMinWidth(int before) {
            return this.panel.getMinWidth(before);
        }

        // Never taller than the overlay's height.
        @Override
        public final int getMinHeight(int before) {
            int size;
            // With no debug overlay the limit is 0, so the min height collapses to 0 whenever the
            // group reports a non-negative height.
            FocusContainer host = Layouts.debugOverlay;
            if (host != null)
                size = host.height;
            else
                size = 0;

            int state = this.panel.getMinHeight(before);
            int unit = MathUtil.flags;

            // Takes the smaller of the two: an overlay 300 high and a group needing 420 gives 300,
            // while a group needing 120 gives 120.
            if (size <= state) {
                state = size;
            }
            return state;
        }

        @Override
        public final int getPreferredWidth() {
            return this.panel.getPreferredWidth();
        }

        // Never taller than the overlay's height.
        @Override
        public final int getPreferredHeight() {
            int size;
            FocusContainer host = Layouts.debugOverlay;
            if (host != null)
                size = host.height;
            else
                size = 0;

            // Same cap as getMinHeight, applied to the group's preferred height.
            int state = this.panel.getPreferredHeight();
            int unit = MathUtil.flags;

            if (size <= state) {
                state = size;
            }
            return state;
        }
    }

    /**
     * Vertical weighted layout of ItemCell rows; the spacing argument goes straight to the layout.
     */
    public static
    final
    class ItemGroup extends WeightedLinearLayout
    {
        public final ContentLayer owner;

        public ItemGroup(MenuStyle.ListStyle style, ContentLayer contentLayer, int spacing) {
            super(style, Orientation.VERTICAL, spacing);
            this.owner = contentLayer;
        }

        @Override
        public final void setStyle(UiProvider style) {
            // Resolves the list style through the content layer's panel, so it needs the panel's
            // MenuStyle host.
            MenuStyle.ListStyle style2 = this.owner.owner.getOwner().getListStyle();
            this.replaceHost(style, style2);
        }

        /**
         * Cells call this to turn themselves into the index passed to SelectionListener.onSelect.
         */
        @Override
        public final int indexOf(ContainerWidget widget) {
            return super.indexOf(widget);
        }
    }

    /**
     * Outer content of the panel; it owns the item group and installs an ItemScroller around that
     * group as its single child.
     */
    public static
    final
    class ContentLayer extends SingleChildContainer
    {
        public final MenuPanel2 owner;

        /**
         * True between an event that arms a press on this layer and the later event that ends it;
         * only that ending hides the panel.
         */
        public boolean pressed = false;

        public final ItemGroup group;

        @Override
        public final boolean handleScroll
            (int absx, boolean scrollZero, float dy, int x, int y, GestureDetector detector) {
            boolean ok;
            // While enabled every event is consumed; while disabled nothing is consumed and
            // pressed is left as it is.
            if (this.enabledState != EnabledState.DISABLED) {
                if (!this.pressed) {
                    // First event with at least one pointer down arms the press; a later event
                    // with zero pointers disarms it and hides the panel without reporting an
                    // index.
                    if(detector.pointerCount > 0) {
                        this.pressed = true;
                    }
                } else if(detector.pointerCount == 0) {
                    this.pressed = false;
                    this.owner.fireSelection();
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
            if (this.enabledState != EnabledState.DISABLED) {
                if (!this.pressed) {
                    // scrollZero or lClick counts as a held button; after arming, the first event
                    // with neither of them ends the press and hides the panel.
                    if(scrollZero || lClick) {
                        this.pressed = true;
                    }
                } else if(!scrollZero && !lClick) {
                    this.pressed = false;
                    this.owner.fireSelection();
                }
                ok = true;
            } else {
                ok = false;
            }
            return ok;
        }

        @Override
        public final void onChildChanged(ContainerWidget child) {
            // Any change in the scroller is passed up so the panel can lay out again.
            super.notifyParent();
        }

        @Override
        public final void setStyle(UiProvider style) {
            MenuStyle.ContentStyle style2 = this.owner.getOwner().getContentStyle();
            super.replaceHost(style, style2);
        }

        @Override
        public final void setSize(int x, int y) {
            // Stores the new size directly, then calls invalidate on the content style so it
            // recomputes with the new bounds.
            super.width = x;
            super.height = y;
            this.createHost().invalidate();
        }

        @Override
        public final MenuStyle.ContentStyle createHost() {
            // Returns the current host cast to the content style; setSize and all four size
            // queries below go through it.
            return (MenuStyle.ContentStyle) this.host;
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
        public final ContainerWidget hitTest(int x, int y) {

            ContainerWidget widget = super.hitTest(x, y);
            // A point that hits no child resolves to this layer instead of null.
            if (widget == null) {
                widget = this;
            }
            return widget;
        }

        public
        ContentLayer
            (MenuPanel2 panel, int spacing)
        {
            // Reads styles through panel.getOwner(), so the panel's host must already be set; the
            // group is built first because the scroller wraps it.
            super(panel.getOwner().getContentStyle());

            this.owner = panel;
            this.group =
                new ItemGroup(panel.getOwner().getListStyle(), this, spacing);
            this.setChild(new ItemScroller(panel.getOwner().getScrollerStyle(), this.group));
        }
    }

    /**
     * Receives the selected cell's index before the panel hides; may be null, in which case a
     * selection only hides the panel.
     */
    public SelectionListener listener;

    /**
     * True between show and onHide; while true, every cell's non-null glyph and extra surfaces
     * hold one acquire from this panel.
     */
    public
    boolean imagesAcquired = false;

    public final ContentLayer content;

    @Override
    public final ContainerWidget createContent() {
        ContentLayer layer = this.content;
        return layer;
    }

    @Override
    public final void show() {
        // Surfaces are acquired before the base class shows the panel, so items have their images
        // when they first appear.
        this.setActive(true);
        super.show();
    }

    @Override
    public final void onHide() {
        // Drops focus first, then releases every cell's surfaces.
        super.setFocused(false);
        this.setActive(false);
    }

    @Override
    public final boolean dispatchKey(KeyboardState keyboardState, KeyCode key, boolean scrollZero) {
        // Keys the base class does not consume close the panel when they are plain keys; any other
        // key is reported as not handled.
        if(super.dispatchKey(keyboardState, key, scrollZero)) {
            return true;
        } else {
            if(KeyCode.isPlainKey(key, keyboardState)) {
                this.fireSelection();
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Appends an item; the glyph is acquired right away while the panel is active.
     */
    public final void addItem
        (CharSequence text, RenderSurface glyph, RenderSurface image) {
        ContentLayer content = this.content;
        // Uses the current child count as the index, so the new cell always goes at the end.
        int index = content.group.children.size;
        // Acquires only while active; otherwise the next setActive(true) acquires it, so each
        // surface ends up with one acquire from the panel either way.
        if(this.imagesAcquired && glyph != null)
            ((WrapperBase) glyph).acquire();
        if(this.imagesAcquired && image != null)
            image.acquire();

        // glyph must be a PaddingWrapper or null, since it is cast here and to WrapperBase above.
        PaddingWrapper padded = (PaddingWrapper) glyph;
        ItemGroup group = content.group;
        ItemCell layer = new ItemCell(group, text, padded, image);
        group.insertChildAt(index, layer, false);
        // Tells the parent the content grew so the panel can lay out again.
        content.notifyParent();
    }

    public final
    void fireSelection() {
        // Only hides the panel; a cell calls the listener before calling this.
        super.hide();
    }

    @Override
    public final MenuStyle getOwner() {
        MenuStyle owner = (MenuStyle) this.host;
        return owner;
    }

    /**
     * Acquires or releases the images of all items when the state changes.
     */
    public final
    void setActive(boolean val) {
        // A call that repeats the current state does nothing, so repeated show or hide calls never
        // double-acquire or double-release.
        if(val != this.imagesAcquired) {
            this.imagesAcquired = val;

            // Walks every cell and applies the same operation to its glyph and its extra surface,
            // skipping nulls.
            for(int i = 0; i < this.content.group.children.size; ++i) {
                ItemCell cell = (ItemCell) this.content.group.childAt(i);
                RefCounted glyph = cell.glyph;
                if(glyph != null) {
                    if (val) {
                        glyph.acquire();
                    } else {
                        glyph.release();
                    }
                }
                ItemCell cell2 = (ItemCell) this.content.group.childAt(i);
                RefCounted extra = cell2.extra;
                if(extra != null) {
                    if(val) {
                        extra.acquire();
                    } else {
                        extra.release();
                    }
                }
            }
        }
    }

    @Override
    public final BehaviorHost getHost() {
        BehaviorHost host =
            this.getOwner();
        return host;
    }

    /**
     * One menu row holding text, a glyph and an extra surface; its PressState drives the pressed
     * feedback and the selection.
     */
    public static
    final
    class ItemCell extends BaseWidget
    {
        public final ItemGroup group;

        public enum PressState {
            NORM,
            ROLL,
            PUSH
        }

        public PressState state;

        @Override
        public final boolean handleClick
            (boolean scrollZero, boolean lClick, int x, int y, GestureDetector detector)
        {
            // Disabled cells go back to NORM and leave the event unconsumed.
            if (this.enabledState != EnabledState.DISABLED) {
                if (super.containsPoint(x, y)) {
                    PressState current = this.state;
                    PressState act = PressState.PUSH;
                    // Inside the cell, from NORM or ROLL: a held button moves to PUSH and no
                    // button moves to ROLL. From PUSH, a release goes back to NORM, calls
                    // onPressed on the item style, reports the index and hides the panel.
                    if (current != act) {
                        if (!scrollZero && !lClick) {
                            this.state = PressState.ROLL;
                        } else {
                            this.state = act;
                        }
                    } else if (!scrollZero && !lClick) {
                        this.state = PressState.NORM;
                        ((MenuStyle.ItemStyle) this.host).onPressed();
                        ItemGroup group = this.group;
                        SelectionListener listener = group.owner.owner.listener;
                        if (listener != null) {
                            listener.onSelect(group.indexOf(this));
                        }
                        group.owner.owner.fireSelection();
                    }
                } else if (this.state == PressState.PUSH) {
                    this.state = PressState.NORM;
                    return false;
                }
                return true;
            }
            this.state = PressState.NORM;
            return false;
        }

        @Override
        public final boolean handleScroll
            (int absx, boolean scrollZero, float dy, int x, int y, GestureDetector detector) {
            if (this.enabledState != EnabledState.DISABLED) {
                if (super.containsPoint(x, y)) {
                    PressState current = this.state;
                    PressState act = PressState.PUSH;
                    // Same flow as handleClick, keyed on pointer count, except that with no
                    // pointer down an unpressed cell goes to NORM rather than ROLL.
                    if (current != act) {
                        if (detector.pointerCount > 0) {
                            this.state = act;
                        } else {
                            this.state = PressState.NORM;
                        }
                    } else if (detector.pointerCount == 0) {
                        this.state = PressState.NORM;
                        ((MenuStyle.ItemStyle) this.host).onPressed();
                        ItemGroup group = this.group;
                        SelectionListener listener = group.owner.owner.listener;
                        if (listener != null) {
                            listener.onSelect(group.indexOf(this));
                        }
                        group.owner.owner.fireSelection();
                    }
                } else if (this.state == PressState.PUSH) {
                    // Dragging off a pushed cell cancels the press without selecting and leaves
                    // the event unconsumed.
                    this.state = PressState.NORM;
                    return false;
                }
                return true;
            }
            this.state = PressState.NORM;
            return false;
        }

        @Override
        public final TouchableElement getHost() {
            MenuStyle.ItemStyle host = (MenuStyle.ItemStyle) this.host;
            return host;
        }

        @Override
        public final void setStyle(UiProvider style) {
            // Item style comes from the panel's MenuStyle through the group and content layer.
            MenuStyle.ItemStyle itemStyle = this.group.owner.owner.getOwner().getItemStyle();
            super.replaceHost(itemStyle);
        }

        @Override
        public final void resolveType() {
            // Clears any leftover ROLL or PUSH state.
            this.state = PressState.NORM;
        }

        public final CharSequence text;

        public final RenderSurface glyph;

        /**
         * Second surface, acquired and released alongside glyph by setActive and addItem.
         */
        public final RenderSurface extra;

        public ItemCell(ItemGroup itemGroup, CharSequence text, PaddingWrapper surface, RenderSurface extra) {
            super(itemGroup.owner.owner.getOwner().getItemStyle());
            this.group = itemGroup;
            this.state = PressState.NORM;
            this.text = text;
            this.glyph = surface;
            this.extra = extra;
        }
    }

    public
    MenuPanel2
        (AlignedPanel panel)
    {
        // Defaults the item spacing to 16.
        this(panel, 16);
    }

    public
    MenuPanel2() {
        // Builds its aligned panel from the shared UiProvider instance, cast to StyleParser.
        this(new AlignedPanel((StyleParser) UiProvider.Holder.instance));
    }

    public
    MenuPanel2
        (AlignedPanel panel, int spacing)
    {
        super(panel);
        // The content layer is built after super so that getOwner() can already supply its styles.
        this.content = new ContentLayer(this, spacing);
    }
}
