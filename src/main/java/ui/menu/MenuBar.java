/*
 * Implements a menu bar widget that hands its layout, painting, keys and sizing to an inner
 * horizontal list of entry widgets, and shows a shared popup under an entry to display that
 * entry's submenu. On each frame the list's updateHover matches its children to the bar's model,
 * or to a one-entry fallback that wraps the whole model, and binds each child to one model item.
 * Each entry keeps a four-value state, and pointer events that the popup routes onto the bar move
 * entries between NORM, ROLL, PUSH and OPEN. An entry that becomes OPEN refills and places the
 * popup through openMenu. Focusing the bar acquires the model and unfocusing releases it.
 */
package ui.menu;

import app.keys.KeyCode;
import app.keys.KeyboardState;
import app.layout2.WeightedLinearLayout;
import app.layout3.FrameElement;
import app.layout3.TouchableElement;
import app.layout3.UiProvider;
import app.ui9.EnabledState;
import app.widget2.BaseWidget;
import app.widget2.ContainerBase;
import app.widget2.ContainerWidget;
import app.widget2.ParentWidget;
import app.font.StyleParser;
import input.GestureDetector;
import app.graphics.Canvas;
import graphics.FrameEvent;
import skin.Layout;
import skin.MenuWindow;
import app.behavior.BehaviorHost;
import ui.layout.Orientation;
import ui.layout2.AlignedLayout;
import app.store2.ObjectList;

/**
 * The bar reports at most one child, selected, through childAt and getChildCount; the visible
 * entries live in items, which handles hit tests, painting and keys for the bar.
 */
public final class MenuBar extends ContainerBase {

    /**
     * One entry in the bar; its data is bound by MenuItemList.updateHover and its painter comes
     * from the bar's Layout skin, so the bar's host must be a Layout.
     */
    public static final class MenuItem extends BaseWidget {
        public final MenuItemList list;

        /**
         * NORM is idle, ROLL is hovered without a press, PUSH is pressed, and OPEN means this
         * entry's submenu is the one shown in the popup.
         */
        public enum ItemState {
            NORM,
            ROLL,
            PUSH,
            OPEN;
        }

        public ItemState state = ItemState.NORM;
        /**
         * Stays null until the list binds it; updateHover then disables the entry, and the
         * disabled check in handleClick and handleScroll returns before data is read.
         */
        public ui.menu.MenuItem data = null;

        public MenuItem(MenuItemList owner) {
            super(((Layout) owner.owner.host).createItemPainter());
            this.list = owner;
        }

        @Override
        public void setStyle(UiProvider style) {
            // The style argument is not used; a fresh item painter is built from the bar's skin
            // instead.
            replaceHost(((Layout) list.owner.host).createItemPainter());
        }

        @Override
        public TouchableElement getHost() {
            return (Layout.Item) host;
        }

        /**
         * Only OPEN siblings are reset; ROLL and PUSH siblings keep their state.
         */
        public void closeSiblings() {
            MenuItemList list = this.list;
            int count = list.itemCount();
            for (int i = 0; i < count; i++) {
                MenuItem w = (MenuItem) list.childAt(i);
                if (w != this && w.state == ItemState.OPEN) {
                    w.state = ItemState.NORM;
                }
            }
        }

        /**
         * Clears any nested submenu before swapping in the new contents, so a submenu from a
         * previously open entry is not left showing.
         */
        public void openMenu(RefCountedList submenu) {

            MenuBar menuBar = list.owner;

            menuBar.popup.closeSubMenu();
            menuBar.popup.setContents(submenu);

            // Places the popup one pixel left of the entry and three pixels above its bottom edge;
            // for an entry at absolute (40, 0) with height 20 the popup goes to (39, 17).
            list.drawAt(menuBar.popup, getAbsoluteX() - 1, getAbsoluteY() + this.height - 3);
        }

