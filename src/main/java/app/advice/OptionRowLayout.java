/*
 * Draws and sizes the rows of an option menu from a style block. OptionRowFactory.create reads the
 * settings and cuts one resource image into equal-width state frames. The OptionRowLayout
 * constructor fetches that factory from the StyleParser under the shared type key and repacks its
 * fields into arrays indexed by edge (0 left, 1 center, 2 right) and by state. Each menu item gets
 * its own OptionRowState, whose paint picks a background, font color and offset from the item's
 * state, toggle and enabled flags, then lays out icon and ellipsized text by the edge's alignment.
 * Its preferred size grows from the normal background to fit padding, icon, gap and text, then to
 * the edge minimum.
 */
package app.advice;

import app.city.ConstantNames;
import app.control.ChannelController;
import app.error.UncheckedException;
import app.font.StyleParser;
import app.geometry.Alignment;
import app.geometry.Bounds;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;
import app.graphics.Canvas;
import app.image.RenderSurface;
import app.log2.Log2;
import app.menu3.MenuPanel;
import app.menu3.SwipeControl;
import app.resource.Resources;
import app.store2.Settings2;
import app.text2.JustifyMode;
import app.text2.TextLayout;
import app.text2.TextUtils2;
import app.ui9.EnabledState;
import app.util.CommonUtils;
import app.widget2.Widget;
import ui.layout.Orientation;
import volume.VolumeControl;

/**
 * Row-level controller: it holds the style values shared by every item of one menu and hands out
 * per-item OptionRowState hosts and a zero-size group layer; the row's own size comes only from
 * the configured minimum and maximum.
 */
public final class OptionRowLayout<T extends MenuPanel> implements ChannelController
{
    /**
     * Shared key under which an OptionRowFactory is registered; the constructor looks its spec up
     * with it and OptionRowFactory.getType returns it, so both sides must use this same instance.
     */
    public static final StyleParser.IdentityKey type = new StyleParser.IdentityKey();
    
    /**
     * Copied from the spec; nothing in this file reads it after construction.
     */
    public final Orientation orientation;
    
    /**
     * Row size before clamping; getPreferredWidth and getPreferredHeight cap each dimension of it
     * by maximum.
     */
    public final Bounds2 minimum;
    
    public final Bounds maximum;
    
    /**
     * Insets per edge: slot 0 holds the left style, 1 the center, 2 the right; every per-item
     * lookup indexes this with model.edge, so edge must be 0, 1 or 2.
     */
    public final Insets[] paddings;
    
    /**
     * Per-edge lower bound applied last in the item's getPreferredWidth and getPreferredHeight,
     * after content has been measured.
     */
    public final Bounds2[] minimums;
    
    /**
     * Per-edge space between icon and text, used both when painting and when measuring the
     * side-by-side and stacked layouts.
     */
    public final Gap[] gaps;
    
    /**
     * Per-edge choice of how icon and text are arranged; paint and both size methods switch on it.
     */
    public final Alignment[] alignments;
    
    /**
     * Draws and measures item text; also passed to TextUtils2.ellipsize so the cached text fits
     * the width it is drawn at.
     */
    public TextLayout textRenderer;
    
    /**
     * Ten colors in pairs: slot 2k is the unfocused and 2k+1 the focused color for view slot k
     * (normal, selected, pressed, toggled normal), then 8 disabled and 9 toggled disabled; paint
     * derives these indexes from the view slot.
     */
    public final int[] fontColors;
    
    /**
     * Text and icon offsets, laid out exactly like fontColors, so the same index picks both the
     * color and the shift.
     */
    public final Offset[] offsets;
    
    /**
     * Unfocused backgrounds as [edge][slot], slot 0 normal, 1 selected, 2 pressed, 3 toggled
     * normal; slot 0 also sets the base preferred size of an item.
     */
    public final RenderSurface[][] normalViews;
    
    /**
     * Same layout as normalViews, used when the item's enabled state is ENABLED_HIGHLIGHTED.
     */
    public final RenderSurface[][] highlightedViews;
    
    /**
     * Disabled backgrounds as [edge][toggled ? 1 : 0].
     */
    public final RenderSurface[][] disabledViews;
    
    /**
     * Played by OptionRowState.press.
     */
    public final VolumeControl theme;
    
    /**
     * Set by bind; contains reads its width and height, so bind must run before hit testing.
     */
    public MenuPanel model;
    
    public OptionRowLayout(
        StyleParser factory)
    {
        // The cast throws ClassCastException if another kind of entry sits under this key, and a
        // null result fails on the first spec field read below.
        OptionRowFactory spec = (OptionRowFactory)factory.lookupEntry(
            OptionRowLayout.type);
        
        // All arrays are sized here and filled from the spec below; the index layouts they use are
        // fixed by these assignments and relied on by paint.
        paddings = new Insets[3];
        
        minimums = new Bounds2[3];
        
        gaps = new Gap[3];
        
        alignments = new Alignment[3];
        
        fontColors = new int[10];
        
        offsets = new Offset[10];
        
        normalViews = new RenderSurface[3][4];
        
        highlightedViews = new RenderSurface[3][4];
        
        disabledViews = new RenderSurface[3][2];
        
        orientation = spec.orientation;
        
        minimum = spec.minimum;
        
        maximum = spec.maximum;
        
        // Slot 0 is the left edge, 1 the center and 2 the right; the same order is used for
        // minimums, gaps, alignments and the first index of every view array.
        paddings[0] = spec.leftPadding;
        paddings[1] = spec.centerPadding;
        paddings[2] = spec.rightPadding;
        
        minimums[0] = spec.leftMinimum;
        minimums[1] = spec.centerMinimum;
        minimums[2] = spec.rightMinimum;
        
        gaps[0] = spec.leftGapping;
        gaps[1] = spec.centerGapping;
        gaps[2] = spec.rightGapping;
        
        alignments[0] = spec.leftAlignment;
        alignments[1] = spec.centerAlignment;
        alignments[2] = spec.rightAlignment;
        
        theme = spec.theme;
        
        textRenderer = spec.font;
        
        // Even slots get unfocused colors and odd slots focused ones, so paint can turn view slot
        // k into color slot 2k or 2k+1; reordering these breaks that mapping.
        fontColors[0] = spec.normalFontColor;
        
        fontColors[1] = spec.normalFocusedFontColor;
        
        fontColors[2] = spec.selectedFontColor;
        
        fontColors[3] = spec.selectedFocusedFontColor;
        
        fontColors[4] = spec.pressedFontColor;
        
        fontColors[5] = spec.pressedFocusedFontColor;
        
        fontColors[6] = spec.toggledNormalFontColor;
        
        fontColors[7] = spec.toggledNormalFocusedFontColor;
        
        fontColors[8] = spec.disabledFontColor;
        
        fontColors[9] = spec.toggledDisabledFontColor;
        
        // Filled in the same order as fontColors so that one index selects both.
        offsets[0] = spec.normalOffset;
        
        offsets[1] = spec.normalFocusedOffset;
        
        offsets[2] = spec.selectedOffset;
        
        offsets[3] = spec.selectedFocusedOffset;
        
        offsets[4] = spec.pressedOffset;
        
        offsets[5] = spec.pressedFocusedOffset;
        
        offsets[6] = spec.toggledNormalOffset;
        
        offsets[7] = spec.toggledNormalFocusedOffset;
        
        offsets[8] = spec.disabledOffset;
        
        offsets[9] = spec.toggledDisabledOffset;
        
        // The second index is the view slot: 0 normal, 1 selected, 2 pressed, 3 toggled normal,
        // matching color pairs 0-1, 2-3, 4-5 and 6-7.
        normalViews[0][0] = spec.normalLeftView;
        normalViews[1][0] = spec.normalCenterView;
        normalViews[2][0] = spec.normalRightView;
        
        normalViews[0][1] = spec.selectedLeftView;
        normalViews[1][1] = spec.selectedCenterView;
        normalViews[2][1] = spec.selectedRightView;
        
        normalViews[0][2] = spec.pressedLeftView;
        normalViews[1][2] = spec.pressedCenterView;
        normalViews[2][2] = spec.pressedRightView;
        
        normalViews[0][3] = spec.toggledNormalLeftView;
        normalViews[1][3] = spec.toggledNormalCenterView;
        normalViews[2][3] = spec.toggledNormalRightView;
        
        // Focused counterparts in the same slot order as normalViews, so one slot index serves
        // both arrays.
        highlightedViews[0][0] = spec.normalFocusedLeftView;
        highlightedViews[1][0] = spec.normalFocusedCenterView;
        highlightedViews[2][0] = spec.normalFocusedRightView;
        
        highlightedViews[0][1] = spec.selectedFocusedLeftView;
        highlightedViews[1][1] = spec.selectedFocusedCenterView;
        highlightedViews[2][1] = spec.selectedFocusedRightView;
        
        highlightedViews[0][2] = spec.pressedFocusedLeftView;
        highlightedViews[1][2] = spec.pressedFocusedCenterView;
        highlightedViews[2][2] = spec.pressedFocusedRightView;
        
        highlightedViews[0][3] = spec.toggledNormalFocusedLeftView;
        highlightedViews[1][3] = spec.toggledNormalFocusedCenterView;
        highlightedViews[2][3] = spec.toggledNormalFocusedRightView;
        
        // Only two disabled slots exist: untoggled at 0 and toggled at 1, paired with colors 8 and
        // 9.
        disabledViews[0][0] = spec.disabledLeftView;
        disabledViews[1][0] = spec.disabledCenterView;
        disabledViews[2][0] = spec.disabledRightView;
        
        disabledViews[0][1] = spec.toggledDisabledLeftView;
        disabledViews[1][1] = spec.toggledDisabledCenterView;
        disabledViews[2][1] = spec.toggledDisabledRightView;
    }
    
