/*
 * Implements a dropdown selector: a button-like widget whose items live in a DropdownMenu overlay.
 * The overlay is built as a DropdownMenuPanel backdrop holding a DropdownMenuFrame scroller around
 * a DropdownMenuLayout of DropdownItem rows. Pointer, scroll and key input move the dropdown
 * through NORM, ROLL, PUSH and OPEN, and opening shows the overlay. An item's release writes the
 * dropdown's selectedIndex, notifies the listener on a change, hides the menu and asks the parent
 * for layout. The item list and the layout's children are kept in the same order, and item icons
 * hold an acquire only while the dropdown is focused.
 */
package app.menu3;

import app.advice.PopupWidget;
import app.control.MixerController;
import app.font.StyleParser;
import app.image.RenderSurface;
import app.keys.KeyCode;
import app.keys.KeyboardState;
import app.lifecycle.RefCounted;
import app.store2.ObjectList;
import app.ui9.EnabledState;
import app.widget2.BaseWidget;
import app.widget2.Widget;
import app.layout3.Element;
import app.layout3.FrameElement;
import app.layout3.UiProvider;
import app.city.ConstantNames;
import app.error.UncheckedException;
import app.layout2.WeightedLinearLayout;
import app.log2.Log2;
import ui.menu.OverlayPanel;
import graphics.FrameEvent;
import input.GestureDetector;
import app.widget2.ContainerWidget;
import app.widget2.SingleChildContainer;
import app.scroll.FlingScroller;

public class Dropdown2 extends BaseWidget implements Widget {

  /**
   * Called by a DropdownItem when a pointer or key release picks an index different from the
   * previous selection; setSelectedIndex and commitSelection never call it.
   */
  public static interface DropdownListener {
    public void onChange();
  }

  /**
   * Overlay that owns the item list, the row layout and the backdrop panel; created once in the
   * constructor and reused for every opening.
   */
  public final DropdownMenu menu;
  /**
   * -1 means nothing is selected; otherwise an index into menu.items, kept in range by
   * setSelectedIndex but written directly by DropdownItem.
   */
  public int selectedIndex = -1;
  public DropdownListener listener;
  /**
   * ROLL and PUSH come from input in progress; OPEN holds while the menu overlay is shown.
   */
  public DropdownState state = DropdownState.NORM;
  /**
   * Mirrors the last setFocused value; while true, every item icon holds one acquire, so icon
   * reference counts depend on it.
   */
  public boolean focused = false;

  public CharSequence hint;

  public Dropdown2(int itemHeight) {
    this(ConstantNames.newSet((StyleParser) UiProvider.Holder.instance, (StyleParser) UiProvider.Holder.instance), null, itemHeight);
  }

  public Dropdown2() {
    this(ConstantNames.newSet((StyleParser) UiProvider.Holder.instance, (StyleParser) UiProvider.Holder.instance), null);
  }

  public Dropdown2(int itemHeight, CharSequence hint) {
    this(ConstantNames.newSet((StyleParser) UiProvider.Holder.instance, (StyleParser) UiProvider.Holder.instance), hint, itemHeight);
  }

  public Dropdown2(PopupWidget appearance, int itemHeight) {
    this(appearance, null, itemHeight);
  }

  public Dropdown2(PopupWidget appearance, String hint) {
    this(appearance, hint, 32);
  }

  /**
   * Every other constructor ends here. The item height is clamped to at least 1, so 0 or -4 become
   * 1, and it is handed to the menu as the first argument of its ObjectList. The menu reads this
   * dropdown's host for its skins, so it is created after super(appearance).
   */
  public Dropdown2(PopupWidget appearance, CharSequence hint, int itemHeight) {
    super(appearance);
    this.hint = hint;
    itemHeight = (itemHeight < 1 ? 1 : itemHeight);
    this.menu = new DropdownMenu(this, itemHeight);
  }

  public final void addItem(CharSequence text) {
    addItemWithIcons(text, null, null);
  }

