/*
 * Lays out a rich text document as one vertical column of nodes: headings of three levels, several
 * kinds of text block, pictures and lists, each padded by its own insets and set with its own
 * TextLayout. The four size methods, paint and getLinkAt each walk the same node sequence top to
 * bottom. Each walk advances a running text index per node and per list item, and getTextRun uses
 * that index to cache each node's built text. updateLinkStates writes link colors into each run's
 * formats, and TextRun.styleAt lays them over the node's own styles. paint also swaps the mouse
 * cursor when the hovered link changes, and reset gives the recorded cursor back. bind must run
 * before any other method, since every one of them reads model.
 */
package app.advice;

import app.bidi.BidiParser;
import app.bidi.BidiResult;
import app.account.ArrayUtil;
import app.control.SettingsController;
import app.markup.RichText;
import app.error.UncheckedException;
import app.font.StyleParser;
import app.geometry.Bounds2;
import app.geometry.Insets;
import app.graphics.Canvas;
import input.Cursor;
import input.Mouse;
import app.text2.JustifyMode;
import app.text2.TextLayout;
import app.log2.Log2;
import app.markup2.ForwardingHandle;
import app.markup2.HeadingFormatter;
import app.markup2.ListFormatter;
import app.markup2.ListItem;
import app.markup2.MarkupFormatter;
import app.markup2.MarkupFormatter.BaseFormatter;
import app.markup2.NoopFormatter;
import app.markup2.PassthroughFormatter;
import app.markup2.QuoteFormatter;
import app.markup2.SmallFormatter;
import app.menu3.LinkButton;
import app.store2.ObjectList;
import text.Style;
import text.StyledSequence;
import text.AbstractStyledText;
import app.widget2.FocusContainer;
import app.widget2.Widget;

/**
 * Renders a rich text document of headings, paragraphs, pictures and lists,
 * and highlights its links.
 */
public final class DocumentRenderer<T extends LinkButton> implements SettingsController {

  /**
   * Shared key that RendererSettings.getType returns to StyleParser, so settings built by this
   * factory are tied to this renderer type.
   */
  public static final StyleParser.IdentityKey TYPE = new StyleParser.IdentityKey();
  
  /**
   * Link state and link text seen by the previous paint; paint compares the model's current values
   * against these to decide whether the cursor needs changing. lastMode is null until the first
   * paint, which only records the values.
   */
  public LinkButton.LinkState lastMode;
  public String lastUrl;
  
  // Per text index: the node whose text was built last.
  public ObjectList<BaseFormatter> nodes;
  // Per text index: the node's text with its link formats.
  public ObjectList<TextRun> textRuns;
  /**
   * Per text index: the BidiParser that parses that index's TextRun, created once when the index
   * first appears and reused on every rebuild.
   */
  public ObjectList<BidiParser> formatters;
  /**
   * Per text index: the last parse result, which getTextRun returns and every layout, draw and
   * hit-test call receives.
   */
  public ObjectList<BidiResult> texts;
  
  /**
   * The bound widget, set by bind; its target document, size, link state and scroll panel drive
   * every method, so it must be bound before any of them runs.
   */
  public LinkButton model;
  
  /**
   * Indexed by heading level minus one, so only levels 1 to 3 are accepted; a heading with level 0
   * or above 3 throws ArrayIndexOutOfBoundsException in every walk.
   */
  public final Insets[] levelInsets = new Insets[3];
  public final TextLayout[] levelLayouts = new TextLayout[3];
  public final int[] levelStyles = new int[3];
  
  /**
   * Memo for getLinkAt: the link text found at cachedX, cachedY, or null when no link was under
   * that point.
   */
  public String cachedText = null;
  
  /**
   * Starts at Integer.MIN_VALUE so the first getLinkAt call at any ordinary point misses the memo
   * and runs the search.
   */
  public int cachedX = Integer.MIN_VALUE;
  
  public int cachedY = Integer.MIN_VALUE;
  
  /**
   * Mouse on which paint last showed a link cursor, or null when none is showing; reset and paint
   * hand linkListener back to it through setCursor and then clear it.
   */
  public Mouse linkTarget = null;
  /**
   * The cursor paint last showed for a link: httpLinkStyle, linkStyle, or null when the link text
   * was null.
   */
  public Cursor linkListener = null;
  
  public final Insets bodyInsets;
  /**
   * bodyExtent.height is added to the summed node heights, while bodyExtent.width acts as a lower
   * bound that the widest node must beat.
   */
  public final Bounds2 bodyExtent;
  /**
   * Link cursors: httpLinkStyle is shown when the link text starts with "http", linkStyle for any
   * other non-null link text.
   */
  public final Cursor httpLinkStyle;
  public final Cursor linkStyle;
  public final Insets imageInsets;
  public final TextLayout imageLayout;
  public final int imageStyle;
  public final Insets frameInsets;
  public final TextLayout frameLayout;
  public final int frameStyle;
  /**
   * Fill color painted behind each quote block.
   */
  public final int frameBorderColor;
  public final Insets wrapInsets;
  public final TextLayout wrapLayout;
  public final int wrapStyle;
  public final Insets pictureInsets;
  public final TextLayout captionLayout;
  public final Insets groupInsets;
  public final Insets groupCellInsets;
  public final TextLayout groupLayout;
  /**
   * Style passed to drawRun for both list item text and list markers.
   */
  public final int cellStyle;
  /**
   * Font indexes that applyLinkStyle gives to links that do not match a recent text: normalColor
   * in the plain state, highlightColor and activeColor for the two other states.
   */
  public final int normalColor;
  public final int highlightColor;
  public final int activeColor;
  
