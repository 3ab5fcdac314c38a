/*
 * Skins a dropdown. The outer class measures and draws the closed button from the bound Dropdown2
 * model. Its inner parts lay out and draw the popup panel, each option, the scroll frame and the
 * list. PopupStyle.create reads the look from Settings2 keys and from slices of two images, and
 * the constructor copies that style into per-state arrays indexed by state ordinals. The parts
 * read the outer fields directly, so they share popupModel, the style values and scrollPosition.
 * bind must run before any measure or paint call, because each of those reads the bound model.
 */
package app.advice;

import app.control.MixerController;
import app.font.StyleParser;
import app.geometry.Alignment;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;
import app.image.RenderSurface;
import app.city.ConstantNames;
import app.error.UncheckedException;
import app.layout2.TransitionView;
import app.menu3.Dropdown2;
import app.graphics.Canvas;
import app.scroll.FlingScroller;
import app.store2.Settings2;
import app.text2.JustifyMode;
import app.text2.TextLayout;
import app.text2.TextUtils2;
import app.resource.Resources;
import app.ui9.EnabledState;
import app.util.CommonUtils;
import app.widget2.Widget;
import input.Cursor;
import input.Mouse;
import tween.Decor;
import tween.Decoration;
import ui.layout.Orientation;
import volume.VolumeControl;

public final class PopupWidget<T extends Dropdown2> implements MixerController {
  /**
   * Key that PopupStyle returns from getType; the constructor passes it to lookupEntry to fetch
   * the parsed style.
   */
  public static final StyleParser.IdentityKey styleKey = new StyleParser.IdentityKey();

  /**
   * Button state seen in the last paint; currentMode starts null, so the first paint with a
   * non-null model state records it and starts the animation clock.
   */
  public Dropdown2.DropdownState currentMode;

  public EnabledState enabledState;

  /**
   * Canvas time of the last change of button state or enabled state; paint passes the time elapsed
   * since then to drawRegion, so state images animate from the moment of change.
   */
  public long stateStartTime;

  /**
   * Dropdown model, bound in {@link #setModel}.
   */
  public Dropdown2 popupModel;

  /**
   * Scrollbar thumbs, one per scroll state.
   */
  public final RenderSurface[] scrollBars;

  /**
   * Scrollbar track, drawn along the right edge of the option list.
   */
  public final RenderSurface scrollBar;

  /**
   * Edge insets of the popup panel.
   *
   * <p>Distance between popup container edge and scroller clip edge.
   */
  public final Insets popupPadding;

  /**
   * Scroll position to restore when the popup is laid out, or
   * {@link Integer#MAX_VALUE} to scroll near the selected option.
   */
  public int scrollPosition;

  /**
   * Button label, ellipsized to the available width.
   */
  public CharSequence wrappedText;

  /**
   * Text that wrappedText was computed for. It is compared by reference, so an equal but new
   * CharSequence also triggers a new ellipsis.
   */
  public CharSequence lastText;

  /**
   * Inner width that wrappedText was computed for. It starts at Integer.MIN_VALUE so the first
   * paint ellipsizes even when lastText and the item text are both null.
   */
  public int lastWidth;

  /**
   * Option backgrounds: [0] normal, [1] rollover, [2] pressed.
   *
   * <p>Disabled options use {@link #disabledOptionView}.
   */
  public final RenderSurface[] optionViews;

  /**
   * Placement of icon and label inside an option.
   */
  public final Alignment optionAlignment;

  /**
   * Minimum option size.
   */
  public final Bounds2 optionMinimum;

  /**
   * Button text colors per state; the last entry is for the disabled state.
   */
  public final int[] buttonOffsets;

  /**
   * Button content offsets per state; the last entry is for the disabled state.
   */
  public final Offset[] buttonInsets;

  /**
   * Button backgrounds for normal, rollover, pressed and alternate, indexed by the DropdownState
   * ordinal in paint. Disabled uses disabledView instead, so enabled ordinals must stay below 4.
   */
  public final RenderSurface[] buttonViews;

  /**
   * Whether the scrollbar is only shown when the content does not fit.
   *
   * <p>If false, the scrollbar is always shown (defaults to {@code true}).
   */
  public final boolean scrollHideable;

  public final RenderSurface disabledOptionView;

  public final Orientation orientation;

  /**
   * Transition from the "transition" style key.
   */
  public final Decoration primaryPaint;

  /**
   * Pixel shifts used by PopupPart.relayout. Left moves the panel right of the button's x and
   * narrows the minimum width, and right narrows that minimum too. Down adds space below the
   * button, and up is added when the panel opens above it.
   */
  public final int offsetLeft;

  public final int offsetRight;

  public final int offsetDown;

  public final int offsetUp;

  /**
   * Cursor shown while the option list is dragged.
   */
  public final Cursor dragContext;

  /**
   * Space between the button edge and its icon and label; added when measuring and subtracted to
   * get the inner box in paint.
   */
  public final Insets buttonPadding;

  public final Bounds2 buttonMinimum;

  /**
   * Space between icon and label, counted only when both are present.
   */
  public final Gap buttonGapping;

  /**
   * Sound played by the button.
   */
  public final VolumeControl popupTransition;

  /**
   * Measures and draws the button label, and is handed to TextUtils2.ellipsize.
   */
  public final TextLayout buttonTextRenderer;

  /**
   * Ordinals 0-5 pick the icon side and the text justification. Any other value throws
   * UncheckedException when measuring or painting with both icon and text, and when painting text
   * alone.
   */
  public final Alignment buttonAlignment;

  /**
   * Button image drawn over the anchor while the popup is open.
   */
  public final RenderSurface selectedView;

  /**
   * Background of the popup panel.
   */
  public final RenderSurface popupView;

  /**
   * Transition from the "transition_out" style key.
   */
  public final Decoration secondaryPaint;

  /**
   * Option padding, gap, renderer and text colors play the same roles for each option as the
   * button fields do for the button.
   */
  public final Insets optionPadding;

  public final Gap optionGapping;

  /**
   * Sound played by an option.
   */
  public final VolumeControl optionTransition;

  public final TextLayout optionTextRenderer;

  /**
   * Option text colors per state; the last entry is for the disabled state.
   */
  public final int[] optionOffsets;

  /**
   * Option content offsets per state; the last entry is for the disabled state.
   */
  public final Offset[] optionPaddings;

  /**
   * Button background while disabled, drawn over the whole button in place of buttonViews.
   */
  public final RenderSurface disabledView;