  public final void addItem(CharSequence text, RenderSurface leadingIcon, RenderSurface trailingIcon) {
    addItemWithIcons(text, leadingIcon, trailingIcon);
  }

  /**
   * Appends at the end: the index is the current size, and the same index is used for the item
   * list and the layout children, so both stay aligned.
   */
  public final void addItemWithIcons(CharSequence text, RenderSurface leadingIcon, RenderSurface trailingIcon) {
    DropdownMenu m = this.menu;
    int index = m.items.size;

    // Icons are acquired here only while focused; otherwise setFocused acquires them later. Losing
    // focus or clearItems releases them, so each acquire is paired with one release.
    if (this.focused) {
      if (leadingIcon != null) {
        leadingIcon.acquire();
      }
      if (trailingIcon != null) {
        trailingIcon.acquire();
      }
    }

    DropdownItem item = new DropdownItem(m, text, leadingIcon, trailingIcon);
    m.items.insert(index, item);
    m.layout.insertChildAt(index, item, false);
    updateLayout();
  }

  /** The items or the selection changed: the parent lays this dropdown out again. */
  public final void updateLayout() {
    notifyParent();
  }

  /** Opens the menu centred on this dropdown. */
  public final void showMenu(final DropdownMenu menu) {
    drawSelf(menu);
  }

  /**
   * Does nothing on an empty list, so no layout request is sent then.
   */
  public final void clearItems() {
    if (getItemCount() > 0) {
      // The releases mirror the acquires made while focused; an unfocused dropdown holds no icon
      // references to give back.
      if (this.focused) {
        for (int i = 0; i < this.menu.items.size; i++) {
          if (this.menu.items.get(i).leading != null) {
            this.menu.items.get(i).leading.release();
          }
          if (this.menu.items.get(i).trailing != null) {
            this.menu.items.get(i).trailing.release();
          }
        }
      }
      // List and layout are emptied together to keep their indexes aligned, and the selection is
      // reset because no index is valid any more.
      this.menu.items.clear();
      this.menu.layout.removeAllChildren();
      if (-1 != this.selectedIndex) {
        this.selectedIndex = -1;
      }

      updateLayout();
    }
  }

  public final int getItemCount() {
    return this.menu.items.size;
  }

  /**
   * Out-of-range indexes, including -1, return null instead of throwing.
   */
  public final CharSequence getItemText(int index) {
    return (index < 0 || index >= this.menu.items.size ? null : this.menu.items.get(index).text);
  }

  /**
   * Returns only the leading icon; out-of-range indexes give null.
   */
  public final RenderSurface getItemIcon(int index) {
    return (index < 0 || index >= this.menu.items.size ? null : this.menu.items.get(index).leading);
  }

  public final DropdownListener getListener() {
    return this.listener;
  }

  public final void setListener(DropdownListener listener) {
    this.listener = listener;
  }

  public final boolean isOpen() {
    return this.state == DropdownState.OPEN;
  }

  public final int getSelectedIndex() {
    return this.selectedIndex;
  }

  /** Closes the open list and selects the item at the index. */
  public final void commitSelection(int index) {
    // The dropdown state is set here because DropdownMenu.hide, unlike closeMenu, does not set it;
    // the listener is not called.
    this.state = DropdownState.NORM;
    this.menu.hide();
    setSelectedIndex(index);
    updateLayout();
  }

  /**
   * Clamps into -1..size-1 and requests layout only on a real change. With 3 items, 7 becomes 2
   * and -5 becomes -1, and if the clamped value equals the current one nothing happens. The
   * listener is not called.
   */
  public final void setSelectedIndex(int index) {
    if (index != this.selectedIndex) {
      index = (index < -1 ? -1 : (index >= this.menu.items.size ? this.menu.items.size - 1 : index));
      if (index != this.selectedIndex) {
        this.selectedIndex = index;
        updateLayout();
      }
    }
  }

