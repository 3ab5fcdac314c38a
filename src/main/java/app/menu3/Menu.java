/*
 * A numeric stepper: Menu keeps a position clamped between lowerBound and upperBound and owns one
 * ItemContainer, which holds a header label and MenuItem step buttons built by the host
 * Controller. Non-pinned items are inserted before the header and pinned ones after it. Activating
 * an item adds its step, scaled by modifier keys, to the position; refreshStates then disables
 * non-pinned items at or below the lower bound and pinned items at or above the upper bound, and
 * the Refreshable listener is told. Input, painting, keys and scrolling are all forwarded to the
 * container, and each size is the larger of the host's and the container's.
 */
package app.menu3;

import app.advice.ButtonLayout;
import app.control.Controller;
import app.font.StyleParser;
import app.graphics.Canvas;
import graphics.FrameEvent;
import app.image.RenderSurface;
import app.keys.KeyCode;
import app.keys.KeyboardState;
import app.layout2.WeightedLinearLayout;
import app.layout3.TouchableElement;
import app.layout3.UiProvider;
import app.lifecycle.RefCounted;
import app.ui6.GameAccess;
import app.ui9.EnabledState;
import app.math.MathUtil;
import app.widget2.BaseWidget;
import app.widget2.ContainerWidget;
import app.widget2.ParentWidget;
import app.widget2.Refreshable;
import app.widget2.StringFormatter;
import app.widget2.Widget;
import input.GestureDetector;

public class Menu extends BaseWidget implements Widget {
    /**
     * The single child: childAt returns it for any index, and getChildCount reports 1.
     */
    public final ItemContainer content;
    /**
     * Holds the last setFocused value so that icon acquires and releases stay paired.
     */
    public boolean expanded = false;
    public Refreshable listener;
    public int lowerBound;
    public int upperBound;
    public int position;
    public StringFormatter layoutMode;

    public static final class MenuItem extends BaseWidget {
        public final ItemContainer container;
        public final int step;
        public final boolean pinned;
        public final CharSequence text;
        public final RenderSurface leftIcon;
        public final RenderSurface rightIcon;
        /**
         * NORM is idle, ROLL is hover (set only by handleClick) and PUSH is armed; releasing
         * inside while in PUSH calls activate.
         */
        public ItemState state = ItemState.NORM;
        /**
         * A style position set by assignPositions: 0 to 2 for non-pinned items and 3 to 5 for
         * pinned ones.
         */
        public int slot;

        public MenuItem(ItemContainer container, boolean pinned, int step, String text) {
            super(((Controller) container.owner.host).createButton());
            this.container = container;
            this.pinned = pinned;
            this.step = step;
            this.text = text;
            this.leftIcon = null;
            this.rightIcon = null;
        }

        @Override
        public final void setStyle(UiProvider style) {
            replaceHost(((Controller) this.container.owner.host).createButton());
        }

        @Override
        public final TouchableElement getHost() {
            return (Controller.ControllerListener) this.host;
        }

        @Override
        public final boolean handleClick(boolean enabled, boolean down, int hoveredChild, int childCount, GestureDetector detector) {
            if (enabledState == EnabledState.DISABLED) {
                state = ItemState.NORM;
                return false;
            } else {
                // hoveredChild and childCount are passed to containsPoint as the point to test.
                if (containsPoint(hoveredChild, childCount)) {
                    if (state != ItemState.PUSH) {
                        state = enabled || down ? ItemState.PUSH : ItemState.ROLL;
                    } else if (!enabled && !down) {
                        state = ItemState.NORM;
                        activate();
                    }
                } else if (state == ItemState.PUSH) {
                    state = ItemState.NORM;
                    return false;
                }
                return true;
            }
        }