        @Override
        public boolean handleClick(boolean pressed, boolean repeat, int x, int y, GestureDetector gesture) {

            // A disabled entry drops to NORM and returns false, leaving the event unconsumed.
            if (enabledState == EnabledState.DISABLED) {
                this.state = ItemState.NORM;
                return false;
            }

            if (containsPoint(x, y)) {

                ItemState state = this.state;

                if (state == ItemState.PUSH || state == ItemState.OPEN) {
                    // a release over a pushed or open item opens its submenu or runs its action
                    if (!pressed && !repeat) {
                        // A non-null data.owner means the entry has a submenu; otherwise the
                        // release runs the item's action.
                        if (data.owner != null) {
                            // A release on an entry that is already OPEN does nothing, so the
                            // popup stays open rather than being rebuilt.
                            if (state != ItemState.OPEN) {
                                ((Layout.Item) host).press();
                                this.state = ItemState.OPEN;
                                openMenu(data.owner);
                            }
                        }
                        else {
                            ((Layout.Item) host).press();
                            // The state returns to NORM before the action runs, so the entry is
                            // not left drawn as pressed.
                            this.state = ItemState.NORM;
                            data.performAction();
                        }
                    }
                }
                else {
                    // While any sibling is open, moving onto this entry switches the popup to its
                    // submenu without a click, as in a desktop menu bar. An entry without a
                    // submenu leaves the open popup alone.
                    boolean open = false;
                    MenuItemList list = this.list;
                    int count = list.itemCount();
                    for (int i = 0; i < count; i++) {
                        MenuItem w = (MenuItem) list.childAt(i);
                        if (w != this && w.state == ItemState.OPEN) {
                            open = true;
                            break;
                        }
                    }

                    if (open && data.owner != null) {
                        closeSiblings();
                        this.state = ItemState.OPEN;
                        openMenu(data.owner);
                    }
                    else if (pressed || repeat) {
                        this.state = ItemState.PUSH;
                    }
                    else {
                        this.state = ItemState.ROLL;
                    }

                }
            }
            else if (state == ItemState.PUSH) {
                this.state = ItemState.NORM;
            }
            // Any enabled entry consumes the event, even when the point lies outside it.
            return true;
        }

        /**
         * Mirrors handleClick but reads gesture.pointerCount: zero pointers acts as a release and
         * a positive count as a press.
         */
        @Override
        public boolean handleScroll(int amountX, boolean wheel, float wheelRotation, int x, int y, GestureDetector gesture) {

            if (enabledState == EnabledState.DISABLED) {
                this.state = ItemState.NORM;
                return false;
            }

            if (containsPoint(x, y)) {

                ItemState state = this.state;

                if (state == ItemState.PUSH || state == ItemState.OPEN) {
                    // With no pointers left down, a pushed entry opens its submenu or runs its
                    // action.
                    if (gesture.pointerCount == 0) {
                        if (data.owner != null) {
                            if (state != ItemState.OPEN) {
                                ((Layout.Item) host).press();
                                this.state = ItemState.OPEN;
                                openMenu(data.owner);
                            }
                        }
                        else {
                            ((Layout.Item) host).press();
                            this.state = ItemState.NORM;
                            data.performAction();
                        }
                    }
                }
                else {
                    boolean open = false;
                    MenuItemList list = this.list;
                    int count = list.itemCount();
                    for (int i = 0; i < count; i++) {
                        MenuItem w = (MenuItem) list.childAt(i);
                        if (w != this && w.state == ItemState.OPEN) {
                            open = true;
                            break;
                        }
                    }

                    if (open && data.owner != null) {
                        closeSiblings();
                        this.state = ItemState.OPEN;
                        openMenu(data.owner);
                    }
                    else if (gesture.pointerCount > 0) {
                        this.state = ItemState.PUSH;
                    }
                    else {
                        // Unlike handleClick, hovering here with no pointers gives NORM, not ROLL.
                        this.state = ItemState.NORM;
                    }

                }
            }
            else if (state == ItemState.PUSH) {
                this.state = ItemState.NORM;
            }
            return true;
        }