  /**
   * Copies every setting unchanged; the three heading levels are unpacked into slots 0, 1 and 2 of
   * the level arrays, so a heading's level selects its settings with level minus one.
   */
  public DocumentRenderer(RendererSettings settings) {
    bodyInsets = settings.bodyInsets;
    bodyExtent = settings.bodyExtent;
    httpLinkStyle = settings.httpLinkStyle;
    linkStyle = settings.linkStyle;
    levelInsets[0] = settings.levelOneInsets;
    levelLayouts[0] = settings.levelOneLayout;
    levelStyles[0] = settings.levelOneStyle;
    levelInsets[1] = settings.levelTwoInsets;
    levelLayouts[1] = settings.levelTwoLayout;
    levelStyles[1] = settings.levelTwoStyle;
    levelInsets[2] = settings.levelThreeInsets;
    levelLayouts[2] = settings.levelThreeLayout;
    levelStyles[2] = settings.levelThreeStyle;
    imageInsets = settings.imageInsets;
    imageLayout = settings.imageLayout;
    imageStyle = settings.imageStyle;
    frameInsets = settings.frameInsets;
    frameLayout = settings.frameLayout;
    frameStyle = settings.frameStyle;
    frameBorderColor = settings.frameBorderColor;
    wrapInsets = settings.wrapInsets;
    wrapLayout = settings.wrapLayout;
    wrapStyle = settings.wrapStyle;
    pictureInsets = settings.pictureInsets;
    captionLayout = settings.captionLayout;
    groupInsets = settings.groupInsets;
    groupCellInsets = settings.groupCellInsets;
    groupLayout = settings.groupLayout;
    cellStyle = settings.cellStyle;
    normalColor = settings.normalColor;
    highlightColor = settings.highlightColor;
    activeColor = settings.activeColor;
  }
  
  /**
   * Same as updateLinkStates with no id: no span can match a null id, so every span is styled with
   * ORIGINAL.
   */
  @Override
  public final void resetLinkStates() {
    updateLinkStates(null, LinkButton.LinkStyle.ORIGINAL);
  }
  
  /**
   * Walks the top-level nodes with its own counter z, which advances once per text node and once
   * per list item. Each getTextRun call comes before applyLinkStyle because it creates or
   * refreshes the TextRun at z, and applyLinkStyle reads that entry without creating it. Node
   * kinds other than BaseFormatter and ListFormatter throw UncheckedException. The call does
   * nothing when the model has no document.
   */
  @Override
  public final void updateLinkStates(String id, LinkButton.LinkStyle highlight) {
    RichText doc = model.target;
    if (doc != null) {
      int z = 0;
      for (int i = 0, count = doc.elements.size; i < count; i ++) {
        MarkupFormatter node = doc.get(i);
        if (node instanceof BaseFormatter) {
          getTextRun(z, (BaseFormatter) node);
          applyLinkStyle(id, highlight, z);
          z++;
        } else if (node instanceof ListFormatter) {
          ListFormatter group = (ListFormatter) node;
          for (int j = 0; j < group.items.size; j++) {
            getTextRun(z, group.itemAt(j));
            applyLinkStyle(id, highlight, z);
            z++;
          }
        } else {
          throw new UncheckedException("Node type not implemented: " + node);
        }
      }
    }
  }
  
  /**
   * Casts to LinkButton, so binding any other widget type throws ClassCastException.
   */
  @Override
  public final void bind(Widget model) {
    this.model = (LinkButton) model;
  }
  
  /**
   * A point counts as inside only when it lies over a link; the answer comes through getLinkAt's
   * memo, so repeated checks at one point do not repeat the search.
   */
  @Override
  public final boolean contains(int x, int y) {
    return getLinkAt(x, y) != null;
  }

  /**
   * Draws nothing; the only filled background is the quote frame, which paint draws.
   */
  @Override
  public final void paintBackground(Canvas surface) {
  }

  @Override
  public final int getPreferredHeight() {
    // Height starts at bodyExtent.height and adds each node's span. Example: a heading first (top
    // 4 skipped, text 20, bottom 6), then a quote (top 3, text 30, bottom 3), with
    // bodyExtent.height 10 and body insets 2 and 2, gives 10 + 26 + 36 = 72 and returns 76.
    int appH = bodyExtent.height;
    RichText doc = model.target;
    if (doc != null) {
      int nodeIndex = 0;
      int nodeCount = doc.elements.size;
      for (int i = 0; i < nodeCount; i ++) {
        int span;
        MarkupFormatter node = doc.get(i);
        if (node instanceof HeadingFormatter) {
          HeadingFormatter textPart = (HeadingFormatter) node;
          Insets figureInsets = levelInsets[textPart.level - 1];
          TextLayout textLayout = levelLayouts[textPart.level - 1];
          // The top inset of a heading is dropped only when it is the very first node, so a
          // leading heading sits flush with the body inset; paint and getLinkAt apply the same
          // rule.
          span = i != 0 ? figureInsets.top : 0;
          span += textLayout.measureWidth(getTextRun(nodeIndex, textPart));  
          span += figureInsets.bottom;
          nodeIndex++;
        } else if (node instanceof NoopFormatter) {
          span = imageInsets.top;
          span += imageLayout.measureWidth(getTextRun(nodeIndex, (NoopFormatter) node));
          span += imageInsets.bottom;
          nodeIndex++;
        } else if (node instanceof QuoteFormatter) {
          QuoteFormatter docBlock = (QuoteFormatter) node;
          span = frameInsets.top;
          span += frameLayout.measureWidth(getTextRun(nodeIndex, docBlock));
          span += frameInsets.bottom;
          nodeIndex++;
        } else if (node instanceof SmallFormatter) {
          SmallFormatter docPanel = (SmallFormatter) node;
          span = wrapInsets.top;
          span += wrapLayout.measureWidth(getTextRun(nodeIndex, docPanel));
          span += wrapInsets.bottom;
          nodeIndex++;
        } else if (node instanceof ForwardingHandle) {
          ForwardingHandle docImage = (ForwardingHandle) node;
          span = pictureInsets.top;
          // Pictures use the delegate's own height, not text measurement, but still take a text
          // index so the index stays in step with the other walks.
          span += docImage.delegate.getHeight();
          span += pictureInsets.bottom;
          nodeIndex++;
        } else if (node instanceof PassthroughFormatter) {
          // Passthrough nodes add no height but still take a text index.
          span = 0;
          nodeIndex++;
        } else if (node instanceof ListFormatter) {
          ListFormatter group = (ListFormatter) node;
          // The list's outer insets are counted once per list; each item adds its measured text
          // plus the cell top and bottom insets. With group insets 5 and 5, cell insets 2 and 2,
          // and items measuring 12 and 14, the span is 10 + 16 + 18 = 44.
          span = groupInsets.top + groupInsets.bottom;
          for (int j = 0; j < group.items.size; j++) {
            ListItem item = group.itemAt(j);
            span += groupLayout.measureWidth(getTextRun(nodeIndex, item));
            span += groupCellInsets.top + groupCellInsets.bottom;
            nodeIndex++;
          }
        } else {
          throw new UncheckedException("Node type not implemented: " + node);
        }

        appH += span;
      }
    }
    return bodyInsets.top + appH + bodyInsets.bottom;
  }