        @Override
        public final boolean handleScroll(int delta, boolean moved, float x, int y, int touchId, GestureDetector detector) {
            if (enabledState == EnabledState.DISABLED) {
                state = ItemState.NORM;
                return false;
            } else {
                if (containsPoint(y, touchId)) {
                    if (state != ItemState.PUSH) {
                        // With no pointer down the state drops to NORM, so this path never sets
                        // ROLL.
                        state = detector.pointerCount > 0 ? ItemState.PUSH : ItemState.NORM;
                    } else if (detector.pointerCount == 0) {
                        state = ItemState.NORM;
                        activate();
                    }
                } else if (state == ItemState.PUSH) {
                    state = ItemState.NORM;
                    return false;
                }
                return true;
            }
        }

        public final void activate() {
            ItemContainer container = this.container;
            int delta = step;
            // Shift and Ctrl each multiply the step by ten.
            if(GameAccess.keyboard().state.isShiftDown()) delta *= 10;
            if(GameAccess.keyboard().state.isCtrlDown()) delta *= 10;
            // Example: step 1 with both keys held gives 100. From position 5 with bounds 0 to 50,
            // setPosition clamps 105 to 50.
            Menu owner = container.owner;
            owner.setPosition(owner.position + delta);
            ((Controller.ControllerListener) this.host).onActivate();
            ItemContainer.refreshStates(container);
            Refreshable refreshable = container.owner.listener;
            if (refreshable != null) {
                refreshable.refresh();
            }
        }

        @Override
        public final void resolveType() {
            state = ItemState.NORM;
        }

        public enum ItemState {
            NORM, ROLL, PUSH
        }
    }

    public static final class ItemHeader extends BaseWidget {
        public final ItemContainer container;

        public ItemHeader(ItemContainer container) {
            super(((Controller) container.owner.host).createLabel());
            this.container = container;
        }

        @Override
        public final void setStyle(UiProvider style) {
            replaceHost(((Controller) this.container.owner.host).createLabel());
        }
    }

    public static final class ItemContainer extends WeightedLinearLayout {
        public final Menu owner;

        public ItemContainer(Controller.ControllerCallback host, Menu owner) {
            super(host, ((ButtonLayout.EmptyPainter) host).getController().theme, 17);
            this.owner = owner;
            // The header is the first child, and items are later placed around it by index.
            addLastChild(new ItemHeader(this), true);
        }

        @Override
        public final void setStyle(UiProvider advice) {
            replaceHost(advice, ((Controller) this.owner.host).createEmpty());
        }

        @Override
        public final ParentWidget getParent() {
            // Reports the Menu's parent, not the Menu, as its parent.
            return this.owner.parent;
        }

        public static void assignPositions(ItemContainer container) {
            Menu owner = container.owner;
            int leftCount = owner.countLeft();
            int rightCount = owner.countRight();
            // Worked run: with three non-pinned items leftRemaining goes 2, 1, 0, giving slots 0,
            // 1, 2, while a lone one starts at 0 and gets 2. Pinned runs work the same way: three
            // give 3, 4, 5 and a lone one gets 5.
            int leftRemaining = leftCount - 1;
            int rightIndex = 0;
            int previousCount = leftCount - 1;
            // Left items get slots 0 to 2 and pinned items 3 to 5, by their place in the run.
            for(int i = 0; i < container.children.size; ++i) {
                ContainerWidget child = container.childAt(i);
                if(child instanceof MenuItem) {
                    MenuItem item = (MenuItem) child;
                    if(!item.pinned) {
                        if(leftRemaining == 0) {
                            item.slot = 2;
                        } else if (leftRemaining < previousCount) {
                            item.slot = 1;
                        } else {
                            item.slot = 0;
                        }

                        --leftRemaining;
                    } else {
                        if(rightIndex == 0 && rightCount != 1) {
                            item.slot = 3;
                        } else if (rightIndex < rightCount - 1) {
                            item.slot = 4;
                        } else {
                            item.slot = 5;
                        }

                        ++rightIndex;
                    }
                }
            }
        }