  /**
   * With no items this selects -1, which clears the selection.
   */
  public final void selectFirst() {
    setSelectedIndex(getItemCount() >= 1 ? 0 : -1);
  }

  /**
   * On an empty list getItemCount()-1 is -1, so this clears the selection.
   */
  public final void selectLast() {
    setSelectedIndex(getItemCount() - 1);
  }

  @Override
  public final void setStyle(UiProvider appearance) {
    // The host is replaced first because the menu, panel and item skins below are all read from
    // the new host. Each item is restyled through replaceHost, since DropdownItem.setStyle only
    // logs.
    StyleParser data = (StyleParser)appearance;
    this.replaceHost(new PopupWidget<>(data));
    this.menu.reattach(appearance, ((MixerController) this.host).getMenuSkin());
    this.menu.panel.replaceHost(appearance, ((MixerController) this.host).getPanelSkin());
    for (int i = 0; i < this.menu.layout.children.size; i++) {
      ((DropdownItem) this.menu.layout.childAt(i)).replaceHost(((MixerController) this.host).getItemSkin());
    }
  }

  // -----------------------------------------------------------------------------------------------------

  @Override
  public final void setFocused(boolean focused) {
    // Only a real change runs the loop, so repeated calls with the same value never acquire or
    // release twice.
    if (focused != this.focused) {
      this.focused = focused;
      for (int i = 0; i < this.menu.items.size; i++) {
        if (this.menu.items.get(i).leading != null) {
          if (focused) {
            this.menu.items.get(i).leading.acquire();
          }
          else {
            this.menu.items.get(i).leading.release();
          }
        }
        if (this.menu.items.get(i).trailing != null) {
          if (focused) {
            this.menu.items.get(i).trailing.acquire();
          }
          else {
            this.menu.items.get(i).trailing.release();
          }
        }
      }
      // Losing focus hides an open menu; the dropdown state is left as it is.
      if (!focused) {
        this.menu.hide();
      }
    }
  }

  @Override
  public final boolean isPressed() {
    // Returns true for every EnabledState except DISABLED, whatever the DropdownState is.
    return this.enabledState != EnabledState.DISABLED;
  }

  @Override
  public final void resolveType() {
    // Drops ROLL or PUSH back to NORM but keeps OPEN, so an open menu is not reset.
    if (this.state != DropdownState.OPEN) {
      this.state = DropdownState.NORM;
    }
  }

  @Override
  public final boolean handleClick(boolean dbl, boolean ctx, int x, int y, GestureDetector gesture) {
    // The input is handled as a press followed by a release. Outside PUSH, an event with dbl or
    // ctx set arms PUSH and a plain one sets ROLL; once in PUSH, a plain event opens the menu.
    // Example: (dbl=true) gives PUSH, then (false, false) gives OPEN and shows the menu if
    // attached.
    if (this.enabledState != EnabledState.DISABLED) {
      if (this.containsPoint(x, y)) {
        // With no items, a click inside only resets to NORM and never opens.
        if (this.menu.items.size >= 1) {
          if (this.state != DropdownState.PUSH) { // first press arms the dropdown
            if (!dbl && !ctx) {
              this.state = DropdownState.ROLL;
            }
            else {
              this.state = DropdownState.PUSH;
            }
          }
          else { // release after a press opens the menu
            if (!dbl && !ctx) {
              this.state = DropdownState.OPEN;
              ((MixerController) this.host).onActivate();
              if (this.isAttached()) {
                showMenu(this.menu);
              }
            }
          }
        }
        else {
          this.state = DropdownState.NORM;
        }
      }
      else if (this.state == DropdownState.PUSH) { // keep OPEN/CLOSED state on overlay menu
        // Leaving the bounds cancels only an armed press; every other state is kept.
        this.state = DropdownState.NORM;
      }

      // An enabled dropdown consumes the event even when it falls outside its bounds.
      return true;
    }
    else {
      // A disabled dropdown drops any state, even OPEN, and lets the event pass on.
      this.state = DropdownState.NORM;
      return false;
    }
  }