  @Override
  public final int getPreferredWidth() {
    // Width is the largest of bodyExtent.width and each node's padded text width, not a sum.
    // Example: bodyExtent.width 100 and a quote whose text spans 150 with frame insets 10 and 10
    // give 170, and the result adds body left and right.
    int appW = bodyExtent.width;

    RichText doc = model.target;
    if (doc != null) {
      int nodeIndex = 0;
      int nodeCount = doc.elements.size;
      for (int i = 0; i < nodeCount; i ++) {
        int incrementW;
        MarkupFormatter node = doc.get(i);
        if (node instanceof HeadingFormatter) {
          HeadingFormatter textPart = (HeadingFormatter) node;
          Insets figureInsets = levelInsets[textPart.level - 1];
          TextLayout textLayout = levelLayouts[textPart.level - 1];
          incrementW = figureInsets.left;
          incrementW += textLayout.measureSpan(getTextRun(nodeIndex, textPart));
          incrementW += figureInsets.right;
          nodeIndex++;
        } else if (node instanceof NoopFormatter) {
          incrementW = imageInsets.left;
          incrementW += imageLayout.measureSpan(getTextRun(nodeIndex, (NoopFormatter) node));
          incrementW += imageInsets.right;
          nodeIndex++;
        } else if (node instanceof QuoteFormatter) {
          QuoteFormatter docBlock = (QuoteFormatter) node;
          incrementW = frameInsets.left;
          incrementW += frameLayout.measureSpan(getTextRun(nodeIndex, docBlock));
          incrementW += frameInsets.right;
          nodeIndex++;
        } else if (node instanceof SmallFormatter) {
          SmallFormatter docPanel = (SmallFormatter) node;
          incrementW = wrapInsets.left;
          incrementW += wrapLayout.measureSpan(getTextRun(nodeIndex, docPanel));
          incrementW += wrapInsets.right;
          nodeIndex++;
        } else if (node instanceof ForwardingHandle) {
          ForwardingHandle docImage = (ForwardingHandle) node;
          incrementW = pictureInsets.left;
          incrementW += docImage.delegate.getWidth();
          incrementW += pictureInsets.right;
          nodeIndex++;
        } else if (node instanceof PassthroughFormatter) {
          incrementW = 0;
          nodeIndex++;
        } else if (node instanceof ListFormatter) {
          ListFormatter group = (ListFormatter) node;
          // A list's width is its widest item plus the group and cell left and right insets; the
          // items are compared, not added.
          incrementW = 0;
          for (int j = 0; j < group.items.size; j++) {
            ListItem item = group.itemAt(j);
            CharSequence rendered = getTextRun(nodeIndex, item);
            int tabilizedW = groupInsets.left + groupCellInsets.left;
            tabilizedW += groupLayout.measureSpan(rendered);
            tabilizedW += groupCellInsets.right + groupInsets.right;
            if (tabilizedW > incrementW) {
              incrementW = tabilizedW;
            }
            nodeIndex++;
          }
        } else {
          throw new UncheckedException("Node type not implemented: " + node);
        }

        if (incrementW > appW) {
          appW = incrementW;
        }
      }
    }
    
    return bodyInsets.left + appW + bodyInsets.right;
  }

  @Override
  public final int getMinHeight(int availableW) {
    // The width left for content after the body insets. Each node's text wraps at this width minus
    // its own left and right insets. Example: availableW 200 and body insets 10 and 10 leave 180,
    // and a quote with frame insets 8 and 8 wraps at 164.
    int appW = availableW - (bodyInsets.left + bodyInsets.right);
    int embeddedH = bodyExtent.height;
    RichText doc = model.target;
    if (doc != null) {
      int nodeIndex = 0;
      int nodeCount = doc.elements.size;
      for (int i = 0; i < nodeCount; i ++) {
        int incrementH;
        MarkupFormatter node = doc.get(i);
        if (node instanceof HeadingFormatter) {
          HeadingFormatter textPart = (HeadingFormatter) node;
          Insets figureInsets = levelInsets[textPart.level - 1];
          TextLayout textLayout = levelLayouts[textPart.level - 1];
          incrementH = i != 0 ? figureInsets.top : 0;
          // offsetAt gets the wrap width and the text and returns the height added for this block;
          // the same call gives the draw height in paint and the hit box height in getLinkAt.
          incrementH += textLayout.offsetAt(appW
            - figureInsets.left - figureInsets.right,
            getTextRun(nodeIndex, textPart));
          incrementH += figureInsets.bottom;
          nodeIndex++;
        } else if (node instanceof NoopFormatter) {
          incrementH = imageInsets.top;
          incrementH += imageLayout.offsetAt(
            appW - imageInsets.left - imageInsets.right,
            getTextRun(nodeIndex, (NoopFormatter) node));
          incrementH += imageInsets.bottom;
          nodeIndex++;
        } else if (node instanceof QuoteFormatter) {
          QuoteFormatter docBlock = (QuoteFormatter) node;
          incrementH = frameInsets.top;
          incrementH += frameLayout.offsetAt(
            appW - frameInsets.left - frameInsets.right,
            getTextRun(nodeIndex, docBlock));
          incrementH += frameInsets.bottom;
          nodeIndex++;
        } else if (node instanceof SmallFormatter) {
          SmallFormatter docPanel = (SmallFormatter) node;
          incrementH = wrapInsets.top;
          incrementH += wrapLayout.offsetAt(
            appW - wrapInsets.left - wrapInsets.right,
            getTextRun(nodeIndex, docPanel));
          incrementH += wrapInsets.bottom;
          nodeIndex++;
        } else if (node instanceof ForwardingHandle) {
          ForwardingHandle docImage = (ForwardingHandle) node;
          incrementH = pictureInsets.top;
          incrementH += docImage.delegate.getHeight();
          incrementH += pictureInsets.bottom;
          nodeIndex++;
        } else if (node instanceof PassthroughFormatter) {
          incrementH = 0;
          nodeIndex++;
        } else if (node instanceof ListFormatter) {
          ListFormatter group = (ListFormatter) node;
          // The text width for every item is the content width minus both group and cell left and
          // right insets, the same width paint and getLinkAt use for list cells.
          int tabilizedX = appW
             - groupInsets.left - groupCellInsets.left
             - groupCellInsets.right - groupInsets.right;
          incrementH = groupInsets.top + groupInsets.bottom;
          for (int j = 0; j < group.items.size; j++) {
            ListItem item = group.itemAt(j);
            incrementH += groupLayout.offsetAt(tabilizedX, getTextRun(nodeIndex, item));
            incrementH += groupCellInsets.top + groupCellInsets.bottom;
            nodeIndex++;
          }
        } else {
          throw new UncheckedException("Node type not implemented: " + node);
        }

        embeddedH += incrementH;
      }
    }
    return bodyInsets.top + embeddedH + bodyInsets.bottom;
  }