        /**
         * Called when hover leaves this entry; an OPEN entry keeps its state so the entry whose
         * submenu is showing stays marked.
         */
        @Override
        public void resolveType() {
            if (this.state != ItemState.OPEN)
                this.state = ItemState.NORM;
        }

        /**
         * Derives the enabled state each frame from the bound item, disabling the entry while no
         * item is bound.
         */
        @Override
        public void updateHover(FrameEvent ev) {
            ui.menu.MenuItem data = this.data;
            if (data != null) {
                setEnabledState(data.isEnabled() ? EnabledState.ENABLED : EnabledState.DISABLED);
            }
            else {
                setEnabledState(EnabledState.DISABLED);
            }
        }
    }

    public static final class MenuItemList extends WeightedLinearLayout {

        public final MenuBar owner;
        /**
         * A one-entry model used when useFallback is set; its single item carries the real model
         * as its submenu, so the bar shows one entry that opens everything.
         */
        public final RefCountedList fallbackModel;

        public MenuItemList(Layout.Painter slots, MenuBar menuBar) {
            super(slots, Orientation.HORIZONTAL, 0x20);
            this.owner = menuBar;

            RefCountedList ml = new RefCountedList(1);
            ml.add(new ui.menu.MenuItem(null, "")); // single entry that takes the whole model as its submenu
            this.fallbackModel = ml;
        }

        @Override
        public void setStyle(UiProvider style) {
            // Passes the style on together with a fresh painter from the bar's skin.
            replaceHost(style , ((Layout) owner.host).createPainter());
        }

        @Override
        public void drawChild(Canvas canvas, ContainerWidget child) {
            MenuBar parent = this.owner;
            if (child != parent.selected) {
                child.paintBackground(canvas);
            }
            else {
                child.paintBackground(canvas);
            }
        }

        @Override
        public void drawOverlayChild(Canvas canvas, ContainerWidget child) {
            MenuBar parent = this.owner;
            if (child != parent.selected) {
                child.paint(canvas);
            }
            else {
                child.paint(canvas);
            }
        }

        /**
         * Counts children, less one while the bar has a selected widget; with four children and
         * selected set this gives 3.
         */
        public int itemCount() {
            int n = this.children.size;
            if (owner.selected != null) {
                n--;
            }
            return n;
        }

        /**
         * Matches the entry widgets to the model before the superclass updates the layout, so the
         * layout always sees the current entry count.
         */
        @Override
        public void updateHover(FrameEvent ev) {

            RefCountedList model = owner.model;
            if (model != null) {

                if (owner.useFallback) {
                    RefCountedList fallback = fallbackModel;
                    ui.menu.MenuItem dataItem = fallback.items.get(0);
                    // The fallback entry is rebound only when the model object changes; clearing
                    // action and binding leaves the entry able only to open the model as a
                    // submenu.
                    if (model != dataItem.owner) {
                        dataItem.action = null;
                        dataItem.binding = null;
                        dataItem.owner = model;
                    }
                    model = fallback;
                }

                ObjectList<ui.menu.MenuItem> itemBindings = model.items;
                // Entries are removed or inserted at index 0 until the counts match, and existing
                // widgets are then reused with new data by index; with 3 entries and a 5-item
                // model, two are inserted at the front and items 0 to 4 are bound in order.
                while (itemCount() > itemBindings.size) {
                    removeChildAt(0);
                }
                while (itemCount() < itemBindings.size) {
                    insertChildAt(0, new MenuItem(this), false);
                }

                for (int index = 0; index < itemBindings.size; index++) {
                    ((MenuItem) childAt(index)).data = itemBindings.get(index);
                }

            }
            else {
                // Without a model the bar shows no entries.
                this.removeAllChildren();
            }

            super.updateHover(ev);
        }

        @Override
        public ParentWidget getParent() {
            // Returns the bar's parent, so the list skips the bar in its parent chain.
            return this.owner.parent;
        }
    }