  @Override
  public final boolean handleScroll(int dx, boolean dbl, float precisionX, int x, int y, GestureDetector gesture) {
    // Same sequence as handleClick, driven by the gesture's pointer count. Pointers down arm PUSH
    // and no pointers resets to NORM; in PUSH, a zero count opens the menu.
    if (this.enabledState != EnabledState.DISABLED) {
      if (this.containsPoint(x, y)) {
        if (this.menu.items.size >= 1) {
          if (this.state != DropdownState.PUSH) { // first press arms the dropdown
            if (gesture.pointerCount > 0) {
              this.state = DropdownState.PUSH;
            }
            else {
              this.state = DropdownState.NORM;
            }
          }
          else { // release after a press opens the menu
            if (gesture.pointerCount == 0) {
              this.state = DropdownState.OPEN;
              ((MixerController) this.host).onActivate();
              if (this.isAttached()) {
                showMenu(this.menu);
              }
            }
          }
        }
        else {
          this.state = DropdownState.NORM;
        }
      }
      else if (this.state == DropdownState.PUSH) { // keep OPEN/CLOSED state on overlay menu
        this.state = DropdownState.NORM;
      }

      return true;
    }
    else {
      this.state = DropdownState.NORM;
      return false;
    }
  }

  @Override
  public final MixerController getHost() {
    return (MixerController) this.host;
  }

  @Override
  public final boolean dispatchKey(KeyboardState context, KeyCode keyCode, boolean activate) {
    // Handles only spacing keys on a focusable, enabled dropdown. activate=true arms PUSH and
    // activate=false opens the menu; the key is consumed even when the list is empty.
    if (this.focusable && this.enabledState.isEnabled()
     && KeyCode.isSpacingKey(keyCode)) {
      if (this.menu.items.size >= 1) {
        if (activate) {
          this.state = DropdownState.PUSH;
        }
        else {
          this.state = DropdownState.OPEN;
          ((MixerController) this.host).onActivate();
          if (this.isAttached()) {
            showMenu(this.menu);
          }
        }
      }
      else {
        this.state = DropdownState.NORM;
      }
      return true;
    }
    else {
      return false;
    }
  }

  // -----------------------------------------------------------------------------------------------------

  public enum DropdownState {
    /**
     * OPEN is the only state that resolveType and events outside the bounds leave untouched.
     */
    NORM, ROLL, PUSH, OPEN
  }

  /**
   * One row of the menu; it also performs the selection by writing straight into the owning
   * dropdown's fields.
   */
  public static final class DropdownItem extends BaseWidget {

    public DropdownItemState state = DropdownItemState.NORM;

    public final DropdownMenu menu;
    public CharSequence text;
    public RenderSurface leading;
    public RenderSurface trailing;

    /**
     * Takes its skin from the dropdown's host, so the dropdown must already have a host when items
     * are added.
     */
    public DropdownItem(DropdownMenu menu, CharSequence text, RenderSurface leading, RenderSurface trailing) {
      super(((MixerController) menu.dropdown.host).getItemSkin());
      this.menu = menu;
      this.text = text;
      this.leading = leading;
      this.trailing = trailing;
    }

    @Override
    public final void setStyle(UiProvider appearance) {
      // Items are restyled by Dropdown2.setStyle through replaceHost, so this override only logs.
      Log2.debug("GUIDropdown.setup(appearance): should not be called!");
    }