  @Override
  public final int getMinWidth(int availableH) {
    // Mirror of getMinHeight for a fixed height: each text node is measured with offsetOf against
    // the height left inside the body insets, and the widest padded result wins over
    // bodyExtent.width.
    int appH = availableH - (bodyInsets.top + bodyInsets.bottom);
    int embeddedW = bodyExtent.width;
    RichText doc = model.target;
    if (doc != null) {
      int nodeIndex = 0;
      int nodeCount = doc.elements.size;
      for (int i = 0; i < nodeCount; i ++) {
        int incrementW;
        MarkupFormatter node = doc.get(i);
        if (node instanceof HeadingFormatter) {
          HeadingFormatter textPart = (HeadingFormatter) node;
          Insets figureInsets = levelInsets[textPart.level - 1];
          TextLayout textLayout = levelLayouts[textPart.level - 1];
          incrementW = figureInsets.left;
          incrementW += textLayout.offsetOf(appH, getTextRun(nodeIndex, textPart));
          incrementW += figureInsets.right;
          nodeIndex++;
        } else if (node instanceof NoopFormatter) {
          incrementW = imageInsets.left;
          incrementW += imageLayout.offsetOf(appH, getTextRun(nodeIndex, (NoopFormatter) node));
          incrementW += imageInsets.right;
          nodeIndex++;
        } else if (node instanceof QuoteFormatter) {
          QuoteFormatter docBlock = (QuoteFormatter) node;
          incrementW = frameInsets.left;
          incrementW += frameLayout.offsetOf(appH, getTextRun(nodeIndex, docBlock));
          incrementW += frameInsets.right;
          nodeIndex++;
        } else if (node instanceof SmallFormatter) {
          SmallFormatter docPanel = (SmallFormatter) node;
          incrementW = wrapInsets.left;
          incrementW += wrapLayout.offsetOf(appH, getTextRun(nodeIndex, docPanel));
          incrementW += wrapInsets.right;
          nodeIndex++;
        } else if (node instanceof ForwardingHandle) {
          ForwardingHandle docImage = (ForwardingHandle) node;
          incrementW = pictureInsets.left;
          // Pictures contribute their natural width whatever height is available.
          incrementW += docImage.delegate.getWidth();
          incrementW += pictureInsets.right;
          nodeIndex++;
        } else if (node instanceof PassthroughFormatter) {
          incrementW = 0;
          nodeIndex++;
        } else if (node instanceof ListFormatter) {
          ListFormatter group = (ListFormatter) node;
          incrementW = 0;
          for (int j = 0; j < group.items.size; j++) {
            ListItem item = group.itemAt(j);
            // Each item's width is its offsetOf result plus group and cell left and right insets;
            // the list counts as wide as its widest item.
            int cellW = groupInsets.left + groupCellInsets.left;
            cellW += groupLayout.offsetOf(appH, getTextRun(nodeIndex, item));
            cellW += groupCellInsets.right + groupInsets.right;
            if (cellW > incrementW) {
              incrementW = cellW;
            }
            nodeIndex++;
          }
        } else {
          throw new UncheckedException("Node type not implemented: " + node);
        }

        if (incrementW > embeddedW) {
          embeddedW = incrementW;
        }
      }
    }
    return bodyInsets.left + embeddedW + bodyInsets.right;
  }