    @Override
    public final void bind(
        Widget model)
    {
        // The cast throws ClassCastException if the bound widget is not a MenuPanel.
        this.model = (MenuPanel)model;
    }
    
    @Override
    public final int getMinWidth(
        int visible)
    {
        // The row has no separate minimum: it reports its clamped preferred size whatever visible
        // is.
        return getPreferredWidth();
    }
    
    @Override
    public final int getMinHeight(
        int visible)
    {
        // Like getMinWidth, the visible argument is ignored.
        return getPreferredHeight();
    }
    
    /**
     * The row draws no background of its own; items paint through their OptionRowState.
     */
    @Override
    public final void paintBackground(
        Canvas canvas)
    {
        
    }
    
    @Override
    public final void paint(
        Canvas canvas)
    {
        
    }
    
    /**
     * Returns minimum.width capped by maximum.width; for example a minimum of 300 with a maximum
     * of 240 gives 240, while 200 with 240 gives 200.
     */
    @Override
    public final int getPreferredWidth()
    {
        int width = minimum.width;
        
        int limit = maximum.width;
        
        if(width > limit)
            width = limit;
        
        return width;
    }
    
    /**
     * Same clamp as the width: minimum.height capped by maximum.height.
     */
    @Override
    public final int getPreferredHeight()
    {
        int height = minimum.height;
        
        int limit = maximum.height;
        
        if(height > limit)
            height = limit;
        
        return height;
    }
    
    @Override
    public final boolean contains(
        int x, int y)
    {
        // Hit test in the row's local coordinates: x must lie in [0, width) and y in [0, height)
        // of the bound model.
        return (x >= 0) && (y >= 0) && (x < model.width) && (y < model.height);
    }
    
    @Override
    public final OptionRowState createItemHost()
    {
        // A fresh instance per call, so each item keeps its own change times and text cache.
        return new OptionRowState();
    }
    
    @Override
    public final EmptyOptionRowLayout createLayer()
    {
        // Each call builds a new layer tied to this row through the inner class.
        return new EmptyOptionRowLayout();
    }
    
    /**
     * Group-level callback that paints nothing and reports zero for every size query, so a group
     * adds no space of its own to the row.
     */
    public final class EmptyOptionRowLayout
        implements ChannelCallback
    {
        /**
         * Reference to the enclosing row for code that holds only the layer.
         */
        public final OptionRowLayout outer = OptionRowLayout.this;

        @Override
        public final void bind(
            MenuPanel.MenuList model)
        {
            // The cast result is kept only in a local, so binding stores nothing.
            MenuPanel.MenuList group = (MenuPanel.MenuList)model;
        }
        
        @Override
        public final int getMinWidth(
            int visible)
        {
            // Zero whatever visible is; the preferred sizes below are zero as well.
            return 0;
        }
        
        @Override
        public final int getMinHeight(
            int visible)
        {
            return 0;
        }
        
        @Override
        public final void paintBackground(
            Canvas canvas)
        {
            
        }
        
        @Override
        public final void paint(
            Canvas canvas)
        {
            
        }
        
        @Override
        public final int getPreferredWidth()
        {
            return 0;
        }
        
        @Override
        public final int getPreferredHeight()
        {
            return 0;
        }
    }
    