    public final MenuItemList items;
    public final MenuPopup popup;
    /**
     * The only child the bar reports to its container; itemCount in the list subtracts one while
     * it is set.
     */
    public ContainerWidget selected;

    /**
     * The root menu model, acquired while the bar is focused and released when focus is lost.
     */
    public RefCountedList model;
    public boolean active = false;
    /**
     * When set, the list shows the single fallback entry instead of one entry per model item.
     */
    public boolean useFallback;

    public MenuBar() {
        // Builds the layout from the shared UiProvider instance, which must be a StyleParser.
        this(new AlignedLayout<>((StyleParser) UiProvider.Holder.instance));
    }

    private MenuBar(AlignedLayout<?> layout) {

        // The superclass constructor runs first so the host exists when the list and popup below
        // obtain painters and an overlay from it.
        super(layout);

        this.items = new MenuItemList(layout.createPainter(), this);
        this.popup = new MenuPopup(this);
    }

    @Override
    public void setStyle(UiProvider style) {
        items.setStyle(style);
        // The popup is given a new overlay from the skin each time the style changes.
        popup.reattach(style, ((Layout) host).createOverlay());
    }

    @Override
    public void onChildChanged(ContainerWidget child) {
        notifyParent();
    }

    @Override
    public void setFocused(boolean focused) {
        super.setFocused(focused);

        // Acquire and release run only when the focus actually changes, so focus calls true, true,
        // false give one acquire and one release.
        if (focused != active) {
            active = focused;
            if (model != null) {
                if (active) {
                    model.acquire();
                }
                else {
                    model.release();
                }
            }
        }
        items.setFocused(focused);
    }

    @Override
    public void setEnabledState(EnabledState state) {
        this.enabledState = state;
        items.setEnabledRecursive(state);
    }

    @Override
    public void removeChild(ContainerWidget child) {
        if (containsChild(child)) {
            if (selected != null) {
                items.removeChild(selected);
            }
            selected = null;
        }
    }

    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;