  @Override
  public final void paint(Canvas g) {
    // Cursor handling runs only when the link state or text differs from the previous paint. It
    // does nothing on the first paint, while lastMode is still null, or when the scroll panel has
    // no scroll source. Moving to NORM hands the recorded cursor back and forgets the mouse.
    if (model.linkState != lastMode || model.currentText != lastUrl) {
      if (lastMode != null) {
        Mouse mouse = model.getScrollPanel().scrollSource;
        if (mouse != null) {
          if (model.linkState == LinkButton.LinkState.NORM) {
            if (linkTarget != null) {
              mouse.setCursor(linkListener);
              linkTarget = null;
            }
          } else {
            LinkButton.LinkState lastMode = this.lastMode;
            // Coming from a state other than NORM, a cursor may already be showing, so it is
            // handed back before the new one is shown. Coming from NORM, a new cursor is shown
            // only when none is recorded.
            if (lastMode != LinkButton.LinkState.NORM) {
              if (linkTarget != null) {
                mouse.setCursor(linkListener);
              }
              if (model.currentText != null) {
                if (model.currentText.startsWith("http")) {
                  mouse.showCursor(httpLinkStyle);
                  linkListener = httpLinkStyle;
                } else {
                  mouse.showCursor(linkStyle);
                  linkListener = linkStyle;
                }
                
              } else {
                linkListener = null;
              }
              linkTarget = mouse;
            } else if (linkTarget == null) {
              if (model.currentText != null) {
                if (model.currentText.startsWith("http")) {
                  mouse.showCursor(httpLinkStyle);
                  linkListener = httpLinkStyle;
                } else {
                  mouse.showCursor(linkStyle);
                  linkListener = linkStyle;
                }
              } else {
                linkListener = null;
              }
              linkTarget = mouse;
            }
          }
        }
      }
      // Recorded whether or not a cursor changed, so the block runs once per change.
      lastMode = model.linkState;
      lastUrl = model.currentText;
    }
    
    RichText doc = model.target;
    if (doc != null) {
      long currentTime = g.getTime();
      // Only nodes inside the visible part of the window are drawn.
      int baseX = bodyInsets.left;
      // Text width inside the body insets; each node then narrows it by its own insets, exactly as
      // getMinHeight does, so drawn heights match the measured ones.
      int appW = model.width - baseX - bodyInsets.right;
      int appH = model.height;
      FocusContainer owner = model.getScrollPanel();
      // With no scroll panel, screenH is Integer.MAX_VALUE, so the else branch below draws every
      // node.
      int screenH = owner != null ? owner.height : Integer.MAX_VALUE;
      int screenTop;
      int screenBottom;
      // When the panel is shorter than the widget, the visible band in widget coordinates starts
      // at minus the absolute Y. Example: absolute Y -300 and panel height 200 give rows 300 to
      // 500, and only nodes overlapping that band are drawn. Otherwise the band is unbounded and
      // everything is drawn.
      if (screenH < appH) {
        screenTop = -model.getAbsoluteY();
        screenBottom = screenTop + screenH;
      } else {
        screenTop = Integer.MIN_VALUE;
        screenBottom = Integer.MAX_VALUE;
      }
      
      int nodeCount = doc.elements.size;
      // Running top of the next node. It advances whether or not a node is drawn, so nodes below a
      // skipped one keep their positions.
      int incrementY = bodyInsets.top;
      int nodeIndex = 0;
      for (int i = 0; i < nodeCount; i ++) {
        MarkupFormatter node = doc.get(i);
        if (node instanceof HeadingFormatter) {
          HeadingFormatter textPart = (HeadingFormatter) node;
          int level = textPart.level - 1;
          Insets figureInsets = levelInsets[level];
          TextLayout textLayout = levelLayouts[level];
          int textStyle = levelStyles[level];
          int textW = appW - figureInsets.left - figureInsets.right;
          // Measured before the visibility test because the height is needed both to test overlap
          // with the band and to advance incrementY.
          int visualH = textLayout.offsetAt(textW, getTextRun(nodeIndex, textPart));
          int textY = incrementY + (i != 0 ? figureInsets.top : 0);
          if (textY <= screenBottom && textY + visualH >= screenTop) {
            textLayout.drawRun(g, getTextRun(nodeIndex, textPart), textStyle,
              baseX + figureInsets.left,
              textY,
              textW,
              visualH,
              JustifyMode.NATURAL, JustifyMode.POPULAR);
          }
          incrementY = textY + visualH + figureInsets.bottom;
          nodeIndex++;
        } else if (node instanceof NoopFormatter) {
          NoopFormatter artwork = (NoopFormatter) node;
          int textW = appW - imageInsets.left - imageInsets.right;
          int visualH = imageLayout.offsetAt(textW, getTextRun(nodeIndex, artwork));
          int textY = incrementY + imageInsets.top;
          if (textY <= screenBottom && textY + visualH >= screenTop) {
            imageLayout.drawRun(g, getTextRun(nodeIndex, artwork), imageStyle,
              baseX + imageInsets.left, textY,
              textW,
              visualH,
              JustifyMode.NATURAL, JustifyMode.POPULAR);
          }
          incrementY = textY + visualH + imageInsets.bottom;
          nodeIndex++;
        } else if (node instanceof QuoteFormatter) {
          QuoteFormatter docBlock = (QuoteFormatter) node;
          int textW = appW - frameInsets.left - frameInsets.right;
          int visualH = frameLayout.offsetAt(textW, getTextRun(nodeIndex, docBlock));
          int textY = incrementY + frameInsets.top;
          if (textY <= screenBottom && textY + visualH >= screenTop) {
            // Frame background across the whole width, 5 pixels beyond the text above and below.
            g.fillRect(baseX, textY - 5, model.width, visualH + 10, frameBorderColor);
            frameLayout.drawRun(g, getTextRun(nodeIndex, docBlock), frameStyle,
              baseX + frameInsets.left,
              textY,
              textW,
              visualH,
              JustifyMode.NATURAL, JustifyMode.POPULAR);
          }
          incrementY = textY + visualH + frameInsets.bottom;
          nodeIndex++;
        } else if (node instanceof SmallFormatter) {
          SmallFormatter docPanel = (SmallFormatter) node;
          int textW = appW - wrapInsets.left - wrapInsets.right;
          int visualH = wrapLayout.offsetAt(textW, getTextRun(nodeIndex, docPanel));
          int textY = incrementY + wrapInsets.top;
          if (textY <= screenBottom && textY + visualH >= screenTop) {
            wrapLayout.drawRun(g, getTextRun(nodeIndex, docPanel), wrapStyle,
              baseX + wrapInsets.left, textY,
              textW, 
              visualH,
              JustifyMode.NATURAL, JustifyMode.POPULAR);
          }
          incrementY = textY + visualH + wrapInsets.bottom;
          nodeIndex++;
        } else if (node instanceof ForwardingHandle) {
          ForwardingHandle docImage = (ForwardingHandle) node;
          // Pictures are drawn at the delegate's own width and height, and the paint time from the
          // canvas is passed through to drawRegion.
          int artW = docImage.delegate.getWidth();
          int artH = docImage.delegate.getHeight();
          int artY = incrementY + pictureInsets.top;
          if (artY <= screenBottom && artY + artH >= screenTop) {
            docImage.delegate.drawRegion(
              g, baseX + pictureInsets.left,
              artY, artW, artH, currentTime
            );
          }
          incrementY = pictureInsets.bottom + artY + artH;

          // A caption is not drawn; a warning is logged on every paint that reaches a captioned
          // picture, and it takes no vertical space.
          if (docImage.caption != null) {
            Log2.warn("LAFStockDocument: Rendering DOCPict caption needs implementation.");
          }
          nodeIndex++;
        } else if (node instanceof PassthroughFormatter) {
          // Passthrough nodes draw nothing and leave incrementY unchanged, matching their zero
          // height in the size methods; the warning repeats on every paint.
          Log2.warn("LAFStockDocument: Rendering DOCCine needs implementation.");
          nodeIndex++;
        } else if (node instanceof ListFormatter) {
          ListFormatter group = (ListFormatter) node;
          // cellTop tracks the top of the next item. Each item's text box is placed right of the
          // group and cell left insets, and the list ends at the last cell bottom plus the group
          // bottom inset.
          int cellTop = incrementY + groupInsets.top;
          for (int j = 0; j < group.items.size; j++) {
            ListItem item = group.itemAt(j);
            int tabilizedX = groupInsets.left + baseX + groupCellInsets.left;
            int tabilizedW = appW - groupInsets.left - groupCellInsets.left 
              - groupCellInsets.right - groupInsets.right;
            int cellH = groupLayout.offsetAt(tabilizedW, getTextRun(nodeIndex, item));
            int cellY = cellTop + groupCellInsets.top;
            
            if (cellY <= screenBottom && cellY + cellH >= screenTop) {
              groupLayout.drawRun(g, getTextRun(nodeIndex, item), cellStyle,
                tabilizedX, cellY, tabilizedW, cellH,
                JustifyMode.NATURAL, JustifyMode.POPULAR);
            }
            CharSequence marker = item.marker;
            if (marker != null) {
              // The marker ends a third of a line before the cell text.
              int bulletSpan = groupLayout.getLineHeight() / 3;
              if (cellY <= screenBottom && cellY + cellH >= screenTop) {
                // The marker's box runs from x 0 to a third of a line short of the cell text.
                // Example: line height 18 gives a gap of 6, so with cell text at x 40 the marker
                // box is 34 wide. It is drawn only when the cell is in the visible band.
                groupLayout.drawRun(g, marker, cellStyle, 0, cellY, tabilizedX - bulletSpan, cellH,
                  JustifyMode.NATURAL_OPPOSITE, JustifyMode.POPULAR);
              }
            }
            cellTop = cellY + cellH + groupCellInsets.bottom;

            nodeIndex++;
          }
          incrementY = cellTop + groupInsets.bottom;
        } else {
          throw new UncheckedException("Node type not implemented: " + node);
        }
      }
    }
  }
  