        public static void refreshStates(ItemContainer container) {
            for(int i = 0; i < container.children.size; ++i) {
                ContainerWidget child = container.childAt(i);
                if(child instanceof MenuItem) {
                    MenuItem item = (MenuItem) child;
                    Menu owner = container.owner;
                    // Example: with bounds 0 to 10 and position 10, every pinned item is disabled
                    // and the rest stay enabled; at position 0 it is the other way round.
                    if(item.pinned) {
                        item.setEnabledState(owner.position >= owner.upperBound ? EnabledState.DISABLED : EnabledState.ENABLED);
                    } else {
                        item.setEnabledState(owner.position <= owner.lowerBound ? EnabledState.DISABLED : EnabledState.ENABLED);
                    }
                }
            }

        }
    }

    public Menu() {
        this(new ButtonLayout((StyleParser) UiProvider.Holder.instance));
    }

    public Menu(ButtonLayout adv) {
        super(adv);
        this.content = new ItemContainer(adv.new EmptyPainter(), this);
        this.layoutMode = StringFormatter.DEFAULT;
        // The fields already start at 0, so these calls see no change and skip refreshStates; at
        // this point the container holds only its header.
        this.setLowerBound(0);
        this.setUpperBound(0);
        this.setPosition(0);
    }

    @Override
    public final void setStyle(UiProvider style) {
        replaceHost(new ButtonLayout<>((StyleParser) style));
        this.content.setStyle(style);
    }

    @Override
    public final ContainerWidget hitTest(int x, int y) {
        // A point outside the Menu's own bounds gives null without asking the container.
        return this.containsPoint(x, y) ? this.content.hitTest(x, y) : null;
    }

    @Override
    public final ContainerWidget childAt(int index) {
        return this.content;
    }