  /**
   * Copies the PopupStyle found under styleKey into fields and per-state arrays; the cast throws
   * ClassCastException if the entry has another type.
   */
  public PopupWidget(StyleParser parser) {
    var style = (PopupStyle) parser.lookupEntry(styleKey);

    // Array sizes follow the states. There are three scroll thumbs, and four option colors and
    // offsets (normal, rollover, pressed, disabled) with three option views. The button has five
    // colors and offsets (adding alternate and disabled) but four views, because disabled images
    // sit in separate fields.
    this.scrollBars = new RenderSurface[3];
    this.optionOffsets = new int[4];
    this.optionPaddings = new Offset[4];
    this.optionViews = new RenderSurface[3];
    this.buttonOffsets = new int[5];
    this.buttonInsets = new Offset[5];
    this.buttonViews = new RenderSurface[4];

    // MAX_VALUE tells PopupPart.relayout to scroll by the selected option rather than by a saved
    // offset.
    this.scrollPosition = Integer.MAX_VALUE;
    this.wrappedText = null;
    this.lastText = null;
    this.lastWidth = Integer.MIN_VALUE;
    this.primaryPaint = style.primaryPaint;
    this.secondaryPaint = style.secondaryPaint;
    this.orientation = style.orientation;
    this.popupPadding = style.popupPadding;
    this.offsetLeft = style.offsetLeft;
    this.offsetRight = style.offsetRight;
    this.offsetDown = style.offsetDown;
    this.offsetUp = style.offsetUp;
    this.popupView = style.popupView;
    this.dragContext = style.dragContext;
    this.scrollHideable = style.scrollHideable;
    this.scrollBar = style.scrollBar;
    this.scrollBars[0] = style.normalScrollBar;
    this.scrollBars[1] = style.rolloverScrollBar;
    this.scrollBars[2] = style.pressedScrollBar;
    this.optionPadding = style.optionPadding;
    this.optionMinimum = style.optionMinimum;
    this.optionGapping = style.optionGapping;
    this.optionTransition = style.optionTransition;
    this.optionTextRenderer = style.optionTextRenderer;
    this.optionAlignment = style.optionAlignment;
    this.optionOffsets[0] = style.optionOffsetNormal;
    this.optionOffsets[1] = style.optionOffsetRollover;
    this.optionOffsets[2] = style.optionOffsetPressed;
    this.optionOffsets[3] = style.optionOffsetDisabled;
    this.optionPaddings[0] = style.optionInsetNormal;
    this.optionPaddings[1] = style.optionInsetRollover;
    this.optionPaddings[2] = style.optionInsetPressed;
    this.optionPaddings[3] = style.optionInsetDisabled;
    this.optionViews[0] = style.optionViewNormal;
    this.optionViews[1] = style.optionViewRollover;
    this.optionViews[2] = style.optionViewPressed;
    this.disabledOptionView = style.disabledOptionView;
    this.buttonPadding = style.buttonPadding;
    this.buttonMinimum = style.buttonMinimum;
    this.buttonGapping = style.buttonGapping;
    this.popupTransition = style.popupTransition;
    this.buttonTextRenderer = style.buttonTextRenderer;
    this.buttonAlignment = style.buttonAlignment;
    this.buttonOffsets[0] = style.buttonOffsetNormal;
    this.buttonOffsets[1] = style.buttonOffsetRollover;
    this.buttonOffsets[2] = style.buttonOffsetPressed;
    this.buttonOffsets[3] = style.buttonOffsetAlternate;
    this.buttonOffsets[4] = style.buttonOffsetDisabled;
    this.buttonInsets[0] = style.buttonInsetNormal;
    this.buttonInsets[1] = style.buttonInsetRollover;
    this.buttonInsets[2] = style.buttonInsetPressed;
    this.buttonInsets[3] = style.buttonInsetAlternate;
    this.buttonInsets[4] = style.buttonInsetDisabled;
    this.buttonViews[0] = style.buttonViewNormal;
    this.buttonViews[1] = style.buttonViewRollover;
    this.buttonViews[2] = style.buttonViewPressed;
    this.buttonViews[3] = style.buttonViewAlternate;
    this.selectedView = style.selectedView;
    this.disabledView = style.disabledView;
  }

  @Override
  public final void bind(Widget model) {
    // The cast makes binding any widget that is not a Dropdown2 fail here with ClassCastException.
    this.popupModel = (Dropdown2) model;
  }