  @Override
  public final void reset() {
    // Hands the cursor recorded by paint back through setCursor and forgets the mouse, so a later
    // paint starts from no link cursor.
    if (linkTarget != null) {
      linkTarget.setCursor(linkListener);
      linkTarget = null;
    }
  }
  
  // Returns the laid out text of a node, rebuilding it only when another node takes this index.
  public final CharSequence getTextRun(int textIndex, BaseFormatter node) {
    // The four lists are created together the first time a document is present, so a document must
    // be bound on the first call; until then nodes is null and the size check below fails.
    RichText doc = model.target;
    if (doc != null && nodes == null) {
      nodes = new ObjectList<BaseFormatter>(doc.elements.size, 0);
      textRuns = new ObjectList<TextRun>(doc.elements.size, 0);
      formatters = new ObjectList<BidiParser>(doc.elements.size, 0);
      texts = new ObjectList<BidiResult>(doc.elements.size, 0);
    }
    // Pads all four lists in step so one index addresses the same slot in each. Every new slot
    // gets a fresh TextRun and its own BidiParser with its result fields cleared. Asking for index
    // 5 on empty lists adds six slots.
    while (textIndex >= nodes.size) {
      nodes.add(null);
      textRuns.add(new TextRun());
      BidiParser parser = new BidiParser(true);
      parser.simpleResult = null;
      parser.builder = null;
      formatters.add(parser);
      texts.add(null);
    }
    // Rebuilds only when a different node object lands on this index. Asking again with the same
    // node returns the cached parse even if its rendered text has changed since.
    if (nodes.get(textIndex) != node) {
      nodes.set(textIndex, node);
      TextRun run = textRuns.get(textIndex);
      run.node = node;
      run.text = node.rendered;
      // Remembers whether the rendered text carries its own styles, so TextRun.styleAt and
      // applyLinkStyle can fall back to or inherit from them.
      run.composite = run.text instanceof StyledSequence;
      if (run.formats != null) {
        // Old link formats belong to the previous node and are cleared; the list itself is kept
        // for reuse. updateLinkStates applies new formats after this call.
        run.formats.clear();
      }
      texts.set(textIndex, formatters.get(textIndex).parse(textRuns.get(textIndex)));
    }
    return texts.get(textIndex);
  }
  
  // Colors the links of a text run by their state; the link matching id gets the given mode.
  public final void applyLinkStyle(String id, LinkButton.LinkStyle mode, int textIndex) {
    // Needs the TextRun at textIndex to exist already, which getTextRun guarantees. Runs whose
    // node has no spans are left without a formats list.
    TextRun run = textRuns.get(textIndex);
    if (run.node.spans.size > 0) {
      if (run.formats == null) {
        run.formats = new ObjectList<Style>(run.text.length(), 0);
      }
      for (int i = 0; i < run.node.spans.size; i ++) {
        BaseFormatter.Span span = (BaseFormatter.Span) run.node.spans.get(i);

        int fontIndex;
        boolean active = true;
        LinkButton.LinkStyle effective;
        // Only a span whose text equals id gets the requested mode; a null id never matches, so
        // every other span is styled as ORIGINAL.
        if (id != null && id.equals(span.text)) {
          effective = mode;
        } else {
          effective = LinkButton.LinkStyle.ORIGINAL;
        }
        
        String text = span.text;
        boolean matched = false;
        // A span counts as matched when its text starts with any entry of the model's recent
        // texts; with no recent texts nothing is matched.
        for (int k = 0; k < model.recentTexts.list.size; k++) {
          if (text.startsWith((String) model.recentTexts.getAt(k))) {
            matched = true;
            break;
          }
        }
        // Matched and enabled spans derive their font index from span.kind: ordinal 0 uses it as
        // is, while ordinals 1 and 2 pass it to ArrayUtil.lerp with -1 and 0.25 or 0.50. Any other
        // ordinal throws.
        if (matched && span.enabled) {
          switch (effective.ordinal()) {
          case 0: 
            fontIndex = span.kind;
            break;
          case 1:
            fontIndex = ArrayUtil.lerp(0.25f, span.kind, -1);
            break;
          case 2: 
            fontIndex = ArrayUtil.lerp(0.50f, span.kind, -1);
            break;
          default: 
            throw new UncheckedException("Link status not implemented: " + effective);
          }   
        } else {
          switch (effective.ordinal()) {
          case 0: 
            // Reached at ordinal 0 for a matched span only when it is disabled: its characters get
            // their font cleared instead of a new index. Unmatched spans take normalColor.
            if (matched) {
              fontIndex = 0;
              active = false;
            } else {
              fontIndex = normalColor;
            }
            break;
          case 1: 
            fontIndex = highlightColor;
            break;
          case 2: 
            fontIndex = activeColor;
            break;
          default: 
            throw new UncheckedException("Link status not implemented: " + effective);
          }
        }
        
        int textIndexX = span.start;
        int spanLength = span.length;
        // Grow to room for this link.
        while (run.formats.size < textIndexX + spanLength) {
          run.formats.add(null);
        }

        for (int k = 0; k < spanLength; k ++) {
          int formatIndex = k + textIndexX;

          Style.InheritedStyle format = (Style.InheritedStyle) run.formats.get(formatIndex);
          // A format is created once per character and reused on later calls. When the text
          // carries its own styles, the new format inherits the character's underlying style as
          // its parent.
          if (format == null) {
            if (run.composite) {
              format = new Style.InheritedStyle();
              format.parent = ((StyledSequence) run.text).styleAt(formatIndex);
            } else {
              format = new Style.InheritedStyle();
            }
            run.formats.set(formatIndex, format);
          }
          
          if (active) {
            format.setFontIndex(fontIndex);
          } else {
            format.font = null;
          }
        }
      }
    }
  }
  