    @Override
    public final void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        // The container gets exactly the Menu's bounds.
        this.content.setBounds(x, y, width, height);
    }

    @Override
    public final void setFocused(boolean focus) {
        // Only a real change touches the icons, which keeps acquire and release balanced; the
        // container is told either way.
        boolean changed = focus != this.expanded;
        ItemContainer cont = this.content;

        if (changed) {
            int i;
            RefCounted icon;
            this.expanded = focus;

            for (i = 0; i < cont.children.size; ++i) {
                ContainerWidget child = cont.childAt(i);
                // Skips the header and any other child that is not a MenuItem.
                if (!(child instanceof MenuItem)) {
                    continue;
                }
                MenuItem item = (MenuItem) child;
                icon = item.leftIcon;

                if (item.leftIcon != null) {
                    if (focus) {
                        icon.acquire();
                    } else {
                        icon.release();
                    }
                }

                icon = item.rightIcon;

                if (item.rightIcon != null) {
                    if (focus) {
                        icon.acquire();
                    } else {
                        icon.release();
                    }
                }
            }
        }

        cont.setFocused(focus);
    }

    @Override
    public final void setEnabledState(EnabledState state) {
        super.setEnabledState(state);
        this.content.setEnabledRecursive(state);
    }

    @Override
    public final void resolveType() {
        this.content.resolveType();
    }

    @Override
    public final void updateHover(FrameEvent event) {
        this.content.updateHover(event);
    }

    @Override
    public final int getChildCount() {
        return 1;
    }

    @Override
    public final boolean handleScroll(int delta, boolean moved, float x, int y, int touchId, GestureDetector detector) {
        return this.content.handleScroll(delta, moved, x, y, touchId, detector);
    }

    @Override
    public final boolean handleClick(boolean pressed, boolean wasDown, int x, int y, GestureDetector detector) {
        return this.content.handleClick(pressed, wasDown, x, y, detector);
    }

    @Override
    public final void paintBackground(Canvas canvas) {
        super.paintBackground(canvas);
        this.content.paintBackground(canvas);
    }

    @Override
    public final void paint(Canvas canvas) {
        super.paint(canvas);
        this.content.paint(canvas);
    }

    @Override
    public final boolean dispatchKey(KeyboardState keyboard, KeyCode key, boolean pressed) {
        return this.content.dispatchKey(keyboard, key, pressed);
    }

    @Override
    public final boolean dispatchChar(KeyboardState keyboard, char character) {
        return this.content.dispatchChar(keyboard, character);
    }

    @Override
    public final int getPreferredWidth() {
        int hostWidth = ((Controller) this.host).getPreferredWidth();
        int contentWidth = this.content.getPreferredWidth();
        int mathValue = MathUtil.flags;
        // Example: a host of 40 and a container of 60 give 60. The same maximum rule holds in the
        // three sizing methods below.
        return hostWidth < contentWidth ? contentWidth : hostWidth;
    }

    @Override
    public final int getMinWidth(int height) {
        int hostWidth = ((Controller) this.host).getMinWidth(height);
        int contentWidth = this.content.getMinWidth(height);
        int mathValue = MathUtil.flags;
        return hostWidth < contentWidth ? contentWidth : hostWidth;
    }

    @Override
    public final int getPreferredHeight() {
        int hostHeight = ((Controller) this.host).getPreferredHeight();
        int contentHeight = this.content.getPreferredHeight();
        int mathValue = MathUtil.flags;
        return hostHeight < contentHeight ? contentHeight : hostHeight;
    }

    @Override
    public final int getMinHeight(int width) {
        int hostHeight = ((Controller) this.host).getMinHeight(width);
        int contentHeight = this.content.getMinHeight(width);
        int mathValue = MathUtil.flags;
        return hostHeight < contentHeight ? contentHeight : hostHeight;
    }

    public final int countLeft() {
        int count = 0;

        for(int i = 0; i < this.content.children.size; ++i) {
            ContainerWidget child = this.content.childAt(i);
            if(child instanceof MenuItem) {
                MenuItem item = (MenuItem) child;
                if (!item.pinned) {
                    ++count;
                }
            }
        }

        return count;
    }

    public final int countRight() {
        int count = 0;

        for(int i = 0; i < this.content.children.size; ++i) {
            ContainerWidget child = this.content.childAt(i);
            if(child instanceof MenuItem) {
                MenuItem item = (MenuItem) child;
                if (item.pinned) {
                    ++count;
                }
            }
        }

        return count;
    }

    @Override
    public final TouchableElement getHost() {
        return (Controller) this.host;
    }

    @Override
    public final boolean scrollBy(float delta) {
        return this.content.scrollBy(delta);
    }

    public final void addItem(int step, String label) {
        int countLeft = this.countLeft();
        ItemContainer cont = this.content;
        MenuItem menuItem = new MenuItem(cont, false, step, label);
        // The index is the difference between two countLeft readings taken around creating the
        // item. The item becomes a child only in this call, so each new non-pinned item goes in
        // front of the earlier ones.
        cont.addChildInternal(this.countLeft() - countLeft, menuItem, false);
        // Slots are recomputed after every insert because an item's slot depends on its place in
        // the run.
        ItemContainer.assignPositions(cont);
        this.notifyParent();
    }

    public final void insertItem(int step, String label) {
        int countRight = this.countRight();
        ItemContainer cont = this.content;
        MenuItem menuItem = new MenuItem(cont, true, step, label);
        // countLeft + 1 + countRight puts the new pinned item after the header and after the
        // pinned items already present, so pinned items keep the order they were added in.
        cont.addChildInternal(this.countLeft() + 1 + countRight, menuItem, false);
        ItemContainer.assignPositions(cont);
        this.notifyParent();
    }

    public final void setLowerBound(int bound) {
        // Changing a bound refreshes the button states but does not re-clamp position, so position
        // can lie outside the new range until the next setPosition.
        if(bound != this.lowerBound) {
            this.lowerBound = bound;
            ItemContainer.refreshStates(this.content);
        }
    }

    public final void setUpperBound(int bound) {
        if(bound != this.upperBound) {
            this.upperBound = bound;
            ItemContainer.refreshStates(this.content);
        }
    }

    public final void setPosition(int position) {
        if(position != this.position) {
            // The unclamped request is compared before clamping, so a request past a bound still
            // runs refreshStates. Example: with bounds 0 to 10 and position 10, setPosition(15)
            // stores 10 again and refreshes.
            this.position = MathUtil.clamp(position, this.lowerBound, this.upperBound);
            ItemContainer.refreshStates(this.content);
        }
    }

    public final void setListener(Refreshable listener) {
        this.listener = listener;
    }
}