        // The list is given the bar's own position and size, so it fills the bar.
        items.setBounds(x, y, width, height);
    }

    /**
     * The index is ignored, matching getChildCount, which reports 0 or 1.
     */
    @Override
    public ContainerWidget childAt(int index) {
        return selected;
    }

    @Override
    public int getMinWidth(int max) {

        // Minimum size is the larger of the skin's and the list's; a skin minimum of 10 and a list
        // minimum of 120 give 120.
        int a = ((Layout) host).getMinWidth(max);
        int b = items.getMinWidth(max);

        return a >= b ? a : b;
    }

    @Override
    public int getMinHeight(int max) {

        int a = ((Layout) host).getMinHeight(max);
        int b = items.getMinHeight(max);

        return a >= b ? a : b;
    }

    @Override
    public int getChildCount() {
        return selected != null ? 1 : 0;
    }

    @Override
    public ContainerWidget hitTest(int x, int y) {
        return items.hitTest(x, y);
    }

    /**
     * The bar consumes no pointer events itself; the popup's onInteract methods hit-test the list
     * and hand events to entries.
     */
    @Override
    public boolean handleScroll(int amountX, boolean wheel, float wheelRotation, int x, int y, GestureDetector gesture) {
        return false;
    }

    @Override
    public boolean handleClick(boolean pressed, boolean repeat, int x, int y, GestureDetector gesture) {
        return false;
    }

    @Override
    public void resolveType() {
        items.resolveType();
    }

    @Override
    public void updateHover(FrameEvent ev) {
        items.updateHover(ev);
    }

    @Override
    public boolean scrollBy(float amount) {
        return items.scrollBy(amount);
    }

    @Override
    public int getPreferredWidth() {
        int a = ((Layout) host).getPreferredWidth();
        int b = items.getPreferredWidth();
        return a >= b ? a : b;
    }

    @Override
    public int getPreferredHeight() {
        int a = ((Layout) host).getPreferredHeight();
        int b = items.getPreferredHeight();
        return a >= b ? a : b;
    }

    @Override
    public void paintBackground(Canvas canvas) {
        items.paintBackground(canvas);
    }

    @Override
    public void paint(Canvas canvas) {
        items.paint(canvas);
    }

    @Override
    public boolean containsChild(ContainerWidget child) {
        return items.containsChild(child);
    }

    @Override
    public boolean dispatchKey(KeyboardState kb, KeyCode code, boolean d) {
        return items.dispatchKey(kb, code, d);
    }

    @Override
    public boolean dispatchChar(KeyboardState kb, char c) {
        return items.dispatchChar(kb, c);
    }

    /**
     * The popup panel shown under the bar for a submenu; while shown it also routes pointer events
     * onto the bar's entries, so moving across the bar can switch submenus.
     */
    public static final class MenuPopup extends MenuPanel {

        /**
         * The entry that last received an event from this popup; it is resolved when another
         * entry, or nothing, is hit.
         */
        public ContainerWidget hovered;
        public final MenuBar menuBar;

        public MenuPopup(MenuBar parent) {
            super(((Layout) parent.host).createOverlay());
            this.menuBar = parent;
        }

        /**
         * Resets every entry to NORM so no entry stays OPEN once the popup is gone.
         */
        @Override
        public void onHide() {
            super.onHide();

            for (int i = 0; i < menuBar.items.itemCount(); i++) {
                MenuItem w = (MenuItem) menuBar.items.childAt(i);
                w.state = MenuItem.ItemState.NORM;
            }
        }

        @Override
        public boolean onInteract(boolean pressed, boolean repeat, int x, int y, GestureDetector gesture) {

            MenuBar parent = this.menuBar;

            // Absolute coordinates are made bar-relative for the hit test, then entry-relative for
            // the entry; with the bar at x 100, an entry at absolute x 140 and the pointer at 150,
            // hitTest gets 50 and handleClick gets 10.
            ContainerWidget child = parent.hitTest(x - parent.getAbsoluteX(), y - parent.getAbsoluteY());
            ContainerWidget tmp = hovered;
            // When the hit entry changes, the previous one is resolved first, dropping it from
            // ROLL or PUSH to NORM unless it is OPEN.
            if (child != tmp) {
                if (tmp != null) {
                    tmp.resolveType();
                    hovered = null;
                }
            }

            if (child != null) {
                hovered = child;
                return child.handleClick(pressed, repeat, x - child.getAbsoluteX(), y - child.getAbsoluteY(), gesture);
            }

            return false;
        }

        @Override
        public boolean onInteractWide(int amountX, boolean wheel, float wheelRotation, int x, int y, GestureDetector gesture) {

            MenuBar parent = menuBar;

            // Same routing as onInteract, delivering the event through handleScroll.
            ContainerWidget child = parent.hitTest(x - parent.getAbsoluteX(), y - parent.getAbsoluteY());
            ContainerWidget tmp = hovered;
            if (child != tmp) {
                if (tmp != null) {
                    tmp.resolveType();
                    hovered = null;
                }
            }

            if (child != null) {
                hovered = child;
                return child.handleScroll(amountX, wheel, wheelRotation, x - child.getAbsoluteX(), y - child.getAbsoluteY(), gesture);
            }

            return false;
        }

        /**
         * Resolves the last hovered entry so it does not keep a ROLL or PUSH state.
         */
        @Override
        public void dismiss() {

            ContainerWidget tmp = hovered;
            if (tmp != null) {
                tmp.resolveType();
                hovered = null;
            }
        }

        @Override
        public MenuWindow getPanel() {
            return (MenuWindow) super.getPanel();
        }

        @Override
        public FrameElement getOwner() {
            // Owner and host are both the popup's MenuWindow panel.
            return (MenuWindow) super.getPanel();
        }

        @Override
        public BehaviorHost getHost() {
            return (MenuWindow) super.getPanel();
        }
    }

}