  @Override
  public final String getLinkAt(int pressX, int pressY) {
    // Memoized by exact coordinates: the search runs only when the point differs from the last
    // query, and the result is kept even when it is null.
    if (pressX != cachedX || pressY != cachedY) {
      LinkButton link = model;
      RichText doc = link.target;
      String found;
      search: {
        if (doc != null) {
          // Coordinates inside the body insets. caretY is then reduced by each node's height as
          // the walk passes it, so it is always measured from the top of the node under test.
          int localX = pressX - bodyInsets.left;
          int caretY = pressY - bodyInsets.top;
          int appW = link.width - bodyInsets.left - bodyInsets.right;
          int nodeCount = doc.elements.size;
          int nodeIndex = 0;
          for (int i = 0; i < nodeCount; i ++) {
            MarkupFormatter node = doc.get(i);
            if (node instanceof HeadingFormatter) {
              HeadingFormatter textPart = (HeadingFormatter) node;
              int level = textPart.level - 1;
              Insets figureInsets = levelInsets[level];
              TextLayout textLayout = levelLayouts[level];
              int textPartW = appW - figureInsets.left - figureInsets.right;
              int textPartH = textLayout.offsetAt(textPartW, getTextRun(nodeIndex, textPart));
              
              int tryY = caretY - (i != 0 ? figureInsets.top : 0);
              int tryX = localX - figureInsets.left;
              // The hit box is the node's text box, inclusive at the left and top and exclusive at
              // the right and bottom. A hit ends the whole search through the labelled break.
              if (tryX >= 0 && tryX < textPartW && tryY >= 0 && tryY < textPartH) {
                int spanIndex = textLayout.indexAt(tryX, tryY, getTextRun(nodeIndex, textPart), textPartW, textPartH, JustifyMode.NATURAL, JustifyMode.POPULAR);
                // The layout's index is mapped with (spanIndex + 1) / 2 before asking the node for
                // span text: index 4 asks for span 2, index 5 for span 3.
                found = textPart.spanTextAt((spanIndex + 1) / 2);
                break search;
              }
              
              // A miss moves the origin below this node, applying the same first-node top inset
              // rule as paint.
              caretY = tryY - textPartH - figureInsets.bottom;
              nodeIndex++;
            } else if (node instanceof NoopFormatter) {
              NoopFormatter artwork = (NoopFormatter) node;
              int artworkW = appW - imageInsets.left - imageInsets.right;
              int artworkH = imageLayout.offsetAt(artworkW, getTextRun(nodeIndex, artwork));
              
              int tryY = caretY - imageInsets.top;
              int tryX = localX - imageInsets.left;
              if (tryX >= 0 && tryX < artworkW && tryY >= 0 && tryY < artworkH) {
                int spanIndex = imageLayout.indexAt(tryX, tryY,
                  getTextRun(nodeIndex, artwork), artworkW, artworkH, JustifyMode.NATURAL, JustifyMode.POPULAR);
                found = artwork.spanTextAt((spanIndex + 1) / 2);
                break search;
              }
              
              caretY = tryY - artworkH - imageInsets.bottom;
              nodeIndex++;
            } else if (node instanceof QuoteFormatter) {
              QuoteFormatter docBlock = (QuoteFormatter) node;
              int blockW = appW - frameInsets.left - frameInsets.right;
              int blockH = frameLayout.offsetAt(blockW, getTextRun(nodeIndex, docBlock));
              
              int tryY = caretY - frameInsets.top;
              int tryX = localX - frameInsets.left;
              if (tryX >= 0 && tryX < blockW && tryY >= 0 && tryY < blockH) {
                int spanIndex = frameLayout.indexAt(tryX, tryY,
                  getTextRun(nodeIndex, docBlock), blockW, blockH, JustifyMode.NATURAL, JustifyMode.POPULAR);
                found = docBlock.spanTextAt((spanIndex + 1) / 2);
                break search;
              }
              
              caretY = tryY - blockH - frameInsets.bottom;
              nodeIndex++;
            } else if (node instanceof SmallFormatter) {
              SmallFormatter docPanel = (SmallFormatter) node;
              int panelW = appW - wrapInsets.left - wrapInsets.right;
              int panelH = wrapLayout.offsetAt(panelW, getTextRun(nodeIndex, docPanel));
              
              int tryY = caretY - wrapInsets.top;
              int tryX = localX - wrapInsets.left;
              if (tryX >= 0 && tryX < panelW && tryY >= 0 && tryY < panelH) {
                int spanIndex = wrapLayout.indexAt(tryX, tryY,
                  getTextRun(nodeIndex, docPanel), panelW, panelH, JustifyMode.NATURAL, JustifyMode.POPULAR);
                found = docPanel.spanTextAt((spanIndex + 1) / 2);
                break search;
              }
              
              caretY = tryY - panelH - wrapInsets.bottom;
              nodeIndex++;
            } else if (node instanceof ForwardingHandle) {
              ForwardingHandle docImage = (ForwardingHandle) node;
              // Pictures never yield a link; the walk only skips their padded height.
              caretY = caretY - pictureInsets.top - docImage.delegate.getHeight() - pictureInsets.bottom;
              nodeIndex++;
            } else if (node instanceof PassthroughFormatter) {
              nodeIndex++;
            } else if (node instanceof ListFormatter) {
              ListFormatter group = (ListFormatter) node;
              // Items are tested one by one with cellTop as the running origin, each hit box
              // shifted right by the group and cell left insets to match where paint draws the
              // cell.
              int cellTop = caretY - groupInsets.top;
              for (int j = 0; j < group.items.size; j++) {
                BaseFormatter item = group.itemAt(j);
                int tabilizedW = appW - groupInsets.left -
                  groupCellInsets.left - groupCellInsets.right - groupInsets.right;
                int tabilizedH = groupLayout.offsetAt(tabilizedW, getTextRun(nodeIndex, item));
                
                int tryY = cellTop - groupCellInsets.top;
                int tryX = localX - groupInsets.left - groupCellInsets.left;
                if (tryX >= 0 && tryX < tabilizedW && tryY >= 0 && tryY < tabilizedH) {
                  int spanIndex = groupLayout.indexAt(tryX, tryY,
                    getTextRun(nodeIndex, item), tabilizedW, tabilizedH, JustifyMode.NATURAL, JustifyMode.POPULAR);
                  found = item.spanTextAt((spanIndex + 1) / 2);
                  break search;
                }                
                
                cellTop = tryY - tabilizedH - groupCellInsets.bottom;
                nodeIndex++;
              }
              caretY = cellTop - groupInsets.bottom;
            } else {
              throw new UncheckedException("Node type not implemented: " + node);
            }
          }
        }
        // Reached only when no node was hit, because every hit leaves the block before this line.
        found = null;
      }
      cachedText = found;
      cachedX = pressX;
      cachedY = pressY;
    }
    return cachedText;
  }
  