    @Override
    public final boolean handleClick(boolean dbl, boolean ctx, int x, int y, GestureDetector gesture) {
      if (this.enabledState != EnabledState.DISABLED) {
        if (this.containsPoint(x, y)) {
          // Same press-then-release pattern as the dropdown: dbl or ctx arms PUSH, a plain event
          // first gives ROLL, and a plain event after PUSH selects this item.
          if (this.state != DropdownItemState.PUSH) { // first press arms the item
            if (!dbl && !ctx) {
              this.state = DropdownItemState.ROLL;
            }
            else {
              this.state = DropdownItemState.PUSH;
            }
          }
          else { // second, on mouse up normally, item is selected and menu closed.
            if (!dbl && !ctx) {
              this.state = DropdownItemState.NORM;
              ((MixerController.ItemSkin) this.host).onActivate();
              // The selection is written directly, which bypasses setSelectedIndex's clamping. The
              // previous value is kept so the listener fires only on a change; re-picking item 2
              // while 2 is selected gives no callback.
              int oldIndex = this.menu.dropdown.selectedIndex;
              this.menu.dropdown.state = DropdownState.NORM;
              this.menu.dropdown.selectedIndex = this.menu.items.indexOf(this, false);
              if (this.menu.dropdown.listener != null
               && oldIndex != this.menu.dropdown.selectedIndex) {
                this.menu.dropdown.listener.onChange();
              }
              // The dropdown state was already set to NORM above, so hiding and a layout request
              // finish the selection.
              this.menu.hide();
              this.menu.dropdown.updateLayout();
            }
          }
        }
        else if (this.state != DropdownItemState.NORM) {
          // Leaving the bounds after arming clears the item and returns false so the event can
          // reach others; outside and already NORM still returns true.
          this.state = DropdownItemState.NORM;
          return false;
        }
        return true;
      }
      else {
        this.state = DropdownItemState.NORM;
        return false;
      }
    }

    @Override
    public final boolean handleScroll(int dx, boolean dbl, float precisionX, int x, int y, GestureDetector gesture) {
      // Pointer-count version of handleClick: pointers down arm PUSH, and a zero count while in
      // PUSH selects this item.
      if (this.enabledState != EnabledState.DISABLED) {
        if (this.containsPoint(x, y)) {
          if (this.state != DropdownItemState.PUSH) { // first press arms the item
            if (gesture.pointerCount > 0) {
              this.state = DropdownItemState.PUSH;
            }
            else {
              this.state = DropdownItemState.NORM;
            }
          }
          else { // second, on mouse up normally, item is selected and menu closed.
            if (gesture.pointerCount == 0) {
              this.state = DropdownItemState.NORM;
              ((MixerController.ItemSkin) this.host).onActivate();
              int oldIndex = this.menu.dropdown.selectedIndex;
              this.menu.dropdown.state = DropdownState.NORM;
              this.menu.dropdown.selectedIndex = this.menu.items.indexOf(this, false);
              if (this.menu.dropdown.listener != null
               && oldIndex != this.menu.dropdown.selectedIndex) {
                this.menu.dropdown.listener.onChange();
              }
              this.menu.hide();
              this.menu.dropdown.updateLayout();
            }
          }
        }
        else if (this.state != DropdownItemState.NORM) {
          this.state = DropdownItemState.NORM;
          return false;
        }
        return true;
      }
      else {
        this.state = DropdownItemState.NORM;
        return false;
      }
    }

    @Override
    public final MixerController.ItemSkin getHost() {
      return (MixerController.ItemSkin) this.host;
    }

    @Override
    public final boolean dispatchKey(KeyboardState context, KeyCode keyCode, boolean activate) {
      if (this.focusable && this.enabledState.isEnabled()
       && KeyCode.isSpacingKey(keyCode)) {
        // Selection happens only on activate=false; activate=true is consumed without any state
        // change.
        if (!activate) {
          this.state = DropdownItemState.NORM;
          ((MixerController.ItemSkin) this.host).onActivate();
          int oldIndex = this.menu.dropdown.selectedIndex;
          this.menu.dropdown.state = DropdownState.NORM;
          this.menu.dropdown.selectedIndex = this.menu.items.indexOf(this, false);
          if (this.menu.dropdown.listener != null
           && oldIndex != this.menu.dropdown.selectedIndex) {
            this.menu.dropdown.listener.onChange();
          }
          this.menu.hide();
          this.menu.dropdown.updateLayout();
        }
        return true;
      }
      else {
        return false;
      }
    }