    /**
     * Per-item host: remembers the last seen state, toggle and enabled flags with the time of the
     * latest change, and caches the ellipsized text for the last text and width.
     */
    public final class OptionRowState
        implements ChannelListener
    {
        /**
         * Set by bind; paint, the size methods and contains all read it, so bind must come first.
         */
        public MenuPanel.MenuItem model;
        
        /**
         * Last seen item state; its ordinal picks the view slot in paint. It starts null, so the
         * first paint records a change.
         */
        public MenuPanel.MenuItem.ItemState lastAlignment;
        
        /**
         * Last seen toggle flag; true moves the view slot past the untoggled ones and picks the
         * toggled disabled slots.
         */
        public boolean lastToggled;
        
        /**
         * Last seen enabled state; chooses between the disabled, highlighted and normal arrays.
         */
        public EnabledState lastEnableState;
        
        /**
         * Canvas time of the latest change to state, toggle or enabled flag; paint passes now
         * minus this to every drawing call, so state animations restart from zero.
         */
        public long lastChangeTime;
        
        /**
         * Result of ellipsizing lastText to lastWidth; reused until either of them changes.
         */
        public CharSequence wrappedText = null;
        
        /**
         * Text the cache was built from; compared by reference, so a new object with equal content
         * rebuilds the cache and an object changed in place does not.
         */
        public CharSequence lastText = null;
        
        /**
         * Starts at Integer.MIN_VALUE so the first paint always finds a different width and builds
         * the cache.
         */
        public int lastWidth = Integer.MIN_VALUE;
        
        @Override
        public final void bind(
            MenuPanel.MenuItem model)
        {
            // The cast throws ClassCastException if the item is not a MenuPanel.MenuItem.
            this.model = (MenuPanel.MenuItem)model;
        }
        
        @Override
        public final int getMinWidth(
            int visible)
        {
            // As for the row, the minimum is the preferred size and visible is ignored.
            return getPreferredWidth();
        }
        
        @Override
        public final int getMinHeight(
            int visible)
        {
            return getPreferredHeight();
        }
        
        @Override
        public final void paintBackground(
            Canvas canvas)
        {
            
        }
        
        /**
         * Draws the background for the current flags, then the icon and text placed by the edge
         * alignment, with all drawing shifted by the state's offset and animated by the time since
         * the last flag change.
         */
        @Override
        public final void paint(
            Canvas canvas)
        {
            // The three checks are independent, and any one that sees a change resets the change
            // time; they must run before the index math, which reads the remembered values.
            if(model.state != lastAlignment)
            {
                lastAlignment = model.state;
                
                lastChangeTime = canvas.now();
            }
            
            if(model.selected != lastToggled)
            {
                lastToggled = model.selected;
                
                lastChangeTime = canvas.now();
            }
            
            if(model.enabledState != lastEnableState)
            {
                lastEnableState = model.enabledState;
                
                lastChangeTime = canvas.now();
            }
            
            // Selects the edge style set; it indexes paddings, gaps, alignments and the first
            // dimension of every view array, so it must be 0, 1 or 2.
            int modeIndex = model.edge;
            
            // toggled states come after all untoggled ones
            int stateIndex =
                (lastToggled?SwipeControl.Mode.VALUES.length:0) +
                lastAlignment.ordinal();
            
            int title_x;
            
            int title_y;
            
            int width = model.width, height = model.height;
            
            // Zero on the frame where a flag changed, then growing, so drawRegion, placeItem and
            // drawAtTime see time since that change.
            long timeDelta = canvas.now()-lastChangeTime;
            
            RenderSurface view;
            
            int fontColor;
            
            int text_x;
            
            int text_y;
            
            // Three cases: disabled uses disabledViews and colors 8 or 9, highlighted uses
            // highlightedViews with odd colors, and any other enabled state uses normalViews with
            // even colors.
            if(lastEnableState != EnabledState.DISABLED)
            {
                if(lastEnableState == EnabledState.ENABLED_HIGHLIGHTED)
                {
                    // The background is drawn first and fills the whole item, so icon and text
                    // drawn later land on top of it.
                    highlightedViews[modeIndex][stateIndex].drawRegion(canvas,
                        0, 0, width, height, timeDelta);
                    
                    // Turns the view slot into its focused color slot: for example an untoggled
                    // item whose state ordinal is 1 uses view slot 1 and then color and offset
                    // slot 3.
                    stateIndex = stateIndex*2+1;
                }
                else
                {
                    normalViews[modeIndex][stateIndex].drawRegion(canvas, 0, 0,
                        width, height, timeDelta);
                    
                    // Unfocused color slot: view slot 2 becomes slot 4, for example.
                    stateIndex = stateIndex*2;
                }
                
                // Color and offset share the index computed above, so they always come from the
                // same state.
                fontColor = fontColors[stateIndex];
                
                text_x = offsets[stateIndex].x;
                
                text_y = offsets[stateIndex].y;
            }
            else
            {
                // Disabled items ignore the state ordinal; only the toggle flag picks between the
                // two disabled backgrounds.
                disabledViews[modeIndex][
                    lastToggled?1:0].drawRegion(canvas, 0, 0, width, height,
                        timeDelta);
                
                // Slots 8 and 9 are the disabled pair written last by the constructor.
                stateIndex = lastToggled?9:8;
                
                fontColor = fontColors[stateIndex];
                
                text_x = offsets[lastToggled?9:8].x;
                
                text_y = offsets[lastToggled?9:8].y;
            }
            
            // Enabled items show leftIcon and disabled items show rightIcon; either may be null,
            // which selects one of the branches below.
            if(lastEnableState != EnabledState.DISABLED)
                view = model.leftIcon;
            else
                view = model.rightIcon;
            
            // Content area inside the edge padding: for example a width of 200 with left 10 and
            // right 12 gives 178.
            int title_width = width-
                (paddings[modeIndex].left+paddings[modeIndex].right);
            
            // Same for the height: the item height less top and bottom padding.
            int title_height = height-
                (paddings[modeIndex].top+paddings[modeIndex].bottom);
            
            // Ellipsizing runs only when the text reference or the content width changes, not on
            // every frame.
            if(lastText != model.text || lastWidth != title_width)
            {
                lastText = model.text;
                
                lastWidth = title_width;
                
                wrappedText =
                    TextUtils2.ellipsize(textRenderer, model.text,
                        title_width);
            }
            
            // Four cases: icon and text together, icon only, text only, or neither, in which case
            // only the background was drawn.
            if(view != null && wrappedText != null)
            {
                // Icon-left cases draw the icon at the content's left edge and shift the text
                // right by the icon width plus the gap; icon-right cases put the icon against the
                // content's right edge and start the text at the left.
                switch(alignments[modeIndex])
                {
                    case TEXT_L_VIEW_L:
                        // The icon's top-left is the content corner moved by the state offset.
                        title_x = text_x+paddings[modeIndex].left;
                        
                        title_y = text_y+paddings[modeIndex].top;
                        
                        ConstantNames.placeItem(view, title_height, 2,
                            title_y, canvas, title_x, timeDelta);
                        
                        // For example with offset 0, left padding 10, icon 24 and gap 4 the text
                        // starts at 38 and gets 178 - 24 - 4 = 150 pixels; the second justify
                        // value centres it vertically.
                        textRenderer.drawRun(canvas, wrappedText,
                            fontColor, text_x+paddings[modeIndex].left+
                                view.getWidth()+gaps[modeIndex].size,
                            text_y+paddings[modeIndex].top, title_width-
                                view.getWidth()-gaps[modeIndex].size,
                            title_height, JustifyMode.POPULAR,
                            JustifyMode.CENTRED);
                        
                        break;
                    
                    case TEXT_C_VIEW_L:
                        title_x = text_x+paddings[modeIndex].left;
                        
                        title_y = text_y+paddings[modeIndex].top;
                        
                        ConstantNames.placeItem(view, title_height, 2,
                            title_y, canvas, title_x, timeDelta);
                        
                        // Same placement as the previous case; only the horizontal justify
                        // differs, CENTRED here.
                        textRenderer.drawRun(canvas, wrappedText,
                            fontColor, text_x+paddings[modeIndex].left+
                                view.getWidth()+gaps[modeIndex].size,
                            text_y+paddings[modeIndex].top, title_width-
                                view.getWidth()-gaps[modeIndex].size,
                            title_height, JustifyMode.CENTRED,
                            JustifyMode.CENTRED);
                        
                        break;
                    
                    case TEXT_R_VIEW_L:
                        title_x = text_x+paddings[modeIndex].left;
                        
                        title_y = text_y+paddings[modeIndex].top;
                        
                        ConstantNames.placeItem(view, title_height, 2,
                            title_y, canvas, title_x, timeDelta);
                        
                        // Same placement again, with POPULAR_OPPOSITE as the horizontal justify.
                        textRenderer.drawRun(canvas, wrappedText,
                            fontColor, text_x+paddings[modeIndex].left+
                                view.getWidth()+gaps[modeIndex].size,
                            text_y+paddings[modeIndex].top, title_width-
                                view.getWidth()-gaps[modeIndex].size,
                            title_height, JustifyMode.POPULAR_OPPOSITE,
                            JustifyMode.CENTRED);
                        
                        break;
                    
                    // Icon right-aligned in the content: with offset 0, left padding 10, content
                    // 178 and icon 24 it lands at x = 164.
                    case TEXT_L_VIEW_R:
                        title_x = text_x+paddings[modeIndex].left+
                            title_width-view.getWidth();
                        
                        title_y = text_y+paddings[modeIndex].top;
                        
                        ConstantNames.placeItem(view, title_height, 2,
                            title_y, canvas, title_x, timeDelta);
                        
                        // Text starts at the content's left edge and stops a gap short of the
                        // icon, so its width is content less icon less gap.
                        textRenderer.drawRun(canvas, wrappedText,
                            fontColor, text_x+paddings[modeIndex].left,
                            text_y+paddings[modeIndex].top, title_width-
                                view.getWidth()-gaps[modeIndex].size,
                            title_height, JustifyMode.POPULAR,
                            JustifyMode.CENTRED);
                        
                        break;
                    
                    // Same icon placement as TEXT_L_VIEW_R; the text is centred instead.
                    case TEXT_C_VIEW_R:
                        title_x = text_x+paddings[modeIndex].left+
                            title_width-view.getWidth();
                        
                        title_y = text_y+paddings[modeIndex].top;
                        
                        ConstantNames.placeItem(view, title_height, 2,
                            title_y, canvas, title_x, timeDelta);
                        
                        textRenderer.drawRun(canvas, wrappedText,
                            fontColor, text_x+paddings[modeIndex].left,
                            text_y+paddings[modeIndex].top, title_width-
                                view.getWidth()-gaps[modeIndex].size,
                            title_height, JustifyMode.CENTRED,
                            JustifyMode.CENTRED);
                        
                        break;
                    
                    // Same icon placement again; the text uses POPULAR_OPPOSITE.
                    case TEXT_R_VIEW_R:
                        title_x = text_x+paddings[modeIndex].left+
                            title_width-view.getWidth();
                        
                        title_y = text_y+paddings[modeIndex].top;
                        
                        ConstantNames.placeItem(view, title_height, 2,
                            title_y, canvas, title_x, timeDelta);
                        
                        textRenderer.drawRun(canvas, wrappedText,
                            fontColor, text_x+paddings[modeIndex].left,
                            text_y+paddings[modeIndex].top, title_width-
                                view.getWidth()-gaps[modeIndex].size,
                            title_height, JustifyMode.POPULAR_OPPOSITE,
                            JustifyMode.CENTRED);
                        
                        break;
                    
                    // Icon at the top of the content, text below it; the icon is drawn directly
                    // with drawAtTime rather than through placeItem.
                    case TEXT_B:
                        // Horizontal icon position computed by CommonUtils.computeIndex from the
                        // content width and left edge.
                        title_x = CommonUtils.computeIndex(view,
                            title_width, 2,
                            text_x+paddings[modeIndex].left);
                        
                        title_y = text_y+paddings[modeIndex].top;
                        
                        view.drawAtTime(canvas, title_x, title_y, timeDelta);
                        
                        // Text starts below the icon and gap and loses that much height, keeping
                        // the full content width.
                        textRenderer.drawRun(canvas, wrappedText,
                            fontColor, text_x+paddings[modeIndex].left,
                            text_y+paddings[modeIndex].top+view.getHeight()+
                                gaps[modeIndex].size,
                            title_width, title_height-view.getHeight()-
                                gaps[modeIndex].size,
                            JustifyMode.CENTRED, JustifyMode.CENTRED);
                        
                        break;
                    
                    // Icon at the bottom of the content, text above it.
                    case TEXT_T:
                        title_x = CommonUtils.computeIndex(view,
                            title_width, 2,
                            text_x+paddings[modeIndex].left);
                        
                        // Bottom edge minus icon height: content top 10, content height 60 and
                        // icon 24 give y = 46.
                        title_y = text_y+paddings[modeIndex].top+
                            title_height-view.getHeight();
                        
                        view.drawAtTime(canvas, title_x, title_y, timeDelta);
                        
                        // Text stays at the content top with its height reduced by icon and gap,
                        // so it ends above the icon.
                        textRenderer.drawRun(canvas, wrappedText,
                            fontColor, text_x+paddings[modeIndex].left,
                            text_y+paddings[modeIndex].top, title_width,
                            title_height-view.getHeight()-
                                gaps[modeIndex].size,
                            JustifyMode.CENTRED, JustifyMode.CENTRED);
                        
                        break;
                    
                    // Here an unknown alignment is only logged and nothing is drawn over the
                    // background; the size methods throw for the same case.
                    default:
                        Log2.error("Alignment not implemented: "+
                            alignments[modeIndex]);
                }
            }
            else if(view != null)
            {
                // Without text the alignment is not consulted: the icon is placed by computeIndex
                // across the content width and by placeItem within the content height.
                title_x = text_x+paddings[modeIndex].left;
                
                title_x = CommonUtils.computeIndex(view, title_width, 2,
                    title_x);
                
                title_y = text_y+paddings[modeIndex].top;
                
                ConstantNames.placeItem(view, title_height, 2, title_y,
                    canvas, title_x, timeDelta);
            }
            else if(wrappedText != null)
            {
                // Without an icon only the horizontal part of the alignment matters, and the text
                // gets the full content width and height.
                switch(alignments[modeIndex])
                {
                    // Left-text alignments use POPULAR whichever side the icon would have been on.
                    case TEXT_L_VIEW_L:
                    case TEXT_L_VIEW_R:
                        textRenderer.drawRun(canvas, wrappedText,
                            fontColor, text_x+paddings[modeIndex].left,
                            text_y+paddings[modeIndex].top, title_width,
                            title_height, JustifyMode.POPULAR,
                            JustifyMode.CENTRED);
                        
                        break;
                    
                    // Centred text, and the two stacked alignments, use CENTRED.
                    case TEXT_C_VIEW_L:
                    case TEXT_C_VIEW_R:
                    case TEXT_B:
                    case TEXT_T:
                        textRenderer.drawRun(canvas, wrappedText,
                            fontColor, text_x+paddings[modeIndex].left,
                            text_y+paddings[modeIndex].top, title_width,
                            title_height, JustifyMode.CENTRED,
                            JustifyMode.CENTRED);
                        
                        break;
                    
                    // Right-text alignments use POPULAR_OPPOSITE.
                    case TEXT_R_VIEW_L:
                    case TEXT_R_VIEW_R:
                        textRenderer.drawRun(canvas, wrappedText,
                            fontColor, text_x+paddings[modeIndex].left,
                            text_y+paddings[modeIndex].top, title_width,
                            title_height,
                            JustifyMode.POPULAR_OPPOSITE,
                            JustifyMode.CENTRED);
                        
                        break;
                    
                    default:
                        Log2.error("Alignment not implemented: "+
                            alignments[modeIndex]);
                }
            }
        }
        
        @Override
        public final void press()
        {
            // Pressing an item only plays the row's theme; state changes come from the model and
            // are picked up on the next paint.
            theme.play();
        }
        
        /**
         * Starts at the normal background width for the item's edge, widens to fit content
         * measured for the edge alignment, and finally rises to the edge minimum.
         */
        @Override
        public final int getPreferredWidth()
        {
            // The unfocused normal background sets the floor even when the item will be drawn in
            // another state.
            int width = normalViews[model.edge][0].getWidth();
            
            // Measures leftIcon even for disabled items, although paint shows rightIcon for them;
            // the full text is measured, not the ellipsized cache.
            if(model.leftIcon != null && model.text != null)
            {
                switch(alignments[model.edge])
                {
                    case TEXT_L_VIEW_L:
                    case TEXT_C_VIEW_L:
                    case TEXT_R_VIEW_L:
                    case TEXT_L_VIEW_R:
                    case TEXT_C_VIEW_R:
                    case TEXT_R_VIEW_R:
                    {
                        // Side by side: padding 10 + icon 24 + gap 4 + text 80 + padding 12 gives
                        // 130, which replaces a 100-pixel background width.
                        int contentWidth = paddings[model.edge].left+
                            model.leftIcon.getWidth()+gaps[model.edge].size+
                            textRenderer.measureSpan(model.text)+
                                paddings[model.edge].right;
                        
                        if(contentWidth > width)
                            width = contentWidth;
                        
                        break;
                    }
                    
                    // Top and bottom icon alignments stack icon and text: left pad + the wider of
                    // icon and text + right pad.
                    case TEXT_B:
                    case TEXT_T:
                    {
                        // For example an icon of 24 and text of 80 with paddings 10 and 12 give
                        // 102; the gap plays no part when stacking.
                        int iconWidth = model.leftIcon.getWidth();
                        
                        int textWidth = textRenderer.measureSpan(model.text);
                        
                        int contentWidth = paddings[model.edge].left+
                            (iconWidth>textWidth?iconWidth:textWidth)+
                                paddings[model.edge].right;
                        
                        if(contentWidth > width)
                            width = contentWidth;
                        
                        break;
                    }
                    
                    // Alignments not listed here throw when both icon and text are present.
                    default:
                        throw new UncheckedException("Alignment not implemented: "+
                            alignments[model.edge]);
                }
            }
            else if(model.leftIcon != null)
            {
                // Icon only: left padding + icon + right padding, with no gap.
                int contentWidth = paddings[model.edge].left+
                    model.leftIcon.getWidth()+paddings[model.edge].right;
                
                if(contentWidth > width)
                    width = contentWidth;
            }
            else if(model.text != null)
            {
                // Text only: left padding + measured text + right padding, with no gap.
                int contentWidth = paddings[model.edge].left+
                    textRenderer.measureSpan(model.text)+
                        paddings[model.edge].right;
                
                if(contentWidth > width)
                    width = contentWidth;
            }
            
            // The edge minimum wins last: with a minimum of 150 the 130 from the example above
            // becomes 150.
            int minWidth = minimums[model.edge].width;
            
            return minWidth > width ? minWidth : width;
        }
        
        /**
         * Mirrors getPreferredWidth vertically: starts at the normal background height, widens to
         * fit content for the alignment, then rises to the edge minimum.
         */
        @Override
        public final int getPreferredHeight()
        {
            int height = normalViews[model.edge][0].getHeight();
            
            if(model.leftIcon != null && model.text != null)
            {
                switch(alignments[model.edge])
                {
                    case TEXT_L_VIEW_L:
                    case TEXT_C_VIEW_L:
                    case TEXT_R_VIEW_L:
                    case TEXT_L_VIEW_R:
                    case TEXT_C_VIEW_R:
                    case TEXT_R_VIEW_R:
                    {
                        // Side by side: the taller of icon and text plus top and bottom padding;
                        // the gap is not counted.
                        int iconHeight = model.leftIcon.getHeight();
                        
                        // The text extent for height comes from measureWidth on the text renderer.
                        int textHeight = textRenderer.measureWidth(model.text);
                        
                        int contentHeight = paddings[model.edge].top+
                            (iconHeight>textHeight?iconHeight:textHeight)+
                                paddings[model.edge].bottom;
                        
                        if(contentHeight > height)
                            height = contentHeight;
                        
                        break;
                    }
                    
                    // Stacked icon and text: top pad + icon + gap + text + bottom pad.
                    case TEXT_B:
                    case TEXT_T:
                    {
                        // Stacked: padding 8 + icon 24 + gap 4 + text 16 + padding 8 gives 60.
                        int contentHeight = paddings[model.edge].top+
                            model.leftIcon.getHeight()+gaps[model.edge].size+
                            textRenderer.measureWidth(model.text)+
                                paddings[model.edge].bottom;
                        
                        if(contentHeight > height)
                            height = contentHeight;
                        
                        break;
                    }
                    
                    // Same as in getWidth: alignments not listed here throw.
                    default:
                        throw new UncheckedException("Alignment not implemented: "+
                            alignments[model.edge]);
                }
            }
            else if(model.leftIcon != null)
            {
                // Icon only: top padding + icon height + bottom padding.
                int contentHeight = paddings[model.edge].top+
                    model.leftIcon.getHeight()+paddings[model.edge].bottom;
                
                if(contentHeight > height)
                    height = contentHeight;
            }
            else if(model.text != null)
            {
                // Text only: top padding + measured text + bottom padding.
                int contentHeight = paddings[model.edge].top+
                    textRenderer.measureWidth(model.text)+
                        paddings[model.edge].bottom;
                
                if(contentHeight > height)
                    height = contentHeight;
            }
            
            // The edge minimum is applied after content, as for the width.
            int minHeight = minimums[model.edge].height;
            
            return minHeight > height ? minHeight : height;
        }
        
        @Override
        public final boolean contains(
            int x, int y)
        {
            // Same half-open hit test as the row, against the item's own width and height.
            return (x >= 0) && (y >= 0) && (x < model.width) && (y < model.height);
        }
    }
    