  @Override
  public final int getPreferredWidth() {
    // Takes the larger of the normal button image's width and padding plus content, then raises
    // the result to buttonMinimum.width. Content is icon, gap and label when both exist, else
    // whichever one exists, else the width of one space, so an empty button keeps room for a line.
    // Example: padding 4 and 4, icon 16, gap 3 and label 50 give 77, which beats a 60 wide image
    // and a minimum of 70.
    int textWidth = this.buttonViews[0].getWidth();
    var itemIcon = this.popupModel.getItemIcon(this.popupModel.selectedIndex);
    var itemText = this.popupModel.getItemText(this.popupModel.selectedIndex);

    // With no text for the selected index the hint is measured, which is also what paint shows.
    if (itemText == null) {
      itemText = this.popupModel.hint;
    }

    var renderer = this.buttonTextRenderer;
    var padding = this.buttonPadding;
    int contentWidth;
    if (itemIcon != null && itemText != null) {
      var alignment = this.buttonAlignment;
      // All six alignments give the same sum, since icon and label always sit side by side; the
      // switch only rejects other ordinals.
      switch (alignment.ordinal()) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
          contentWidth =
              padding.left + itemIcon.getWidth() + this.buttonGapping.size + renderer.measureSpan(itemText)
                  + padding.right;
          if (contentWidth > textWidth) {
            textWidth = contentWidth;
          }
          break;
        default:
          throw new UncheckedException("Alignment not implemented: " + alignment);
      }
    } else if (itemIcon != null) {
      contentWidth = padding.left + itemIcon.getWidth() + padding.right;
      if (contentWidth > textWidth) {
        textWidth = contentWidth;
      }
    } else if (itemText != null) {
      contentWidth = padding.left + renderer.measureSpan(itemText) + padding.right;
      if (contentWidth > textWidth) {
        textWidth = contentWidth;
      }
    } else {
      contentWidth = padding.left + renderer.measureSpan(" ") + padding.right;
      if (contentWidth > textWidth) {
        textWidth = contentWidth;
      }
    }
    return textWidth < this.buttonMinimum.width ? this.buttonMinimum.width : textWidth;
  }

  @Override
  public final int getPreferredHeight() {
    // Padding plus the taller of icon and label, where the renderer's measureWidth result serves
    // as the label height. The normal button image height and buttonMinimum.height act as floors.
    // Example: padding 2 and 2, icon 16 and label 12 give 20, and a 24 high image raises it to 24.
    int height = this.buttonViews[0].getHeight();
    var itemIcon = this.popupModel.getItemIcon(this.popupModel.selectedIndex);
    var itemText = this.popupModel.getItemText(this.popupModel.selectedIndex);

    if (itemText == null) {
      itemText = this.popupModel.hint;
    }

    var renderer = this.buttonTextRenderer;
    var padding = this.buttonPadding;
    int contentHeight;
    if (itemIcon != null && itemText != null) {
      var alignment = this.buttonAlignment;
      switch (alignment.ordinal()) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5: {
          int iconHeight = itemIcon.getHeight();
          int textHeight = renderer.measureWidth(itemText);
          contentHeight = padding.top + (iconHeight > textHeight ? iconHeight : textHeight)
              + padding.bottom;
          if (contentHeight > height) {
            height = contentHeight;
          }
          break;
        }
        default:
          throw new UncheckedException("Alignment not implemented: " + alignment);
      }
    } else if (itemIcon != null) {
      contentHeight = padding.top + itemIcon.getHeight() + padding.bottom;
      if (contentHeight > height) {
        height = contentHeight;
      }
    } else if (itemText != null) {
      contentHeight = padding.top + renderer.measureWidth(itemText) + padding.bottom;
      if (contentHeight > height) {
        height = contentHeight;
      }
    } else {
      contentHeight = padding.top + renderer.measureWidth(" ") + padding.bottom;
      if (contentHeight > height) {
        height = contentHeight;
      }
    }
    return height < this.buttonMinimum.height ? this.buttonMinimum.height : height;
  }

  @Override
  public final boolean contains(int x, int y) {
    // Hit test in the button's own coordinates with half-open ranges, so x equal to the width is
    // outside.
    if (x >= 0 && y >= 0) {
      return x < this.popupModel.width && y < this.popupModel.height;
    } else {
      return false;
    }
  }

  @Override
  public final void paint(Canvas canvas) {
    // A change of state or enabled state restarts the animation clock. Both checks may fire in one
    // frame and give the same time.
    if (this.popupModel.state != this.currentMode) {
      this.currentMode = this.popupModel.state;
      this.stateStartTime = canvas.getTime();
    }

    if (this.popupModel.enabledState != this.enabledState) {
      this.enabledState = this.popupModel.enabledState;
      this.stateStartTime = canvas.getTime();
    }

    var mode = this.currentMode.ordinal();
    int w = this.popupModel.width;
    int h = this.popupModel.height;
    var duration = canvas.getTime() - this.stateStartTime;

    // Button background, plus the state's text color and content offset.
    int color;
    int dx;
    int dy;
    // Disabled takes slot 4 of the color and offset arrays and the separate disabledView;
    // otherwise the DropdownState ordinal indexes all three.
    if (this.enabledState != EnabledState.DISABLED) {
      this.buttonViews[mode].drawRegion(canvas, 0, 0, w, h, duration);
      color = this.buttonOffsets[mode];
      dx = this.buttonInsets[mode].x;
      dy = this.buttonInsets[mode].y;
    } else {
      this.disabledView.drawRegion(canvas, 0, 0, w, h, duration);
      color = this.buttonOffsets[4];
      dx = this.buttonInsets[4].x;
      dy = this.buttonInsets[4].y;
    }

    RenderSurface itemIcon;
    // Enabled with at least one item shows the icon from getItemIcon. Disabled or empty falls back
    // to the selected menu item's trailing image, and an index outside the menu items gives no
    // icon.
    if (this.enabledState != EnabledState.DISABLED
        && this.popupModel.getItemCount() >= 1) {
      itemIcon = this.popupModel.getItemIcon(this.popupModel.selectedIndex);
    } else {
      int sel = this.popupModel.selectedIndex;
      itemIcon = sel >= 0 && sel < this.popupModel.menu.items.size
          ? ((Dropdown2.DropdownItem) this.popupModel.menu.items.get(sel)).trailing
          : null;
    }

    CharSequence itemText = this.popupModel.getItemText(this.popupModel.selectedIndex);
    if (itemText == null) {
      itemText = this.popupModel.hint;
    }

    // Inner box after button padding; for example, a 100 by 30 button with padding 4 on each side
    // leaves 92 by 22.
    int innerWidth = w - (this.buttonPadding.left + this.buttonPadding.right);
    int innerHeight = h - (this.buttonPadding.bottom + this.buttonPadding.top);

    var alignment = this.buttonAlignment;
    // The ellipsis is recomputed only when the text or inner width changed. The label gets the
    // inner width less icon and gap when an icon is shown, so inner 92, icon 16 and gap 3 leave 73
    // pixels.
    if (this.lastText != itemText || this.lastWidth != innerWidth) {
      this.lastText = itemText;
      this.lastWidth = innerWidth;

      int textWidth = innerWidth;
      if (itemIcon != null) {
        textWidth -= itemIcon.getWidth() + this.buttonGapping.size;
      }

      this.wrappedText = TextUtils2.ellipsize(this.buttonTextRenderer, itemText, textWidth);
    }

    // Content origin is the padding corner shifted by the state's content offset, so a pressed
    // offset of (1, 1) nudges icon and label together.
    int contentX = dx + this.buttonPadding.left;
    int contentY = dy + this.buttonPadding.top;
    // With icon and label, the icon takes one end of the inner box and the label fills the rest.
    // The label uses the alignment's justification and is always centred vertically.
    if (itemIcon != null && this.wrappedText != null) {
      int iconX;
      int textX;
      JustifyMode textJustify;
      // Ordinals 0-2 put the icon on the left, 3-5 on the right.
      switch (alignment.ordinal()) {
        case 0:
          iconX = contentX;
          textX = contentX + itemIcon.getWidth() + this.buttonGapping.size;
          textJustify = JustifyMode.POPULAR;
          break;
        case 1:
          iconX = contentX;
          textX = contentX + itemIcon.getWidth() + this.buttonGapping.size;
          textJustify = JustifyMode.CENTRED;
          break;
        case 2:
          iconX = contentX;
          textX = contentX + itemIcon.getWidth() + this.buttonGapping.size;
          textJustify = JustifyMode.POPULAR_OPPOSITE;
          break;
        case 3:
          // A right-side icon ends at the inner box's right edge, and the label starts at
          // contentX; contentX 4, inner 92 and icon 16 give iconX 80.
          iconX = contentX + innerWidth - itemIcon.getWidth();
          textX = contentX;
          textJustify = JustifyMode.POPULAR;
          break;
        case 4:
          iconX = contentX + innerWidth - itemIcon.getWidth();
          textX = contentX;
          textJustify = JustifyMode.CENTRED;
          break;
        case 5:
          iconX = contentX + innerWidth - itemIcon.getWidth();
          textX = contentX;
          textJustify = JustifyMode.POPULAR_OPPOSITE;
          break;
        default:
          throw new UncheckedException("Alignment not implemented: " + alignment);
      }

      // The label width leaves out the icon and gap whichever side the icon is on.
      int textWidth = innerWidth - itemIcon.getWidth() - this.buttonGapping.size;
      ConstantNames.placeItem(itemIcon, innerHeight, 2, contentY, canvas, iconX, duration);
      this.buttonTextRenderer.drawRun(
          canvas, this.wrappedText, color,
          textX, contentY, textWidth, innerHeight,
          textJustify, JustifyMode.CENTRED
      );
    } else if (itemIcon != null) {
      // With an icon alone, CommonUtils.computeIndex gives its horizontal position over the inner
      // width.
      int iconX = CommonUtils.computeIndex(itemIcon, innerWidth, 2, contentX);
      ConstantNames.placeItem(itemIcon, innerHeight, 2, contentY, canvas, iconX, duration);
    } else if (this.wrappedText != null) {
      // With no icon the alignment's side no longer matters, so each pair of ordinals shares one
      // justification across the whole inner width.
      switch (alignment.ordinal()) {
        case 2:
        case 5:
          this.buttonTextRenderer.drawRun(
              canvas, this.wrappedText, color,
              contentX, contentY, innerWidth, innerHeight,
              JustifyMode.POPULAR_OPPOSITE, JustifyMode.CENTRED
          );
          break;
        case 1:
        case 4:
          this.buttonTextRenderer.drawRun(
              canvas, this.wrappedText, color,
              contentX, contentY, innerWidth, innerHeight,
              JustifyMode.CENTRED, JustifyMode.CENTRED
          );
          break;
        case 0:
        case 3:
          this.buttonTextRenderer.drawRun(
              canvas, this.wrappedText, color,
              contentX, contentY, innerWidth, innerHeight,
              JustifyMode.POPULAR, JustifyMode.CENTRED
          );
          break;
        default:
          throw new UncheckedException("Alignment not implemented: " + alignment);
      }
    }
  }

  @Override
  public final void onActivate() {
    // Plays the button's sound, taken from a getExitAnimation call in PopupStyle.create.
    this.popupTransition.play();
  }

  @Override
  public final SpacerPart getListSkin() {
    // Each skin getter returns a new inner part bound to this widget, so every part reads the same
    // style fields and popupModel.
    return new SpacerPart();
  }

  @Override
  public final OptionPart getItemSkin() {
    return new OptionPart();
  }

  @Override
  public final PopupPart getPanelSkin() {
    return new PopupPart();
  }

  @Override
  public final int getMinWidth(int availableWidth) {
    // Minimum equals preferred size, so the button does not shrink below its content or its
    // minimum; availableWidth is ignored.
    return getPreferredWidth();
  }

  @Override
  public final int getMinHeight(int availableWidth) {
    return getPreferredHeight();
  }

  @Override
  public final ContentPart getMenuSkin() {
    return new ContentPart();
  }

  @Override
  public final ScrollPart getScrollSkin() {
    return new ScrollPart();
  }

  @Override
  public final void paintBackground(Canvas canvas) {}

  // Lays out and draws the popup panel that holds the option list.
  public final class PopupPart implements MixerController.MenuLayout {
    @Override
    public final void bind(Dropdown2.DropdownMenuPanel model) {
      // Stores the panel; paint and relayout treat its first child as the scroller and that
      // child's first child as the list.
      layoutNode = (Dropdown2.DropdownMenuPanel) model;
    }

    @Override
    public final void paintBackground(Canvas canvas) {}

    @Override
    public final void paint(Canvas canvas) {
      // The panel background is the scroller's bounds grown by popupPadding: a scroller at (20,
      // 50) sized 200 by 150 with padding 6 gives (14, 44) sized 212 by 162. When the button is
      // attached, selectedView is then drawn at the button's absolute position and size.
      var scroller = this.layoutNode.childAt(0);
      int x = scroller.getX() - popupPadding.left;
      int y = scroller.getY() - popupPadding.top;
      int w = scroller.getWidth() + popupPadding.left + popupPadding.right;
      int h = scroller.getHeight() + popupPadding.top + popupPadding.bottom;
      var time = canvas.getTime();

      // Panel background around the scroller.
      popupView.drawRegion(canvas, x, y, w, h, time);
      if (popupModel.isAttached()) {
        int anchorX = popupModel.getAbsoluteX();
        int anchorY = popupModel.getAbsoluteY();
        w = popupModel.width;
        h = popupModel.height;
        selectedView.drawRegion(canvas, anchorX, anchorY, w, h, time);
      }
    }

    @Override
    public final int getMinWidth(int availableWidth) {
      return 0;
    }

    @Override
    public final int getMinHeight(int availableWidth) {
      return 0;
    }

    @Override
    public final void relayout() {
      // Takes the list's preferred size plus popupPadding and widens it to the button. It then
      // clamps the panel inside a 5 pixel margin and places it below or above the button. Last, it
      // restores a scroll position and sets the parent TransitionView's offsets.
      int preferredWidth = layoutNode.childAt(0).childAt(0).getPreferredWidth();
      int preferredHeight = layoutNode.childAt(0).childAt(0).getPreferredHeight();

      int width = popupPadding.left + preferredWidth + popupPadding.right;
      int height = popupPadding.top + preferredHeight + popupPadding.bottom;

      // At least as wide as the button, less the offsets and the scrollbar.
      int minWidth = popupModel.width - offsetLeft - scrollBar.getWidth() - offsetRight;
      // Example: a 200 wide button with left and right offsets of 2 and a 10 wide scrollbar gives
      // 186; the scrollbar width is added back to the scroller's width further down.
      if (minWidth > width) {
        width = minWidth;
      }

      int anchorX;
      int anchorY;
      // A detached button anchors the panel at the origin.
      if (popupModel.isAttached()) {
        anchorX = popupModel.getAbsoluteX();
        anchorY = popupModel.getAbsoluteY();
      } else {
        anchorX = 0;
        anchorY = 0;
      }

      // Keep a 5 pixel margin to the panel edges.
      int right = layoutNode.width - 5;
      // The margin is taken on both sides, so an 800 wide panel allows at most 790.
      int maxWidth = right - 5;
      if (width > maxWidth) {
        width = maxWidth;
      }

      int bottom = layoutNode.height - 5;
      int maxHeight = bottom - 5;
      if (height > maxHeight) {
        height = maxHeight;
      }

      // Starts at the button's x plus offsetLeft. It is pushed right to the margin, or pulled left
      // so the right edge sits 5 pixels inside the panel. Example: panel 800, width 300 and x 600
      // give x 495.
      int x = offsetLeft + anchorX;
      if (x < 5) {
        x = 5;
      } else if (x + width > right) {
        x = layoutNode.width - width - 5;
      }

      // Open below the button; if that does not fit and the button is low on
      // the screen, open above it instead, otherwise shrink the popup.
      int y = offsetDown + anchorY + popupModel.height;
      // The switch to opening above needs the downward top at or below 66 percent of the panel
      // height, in integer arithmetic, so y 396 or more for a 600 high panel. If the upward top
      // falls under the margin, overflow is negative: height shrinks by it and y moves to 5,
      // keeping the bottom edge in place. Example: y -20 gives overflow -25, a height 25 smaller
      // and y 5.
      if (y + height > bottom) {
        if (y >= layoutNode.height * 66 / 100) {
          y = offsetUp + anchorY - height;
          if (y < 5) {
            int overflow = y - 5;
            height += overflow;
            y -= overflow;
          }
        } else {
          // Cuts the height so the bottom sits 5 pixels above the panel's bottom; for example,
          // panel 600 and y 300 give height 295.
          height = layoutNode.height - y - 5;
        }
      }

      int contentY = y + popupPadding.top;
      // Scroller bounds are the panel box less popupPadding, widened by the scrollbar width.
      int contentWidth = width - (popupPadding.left + popupPadding.right);
      contentWidth += scrollBar.getWidth();
      int contentHeight = height - (popupPadding.top + popupPadding.bottom);
      this.layoutNode.childAt(0).setBounds(x + popupPadding.left, contentY, contentWidth, contentHeight);
      var scroller = (FlingScroller) this.layoutNode.childAt(0);

      int position = scrollPosition;
      // A saved offset from OptionPart.onActivate takes precedence over the selection-based
      // scroll.
      if (position != Integer.MAX_VALUE) {
        scroller.scrollBy(position);
      } else {
        // Scroll so that the selected option is the third visible one.
        int itemCount = popupModel.getItemCount();
        // Option height is estimated as the list's preferred height divided evenly by the item
        // count. For example, 10 items in 200 pixels with selectedIndex 5 scroll by 20 * 3 = 60.
        // Selections 0 and 1 scroll by 0, and the item count test also avoids dividing by zero for
        // an empty list.
        int firstVisible = popupModel.selectedIndex - 2;
        if (itemCount != 0 && firstVisible >= 0) {
          scroller.scrollBy(preferredHeight / itemCount * firstVisible);
        } else {
          scroller.scrollBy(0);
        }
      }

      // Assumes the panel's parent is a TransitionView. Its offsets become the anchor's position
      // relative to the parent's centre, so anchor (300, 100) in an 800 by 600 parent gives (-100,
      // -200).
      TransitionView parent = (TransitionView) this.layoutNode.parent;
      int parentWidth = parent.width;
      int parentHeight = parent.height;

      parent.offsetX = anchorX - parentWidth / 2;
      parent.offsetY = anchorY - parentHeight / 2;
    }

    @Override
    public final int getPreferredWidth() {
      return 0;
    }

    @Override
    public final int getPreferredHeight() {
      return 0;
    }

    /**
     * Panel set by bind; it must be bound before paint or relayout.
     */
    public Dropdown2.DropdownMenuPanel layoutNode;
  }

  /**
   * Hands the menu its two transitions and draws nothing: getDecoration gives the transition_out
   * one and getContentDecoration the transition one.
   */
  public final class ContentPart implements MixerController.MixerBus {
    @Override
    public final Decoration getDecoration() {
      return secondaryPaint;
    }

    @Override
    public final void bind(Widget model) {
      // Only the model type is checked.
      Dropdown2.DropdownMenu menu = (Dropdown2.DropdownMenu) model;
    }

    @Override
    public final void paint(Canvas canvas) {}

    @Override
    public final Decoration getContentDecoration() {
      return primaryPaint;
    }
  }

  /**
   * Measures and draws one option; its state tracking mirrors the button's but keeps a separate
   * clock for each option.
   */
  public final class OptionPart implements MixerController.ItemSkin {
    // Also remembers the option list's scroll offset for the next layout.
    @Override
    public final void onActivate() {
      optionTransition.play();
      // Saves the negated y of the list inside the scroller, which PopupPart.relayout passes to
      // scrollBy at the next layout. This class writes scrollPosition only here and in the outer
      // constructor.
      scrollPosition = -((Dropdown2.DropdownMenuLayout) optionModel.parent).getY();
    }

    @Override
    public final void paintBackground(Canvas canvas) {}

    @Override
    public final void paint(Canvas canvas) {
      // A change in option state or enabled state restarts this option's animation clock.
      if (this.optionModel.state != this.optionState) {
        this.optionState = this.optionModel.state;
        this.optionStateStart = canvas.getTime();
      }

      if (this.optionModel.enabledState != this.enabledMode) {
        this.enabledMode = this.optionModel.enabledState;
        this.optionStateStart = canvas.getTime();
      }

      var mode = this.optionState.ordinal();
      int w = optionModel.width;
      int h = optionModel.height;
      var duration = canvas.getTime() - this.optionStateStart;

      int color;
      int dx;
      int dy;
      // Disabled options use slot 3 of colors and offsets and disabledOptionView; otherwise the
      // DropdownItemState ordinal indexes optionViews, so it must stay below 3.
      if (this.enabledMode != EnabledState.DISABLED) {
        optionViews[mode].drawRegion(canvas, 0, 0, w, h, duration);
        color = optionOffsets[mode];
        dx = optionPaddings[mode].x;
        dy = optionPaddings[mode].y;
      } else {
        disabledOptionView.drawRegion(canvas, 0, 0, w, h, duration);
        color = optionOffsets[3];
        dx = optionPaddings[3].x;
        dy = optionPaddings[3].y;
      }

      RenderSurface icon;
      // Enabled options show the leading image and disabled ones the trailing image.
      if (this.enabledMode != EnabledState.DISABLED) {
        icon = optionModel.leading;
      } else {
        icon = optionModel.trailing;
      }

      // Unlike the button label, option text is drawn without an ellipsis. A null text draws only
      // the icon, or nothing when the icon is null too.
      var text = optionModel.text;
      int innerWidth = w - (optionPadding.right + optionPadding.left);
      int innerHeight = h - (optionPadding.top + optionPadding.bottom);
      var alignment = optionAlignment;
      int contentX = dx + optionPadding.left;
      int contentY = dy + optionPadding.top;
      if (icon != null && text != null) {
        int iconX;
        int textX;
        JustifyMode textJustify;
        // Ordinals 0-2 put the icon on the left, 3-5 on the right.
        switch (alignment.ordinal()) {
          case 0:
            iconX = contentX;
            textX = contentX + icon.getWidth() + optionGapping.size;
            textJustify = JustifyMode.POPULAR;
            break;
          case 1:
            iconX = contentX;
            textX = contentX + icon.getWidth() + optionGapping.size;
            textJustify = JustifyMode.CENTRED;
            break;
          case 2:
            iconX = contentX;
            textX = contentX + icon.getWidth() + optionGapping.size;
            textJustify = JustifyMode.POPULAR_OPPOSITE;
            break;
          case 3:
            // Example: contentX 6, inner width 120 and icon 16 put the icon at x 110, with the
            // label starting at 6.
            iconX = contentX + innerWidth - icon.getWidth();
            textX = contentX;
            textJustify = JustifyMode.POPULAR;
            break;
          case 4:
            iconX = contentX + innerWidth - icon.getWidth();
            textX = contentX;
            textJustify = JustifyMode.CENTRED;
            break;
          case 5:
            iconX = contentX + innerWidth - icon.getWidth();
            textX = contentX;
            textJustify = JustifyMode.POPULAR_OPPOSITE;
            break;
          default:
            throw new UncheckedException("Alignment not implemented: " + alignment);
        }

        int textWidth = innerWidth - icon.getWidth() - optionGapping.size;
        ConstantNames.placeItem(icon, innerHeight, 2, contentY, canvas, iconX, duration);
        optionTextRenderer.drawRun(
            canvas, text, color,
            textX,
            contentY,
            textWidth,
            innerHeight,
            textJustify,
            JustifyMode.CENTRED
        );
      } else if (icon != null) {
        int iconX = CommonUtils.computeIndex(icon, innerWidth, 2, contentX);
        ConstantNames.placeItem(icon, innerHeight, 2, contentY, canvas, iconX, duration);
      } else if (text != null) {
        // With no icon, the pairs of ordinals that differ only in icon side share a justification.
        switch (alignment.ordinal()) {
          case 0:
          case 3:
            optionTextRenderer.drawRun(canvas, text, color, contentX,
                contentY, innerWidth, innerHeight, JustifyMode.POPULAR,
                JustifyMode.CENTRED);
            break;

          case 2:
          case 5:
            optionTextRenderer.drawRun(canvas, text, color, contentX,
                contentY, innerWidth, innerHeight,
                JustifyMode.POPULAR_OPPOSITE, JustifyMode.CENTRED);
            break;

          case 1:
          case 4:
            optionTextRenderer.drawRun(canvas, text, color, contentX,
                contentY, innerWidth, innerHeight, JustifyMode.CENTRED,
                JustifyMode.CENTRED);
            break;

          default:
            throw new UncheckedException("Alignment not implemented: " + optionAlignment);
        }
      }
    }

    @Override
    public final int getMinWidth(int availableWidth) {
      return getPreferredWidth();
    }

    @Override
    public final int getPreferredWidth() {
      // Same sum as the button width, but uses the leading image with the option padding, gap and
      // minimum. Measuring always uses the leading image, also for disabled options. With neither
      // image nor text, only the width of optionViews[0] and optionMinimum.width apply, and no
      // space is measured.
      int maxWidth = optionViews[0].getWidth();
      var leading = this.optionModel.leading;
      var label = this.optionModel.text;
      var renderer = optionTextRenderer;
      var padding = optionPadding;
      int contentWidth;
      if (leading != null && label != null) {
        switch (optionAlignment.ordinal()) {
          case 0:
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
            contentWidth = padding.left + leading.getWidth() + optionGapping.size + renderer.measureSpan(label)
                + padding.right;
            if (contentWidth > maxWidth) {
              maxWidth = contentWidth;
            }
            break;

          default:
            throw new UncheckedException("Alignment not implemented: " + optionAlignment);
        }
      } else if (leading != null) {
        contentWidth = padding.left + leading.getWidth() + padding.right;
        if (contentWidth > maxWidth) {
          maxWidth = contentWidth;
        }
      } else if (label != null) {
        contentWidth = padding.left + renderer.measureSpan(label) + padding.right;
        if (contentWidth > maxWidth) {
          maxWidth = contentWidth;
        }
      }
      return maxWidth < optionMinimum.width ? optionMinimum.width : maxWidth;
    }

    @Override
    public final int getPreferredHeight() {
      // Padding plus the taller of the leading image and the label, with the renderer's
      // measureWidth result as the label height. The height of optionViews[0] and
      // optionMinimum.height are floors. Example: padding 3 and 3, image 16 and label 14 give 22.
      int h = optionViews[0].getHeight();
      var widgetIcon = this.optionModel.leading;
      var widgetText = this.optionModel.text;
      var textRenderer = optionTextRenderer;
      var padding = optionPadding;
      int contentHeight;
      if (widgetIcon != null && widgetText != null) {
        switch (optionAlignment.ordinal()) {
          case 0:
          case 1:
          case 2:
          case 3:
          case 4:
          case 5: {
            int iconHeight = widgetIcon.getHeight();
            int textHeight = textRenderer.measureWidth(widgetText);
            contentHeight = padding.top + (iconHeight > textHeight ? iconHeight : textHeight) + padding.bottom;
            if (contentHeight > h) {
              h = contentHeight;
            }
            break;
          }

          default:
            throw new UncheckedException("Alignment not implemented: " + optionAlignment);
        }
      } else if (widgetIcon != null) {
        contentHeight = padding.top + widgetIcon.getHeight() + padding.bottom;
        if (contentHeight > h) {
          h = contentHeight;
        }
      } else if (widgetText != null) {
        contentHeight = padding.top + textRenderer.measureWidth(widgetText) + padding.bottom;
        if (contentHeight > h) {
          h = contentHeight;
        }
      }
      return h < optionMinimum.height ? optionMinimum.height : h;
    }

    /**
     * Option set by bind; every other method reads it.
     */
    public Dropdown2.DropdownItem optionModel;

    /**
     * State, enabled state and clock start as seen in this option's last paint.
     */
    public Dropdown2.DropdownItem.DropdownItemState optionState;

    public EnabledState enabledMode;

    public long optionStateStart;

    @Override
    public final void bind(Dropdown2.DropdownItem model) {
      this.optionModel = (Dropdown2.DropdownItem) model;
    }

    @Override
    public final int getMinHeight(int availableWidth) {
      return getPreferredHeight();
    }

    @Override
    public final boolean contains(int x, int y) {
      // Half-open hit test in the option's own coordinates.
      if (x >= 0 && y >= 0) {
        return x < this.optionModel.width && y < this.optionModel.height;
      } else {
        return false;
      }
    }
  }

  /**
   * Draws the vertical scrollbar for the option list's scroll frame and swaps the mouse cursor
   * while the list is dragged.
   */
  public final class ScrollPart implements MixerController.ScrollSkin {
    @Override
    public final void paintBackground(Canvas canvas) {}

    // Switches the drag cursor on and off and draws the scrollbar.
    @Override
    public final void paint(Canvas canvas) {
      var time = canvas.getTime();
      int maxX = scrollModel.width;
      int maxY = scrollModel.height;
      var scrollable = scrollModel.child;
      var scrollState = scrollModel.state;
      // Cursor changes run only when the scroll state changes. Leaving DRAG passes dragContext to
      // setCursor and releases the stored mouse. Entering DRAG calls showCursor and remembers the
      // mouse, so a repeated DRAG does nothing. With no scroll source the state is still recorded.
      if (scrollState != lastDragState) {
        var mouse = scrollModel.getScrollPanel().scrollSource;
        if (mouse != null) {
          if (lastDragState == FlingScroller.ScrollState.DRAG) {
            if (activeDragHandle != null) {
              mouse.setCursor(dragContext);
              activeDragHandle = null;
            }
          } else if (scrollModel.state == FlingScroller.ScrollState.DRAG
              && activeDragHandle == null) {
            mouse.showCursor(dragContext);
            activeDragHandle = mouse;
          }
        }

        lastDragState = scrollModel.state;
      }

      // The bar shows when scrollHideable is false, or when the child overflows the frame in
      // either direction. The track fills the frame's right edge at full height.
      if (!scrollHideable || scrollable != null && (scrollable.getWidth() > maxX
          || scrollable.getHeight() > maxY)) {
        int barWidth = scrollBar.getWidth();
        int barX = maxX - barWidth;
        scrollBar.drawRegion(canvas, barX, 0, barWidth, maxY, time);

        if (scrollable != null) {
          int contentY = scrollable.getY();
          int contentHeight = scrollable.getHeight();
          // Thumb height is the frame height scaled by the visible share, then clamped between the
          // normal thumb image's height and the frame height; frame 100 and content 400 give 25.
          int thumbHeight = maxY * maxY / contentHeight;

          if (thumbHeight < scrollBars[0].getHeight()) {
            thumbHeight = scrollBars[0].getHeight();
          } else if (thumbHeight > maxY) {
            thumbHeight = maxY;
          }

          // Maps the child's negative y across the free track: frame 100, content 400, y -150 and
          // thumb 25 give 75 * 150 / 300 = 37. Equal heights skip the division, which would divide
          // by zero.
          int thumbY = 0;
          if (contentHeight != maxY) {
            thumbY = (maxY - thumbHeight) * -contentY / (contentHeight - maxY);
          }

          // The thumb image is picked by the scroll state's ordinal from scrollBars, which holds
          // three entries.
          scrollBars[scrollModel.state.ordinal()].drawRegion(
              canvas,
              barX,
              thumbY,
              barWidth,
              thumbHeight,
              time
          );
        }
      }
    }

    @Override
    public final void bind(Dropdown2.DropdownMenuFrame model) {
      this.scrollModel = (Dropdown2.DropdownMenuFrame) model;
    }

    @Override
    public final boolean contains(int x, int y) {
      if (x >= 0 && y >= 0) {
        return x < this.scrollModel.width && y < this.scrollModel.height;
      } else {
        return false;
      }
    }

    @Override
    public final boolean isNestedScrolling() {
      return scrollHideable;
    }

    @Override
    public final void reset() {
      // Gives the cursor back when the frame is reset during a drag, as paint does when DRAG ends.
      if (activeDragHandle != null) {
        activeDragHandle.setCursor(dragContext);
        activeDragHandle = null;
      }
    }

    @Override
    public final int getLeftInset() {
      return 0;
    }

    @Override
    public final int getBottomInset() {
      return 0;
    }

    // Width reserved beside the content for a vertical scrollbar.
    @Override
    public final int getRightInset() {
      return scrollModel.orientation == Orientation.VERTICAL ? scrollBar.getWidth() : 0;
    }

    @Override
    public final int getTopInset() {
      return 0;
    }

    @Override
    public final int getMinWidth(int availableWidth) {
      // All size queries return zero; the scroller's bounds are set by PopupPart.relayout.
      return 0;
    }

    @Override
    public final int getPreferredWidth() {
      return 0;
    }

    @Override
    public final int getPreferredHeight() {
      return 0;
    }

    @Override
    public final int getMinHeight(int availableWidth) {
      return 0;
    }

    /**
     * Frame set by bind; paint, contains and getRightInset read it.
     */
    public Dropdown2.DropdownMenuFrame scrollModel;

    // Scroll state seen in the last draw.
    public FlingScroller.ScrollState lastDragState = FlingScroller.ScrollState.NORM;

    // Mouse showing the drag cursor, or null.
    public Mouse activeDragHandle = null;
  }

  /**
   * List skin that draws nothing and reports zero size; getOwner returns the widget that created
   * it.
   */
  public final class SpacerPart implements MixerController.ListSkin {
    public final PopupWidget getOwner() {
      return PopupWidget.this;
    }

    @Override
    public final void paintBackground(Canvas canvas) {}

    @Override
    public final void paint(Canvas canvas) {}

    @Override
    public final void bind(Dropdown2.DropdownMenuLayout model) {
      // Only the model type is checked.
      Dropdown2.DropdownMenuLayout layout = (Dropdown2.DropdownMenuLayout) model;
    }

    @Override
    public final int getMinHeight(int availableWidth) {
      return 0;
    }

    @Override
    public final int getPreferredWidth() {
      return 0;
    }

    @Override
    public final int getPreferredHeight() {
      return 0;
    }

    @Override
    public final int getMinWidth(int availableWidth) {
      return 0;
    }
  }

  /**
   * Parsed style values, built by create and copied by the PopupWidget constructor.
   */
  public static final class PopupStyle implements StyleParser.TypedFactory {
    /**
     * Reads all keys from conf and cuts both images into equal slices. scrollBars must hold at
     * least four entries: the track, then the normal, rollover and pressed thumbs.
     */
    public static PopupStyle create(
        StyleParser parser,
        Settings2 conf,
        RenderSurface[] scrollBars,
        Resources popupImg,
        Resources buttonImg
    ) {
      // The popup image holds 5 slices side by side, the button image 6.
      int popupWidth = popupImg.getWidth() / 5;
      int popupHeight = popupImg.getHeight();
      int buttonWidth = buttonImg.getWidth() / 6;
      int buttonHeight = buttonImg.getHeight();
      // transition and transition_out become ContentPart's content decoration and outer
      // decoration.
      var primaryPaint = StyleParser.parseTransition(conf.getString("transition", null));
      var secondaryPaint = StyleParser.parseTransition(conf.getString("transition_out", null));
      var orientation = StyleParser.parseOrientation(conf.getString("popup_orientation", null));
      var popupPadding = StyleParser.parsePadding(conf.getString("popup_padding", null));
      // The four popup offsets are read as ints and used only for placement in PopupPart.relayout.
      var offsetLeft = conf.getInt(0, "popup_offset_l");
      var offsetRight = conf.getInt(0, "popup_offset_r");
      var offsetDown = conf.getInt(0, "popup_offset_d");
      var offsetUp = conf.getInt(0, "popup_offset_u");
      // Popup slices are 0 for the panel, 1 to 3 for option normal, rollover and pressed, and 4
      // for the disabled option, each at x = slice * popupWidth. A 500 wide image gives 100 wide
      // slices, with the pressed option at x 300.
      var popupView = StyleParser.parseDrawableWithOffsets(
          popupImg, conf.getString("popup_view", null), 0 * popupWidth, 0, popupWidth,
          popupHeight
      );
      var dragContext = parser.getBottomPaint();
      var scrollHideable = conf.getBoolean("scroll_hideable", true);
      var scrollBar = scrollBars[0];
      var normalScrollBar = scrollBars[1];
      var rolloverScrollBar = scrollBars[2];
      var pressedScrollBar = scrollBars[3];
      var optionPadding = StyleParser.parsePadding(conf.getString("option_padding", null));
      var optionMinimum = StyleParser.parsePoint(conf.getString("option_minimum", null));
      var optionGapping = StyleParser.parseLeading(conf.getString("option_gapping", null));
      // optionTransition and popupTransition each come from a separate getExitAnimation call.
      var optionTransition = parser.getExitAnimation();
      var optionTextRenderer = parser.parseTextSpec(
          conf.getString("option_font", null),
          conf.getString("option_font_style", null)
      );
      var optionAlignment = StyleParser.parseTextAlign(conf.getString("option_align", null));
      // Option colors, offsets and views come from keys ending in n, r, p and d, stored in that
      // order as normal, rollover, pressed and disabled.
      var optionOffsetNormal = StyleParser.parseIntOrDefault(conf.getString("option_font_color_n", null));
      var optionInsetNormal = StyleParser.parseOffset(conf.getString("option_offset_n", null));
      var optionViewNormal = StyleParser.parseDrawableWithOffsets(
          popupImg, conf.getString("option_view", null), 1 * popupWidth, 0, popupWidth,
          popupHeight
      );
      var optionOffsetRollover = StyleParser.parseIntOrDefault(conf.getString("option_font_color_r", null));
      var optionInsetRollover = StyleParser.parseOffset(conf.getString("option_offset_r", null));
      var optionViewRollover = StyleParser.parseDrawableWithOffsets(
          popupImg, conf.getString("option_view", null), 2 * popupWidth, 0, popupWidth,
          popupHeight
      );
      var optionOffsetPressed = StyleParser.parseIntOrDefault(conf.getString("option_font_color_p", null));
      var optionInsetPressed = StyleParser.parseOffset(conf.getString("option_offset_p", null));
      var optionViewPressed = StyleParser.parseDrawableWithOffsets(
          popupImg, conf.getString("option_view", null), 3 * popupWidth, 0, popupWidth,
          popupHeight
      );
      var optionOffsetDisabled = StyleParser.parseIntOrDefault(conf.getString("option_font_color_d", null));
      var optionInsetDisabled = StyleParser.parseOffset(conf.getString("option_offset_d", null));
      var disabledOptionView = StyleParser.parseDrawableWithOffsets(
          popupImg, conf.getString("option_view", null), 4 * popupWidth, 0, popupWidth,
          popupHeight
      );
      var buttonPadding = StyleParser.parsePadding(conf.getString("button_padding", null));
      var buttonMinimum = StyleParser.parsePoint(conf.getString("button_minimum", null));
      var buttonGapping = StyleParser.parseLeading(conf.getString("button_gapping", null));
      var popupTransition = parser.getExitAnimation();
      var buttonTextRenderer = parser.parseTextSpec(
          conf.getString("button_font", null),
          conf.getString("button_font_style", null)
      );
      var buttonAlignment = StyleParser.parseTextAlign(conf.getString("button_align", null));
      var buttonOffsetNormal = StyleParser.parseIntOrDefault(conf.getString("button_font_color_n", null));
      var buttonInsetNormal = StyleParser.parseOffset(conf.getString("button_offset_n", null));
      // Button slices are 0 to 3 for normal, rollover, pressed and alternate, 4 for the view
      // PopupPart draws over the button, and 5 for disabled. A 600 wide image gives 100 wide
      // slices.
      var buttonViewNormal = StyleParser.parseDrawableWithOffsets(
          buttonImg, conf.getString("button_view", null), 0 * buttonWidth, 0, buttonWidth,
          buttonHeight
      );
      var buttonOffsetRollover = StyleParser.parseIntOrDefault(conf.getString("button_font_color_r", null));
      var buttonInsetRollover = StyleParser.parseOffset(conf.getString("button_offset_r", null));
      var buttonViewRollover = StyleParser.parseDrawableWithOffsets(
          buttonImg, conf.getString("button_view", null), 1 * buttonWidth, 0, buttonWidth,
          buttonHeight
      );
      var buttonOffsetPressed = StyleParser.parseIntOrDefault(conf.getString("button_font_color_p", null));
      var buttonInsetPressed = StyleParser.parseOffset(conf.getString("button_offset_p", null));
      var buttonViewPressed = StyleParser.parseDrawableWithOffsets(
          buttonImg, conf.getString("button_view", null), 2 * buttonWidth, 0, buttonWidth,
          buttonHeight
      );
      var buttonOffsetAlternate = StyleParser.parseIntOrDefault(conf.getString("button_font_color_a", null));
      var buttonInsetAlternate = StyleParser.parseOffset(conf.getString("button_offset_a", null));
      var buttonViewAlternate = StyleParser.parseDrawableWithOffsets(
          buttonImg, conf.getString("button_view", null), 3 * buttonWidth, 0, buttonWidth,
          buttonHeight
      );
      var selectedView = StyleParser.parseDrawableWithOffsets(
          buttonImg, conf.getString("button_view", null), 4 * buttonWidth, 0, buttonWidth,
          buttonHeight
      );
      var buttonOffsetDisabled = StyleParser.parseIntOrDefault(conf.getString("button_font_color_d", null));
      var buttonInsetDisabled = StyleParser.parseOffset(conf.getString("button_offset_d", null));
      var disabledView = StyleParser.parseDrawableWithOffsets(
          buttonImg, conf.getString("button_view", null), 5 * buttonWidth, 0, buttonWidth,
          buttonHeight
      );
      return new PopupStyle(
          primaryPaint,
          secondaryPaint,
          orientation,
          popupPadding,
          offsetLeft,
          offsetRight,
          offsetDown,
          offsetUp,
          popupView,
          dragContext,
          scrollHideable,
          scrollBar,
          normalScrollBar,
          rolloverScrollBar,
          pressedScrollBar,
          optionPadding,
          optionMinimum,
          optionGapping,
          optionTransition,
          optionTextRenderer,
          optionAlignment,
          optionOffsetNormal,
          optionInsetNormal,
          optionViewNormal,
          optionOffsetRollover,
          optionInsetRollover,
          optionViewRollover,
          optionOffsetPressed,
          optionInsetPressed,
          optionViewPressed,
          optionOffsetDisabled,
          optionInsetDisabled,
          disabledOptionView,
          buttonPadding,
          buttonMinimum,
          buttonGapping,
          popupTransition,
          buttonTextRenderer,
          buttonAlignment,
          buttonOffsetNormal,
          buttonInsetNormal,
          buttonViewNormal,
          buttonOffsetRollover,
          buttonInsetRollover,
          buttonViewRollover,
          buttonOffsetPressed,
          buttonInsetPressed,
          buttonViewPressed,
          buttonOffsetAlternate,
          buttonInsetAlternate,
          buttonViewAlternate,
          selectedView,
          buttonOffsetDisabled,
          buttonInsetDisabled,
          disabledView
      );
    }

    /**
     * Stores every value unchanged. The argument order must match the call in create, since many
     * neighbouring parameters share a type and a swap would still compile.
     */
    public PopupStyle(
        Decor primaryPaint,
        Decor secondaryPaint,
        Orientation orientation,
        Insets popupPadding,
        int offsetLeft,
        int offsetRight,
        int offsetDown,
        int offsetUp,
        RenderSurface popupView,
        Cursor dragContext,
        boolean scrollHideable,
        RenderSurface scrollBar,
        RenderSurface normalScrollBar,
        RenderSurface rolloverScrollBar,
        RenderSurface pressedScrollBar,
        Insets optionPadding,
        Bounds2 optionMinimum,
        Gap optionGapping,
        VolumeControl optionTransition,
        TextLayout optionTextRenderer,
        Alignment optionAlignment,
        int optionOffsetNormal,
        Offset optionInsetNormal,
        RenderSurface optionViewNormal,
        int optionOffsetRollover,
        Offset optionInsetRollover,
        RenderSurface optionViewRollover,
        int optionOffsetPressed,
        Offset optionInsetPressed,
        RenderSurface optionViewPressed,
        int optionOffsetDisabled,
        Offset optionInsetDisabled,
        RenderSurface disabledOptionView,
        Insets buttonPadding,
        Bounds2 buttonMinimum,
        Gap buttonGapping,
        VolumeControl popupTransition,
        TextLayout buttonTextRenderer,
        Alignment buttonAlignment,
        int buttonOffsetNormal,
        Offset buttonInsetNormal,
        RenderSurface buttonViewNormal,
        int buttonOffsetRollover,
        Offset buttonInsetRollover,
        RenderSurface buttonViewRollover,
        int buttonOffsetPressed,
        Offset buttonInsetPressed,
        RenderSurface buttonViewPressed,
        int buttonOffsetAlternate,
        Offset buttonInsetAlternate,
        RenderSurface buttonViewAlternate,
        RenderSurface selectedView,
        int buttonOffsetDisabled,
        Offset buttonInsetDisabled,
        RenderSurface disabledView
    ) {
      this.primaryPaint = primaryPaint;
      this.secondaryPaint = secondaryPaint;
      this.orientation = orientation;
      this.popupPadding = popupPadding;
      this.offsetLeft = offsetLeft;
      this.offsetRight = offsetRight;
      this.offsetDown = offsetDown;
      this.offsetUp = offsetUp;
      this.popupView = popupView;
      this.dragContext = dragContext;
      this.scrollHideable = scrollHideable;
      this.scrollBar = scrollBar;
      this.normalScrollBar = normalScrollBar;
      this.rolloverScrollBar = rolloverScrollBar;
      this.pressedScrollBar = pressedScrollBar;
      this.optionPadding = optionPadding;
      this.optionMinimum = optionMinimum;
      this.optionGapping = optionGapping;
      this.optionTransition = optionTransition;
      this.optionTextRenderer = optionTextRenderer;
      this.optionAlignment = optionAlignment;
      this.optionOffsetNormal = optionOffsetNormal;
      this.optionInsetNormal = optionInsetNormal;
      this.optionViewNormal = optionViewNormal;
      this.optionOffsetRollover = optionOffsetRollover;
      this.optionInsetRollover = optionInsetRollover;
      this.optionViewRollover = optionViewRollover;
      this.optionOffsetPressed = optionOffsetPressed;
      this.optionInsetPressed = optionInsetPressed;
      this.optionViewPressed = optionViewPressed;
      this.optionOffsetDisabled = optionOffsetDisabled;
      this.optionInsetDisabled = optionInsetDisabled;
      this.disabledOptionView = disabledOptionView;
      this.buttonPadding = buttonPadding;
      this.buttonMinimum = buttonMinimum;
      this.buttonGapping = buttonGapping;
      this.popupTransition = popupTransition;
      this.buttonTextRenderer = buttonTextRenderer;
      this.buttonAlignment = buttonAlignment;
      this.buttonOffsetNormal = buttonOffsetNormal;
      this.buttonInsetNormal = buttonInsetNormal;
      this.buttonViewNormal = buttonViewNormal;
      this.buttonOffsetRollover = buttonOffsetRollover;
      this.buttonInsetRollover = buttonInsetRollover;
      this.buttonViewRollover = buttonViewRollover;
      this.buttonOffsetPressed = buttonOffsetPressed;
      this.buttonInsetPressed = buttonInsetPressed;
      this.buttonViewPressed = buttonViewPressed;
      this.buttonOffsetAlternate = buttonOffsetAlternate;
      this.buttonInsetAlternate = buttonInsetAlternate;
      this.buttonViewAlternate = buttonViewAlternate;
      this.selectedView = selectedView;
      this.buttonOffsetDisabled = buttonOffsetDisabled;
      this.buttonInsetDisabled = buttonInsetDisabled;
      this.disabledView = disabledView;
    }

    /**
     * Returns the key the PopupWidget constructor passes to lookupEntry.
     */
    @Override
    public final StyleParser.IdentityKey getType() {
      return styleKey;
    }

    public final Decoration primaryPaint;

    public final Decoration secondaryPaint;

    public final Orientation orientation;

    public final Insets popupPadding;

    public final int offsetLeft;

    public final int offsetRight;

    public final int offsetDown;

    public final int offsetUp;

    public final RenderSurface popupView;

    public final Cursor dragContext;

    public final boolean scrollHideable;

    public final RenderSurface scrollBar;

    public final RenderSurface normalScrollBar;

    public final RenderSurface rolloverScrollBar;

    public final RenderSurface pressedScrollBar;

    public final Insets optionPadding;

    public final Bounds2 optionMinimum;

    public final Gap optionGapping;

    public final VolumeControl optionTransition;

    public final TextLayout optionTextRenderer;

    public final Alignment optionAlignment;

    public final int optionOffsetNormal;

    public final Offset optionInsetNormal;

    public final RenderSurface optionViewNormal;

    public final int optionOffsetRollover;

    public final Offset optionInsetRollover;

    public final RenderSurface optionViewRollover;

    public final int optionOffsetPressed;

    public final Offset optionInsetPressed;

    public final RenderSurface optionViewPressed;

    public final int optionOffsetDisabled;

    public final Offset optionInsetDisabled;

    public final RenderSurface disabledOptionView;

    public final Insets buttonPadding;

    public final Bounds2 buttonMinimum;

    public final Gap buttonGapping;

    public final VolumeControl popupTransition;

    public final TextLayout buttonTextRenderer;

    public final Alignment buttonAlignment;

    public final int buttonOffsetNormal;

    public final Offset buttonInsetNormal;

    public final RenderSurface buttonViewNormal;

    public final int buttonOffsetRollover;

    public final Offset buttonInsetRollover;

    public final RenderSurface buttonViewRollover;

    public final int buttonOffsetPressed;

    public final Offset buttonInsetPressed;

    public final RenderSurface buttonViewPressed;

    public final int buttonOffsetAlternate;

    public final Offset buttonInsetAlternate;

    public final RenderSurface buttonViewAlternate;

    public final RenderSurface selectedView;

    public final int buttonOffsetDisabled;

    public final Offset buttonInsetDisabled;

    public final RenderSurface disabledView;
  }
}