    @Override
    public final void resolveType() {
      // Any pending ROLL or PUSH is dropped; items have no open state to keep.
      this.state = DropdownItemState.NORM;
    }


    public enum DropdownItemState {
      NORM, ROLL, PUSH
    }
  }

  /**
   * Backdrop of the overlay. Its single child is the scroller, and hitTest makes it catch every
   * point no child takes, so a press and release outside the items closes the menu.
   */
  public static final class DropdownMenuPanel extends SingleChildContainer {

    public final DropdownMenu menu;
    /**
     * Set by a press on the backdrop and cleared by the release that closes the menu.
     */
    public boolean pressed = false;

    public DropdownMenuPanel(DropdownMenu menu, Dropdown2 dropdown) {
      super(((MixerController) dropdown.host).getPanelSkin());
      this.menu = menu;
    }

    @Override
    public final MixerController.MenuLayout createHost() {
      return getContent();
    }

    public final MixerController.MenuLayout getContent() {
      return (MixerController.MenuLayout)this.host;
    }

    @Override
    public final void setSize(int width, int height) {
      // Stores the new size, then lays the content host out again so it matches the new bounds.
      this.width = width;
      this.height = height;
      this.getContent().relayout();
    }

    @Override
    public final ContainerWidget hitTest(int x, int y) {
      // Falls back to the panel itself when no child is hit; this is how clicks outside the list
      // reach handleClick here.
      ContainerWidget result = super.hitTest(x, y);
      if (result == null) {
        return this;
      }
      else {
        return result;
      }
    }

    @Override
    public final boolean handleClick(boolean dbl, boolean ctx, int x, int y, GestureDetector gesture) {
      if (this.enabledState != EnabledState.DISABLED) {
        // A press is an event with dbl or ctx set; a plain event before one does nothing, so only
        // a full press and release closes the menu.
        if (!this.pressed) { // press on the backdrop
          if (dbl || ctx) {
            this.pressed = true;
          }
        }
        else { // release closes the menu
          if (!dbl && !ctx) {
            this.pressed = false;
            // closeMenu also puts the dropdown back to NORM and asks for its layout.
            this.menu.closeMenu();
          }
        }
        return true;
      }
      else {
        return false;
      }
    }

    @Override
    public final boolean handleScroll(int dx, boolean dbl, float precisionX, int x, int y, GestureDetector gesture) {
      if (this.enabledState != EnabledState.DISABLED) {
        if (!this.pressed) { // press on the backdrop
          // Pointer-count version: pointers down arm the backdrop, and a zero count afterwards
          // closes the menu.
          if (gesture.pointerCount > 0) {
            this.pressed = true;
          }
        }
        else { // release closes the menu
          if (gesture.pointerCount == 0) {
            this.pressed = false;
            this.menu.closeMenu();
          }
        }
        return true;
      }
      else {
        return false;
      }
    }

    @Override
    public final void setStyle(UiProvider appearance) {
      // The panel is restyled only through Dropdown2.setStyle via replaceHost, so a direct call
      // throws UncheckedException.
      throw new UncheckedException("Should not be called.");
    }

    @Override
    public final void onChildDetached(ContainerWidget child) {
      this.menu.onChildDetached(child);
    }

    @Override
    public final void onChildChanged(ContainerWidget child) {
      // A change in the child is passed on as a layout request to the overlay.
      this.updateLayout();
    }

    /** The menu changed size: the overlay lays the panel out again. */
    public final void updateLayout() {
      this.notifyParent();
    }

    @Override
    public final void onChildFocused(ContainerWidget child) {
      menu.onChildFocused(child);
    }

    public final void addChild(ContainerWidget child) {
      super.setChild(child);
    }

    @Override
    public final int getPreferredWidth() {
      // Every size query of the panel delegates to its content host.
      return this.getContent().getPreferredWidth();
    }