    /**
     * Immutable bundle of parsed style values for one option row; create builds it from settings
     * and a resource image, and the OptionRowLayout constructor reads it back by field name.
     */
    public static final class OptionRowFactory
        implements StyleParser.TypedFactory
    {
        public final Orientation orientation;
        
        public final Bounds2 minimum;
        
        public final Bounds maximum;
        
        public final Insets leftPadding;
        
        public final Insets centerPadding;
        
        public final Insets rightPadding;
        
        public final Bounds2 leftMinimum;
        
        public final Bounds2 centerMinimum;
        
        public final Bounds2 rightMinimum;
        
        public final Gap leftGapping;
        
        public final Gap centerGapping;
        
        public final Gap rightGapping;
        
        public final Alignment leftAlignment;
        
        public final Alignment centerAlignment;
        
        public final Alignment rightAlignment;
        
        public final VolumeControl theme;
        
        public final TextLayout font;
        
        public final int normalFontColor;
        
        public final Offset normalOffset;
        
        public final RenderSurface normalLeftView;
        
        public final RenderSurface normalCenterView;
        
        public final RenderSurface normalRightView;
        
        public final int normalFocusedFontColor;
        
        public final Offset normalFocusedOffset;
        
        public final RenderSurface normalFocusedLeftView;
        
        public final RenderSurface normalFocusedCenterView;
        
        public final RenderSurface normalFocusedRightView;
        
        public final int selectedFontColor;
        
        public final Offset selectedOffset;
        
        public final RenderSurface selectedLeftView;
        
        public final RenderSurface selectedCenterView;
        
        public final RenderSurface selectedRightView;
        
        public final int selectedFocusedFontColor;
        
        public final Offset selectedFocusedOffset;
        
        public final RenderSurface selectedFocusedLeftView;
        
        public final RenderSurface selectedFocusedCenterView;
        
        public final RenderSurface selectedFocusedRightView;
        
        public final int pressedFontColor;
        
        public final Offset pressedOffset;
        
        public final RenderSurface pressedLeftView;
        
        public final RenderSurface pressedCenterView;
        
        public final RenderSurface pressedRightView;
        
        public final int pressedFocusedFontColor;
        
        public final Offset pressedFocusedOffset;
        
        public final RenderSurface pressedFocusedLeftView;
        
        public final RenderSurface pressedFocusedCenterView;
        
        public final RenderSurface pressedFocusedRightView;
        
        public final int toggledNormalFontColor;
        
        public final Offset toggledNormalOffset;
        
        public final RenderSurface toggledNormalLeftView;
        
        public final RenderSurface toggledNormalCenterView;
        
        public final RenderSurface toggledNormalRightView;
        
        public final int toggledNormalFocusedFontColor;
        
        public final Offset toggledNormalFocusedOffset;
        
        public final RenderSurface toggledNormalFocusedLeftView;
        
        public final RenderSurface toggledNormalFocusedCenterView;
        
        public final RenderSurface toggledNormalFocusedRightView;
        
        public final int disabledFontColor;
        
        public final Offset disabledOffset;
        
        public final RenderSurface disabledLeftView;
        
        public final RenderSurface disabledCenterView;
        
        public final RenderSurface disabledRightView;
        
        public final int toggledDisabledFontColor;
        
        public final Offset toggledDisabledOffset;
        
        public final RenderSurface toggledDisabledLeftView;
        
        public final RenderSurface toggledDisabledCenterView;
        
        public final RenderSurface toggledDisabledRightView;
        
        /**
         * Stores each argument in the field of the same name; no value is checked or copied here.
         */
        public OptionRowFactory(
            Orientation orientation,
            Insets padding,
            Bounds2 minimum,
            Bounds maximum,
            Insets leftPadding,
            Insets centerPadding,
            Insets rightPadding,
            Bounds2 leftMinimum,
            Bounds2 centerMinimum,
            Bounds2 rightMinimum,
            Gap leftGapping,
            Gap centerGapping,
            Gap rightGapping,
            Alignment leftAlignment,
            Alignment centerAlignment,
            Alignment rightAlignment,
            VolumeControl theme,
            TextLayout font,
            int normalFontColor,
            Offset normalOffset,
            RenderSurface normalLeftView,
            RenderSurface normalCenterView,
            RenderSurface normalRightView,
            int normalFocusedFontColor,
            Offset normalFocusedOffset,
            RenderSurface normalFocusedLeftView,
            RenderSurface normalFocusedCenterView,
            RenderSurface normalFocusedRightView,
            int selectedFontColor,
            Offset selectedOffset,
            RenderSurface selectedLeftView,
            RenderSurface selectedCenterView,
            RenderSurface selectedRightView,
            int selectedFocusedFontColor,
            Offset selectedFocusedOffset,
            RenderSurface selectedFocusedLeftView,
            RenderSurface selectedFocusedCenterView,
            RenderSurface selectedFocusedRightView,
            int pressedFontColor,
            Offset pressedOffset,
            RenderSurface pressedLeftView,
            RenderSurface pressedCenterView,
            RenderSurface pressedRightView,
            int pressedFocusedFontColor,
            Offset pressedFocusedOffset,
            RenderSurface pressedFocusedLeftView,
            RenderSurface pressedFocusedCenterView,
            RenderSurface pressedFocusedRightView,
            int toggledNormalFontColor,
            Offset toggledNormalOffset,
            RenderSurface toggledNormalLeftView,
            RenderSurface toggledNormalCenterView,
            RenderSurface toggledNormalRightView,
            int toggledNormalFocusedFontColor,
            Offset toggledNormalFocusedOffset,
            RenderSurface toggledNormalFocusedLeftView,
            RenderSurface toggledNormalFocusedCenterView,
            RenderSurface toggledNormalFocusedRightView,
            int disabledFontColor,
            Offset disabledOffset,
            RenderSurface disabledLeftView,
            RenderSurface disabledCenterView,
            RenderSurface disabledRightView,
            int toggledDisabledFontColor,
            Offset toggledDisabledOffset,
            RenderSurface toggledDisabledLeftView,
            RenderSurface toggledDisabledCenterView,
            RenderSurface toggledDisabledRightView)
        {
            this.orientation = orientation;
            
            this.minimum = minimum;
            
            this.maximum = maximum;
            
            this.leftPadding = leftPadding;
            
            this.centerPadding = centerPadding;
            
            this.rightPadding = rightPadding;
            
            this.leftMinimum = leftMinimum;
            
            this.centerMinimum = centerMinimum;
            
            this.rightMinimum = rightMinimum;
            
            this.leftGapping = leftGapping;
            
            this.centerGapping = centerGapping;
            
            this.rightGapping = rightGapping;
            
            this.leftAlignment = leftAlignment;
            
            this.centerAlignment = centerAlignment;
            
            this.rightAlignment = rightAlignment;
            
            this.theme = theme;
            
            this.font = font;
            
            this.normalFontColor = normalFontColor;
            
            this.normalOffset = normalOffset;
            
            this.normalLeftView = normalLeftView;
            
            this.normalCenterView = normalCenterView;
            
            this.normalRightView = normalRightView;
            
            this.normalFocusedFontColor = normalFocusedFontColor;
            
            this.normalFocusedOffset = normalFocusedOffset;
            
            this.normalFocusedLeftView = normalFocusedLeftView;
            
            this.normalFocusedCenterView = normalFocusedCenterView;
            
            this.normalFocusedRightView = normalFocusedRightView;
            
            this.selectedFontColor = selectedFontColor;
            
            this.selectedOffset = selectedOffset;
            
            this.selectedLeftView = selectedLeftView;
            
            this.selectedCenterView = selectedCenterView;
            
            this.selectedRightView = selectedRightView;
            
            this.selectedFocusedFontColor = selectedFocusedFontColor;
            
            this.selectedFocusedOffset = selectedFocusedOffset;
            
            this.selectedFocusedLeftView = selectedFocusedLeftView;
            
            this.selectedFocusedCenterView = selectedFocusedCenterView;
            
            this.selectedFocusedRightView = selectedFocusedRightView;
            
            this.pressedFontColor = pressedFontColor;
            
            this.pressedOffset = pressedOffset;
            
            this.pressedLeftView = pressedLeftView;
            
            this.pressedCenterView = pressedCenterView;
            
            this.pressedRightView = pressedRightView;
            
            this.pressedFocusedFontColor = pressedFocusedFontColor;
            
            this.pressedFocusedOffset = pressedFocusedOffset;
            
            this.pressedFocusedLeftView = pressedFocusedLeftView;
            
            this.pressedFocusedCenterView = pressedFocusedCenterView;
            
            this.pressedFocusedRightView = pressedFocusedRightView;
            
            this.toggledNormalFontColor = toggledNormalFontColor;
            
            this.toggledNormalOffset = toggledNormalOffset;
            
            this.toggledNormalLeftView = toggledNormalLeftView;
            
            this.toggledNormalCenterView = toggledNormalCenterView;
            
            this.toggledNormalRightView = toggledNormalRightView;
            
            this.toggledNormalFocusedFontColor = toggledNormalFocusedFontColor;
            
            this.toggledNormalFocusedOffset = toggledNormalFocusedOffset;
            
            this.toggledNormalFocusedLeftView = toggledNormalFocusedLeftView;
            
            this.toggledNormalFocusedCenterView = toggledNormalFocusedCenterView;
            
            this.toggledNormalFocusedRightView = toggledNormalFocusedRightView;
            
            this.disabledFontColor = disabledFontColor;
            
            this.disabledOffset = disabledOffset;
            
            this.disabledLeftView = disabledLeftView;
            
            this.disabledCenterView = disabledCenterView;
            
            this.disabledRightView = disabledRightView;
            
            this.toggledDisabledFontColor = toggledDisabledFontColor;
            
            this.toggledDisabledOffset = toggledDisabledOffset;
            
            this.toggledDisabledLeftView = toggledDisabledLeftView;
            
            this.toggledDisabledCenterView = toggledDisabledCenterView;
            
            this.toggledDisabledRightView = toggledDisabledRightView;
        }
        
        /**
         * Returns the key the OptionRowLayout constructor looks up, pairing this factory with that
         * layout.
         */
        @Override
        public final StyleParser.IdentityKey getType()
        {
            return type;
        }
        
        /**
         * Reads each setting in turn, parses it with the StyleParser, cuts views for every state
         * out of the resource image, and passes everything to the constructor in the order its
         * parameters expect.
         */
        public static OptionRowFactory create(
            StyleParser factory,
            Settings2 options,
            Resources resources)
        {
            // Decides whether the image holds separate focused frames; it defaults to false when
            // the setting is absent.
            boolean hasFocus = options.getBoolean("option_focusable", false);
            
            // Ten frames when focus has its own frames, six otherwise.
            int parts = (hasFocus?10:6);
            
            // without focus states, focused and unfocused share one image part
            int parts_offset_divisor = (hasFocus?1:2);
            
            // Frames share the image width equally and use its full height; integer division drops
            // any remainder, so a 605-pixel image in 6 parts gives 100-pixel frames and leaves 5
            // pixels unused.
            int parts_width = resources.getWidth()/parts;
            
            int parts_height = resources.getHeight();
            
            String lastLayout;
            
            // One local is reused for every single-value setting; each read replaces it before the
            // next parse.
            lastLayout = options.getString("orientation", null);
            
            Orientation orientation = factory.parseOrientation(
                lastLayout);
            
            lastLayout = options.getString("padding", null);
            
            Insets padding = factory.parsePadding(
                lastLayout);
            
            lastLayout = options.getString("minimum", null);
            
            Bounds2 minimum = factory.parsePoint(
                lastLayout);
            
            lastLayout = options.getString("maximum", null);
            
            Bounds maximum = factory.parseBounds(
                lastLayout);
            
            lastLayout = options.getString("option_padding_l", null);
            
            Insets leftPadding = factory.parsePadding(
                lastLayout);
            
            lastLayout = options.getString("option_padding_c", null);
            
            Insets centerPadding = factory.parsePadding(
                lastLayout);
            
            lastLayout = options.getString("option_padding_r", null);
            
            Insets rightPadding = factory.parsePadding(
                lastLayout);
            
            lastLayout = options.getString("option_minimum_l", null);
            
            Bounds2 leftMinimum = factory.parsePoint(
                lastLayout);
            
            lastLayout = options.getString("option_minimum_c", null);
            
            Bounds2 centerMinimum = factory.parsePoint(
                lastLayout);
            
            lastLayout = options.getString("option_minimum_r", null);
            
            Bounds2 rightMinimum = factory.parsePoint(
                lastLayout);
            
            lastLayout = options.getString("option_gapping_l", null);
            
            Gap leftGapping = factory.parseLeading(
                lastLayout);
            
            lastLayout = options.getString("option_gapping_c", null);
            
            Gap centerGapping = factory.parseLeading(
                lastLayout);
            
            lastLayout = options.getString("option_gapping_r", null);
            
            Gap rightGapping = factory.parseLeading(
                lastLayout);
            
            lastLayout = options.getString("option_align_l", null);
            
            Alignment leftAlignment = factory.parseTextAlign(
                lastLayout);
            
            lastLayout = options.getString("option_align_c", null);
            
            Alignment centerAlignment = factory.parseTextAlign(
                lastLayout);
            
            lastLayout = options.getString("option_align_r", null);
            
            Alignment rightAlignment = factory.parseTextAlign(
                lastLayout);
            
            // The row's theme comes from the StyleParser itself, not from a setting.
            VolumeControl theme = factory.getExitAnimation();
            
            String fontSpec;
            
            String styleSpec;
            
            // Font name and style are read separately and parsed together into one text renderer.
            fontSpec = options.getString("option_font", null);
            
            styleSpec = options.getString("option_font_style", null);
            
            TextLayout font = factory.parseTextSpec(
                    fontSpec, styleSpec);
            
            lastLayout = options.getString("option_font_color_n", null);
            
            // Each state's font color is parsed from its own setting, whose key suffix names the
            // state.
            int normalFontColor = StyleParser.parseIntOrDefault(lastLayout);
            
            lastLayout = options.getString("option_offset_n", null);
            
            Offset normalOffset = factory.parseOffset(
                lastLayout);
            
            // Every state reads these same three view keys; the states differ only in which frame
            // of the image they cut.
            String normalLView = options.getString("option_view_l", null);
            String normalCView = options.getString("option_view_c", null);
            String normalRView = options.getString("option_view_r", null);
            
            // Frame x is (state number / divisor) * frame width; state 0 is at x 0 in both modes.
            int normal_x = (0/parts_offset_divisor)*parts_width;
            
            RenderSurface normalLeftView = factory.parseDrawableWithOffsets(resources,
                normalLView, normal_x, 0, parts_width, parts_height);
            
            RenderSurface normalCenterView = factory.parseDrawableWithOffsets(resources,
                normalCView, normal_x, 0, parts_width, parts_height);
            
            RenderSurface normalRightView = factory.parseDrawableWithOffsets(resources,
                normalRView, normal_x, 0, parts_width, parts_height);
            
            lastLayout = options.getString("option_font_color_nf", null);
            
            int normalFocusedFontColor = StyleParser.parseIntOrDefault(lastLayout);
            
            lastLayout = options.getString("option_offset_nf", null);
            
            Offset normalFocusedOffset = factory.parseOffset(
                lastLayout);
            
            String normalFoc_LView = options.getString("option_view_l", null);
            String normalFoc_CView = options.getString("option_view_c", null);
            String normalFoc_RView = options.getString("option_view_r", null);
            
            // With focus frames the focused normal view is frame 1; without them 1/2 is 0, so it
            // reuses the normal frame.
            int normalFocused_x = (1/parts_offset_divisor)*parts_width;
            RenderSurface normalFocusedLeftView = factory.parseDrawableWithOffsets(resources,
                normalFoc_LView, normalFocused_x, 0, parts_width, parts_height);
            
            RenderSurface normalFocusedCenterView = factory.parseDrawableWithOffsets(resources,
                normalFoc_CView, normalFocused_x, 0, parts_width, parts_height);
            
            RenderSurface normalFocusedRightView = factory.parseDrawableWithOffsets(resources,
                normalFoc_RView, normalFocused_x, 0, parts_width, parts_height);
            
            lastLayout = options.getString("option_font_color_r", null);
            
            int selectedFontColor = StyleParser.parseIntOrDefault(lastLayout);
            
            lastLayout = options.getString("option_offset_r", null);
            
            Offset selectedOffset = factory.parseOffset(
                lastLayout);
            
            String selected_LView = options.getString("option_view_l", null);
            String selected_CView = options.getString("option_view_c", null);
            String selected_RView = options.getString("option_view_r", null);
            
            // Selected is frame 2 with focus frames and frame 1 without, since 2/2 is 1.
            int selected_x = (2/parts_offset_divisor)*parts_width;
            RenderSurface selectedLeftView = factory.parseDrawableWithOffsets(resources,
                selected_LView, selected_x, 0, parts_width, parts_height);
            
            RenderSurface selectedCenterView = factory.parseDrawableWithOffsets(resources,
                selected_CView, selected_x, 0, parts_width, parts_height);
            
            RenderSurface selectedRightView = factory.parseDrawableWithOffsets(resources,
                selected_RView, selected_x, 0, parts_width, parts_height);
            
            lastLayout = options.getString("option_font_color_rf", null);
            
            int selectedFocusedFontColor = StyleParser.parseIntOrDefault(lastLayout);
            
            lastLayout = options.getString("option_offset_rf", null);
            
            Offset selectedFocusedOffset = factory.parseOffset(
                lastLayout);
            
            String selecteFoc_LView = options.getString("option_view_l", null);
            String selecteFoc_CView = options.getString("option_view_c", null);
            String selecteFoc_RView = options.getString("option_view_r", null);
            
            // A 600-pixel image gives x = 180 with focus frames (60-pixel frames, frame 3) and x =
            // 100 without (100-pixel frames, 3/2 = 1).
            int selectedFocused_x = (3/parts_offset_divisor)*parts_width;
            RenderSurface selectedFocusedLeftView = factory.parseDrawableWithOffsets(resources,
                selecteFoc_LView, selectedFocused_x, 0, parts_width,
                parts_height);
            
            RenderSurface selectedFocusedCenterView = factory.parseDrawableWithOffsets(resources,
                selecteFoc_CView, selectedFocused_x, 0, parts_width,
                parts_height);
            
            RenderSurface selectedFocusedRightView = factory.parseDrawableWithOffsets(resources,
                selecteFoc_RView, selectedFocused_x, 0, parts_width,
                parts_height);
            
            lastLayout = options.getString("option_font_color_p", null);
            
            int pressedFontColor = StyleParser.parseIntOrDefault(lastLayout);
            
            lastLayout = options.getString("option_offset_p", null);
            
            Offset pressedOffset = factory.parseOffset(
                lastLayout);
            
            String pressed_LView = options.getString("option_view_l", null);
            String pressed_CView = options.getString("option_view_c", null);
            String pressed_RView = options.getString("option_view_r", null);
            
            // Pressed is frame 4 with focus frames and frame 2 without.
            int pressed_x = (4/parts_offset_divisor)*parts_width;
            RenderSurface pressedLeftView = factory.parseDrawableWithOffsets(resources,
                pressed_LView, pressed_x, 0, parts_width, parts_height);
            
            RenderSurface pressedCenterView = factory.parseDrawableWithOffsets(resources,
                pressed_CView, pressed_x, 0, parts_width, parts_height);
            
            RenderSurface pressedRightView = factory.parseDrawableWithOffsets(resources,
                pressed_RView, pressed_x, 0, parts_width, parts_height);
            
            lastLayout = options.getString("option_font_color_pf", null);
            
            int pressedFocusedFontColor = StyleParser.parseIntOrDefault(lastLayout);
            
            lastLayout = options.getString("option_offset_pf", null);
            
            Offset pressedFocusedOffset = factory.parseOffset(
                lastLayout);
            
            String pressedFoc_LView = options.getString("option_view_l", null);
            String pressedFoc_CView = options.getString("option_view_c", null);
            String pressedFoc_RView = options.getString("option_view_r", null);
            
            int pressedFocused_x = (5/parts_offset_divisor)*parts_width;
            RenderSurface pressedFocusedLeftView = factory.parseDrawableWithOffsets(resources,
                pressedFoc_LView, pressedFocused_x, 0, parts_width,
                parts_height);
            
            RenderSurface pressedFocusedCenterView = factory.parseDrawableWithOffsets(resources,
                pressedFoc_CView, pressedFocused_x, 0, parts_width,
                parts_height);
            
            RenderSurface pressedFocusedRightView = factory.parseDrawableWithOffsets(resources,
                pressedFoc_RView, pressedFocused_x, 0, parts_width,
                parts_height);
            
            lastLayout = options.getString("option_font_color_toggled_n", null);
            
            int toggledNormalFontColor = StyleParser.parseIntOrDefault(lastLayout);
            
            lastLayout = options.getString("option_offset_toggled_n", null);
            
            Offset toggledNormalOffset = factory.parseOffset(
                lastLayout);
            
            String toggledNormalLView = options.getString("option_view_l", null);
            String toggledNormalCView = options.getString("option_view_c", null);
            String toggledNormalRView = options.getString("option_view_r", null);
            
            // Toggled normal is frame 6 with focus frames and frame 3 without.
            int toggledNormal_x =  (6/parts_offset_divisor)*parts_width;
            RenderSurface toggledNormalLeftView = factory.parseDrawableWithOffsets(resources,
                toggledNormalLView, toggledNormal_x, 0, parts_width,
                parts_height);
            
            RenderSurface toggledNormalCenterView = factory.parseDrawableWithOffsets(resources,
                toggledNormalCView, toggledNormal_x, 0, parts_width,
                parts_height);
            
            RenderSurface toggledNormalRightView = factory.parseDrawableWithOffsets(resources,
                toggledNormalRView, toggledNormal_x, 0, parts_width, 
                parts_height);
            
            lastLayout = options.getString("option_font_color_toggled_nf", null);
            
            int toggledNormalFocusedFontColor = StyleParser.parseIntOrDefault(lastLayout);
            
            lastLayout = options.getString("option_offset_toggled_nf", null);
            
            Offset toggledNormalFocusedOffset = factory.parseOffset(
                lastLayout);
            
            String toggledNormalFoc_LView = options.getString("option_view_l", null);
            String toggledNormalFoc_CView = options.getString("option_view_c", null);
            String toggledNormalFoc_RView = options.getString("option_view_r", null);
            
            // Frame 7 with focus frames; without them 7/2 is 3, the same frame as toggled normal.
            int toggledNormalFocused_x = (7/parts_offset_divisor)*parts_width;
            RenderSurface toggledNormalFocusedLeftView = factory.parseDrawableWithOffsets(resources,
                toggledNormalFoc_LView, toggledNormalFocused_x, 0, parts_width,
                parts_height);
            
            RenderSurface toggledNormalFocusedCenterView = factory.parseDrawableWithOffsets(resources,
                toggledNormalFoc_CView, toggledNormalFocused_x, 0, parts_width,
                parts_height);
            
            RenderSurface toggledNormalFocusedRightView = factory.parseDrawableWithOffsets(resources,
                toggledNormalFoc_RView, toggledNormalFocused_x, 0, parts_width,
                parts_height);
            
            lastLayout = options.getString("option_font_color_d", null);
            
            int disabledFontColor = StyleParser.parseIntOrDefault(lastLayout);
            
            lastLayout = options.getString("option_offset_d", null);
            
            Offset disabledOffset = factory.parseOffset(
                lastLayout);
            
            String disabledLView = options.getString("option_view_l", null);
            String disabledCView = options.getString("option_view_c", null);
            String disabledRView = options.getString("option_view_r", null);
            
            // Disabled is frame 8 with focus frames and frame 4 without.
            int disabled_x = (8/parts_offset_divisor)*parts_width;
            RenderSurface disabledLeftView = factory.parseDrawableWithOffsets(resources,
                disabledLView, disabled_x, 0, parts_width, parts_height);
            
            RenderSurface disabledCenterView = factory.parseDrawableWithOffsets(resources,
                disabledCView, disabled_x, 0, parts_width, parts_height);
            
            RenderSurface disabledRightView = factory.parseDrawableWithOffsets(resources,
                disabledRView, disabled_x, 0, parts_width, parts_height);
            
            lastLayout = options.getString("option_font_color_toggled_d", null);
            
            int toggledDisabledFontColor = StyleParser.parseIntOrDefault(lastLayout);
            
            lastLayout = options.getString("option_offset_toggled_d", null);
            
            Offset toggledDisabledOffset = factory.parseOffset(
                lastLayout);
            
            String toggledDisabledLView = options.getString("option_view_l", null);
            String toggledDisabledCView = options.getString("option_view_c", null);
            String toggledDisabledRView = options.getString("option_view_r", null);
            
            // Toggled disabled is the frame after disabled: 9 of 10 with focus frames and 5 of 6
            // without, the last frame in each mode.
            int toggledDisabled_x = ((8/parts_offset_divisor)+1)*parts_width;
            
            RenderSurface toggledDisabledLeftView = factory.parseDrawableWithOffsets(resources,
                toggledDisabledLView, toggledDisabled_x, 0, parts_width,
                parts_height);
            
            RenderSurface toggledDisabledCenterView = factory.parseDrawableWithOffsets(resources,
                toggledDisabledCView, toggledDisabled_x, 0, parts_width,
                parts_height);
            
            RenderSurface toggledDisabledRightView = factory.parseDrawableWithOffsets(resources,
                toggledDisabledRView, toggledDisabled_x, 0, parts_width,
                parts_height);
            
            // Arguments follow the constructor's parameter order exactly, including the padding
            // parsed above.
            return new OptionRowFactory(orientation, padding, minimum, maximum,
                leftPadding, centerPadding, rightPadding, leftMinimum, centerMinimum,
                rightMinimum, leftGapping, centerGapping, rightGapping, leftAlignment,
                centerAlignment, rightAlignment, theme, font,
                normalFontColor, normalOffset, normalLeftView, normalCenterView, normalRightView,
                normalFocusedFontColor, normalFocusedOffset, normalFocusedLeftView, normalFocusedCenterView,
                    normalFocusedRightView, 
                selectedFontColor, selectedOffset, selectedLeftView, selectedCenterView,
                    selectedRightView, 
                selectedFocusedFontColor, selectedFocusedOffset, selectedFocusedLeftView, selectedFocusedCenterView,
                    selectedFocusedRightView,
                pressedFontColor, pressedOffset, pressedLeftView, pressedCenterView,
                    pressedRightView, 
                pressedFocusedFontColor, pressedFocusedOffset, pressedFocusedLeftView, pressedFocusedCenterView,
                    pressedFocusedRightView,
                toggledNormalFontColor, toggledNormalOffset, toggledNormalLeftView, toggledNormalCenterView,
                    toggledNormalRightView,
                toggledNormalFocusedFontColor, toggledNormalFocusedOffset, toggledNormalFocusedLeftView,
                    toggledNormalFocusedCenterView, toggledNormalFocusedRightView,
                disabledFontColor, disabledOffset, disabledLeftView, disabledCenterView,
                    disabledRightView,
                toggledDisabledFontColor, toggledDisabledOffset, toggledDisabledLeftView,
                    toggledDisabledCenterView, toggledDisabledRightView);
        }
    }
}