  // Text of one node with its link formats laid over the node's own styles.
  public final class TextRun extends AbstractStyledText {

    public BaseFormatter node;
    public CharSequence text;
    public boolean composite;
    public ObjectList<Style> formats;
    
    /**
     * A link format set at the index wins, then the text's own style when it has one, otherwise
     * null. Indexes beyond the formats list simply fall back.
     */
    @Override
    public final Style styleAt(int index) {
      if (formats != null && index < formats.size && formats.get(index) != null) {
        return formats.get(index);
      }
      if (composite) {
        return ((StyledSequence) text).styleAt(index);
      }
      return null;
    }

    @Override
    public final char charAt(int index) {
      return text.charAt(index);
    }

    @Override
    public final int length() {
      return text.length();
    }
    
  }
  
  /**
   * Fixed bundle of all renderer settings; the DocumentRenderer constructor copies its fields one
   * by one, so each setting is read once.
   */
  public static final class RendererSettings implements StyleParser.TypedFactory {

    public final Insets bodyInsets;
    public final Bounds2 bodyExtent;
    public final Cursor httpLinkStyle;
    public final Cursor linkStyle;
    public final Insets levelOneInsets;
    public final TextLayout levelOneLayout;
    public final int levelOneStyle;
    public final Insets levelTwoInsets;
    public final TextLayout levelTwoLayout;
    public final int levelTwoStyle;
    public final Insets levelThreeInsets;
    public final TextLayout levelThreeLayout;
    public final int levelThreeStyle;
    public final Insets imageInsets;
    public final TextLayout imageLayout;
    public final int imageStyle;
    public final Insets frameInsets;
    public final TextLayout frameLayout;
    public final int frameStyle;
    public final int frameBorderColor;
    public final Insets wrapInsets;
    public final TextLayout wrapLayout;
    public final int wrapStyle;
    public final Insets pictureInsets;
    public final TextLayout captionLayout;
    public final Insets groupInsets;
    public final Insets groupCellInsets;
    public final TextLayout groupLayout;
    public final int cellStyle;
    public final int normalColor;
    public final int highlightColor;
    public final int activeColor;

    public RendererSettings(
      Insets bodyInsets,
      Bounds2 bodyExtent,
      Cursor httpLinkStyle,
      Cursor linkStyle,
      Insets levelOneInsets,
      TextLayout levelOneLayout,
      int levelOneStyle,
      Insets levelTwoInsets,
      TextLayout levelTwoLayout,
      int levelTwoStyle,
      Insets levelThreeInsets,
      TextLayout levelThreeLayout,
      int levelThreeStyle,
      Insets imageInsets,
      TextLayout imageLayout,
      int imageStyle,
      Insets frameInsets,
      TextLayout frameLayout,
      int frameStyle,
      int frameBorderColor,
      Insets wrapInsets,
      TextLayout wrapLayout,
      int wrapStyle,
      Insets pictureInsets,
      TextLayout captionLayout,
      int captionStyle,
      Insets groupInsets,
      Insets groupCellInsets,
      TextLayout groupLayout,
      int cellStyle,
      int normalColor,
      int highlightColor,
      int activeColor) {
      this.bodyInsets = bodyInsets;
      this.bodyExtent = bodyExtent;
      this.httpLinkStyle = httpLinkStyle;
      this.linkStyle = linkStyle;
      this.levelOneInsets = levelOneInsets;
      this.levelOneLayout = levelOneLayout;
      this.levelOneStyle = levelOneStyle;
      this.levelTwoInsets = levelTwoInsets;
      this.levelTwoLayout = levelTwoLayout;
      this.levelTwoStyle = levelTwoStyle;
      this.levelThreeInsets = levelThreeInsets;
      this.levelThreeLayout = levelThreeLayout;
      this.levelThreeStyle = levelThreeStyle;
      this.imageInsets = imageInsets;
      this.imageLayout = imageLayout;
      this.imageStyle = imageStyle;
      this.frameInsets = frameInsets;
      this.frameLayout = frameLayout;
      this.frameStyle = frameStyle;
      this.frameBorderColor = frameBorderColor;
      this.wrapInsets = wrapInsets;
      this.wrapLayout = wrapLayout;
      this.wrapStyle = wrapStyle;
      this.pictureInsets = pictureInsets;
      this.captionLayout = captionLayout;
      this.groupInsets = groupInsets;
      this.groupCellInsets = groupCellInsets;
      this.groupLayout = groupLayout;
      this.cellStyle = cellStyle;
      this.normalColor = normalColor;
      this.highlightColor = highlightColor;
      this.activeColor = activeColor;
    }

    /**
     * Ties these settings to DocumentRenderer through the shared TYPE key.
     */
    @Override
    public final StyleParser.IdentityKey getType() {
      return DocumentRenderer.TYPE;
    }

  }

}