    @Override
    public final int getMinWidth(int virtualHeight) {
      return this.getContent().getMinWidth(virtualHeight);
    }

    @Override
    public final int getPreferredHeight() {
      return this.getContent().getPreferredHeight();
    }

    @Override
    public final int getMinHeight(int virtualWidth) {
      return this.getContent().getMinHeight(virtualWidth);
    }
  }

  public static final class DropdownMenuFrame extends FlingScroller {

    public DropdownMenuFrame(MixerController.ScrollSkin appearance, DropdownMenuLayout child) {
      super(appearance, child);
    }

    @Override
    public final void setFocused(boolean focused) {
      super.setFocused(focused);
      // Resets the scroller's model whenever it loses focus.
      if (!focused) {
        this.getModel().reset();
      }
    }
  }

  public static final class DropdownMenuLayout
  extends WeightedLinearLayout {

    public DropdownMenuLayout(MixerController.ListSkin skin) {
      // The orientation comes from the owner of the list skin, which must be a
      // PopupWidget.SpacerPart or the cast throws.
      super(skin, ((PopupWidget.SpacerPart) skin).getOwner().orientation);
    }
  }

  public static final class DropdownMenu
  extends OverlayPanel {

    /**
     * Row widgets in display order; the same objects, in the same order, are the layout's
     * children.
     */
    public final ObjectList<DropdownItem> items;
    public final DropdownMenuLayout layout;
    public final DropdownMenuPanel panel;
    public final Dropdown2 dropdown;

    /**
     * Builds the tree from the inside out: item layout, the scroller wrapping it, then the
     * backdrop panel holding the scroller, which createContent returns.
     */
    public DropdownMenu(Dropdown2 dropdown, int itemHeight) {
      super(((MixerController) dropdown.host).getMenuSkin());
      this.dropdown = dropdown;
      this.items = new ObjectList<>(itemHeight, 0);
      this.layout = new DropdownMenuLayout(((MixerController) dropdown.host).getListSkin());
      DropdownMenuFrame frame = new DropdownMenuFrame(((MixerController) dropdown.host).getScrollSkin(), this.layout);
      this.panel = new DropdownMenuPanel(this, dropdown);
      this.panel.addChild(frame);
    }

    /**
     * Full close used by the backdrop: hides the overlay, puts the dropdown back to NORM and
     * requests layout, none of which hide alone does to the dropdown.
     */
    public final void closeMenu() {
      super.hide();
      this.dropdown.state = DropdownState.NORM;
      this.dropdown.updateLayout();
    }

    @Override
    public final FrameElement getOwner() {
      return ((MixerController.MixerBus)this.host);
    }

    @Override
    public final ContainerWidget createContent() {
      return this.panel;
    }

    @Override
    public final void updateHover(FrameEvent context) {
      // Disables the row of the current selection so it can't be picked again and enables every
      // other row; with selectedIndex -1 all rows are enabled. This runs before the base hover
      // update.
      for (int i = 0; i < this.items.size; i++) {
        if (i == this.dropdown.selectedIndex) {
          this.items.get(i).setEnabledState(EnabledState.DISABLED);
        }
        else {
          this.items.get(i).setEnabledState(EnabledState.ENABLED);
        }
      }
      super.updateHover(context);
    }

    @Override
    public final void hide() {
      super.hide();
    }

    @Override
    public final MixerController.MixerBus getHost() {
      return ((MixerController.MixerBus)this.host);
    }

    @Override
    public final boolean dispatchKey(KeyboardState context, KeyCode keyCode, boolean activate) {
      // The overlay gets the key first; only when it does not use it does a plain key close the
      // menu the way closeMenu does.
      if (super.dispatchKey(context, keyCode, activate)) {
        return true;
      }
      else if (KeyCode.isPlainKey(keyCode, context)) {
        super.hide();
        this.dropdown.state = DropdownState.NORM;
        this.dropdown.updateLayout();
        return true;
      }
      else {
        return false;
      }
    }
  }
}
