/*
 * Builds a menu's look from a flat settings map, then sizes and paints a header label and a set of
 * buttons with it. ButtonLayoutSpec.fromAttributes parses every setting into one immutable spec.
 * The ButtonLayout constructor fetches that spec through TYPE_KEY and regroups its named fields
 * into arrays indexed by button slot (six positions) and by interaction state. The layout then
 * creates LabelPainter, ButtonPainter and EmptyPainter objects as inner instances, so they all
 * read the same outer fields, including the bound model menu. On each paint, ButtonPainter picks a
 * background, text colour and text offset from the item's current state, and restarts its
 * animation clock whenever that state changes.
 */
package app.advice;

import app.control.Controller;
import app.font.StyleParser;
import app.store2.Settings2;
import app.resource.Resources;
import app.graphics.Canvas;
import app.geometry.Alignment;
import app.geometry.Bounds;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;
import app.menu3.Menu;
import app.menu3.Menu.MenuItem;
import app.menu3.Menu.MenuItem.ItemState;
import app.widget2.StringFormatter;
import app.widget2.Widget;
import app.layout3.TouchableElement;
import app.ui9.EnabledState;
import app.image.RenderSurface;
import app.text2.JustifyMode;
import app.text2.TextLayout;
import ui.layout.Orientation;
import volume.VolumeControl;
import app.error.UncheckedException;
import app.log2.Log2;
import app.util.CommonUtils;
import app.city.ConstantNames;

/**
 * Controller that lays out and paints a menu's label and its buttons.
 */
public final class ButtonLayout<T extends Menu> implements Controller {

    // INTERFACE ==================================================================================

    public static final StyleParser.IdentityKey TYPE_KEY = new StyleParser.IdentityKey();

    // SIZES   --------------------------------------------------------------------------------
    public final Insets[]        buttonPaddings;
    /**
     * Per-slot lower bound on a button's size; ButtonPainter's preferred width and height never
     * drop below the matching entry. Like every six-entry array here, indexes 0 to 5 are the LL,
     * LC, LR, RL, RC, RR slots, and item.slot picks the entry.
     */
    public final Bounds2[]       buttonMinimums;
    /**
     * Per-slot space between icon and text; only its size field is read, and it is added between
     * the two when measuring and when painting combined icon-and-text layouts.
     */
    public final Gap[]           buttonGappings;
    /**
     * Per-slot alignment whose ordinal selects the drawing branch in ButtonPainter: 0 to 2 put the
     * icon at the left, 3 to 5 at the right end, 6 above the text and 7 below it.
     */
    public final Alignment[]     buttonAligns;
    /**
     * Seven text colours: index 2c is the unhighlighted colour and 2c+1 the highlighted colour for
     * ItemState ordinal c, and index 6 is the disabled colour. For example, c = 2 reads index 4
     * (pressed) or 5 (pressed-focused).
     */
    public final int[]           stateColors;
    /**
     * Seven text offsets with the same layout as stateColors, so one computed index fetches a
     * matching colour and offset pair.
     */
    public final Offset[]        stateOffsets;
    /**
     * Backgrounds for enabled items that are not highlighted, indexed [slot][ItemState ordinal]:
     * column 0 normal, 1 rollover, 2 pressed. Column 0 also supplies the base width and height
     * when a button is measured.
     */
    public final RenderSurface[][]  unfocusedViews;
    /**
     * Backgrounds used when the item is ENABLED_HIGHLIGHTED, with the same [slot][state] layout as
     * unfocusedViews.
     */
    public final RenderSurface[][]  focusedViews;
    /**
     * One background per slot for disabled items; the interaction state does not choose among
     * them.
     */
    public final RenderSurface[]    disabledViews;

    // PROPERTIES -----------------------------------------------------------------------------
    public final Orientation             theme;
    /**
     * Together with labelMaximum, this sets the layout's own preferred size, which takes the
     * smaller value on each axis.
     */
    public final Bounds2                 labelMinimum;
    public final Bounds                  labelMaximum;
    /**
     * Inner margin that LabelPainter subtracts from the label's width and height before drawing
     * its text.
     */
    public final Insets                  labelPadding;
    /**
     * Fixed size LabelPainter reports for every minimum and preferred query, whatever width it is
     * offered.
     */
    public final Bounds2                 labelBounds;
    /**
     * Drawn across the label's full area before the text and animated by canvas time.
     */
    public final RenderSurface           labelView;
    /**
     * Draws the label text inside the padded area using labelFontColor and the two justify modes
     * below.
     */
    public final TextLayout                labelRenderer;

    /**
     * A single colour for all label text; unlike button text, it does not change with state.
     */
    public final int                     labelFontColor;        // Colours
    public final JustifyMode                   labelJustifyX;
    public final JustifyMode                   labelJustifyY;
    /**
     * Played by ButtonPainter.onActivate; fromAttributes fills it with the style parser's
     * getExitAnimation result.
     */
    public final VolumeControl                   sounds;
    /**
     * Shared by every button for both measuring and drawing text, so a button's preferred size and
     * what it paints use the same metrics.
     */
    public final TextLayout                buttonFontRenderer;

    /**
     * Set by bind(). LabelPainter reads its position and layoutMode, and contains() reads its
     * width and height, so it must be bound before those calls run.
     */
    public Menu model;

    /**
     * Reads the spec registered under TYPE_KEY and spreads its named fields into slot- and
     * state-indexed arrays so painters can choose by number. The lookup result is cast, so an
     * entry of another type throws ClassCastException. The arrays hold references to the spec's
     * objects, not copies.
     */
    public ButtonLayout(final StyleParser style) {
        final ButtonLayoutSpec spec = (ButtonLayoutSpec)style.lookupEntry(TYPE_KEY);

        // Six entries, one per button slot in the order LL, LC, LR, RL, RC, RR; the assignments
        // below fill them in that order.
        this.buttonPaddings   = new Insets[6];
        this.buttonMinimums   = new Bounds2[6];
        this.buttonGappings   = new Gap[6];
        this.buttonAligns     = new Alignment[6];
        // Seven state entries: an unhighlighted and highlighted pair for each of the three
        // ItemState values, then the disabled value at index 6.
        this.stateColors      = new int[7];
        this.stateOffsets     = new Offset[7];
        // Three columns per slot match ItemState ordinals 0 to 2, because ButtonPainter uses the
        // ordinal directly as the column index.
        this.unfocusedViews    = new RenderSurface[6][3];
        this.focusedViews     = new RenderSurface[6][3];
        this.disabledViews    = new RenderSurface[6];

        this.theme            = spec.theme;
        this.labelMinimum     = spec.labelMinimum;
        this.labelMaximum     = spec.labelMaximum;
        this.labelPadding     = spec.labelPadding;
        this.labelBounds      = spec.labelBounds;
        this.labelView        = spec.labelView;
        this.labelRenderer      = spec.labelRenderer;

        this.labelFontColor   = spec.labelFontColor;        // Colours
        this.labelJustifyX    = spec.labelJustifyX;
        this.labelJustifyY    = spec.labelJustifyY;

        // The index order here must match item.slot numbering; reordering these lines would give
        // buttons another slot's padding while still compiling.
        this.buttonPaddings[0] = spec.buttonPaddingLL;
        this.buttonPaddings[1] = spec.buttonPaddingLC;
        this.buttonPaddings[2] = spec.buttonPaddingLR;
        this.buttonPaddings[3] = spec.buttonPaddingRL;
        this.buttonPaddings[4] = spec.buttonPaddingRC;
        this.buttonPaddings[5] = spec.buttonPaddingRR;

        // Same slot order as the paddings; getPreferredWidth and getPreferredHeight compare
        // against these minimums last.
        this.buttonMinimums[0] = spec.buttonMinimumLL;
        this.buttonMinimums[1] = spec.buttonMinimumLC;
        this.buttonMinimums[2] = spec.buttonMinimumLR;
        this.buttonMinimums[3] = spec.buttonMinimumRL;
        this.buttonMinimums[4] = spec.buttonMinimumRC;
        this.buttonMinimums[5] = spec.buttonMinimumRR;

        // Slot order again; only the gap size is used later.
        this.buttonGappings[0] = spec.buttonGappingLL;
        this.buttonGappings[1] = spec.buttonGappingLC;
        this.buttonGappings[2] = spec.buttonGappingLR;
        this.buttonGappings[3] = spec.buttonGappingRL;
        this.buttonGappings[4] = spec.buttonGappingRC;
        this.buttonGappings[5] = spec.buttonGappingRR;

        // An alignment's ordinal, not its name, drives every switch in ButtonPainter, so
        // reordering the Alignment constants would change layouts.
        this.buttonAligns[0] = spec.buttonAlignLL;
        this.buttonAligns[1] = spec.buttonAlignLC;
        this.buttonAligns[2] = spec.buttonAlignLR;
        this.buttonAligns[3] = spec.buttonAlignRL;
        this.buttonAligns[4] = spec.buttonAlignRC;
        this.buttonAligns[5] = spec.buttonAlignRR;

        // Sound fx needed to play here
        this.sounds           = spec.sounds;
        // Used for every slot; the per-slot arrays vary only spacing, size and alignment, not the
        // font.
        this.buttonFontRenderer = spec.buttonFontRenderer;

        // State colours and text offsets: unfocused / focused per button state, then disabled
        this.stateColors[0]              = spec.normalColor;
        // The focused colour sits at odd index 1, so state c's highlighted colour is at 2c+1. This
        // interleaving is what lets paint() compute the index instead of branching on each state.
        this.stateColors[1]              = spec.focusedColor;
        this.stateColors[2]              = spec.rolloverColor;
        this.stateColors[3]              = spec.rolloverFocusedColor;
        this.stateColors[4]              = spec.pressedColor;
        this.stateColors[5]              = spec.pressedFocusedColor;
        // Index 6 is read only when the item is DISABLED, whatever its ItemState.
        this.stateColors[6]              = spec.disabledColor;

        // Offsets follow the same interleaved order as the colours, so stateOffsets[i] always
        // pairs with stateColors[i].
        this.stateOffsets[0]             = spec.normalOffset;
        this.stateOffsets[1]             = spec.focusedOffset;
        this.stateOffsets[2]             = spec.rolloverOffset;
        this.stateOffsets[3]             = spec.rolloverFocusedOffset;
        this.stateOffsets[4]             = spec.pressedOffset;
        this.stateOffsets[5]             = spec.pressedFocusedOffset;
        this.stateOffsets[6]             = spec.disabledOffset;

        // Column 0 of unfocusedViews is the normal view; the button measuring methods take their
        // base size from it.
        this.unfocusedViews[0][0]             = spec.normalViewLL;
        this.unfocusedViews[1][0]             = spec.normalViewLC;
        this.unfocusedViews[2][0]             = spec.normalViewLR;
        this.unfocusedViews[3][0]             = spec.normalViewRL;
        this.unfocusedViews[4][0]             = spec.normalViewRC;
        this.unfocusedViews[5][0]             = spec.normalViewRR;
        // Column 1 holds rollover views, matching ItemState ordinal 1 in paint().
        this.unfocusedViews[0][1]           = spec.rolloverViewLL;
        this.unfocusedViews[1][1]           = spec.rolloverViewLC;
        this.unfocusedViews[2][1]           = spec.rolloverViewLR;
        this.unfocusedViews[3][1]           = spec.rolloverViewRL;
        this.unfocusedViews[4][1]           = spec.rolloverViewRC;
        this.unfocusedViews[5][1]           = spec.rolloverViewRR;
        // Column 2 holds pressed views, matching ItemState ordinal 2.
        this.unfocusedViews[0][2]            = spec.pressedViewLL;
        this.unfocusedViews[1][2]            = spec.pressedViewLC;
        this.unfocusedViews[2][2]            = spec.pressedViewLR;
        this.unfocusedViews[3][2]            = spec.pressedViewRL;
        this.unfocusedViews[4][2]            = spec.pressedViewRC;
        this.unfocusedViews[5][2]            = spec.pressedViewRR;
        // Highlighted views keep the same column meaning: 0 focus only, 1 rollover with focus, 2
        // pressed with focus.
        this.focusedViews[0][0]           = spec.focusedViewLL;
        this.focusedViews[1][0]           = spec.focusedViewLC;
        this.focusedViews[2][0]           = spec.focusedViewLR;
        this.focusedViews[3][0]           = spec.focusedViewRL;
        this.focusedViews[4][0]           = spec.focusedViewRC;
        this.focusedViews[5][0]           = spec.focusedViewRR;
        this.focusedViews[0][1]         = spec.rolloverFocusedViewLL;
        this.focusedViews[1][1]         = spec.rolloverFocusedViewLC;
        this.focusedViews[2][1]         = spec.rolloverFocusedViewLR;
        this.focusedViews[3][1]         = spec.rolloverFocusedViewRL;
        this.focusedViews[4][1]         = spec.rolloverFocusedViewRC;
        this.focusedViews[5][1]         = spec.rolloverFocusedViewRR;
        this.focusedViews[0][2]          = spec.pressedFocusedViewLL;
        this.focusedViews[1][2]          = spec.pressedFocusedViewLC;
        this.focusedViews[2][2]          = spec.pressedFocusedViewLR;
        this.focusedViews[3][2]          = spec.pressedFocusedViewRL;
        this.focusedViews[4][2]          = spec.pressedFocusedViewRC;
        this.focusedViews[5][2]          = spec.pressedFocusedViewRR;

        // Disabled views have no state column, because paint() checks the disabled state before it
        // looks at ItemState.
        this.disabledViews[0]                            = spec.disabledViewLL;
        this.disabledViews[1]                            = spec.disabledViewLC;
        this.disabledViews[2]                            = spec.disabledViewLR;
        this.disabledViews[3]                            = spec.disabledViewRL;
        this.disabledViews[4]                            = spec.disabledViewRC;
        this.disabledViews[5]                            = spec.disabledViewRR;
    }

    // TEMPLATE ===================================================================================

    public static final class ButtonLayoutSpec implements StyleParser.TypedFactory {

        // PROPERTIES -----------------------------------------------------------------------------

        public final Orientation          theme;

        /**
         * Label settings that the ButtonLayout constructor copies one to one.
         */
        public final Bounds2              labelMinimum;
        public final Bounds               labelMaximum;
        public final Insets               labelPadding;
        public final Bounds2              labelBounds;
        public final RenderSurface        labelView;
        public final TextLayout             labelRenderer;
        public final int                  labelFontColor;
        public final JustifyMode                labelJustifyX;
        public final JustifyMode                labelJustifyY;

        /**
         * Each kind of per-slot setting comes as six named fields, which ButtonLayout packs into
         * an array in LL to RR order.
         */
        public final Insets               buttonPaddingLL;
        public final Insets               buttonPaddingLC;
        public final Insets               buttonPaddingLR;
        public final Insets               buttonPaddingRL;
        public final Insets               buttonPaddingRC;
        public final Insets               buttonPaddingRR;

        public final Bounds2              buttonMinimumLL;
        public final Bounds2              buttonMinimumLC;
        public final Bounds2              buttonMinimumLR;
        public final Bounds2              buttonMinimumRL;
        public final Bounds2              buttonMinimumRC;
        public final Bounds2              buttonMinimumRR;

        public final Gap                  buttonGappingLL;
        public final Gap                  buttonGappingLC;
        public final Gap                  buttonGappingLR;
        public final Gap                  buttonGappingRL;
        public final Gap                  buttonGappingRC;
        public final Gap                  buttonGappingRR;

        public final Alignment            buttonAlignLL;
        public final Alignment            buttonAlignLC;
        public final Alignment            buttonAlignLR;
        public final Alignment            buttonAlignRL;
        public final Alignment            buttonAlignRC;
        public final Alignment            buttonAlignRR;

        public final VolumeControl                  sounds;
        public final TextLayout             buttonFontRenderer;

        // Normal - no mouse interaction or focus
        public final int               normalColor;
        /**
         * Each state group holds a text colour, a text offset and six slot views. The views are
         * slices of one sheet, picked in fromAttributes by state column.
         */
        public final Offset               normalOffset;
        public final RenderSurface        normalViewLL;
        public final RenderSurface        normalViewLC;
        public final RenderSurface        normalViewLR;
        public final RenderSurface        normalViewRL;
        public final RenderSurface        normalViewRC;
        public final RenderSurface        normalViewRR;

        // Focused - no mouse interaction but has focus
        public final int              focusedColor;
        /**
         * Focused group: with button_focusable off, fromAttributes slices these from the same
         * column as the normal views.
         */
        public final Offset              focusedOffset;
        public final RenderSurface       focusedViewLL;
        public final RenderSurface       focusedViewLC;
        public final RenderSurface       focusedViewLR;
        public final RenderSurface       focusedViewRL;
        public final RenderSurface       focusedViewRC;
        public final RenderSurface       focusedViewRR;

        // Rollover - no focus but mouse has entered
        public final int              rolloverColor;
        /**
         * Rollover group; its views land in column 1 of unfocusedViews.
         */
        public final Offset              rolloverOffset;
        public final RenderSurface       rolloverViewLL;
        public final RenderSurface       rolloverViewLC;
        public final RenderSurface       rolloverViewLR;
        public final RenderSurface       rolloverViewRL;
        public final RenderSurface       rolloverViewRC;
        public final RenderSurface       rolloverViewRR;

        // Rollover with Focus - both focus and mouse interaction
        public final int              rolloverFocusedColor;
        /**
         * Rollover-with-focus group; its views land in column 1 of focusedViews.
         */
        public final Offset              rolloverFocusedOffset;
        public final RenderSurface       rolloverFocusedViewLL;
        public final RenderSurface       rolloverFocusedViewLC;
        public final RenderSurface       rolloverFocusedViewLR;
        public final RenderSurface       rolloverFocusedViewRL;
        public final RenderSurface       rolloverFocusedViewRC;
        public final RenderSurface       rolloverFocusedViewRR;

        // Pressed - mouse button is currently pressed
        public final int              pressedColor;
        /**
         * Pressed group; its views land in column 2 of unfocusedViews.
         */
        public final Offset              pressedOffset;
        public final RenderSurface       pressedViewLL;
        public final RenderSurface       pressedViewLC;
        public final RenderSurface       pressedViewLR;
        public final RenderSurface       pressedViewRL;
        public final RenderSurface       pressedViewRC;
        public final RenderSurface       pressedViewRR;

        // Pressed with Focus - mouse pressed and has key focus
        public final int              pressedFocusedColor;
        /**
         * Pressed-with-focus group; its views land in column 2 of focusedViews.
         */
        public final Offset              pressedFocusedOffset;
        public final RenderSurface       pressedFocusedViewLL;
        public final RenderSurface       pressedFocusedViewLC;
        public final RenderSurface       pressedFocusedViewLR;
        public final RenderSurface       pressedFocusedViewRL;
        public final RenderSurface       pressedFocusedViewRC;
        public final RenderSurface       pressedFocusedViewRR;

        // Disabled - widget cannot be interacted with
        public final int              disabledColor;
        /**
         * Disabled group; its colour and offset end up at index 6 and its views in disabledViews.
         */
        public final Offset              disabledOffset;
        public final RenderSurface       disabledViewLL;
        public final RenderSurface       disabledViewLC;
        public final RenderSurface       disabledViewLR;
        public final RenderSurface       disabledViewRL;
        public final RenderSurface       disabledViewRC;
        public final RenderSurface       disabledViewRR;

        // Constructor to handle such a massive amount of fields
        public ButtonLayoutSpec(
                final Orientation theme,

                final Insets    padding,
                final Bounds2   labelMinimum,
                final Bounds    labelMaximum,
                final Insets    labelPadding,
                final Bounds2   labelBounds,
                final Bounds    invalid1,
                final RenderSurface labelView,

                final TextLayout labelRenderer,
                final int       labelFontColor,
                final JustifyMode     labelJustifyX,
                final JustifyMode     labelJustifyY,

                final Insets    buttonPaddingLL,
                final Insets    buttonPaddingLC,
                final Insets    buttonPaddingLR,
                final Insets    buttonPaddingRL,
                final Insets    buttonPaddingRC,
                final Insets    buttonPaddingRR,

                final Bounds2   buttonMinimumLL,
                final Bounds2   buttonMinimumLC,
                final Bounds2   buttonMinimumLR,
                final Bounds2   buttonMinimumRL,
                final Bounds2   buttonMinimumRC,
                final Bounds2   buttonMinimumRR,

                final Gap       buttonGappingLL,
                final Gap       buttonGappingLC,
                final Gap       buttonGappingLR,
                final Gap       buttonGappingRL,
                final Gap       buttonGappingRC,
                final Gap       buttonGappingRR,

                final Alignment buttonAlignLL,
                final Alignment buttonAlignLC,
                final Alignment buttonAlignLR,
                final Alignment buttonAlignRL,
                final Alignment buttonAlignRC,
                final Alignment buttonAlignRR,

                final VolumeControl         sounds,
                final TextLayout        buttonFontRenderer,

                // Normal - no mouse interaction or focus
                final int       normalColor,
                final Offset    normalOffset,
                final RenderSurface normalViewLL,
                final RenderSurface normalViewLC,
                final RenderSurface normalViewLR,
                final RenderSurface normalViewRL,
                final RenderSurface normalViewRC,
                final RenderSurface normalViewRR,

                // Focused - no mouse interaction but has focus
                final int       focusedColor,
                final Offset    focusedOffset,
                final RenderSurface focusedViewLL,
                final RenderSurface focusedViewLC,
                final RenderSurface focusedViewLR,
                final RenderSurface focusedViewRL,
                final RenderSurface focusedViewRC,
                final RenderSurface focusedViewRR,

                // Rollover - no focus but mouse has entered
                final int       rolloverColor,
                final Offset    rolloverOffset,
                final RenderSurface rolloverViewLL,
                final RenderSurface rolloverViewLC,
                final RenderSurface rolloverViewLR,
                final RenderSurface rolloverViewRL,
                final RenderSurface rolloverViewRC,
                final RenderSurface rolloverViewRR,

                // Rollover with Focus - both focus and mouse interaction
                final int       rolloverFocusedColor,
                final Offset    rolloverFocusedOffset,
                final RenderSurface rolloverFocusedViewLL,
                final RenderSurface rolloverFocusedViewLC,
                final RenderSurface rolloverFocusedViewLR,
                final RenderSurface rolloverFocusedViewRL,
                final RenderSurface rolloverFocusedViewRC,
                final RenderSurface rolloverFocusedViewRR,

                // Pressed - mouse button is currently pressed
                final int       pressedColor,
                final Offset    pressedOffset,
                final RenderSurface pressedViewLL,
                final RenderSurface pressedViewLC,
                final RenderSurface pressedViewLR,
                final RenderSurface pressedViewRL,
                final RenderSurface pressedViewRC,
                final RenderSurface pressedViewRR,

                // Pressed with Focus - mouse pressed and has key focus
                final int       pressedFocusedColor,
                final Offset    pressedFocusedOffset,
                final RenderSurface pressedFocusedViewLL,
                final RenderSurface pressedFocusedViewLC,
                final RenderSurface pressedFocusedViewLR,
                final RenderSurface pressedFocusedViewRL,
                final RenderSurface pressedFocusedViewRC,
                final RenderSurface pressedFocusedViewRR,

                // Disabled - widget cannot be interacted with
                final int       disabledColor,
                final Offset    disabledOffset,
                final RenderSurface disabledViewLL,
                final RenderSurface disabledViewLC,
                final RenderSurface disabledViewLR,
                final RenderSurface disabledViewRL,
                final RenderSurface disabledViewRC,
                final RenderSurface disabledViewRR
        ) {
            // Copy the other variables
            this.theme                   = theme;

            // Plain field copies; the spec derives nothing, so all parsing and sheet slicing
            // happen in fromAttributes before this constructor runs.
            this.labelMinimum            = labelMinimum;
            this.labelMaximum            = labelMaximum;
            this.labelPadding            = labelPadding;
            this.labelBounds             = labelBounds;
            this.labelView               = labelView;

            this.labelRenderer             = labelRenderer;
            this.labelFontColor          = labelFontColor;
            this.labelJustifyX           = labelJustifyX;
            this.labelJustifyY           = labelJustifyY;

            this.buttonPaddingLL         = buttonPaddingLL;
            this.buttonPaddingLC         = buttonPaddingLC;
            this.buttonPaddingLR         = buttonPaddingLR;
            this.buttonPaddingRL         = buttonPaddingRL;
            this.buttonPaddingRC         = buttonPaddingRC;
            this.buttonPaddingRR         = buttonPaddingRR;

            this.buttonMinimumLL         = buttonMinimumLL;
            this.buttonMinimumLC         = buttonMinimumLC;
            this.buttonMinimumLR         = buttonMinimumLR;
            this.buttonMinimumRL         = buttonMinimumRL;
            this.buttonMinimumRC         = buttonMinimumRC;
            this.buttonMinimumRR         = buttonMinimumRR;

            this.buttonGappingLL         = buttonGappingLL;
            this.buttonGappingLC         = buttonGappingLC;
            this.buttonGappingLR         = buttonGappingLR;
            this.buttonGappingRL         = buttonGappingRL;
            this.buttonGappingRC         = buttonGappingRC;
            this.buttonGappingRR         = buttonGappingRR;

            this.buttonAlignLL           = buttonAlignLL;
            this.buttonAlignLC           = buttonAlignLC;
            this.buttonAlignLR           = buttonAlignLR;
            this.buttonAlignRL           = buttonAlignRL;
            this.buttonAlignRC           = buttonAlignRC;
            this.buttonAlignRR           = buttonAlignRR;

            // Stored as given and played later by ButtonPainter.onActivate.
            this.sounds                  = sounds;
            this.buttonFontRenderer        = buttonFontRenderer;

            // Normal - no mouse interaction or focus
            this.normalColor             = normalColor;
            this.normalOffset            = normalOffset;
            this.normalViewLL            = normalViewLL;
            this.normalViewLC            = normalViewLC;
            this.normalViewLR            = normalViewLR;
            this.normalViewRL            = normalViewRL;
            this.normalViewRC            = normalViewRC;
            this.normalViewRR            = normalViewRR;

            // Focused - no mouse interaction but has focus
            this.focusedColor            = focusedColor;
            this.focusedOffset           = focusedOffset;
            this.focusedViewLL           = focusedViewLL;
            this.focusedViewLC           = focusedViewLC;
            this.focusedViewLR           = focusedViewLR;
            this.focusedViewRL           = focusedViewRL;
            this.focusedViewRC           = focusedViewRC;
            this.focusedViewRR           = focusedViewRR;

            // Rollover - no focus but mouse has entered
            this.rolloverColor           = rolloverColor;
            this.rolloverOffset          = rolloverOffset;
            this.rolloverViewLL          = rolloverViewLL;
            this.rolloverViewLC          = rolloverViewLC;
            this.rolloverViewLR          = rolloverViewLR;
            this.rolloverViewRL          = rolloverViewRL;
            this.rolloverViewRC          = rolloverViewRC;
            this.rolloverViewRR          = rolloverViewRR;

            // Rollover with Focus - both focus and mouse interaction
            this.rolloverFocusedColor    = rolloverFocusedColor;
            this.rolloverFocusedOffset   = rolloverFocusedOffset;
            this.rolloverFocusedViewLL   = rolloverFocusedViewLL;
            this.rolloverFocusedViewLC   = rolloverFocusedViewLC;
            this.rolloverFocusedViewLR   = rolloverFocusedViewLR;
            this.rolloverFocusedViewRL   = rolloverFocusedViewRL;
            this.rolloverFocusedViewRC   = rolloverFocusedViewRC;
            this.rolloverFocusedViewRR   = rolloverFocusedViewRR;

            // Pressed - mouse button is currently pressed
            this.pressedColor            = pressedColor;
            this.pressedOffset           = pressedOffset;
            this.pressedViewLL           = pressedViewLL;
            this.pressedViewLC           = pressedViewLC;
            this.pressedViewLR           = pressedViewLR;
            this.pressedViewRL           = pressedViewRL;
            this.pressedViewRC           = pressedViewRC;
            this.pressedViewRR           = pressedViewRR;

            // Pressed with Focus - mouse pressed and has key focus
            this.pressedFocusedColor     = pressedFocusedColor;
            this.pressedFocusedOffset    = pressedFocusedOffset;
            this.pressedFocusedViewLL    = pressedFocusedViewLL;
            this.pressedFocusedViewLC    = pressedFocusedViewLC;
            this.pressedFocusedViewLR    = pressedFocusedViewLR;
            this.pressedFocusedViewRL    = pressedFocusedViewRL;
            this.pressedFocusedViewRC    = pressedFocusedViewRC;
            this.pressedFocusedViewRR    = pressedFocusedViewRR;

            // Disabled - widget cannot be interacted with
            this.disabledColor           = disabledColor;
            this.disabledOffset          = disabledOffset;
            this.disabledViewLL          = disabledViewLL;
            this.disabledViewLC          = disabledViewLC;
            this.disabledViewLR          = disabledViewLR;
            this.disabledViewRL          = disabledViewRL;
            this.disabledViewRC          = disabledViewRC;
            this.disabledViewRR          = disabledViewRR;
        }

        /**
         * Turns each setting string into one constructor argument, in the exact positional order
         * the constructor declares. Many neighbouring parameters share a type, so swapping two of
         * them would still compile. Missing settings reach the StyleParser helpers as null. atlas
         * supplies the label view, while sizes supplies both the sheet's dimensions and every
         * button view slice.
         */
        public static ButtonLayoutSpec fromAttributes(final StyleParser parser,
                                                      final Settings2 settings,
                                                      final Resources atlas,
                                                      final Resources sizes)
        {
            // Whether buttons have separate focused art. It controls how the sheet is split below
            // and defaults to false.
            final boolean hasFocus = settings.getBoolean("button_focusable", false);
            // With divider 2, integer division pairs each state with its focused twin, so states 0
            // to 6 map to columns 0, 0, 1, 1, 2, 2, 3. With divider 1, each of the seven states
            // gets its own column.
            final int     divider  = hasFocus ? 1 : 2;
            // Column width is the sheet width over 7 or 4 columns, truncated. For a 400-pixel
            // sheet without focus art, quarter is 100 and the seven states start at x = 0, 0, 100,
            // 100, 200, 200, 300. With focus art, a 700-pixel sheet gives 100 per column and x = 0
            // to 600.
            final int     quarter  = (sizes.getWidth() / (hasFocus ? 7 : 4));
            // Every slice spans the sheet's full height, so states are laid out only horizontally.
            final int     middle   = (sizes.getHeight());
            // Argument order follows the constructor: orientation, padding, label settings,
            // per-slot padding, minimum, gapping and align, sounds, button font, then the seven
            // state groups. Each group reuses the same button_view_* names with its own column
            // offset.
            return new ButtonLayoutSpec(
                    StyleParser.parseOrientation(settings.getString("orientation", null)),

                    StyleParser.parsePadding(settings.getString("padding", null)),

                    StyleParser.parsePoint(settings.getString("minimum", null)),
                    StyleParser.parseBounds(settings.getString("maximum", null)),
                    StyleParser.parsePadding(settings.getString("label_padding", null)),
                    StyleParser.parsePoint(settings.getString("label_minimum", null)),
                    StyleParser.parseBounds(settings.getString("label_maximum", null)),
                    StyleParser.parseDrawable(atlas, settings.getString("label_view", null)),

                    parser.parseTextSpec(settings.getString("label_font", null),
                            settings.getString("label_font_style", null)),
                    StyleParser.parseIntOrDefault(settings.getString("label_font_color", null)),
                    StyleParser.parseJustify(settings.getString("label_font_justify_x", null)),
                    StyleParser.parseJustify(settings.getString("label_font_justify_y", null)),

                    StyleParser.parsePadding(settings.getString("button_padding_ll", null)),
                    StyleParser.parsePadding(settings.getString("button_padding_lc", null)),
                    StyleParser.parsePadding(settings.getString("button_padding_lr", null)),
                    StyleParser.parsePadding(settings.getString("button_padding_rl", null)),
                    StyleParser.parsePadding(settings.getString("button_padding_rc", null)),
                    StyleParser.parsePadding(settings.getString("button_padding_rr", null)),

                    StyleParser.parsePoint(settings.getString("button_minimum_ll", null)),
                    StyleParser.parsePoint(settings.getString("button_minimum_lc", null)),
                    StyleParser.parsePoint(settings.getString("button_minimum_lr", null)),
                    StyleParser.parsePoint(settings.getString("button_minimum_rl", null)),
                    StyleParser.parsePoint(settings.getString("button_minimum_rc", null)),
                    StyleParser.parsePoint(settings.getString("button_minimum_rr", null)),

                    StyleParser.parseLeading(settings.getString("button_gapping_ll", null)),
                    StyleParser.parseLeading(settings.getString("button_gapping_lc", null)),
                    StyleParser.parseLeading(settings.getString("button_gapping_lr", null)),
                    StyleParser.parseLeading(settings.getString("button_gapping_rl", null)),
                    StyleParser.parseLeading(settings.getString("button_gapping_rc", null)),
                    StyleParser.parseLeading(settings.getString("button_gapping_rr", null)),

                    StyleParser.parseTextAlign(settings.getString("button_align_ll", null)),
                    StyleParser.parseTextAlign(settings.getString("button_align_lc", null)),
                    StyleParser.parseTextAlign(settings.getString("button_align_lr", null)),
                    StyleParser.parseTextAlign(settings.getString("button_align_rl", null)),
                    StyleParser.parseTextAlign(settings.getString("button_align_rc", null)),
                    StyleParser.parseTextAlign(settings.getString("button_align_rr", null)),

                    parser.getExitAnimation(),
                    parser.parseTextSpec(settings.getString("button_font", null),
                            settings.getString("button_font_style", null)),

                    // Normal - no mouse interaction or focus
                    StyleParser.parseIntOrDefault(settings.getString("button_font_color_n", null)),
                    StyleParser.parseOffset(settings.getString("button_offset_n", null)),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_ll", null), (0 / divider) * quarter, 0, quarter, middle),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_lc", null), (0 / divider) * quarter, 0, quarter, middle),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_lr", null), (0 / divider) * quarter, 0, quarter, middle),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_rl", null), (0 / divider) * quarter, 0, quarter, middle),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_rc", null), (0 / divider) * quarter, 0, quarter, middle),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_rr", null), (0 / divider) * quarter, 0, quarter, middle),

                    // Focused - no mouse interaction but has focus
                    StyleParser.parseIntOrDefault(settings.getString("button_font_color_nf", null)),
                    StyleParser.parseOffset(settings.getString("button_offset_nf", null)),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_ll", null), (1 / divider) * quarter, 0, quarter, middle),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_lc", null), (1 / divider) * quarter, 0, quarter, middle),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_lr", null), (1 / divider) * quarter, 0, quarter, middle),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_rl", null), (1 / divider) * quarter, 0, quarter, middle),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_rc", null), (1 / divider) * quarter, 0, quarter, middle),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_rr", null), (1 / divider) * quarter, 0, quarter, middle),

                    // Rollover - no focus but mouse has entered
                    StyleParser.parseIntOrDefault(settings.getString("button_font_color_r", null)),
                    StyleParser.parseOffset(settings.getString("button_offset_r", null)),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_ll", null), (2 / divider) * quarter, 0, quarter, middle),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_lc", null), (2 / divider) * quarter, 0, quarter, middle),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_lr", null), (2 / divider) * quarter, 0, quarter, middle),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_rl", null), (2 / divider) * quarter, 0, quarter, middle),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_rc", null), (2 / divider) * quarter, 0, quarter, middle),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_rr", null), (2 / divider) * quarter, 0, quarter, middle),

                    // Rollover with Focus - both focus and mouse interaction
                    StyleParser.parseIntOrDefault(settings.getString("button_font_color_rf", null)),
                    StyleParser.parseOffset(settings.getString("button_offset_rf", null)),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_ll", null), (3 / divider) * quarter, 0, quarter, middle),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_lc", null), (3 / divider) * quarter, 0, quarter, middle),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_lr", null), (3 / divider) * quarter, 0, quarter, middle),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_rl", null), (3 / divider) * quarter, 0, quarter, middle),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_rc", null), (3 / divider) * quarter, 0, quarter, middle),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_rr", null), (3 / divider) * quarter, 0, quarter, middle),

                    // Pressed - mouse button is currently pressed
                    StyleParser.parseIntOrDefault(settings.getString("button_font_color_p", null)),
                    StyleParser.parseOffset(settings.getString("button_offset_p", null)),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_ll", null), (4 / divider) * quarter, 0, quarter, middle),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_lc", null), (4 / divider) * quarter, 0, quarter, middle),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_lr", null), (4 / divider) * quarter, 0, quarter, middle),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_rl", null), (4 / divider) * quarter, 0, quarter, middle),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_rc", null), (4 / divider) * quarter, 0, quarter, middle),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_rr", null), (4 / divider) * quarter, 0, quarter, middle),

                    // Pressed with Focus - mouse pressed and has key focus
                    StyleParser.parseIntOrDefault(settings.getString("button_font_color_pf", null)),
                    StyleParser.parseOffset(settings.getString("button_offset_pf", null)),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_ll", null), (5 / divider) * quarter, 0, quarter, middle),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_lc", null), (5 / divider) * quarter, 0, quarter, middle),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_lr", null), (5 / divider) * quarter, 0, quarter, middle),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_rl", null), (5 / divider) * quarter, 0, quarter, middle),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_rc", null), (5 / divider) * quarter, 0, quarter, middle),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_rr", null), (5 / divider) * quarter, 0, quarter, middle),

                    // Disabled - widget cannot be interacted with
                    StyleParser.parseIntOrDefault(settings.getString("button_font_color_d", null)),
                    StyleParser.parseOffset(settings.getString("button_offset_d", null)),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_ll", null), (6 / divider) * quarter, 0, quarter, middle),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_lc", null), (6 / divider) * quarter, 0, quarter, middle),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_lr", null), (6 / divider) * quarter, 0, quarter, middle),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_rl", null), (6 / divider) * quarter, 0, quarter, middle),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_rc", null), (6 / divider) * quarter, 0, quarter, middle),
                    StyleParser.parseDrawableWithOffsets(sizes, settings.getString("button_view_rr", null), (6 / divider) * quarter, 0, quarter, middle));
        }

        // INTERFACE --------------------------------------------------------------------------

        /**
         * Grab the Key associated with this Template
         *
         * @return The Key Object used to link this Style
         */
        @Override
        public final StyleParser.IdentityKey getType() {
            // Returning the outer class's key is what lets the ButtonLayout constructor find this
            // spec through lookupEntry.
            return ButtonLayout.TYPE_KEY;
        }
    }

    // PAINTERS ===================================================================================

    /**
     * Renders the title inside the box
     */
    public final class LabelPainter implements TouchableElement {

        // PROPERTIES -----------------------------------------------------------------------------
        public Menu.ItemHeader   labelModel;
        /**
         * Cached formatted label; while it is null, paint() draws only the background.
         */
        public CharSequence      text;        // Current CharSequence used
        /**
         * Menu position the cache was built for; it starts at 0.
         */
        public int               textLength;   // Menu position the text was formatted for
        /**
         * Formatter that produced the cache, compared by identity, so a new formatter object
         * forces reformatting even at the same position.
         */
        public StringFormatter textSource;     // Formatter the text was produced by

        // METHODS --------------------------------------------------------------------------------

        @Override
        public final void bind(final Widget widget) {
            // Kept only to read the label's current width and height in paint().
            this.labelModel = (Menu.ItemHeader)widget;
        }

        /**
         * insetWidth is ignored; every size query below returns labelBounds, so the label neither
         * grows nor shrinks with its content.
         */
        @Override
        public final int getMinWidth(final int insetWidth) {
            return ButtonLayout.this.labelBounds.width;
        }

        @Override
        public final int getPreferredWidth() {
            return ButtonLayout.this.labelBounds.width;
        }

        @Override
        public final int getPreferredHeight() {
            return ButtonLayout.this.labelBounds.height;
        }

        @Override
        public final int getMinHeight(final int insetWidth) {
            return ButtonLayout.this.labelBounds.height;
        }

        @Override
        public final void paint(final Canvas canvas) {

            // Paint our content into a region of the graphics context
            final int width  = this.labelModel.width;
            // The bound label's assigned size, not labelBounds, is used for drawing, so a parent
            // that resizes the label changes the painted area.
            final int height = this.labelModel.height;

            // Painters are inner classes, so the layout's fields and its bound model are reached
            // through ButtonLayout.this.
            final ButtonLayout<T> root = ButtonLayout.this;
            // The background goes first so the text drawn after it sits on top; it covers the
            // whole label area.
            root.labelView.drawRegion(canvas, 0, 0, width, height, canvas.getTime());

            // Re-format the text only when the menu's position or formatter changed
            final Menu parent = root.model;

            // Together with layoutMode, the position is the cache key for the formatted text.
            final int position = parent.position;
            // Formatting runs only when the position or the formatter object changes, so repeated
            // frames reuse the same CharSequence.
            if (this.textLength != position || this.textSource != parent.layoutMode) {
                this.textLength = position;
                // Stores the new formatter and its output in one statement, keeping both cache
                // keys consistent with text.
                this.text = (this.textSource = parent.layoutMode).format(position);
            }

            // Set the label text
            if (this.text != null) {
                final Insets  padding  = root.labelPadding;

                final int x1     = padding.left;
                final int y1     = padding.top;
                // For example, width 200 with padding left 10 and right 6 gives x1 = 10 and width1
                // = 184.
                final int width1 = width - (x1 + padding.right);
                // Same scheme vertically: height 40 with top 4 and bottom 4 leaves 32.
                final int height1 = height - (padding.top + padding.bottom);
                // Text is placed inside the padded rectangle according to labelJustifyX and
                // labelJustifyY, always in labelFontColor.
                root.labelRenderer.drawRun(canvas, this.text, root.labelFontColor, x1, y1, width1, height1,
                                        root.labelJustifyX, root.labelJustifyY);
            }
        }

        @Override
        public final boolean contains(final int x, final int y) {
            // Always false, so the label never claims a point in hit testing.
            return false;
        }

        @Override
        public final void paintBackground(final Canvas canvas) { }
    }

    // PAINTERS ===================================================================================

    /**
     * Renders a single button
     */
    public final class ButtonPainter implements Controller.ControllerListener {

        // PROPERTIES -----------------------------------------------------------------------------
        public MenuItem         item;
        /**
         * State seen on the previous paint; a difference from item.state restarts the animation
         * clock.
         */
        public ItemState        lastState;
        /**
         * Enabled state seen on the previous paint; it also selects the view array and controls
         * the icon choice.
         */
        public EnabledState     lastHighlight;
        /**
         * Canvas time of the latest state or enabled-state change; paint() passes elapsed time
         * since then to the sprites.
         */
        public long             stateStartTime;

        // METHODS --------------------------------------------------------------------------------

        @Override
        public final void bind(final MenuItem widget) {
            // The painter reads slot, text, icons, state and size from this item on every call, so
            // later changes to the item show up on the next paint.
            this.item = widget;
        }

        /**
         * Starts from the slot's normal background width, raises it to fit padding plus content,
         * then to the slot minimum. Example: background 40, padding 8 and 8, icon 16, gap 4 and
         * text 60 give 96; a minimum width of 120 then yields 120.
         */
        @Override
        public final int getPreferredWidth() {

            // Which row are we using?
            final int r = this.item.slot;

            // Can fit the stretch to the label, so grab the minimum label size
            final ButtonLayout<T> root   = ButtonLayout.this;
            // Column 0 (normal) gives the base size for every state, so state views of other sizes
            // do not change the measurement.
            final RenderSurface   sprite = root.unfocusedViews[r][0];
            int       width  = sprite.getWidth();

            final RenderSurface   icon  = this.item.leftIcon;
            final TextLayout  font = root.buttonFontRenderer;
            final Insets[]  insets = root.buttonPaddings;
            final CharSequence text   = this.item.text;

            // First: If both text and the icon exists, check if anything is set
            if (icon != null && text != null) {

                // If what ALIGNMENT is used? Pick corresponding calculation
                final Alignment[] aligns = root.buttonAligns;
                // Only ordinals 0 to 5 are measured, as icon and text side by side. Ordinals 6, 7
                // and any other value throw UncheckedException when both icon and text are
                // present.
                switch (aligns[r].ordinal()) {

                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    {
                        // Icon and text side by side
                        width = Math.max(width,
                                insets[r].left + icon.getWidth() + root.buttonGappings[r].size + font.measureSpan(text) + insets[r].right);
                        break;
                    }

                    case 6:
                    case 7:
                    {
                        throw new UncheckedException("Alignment not implemented: " + aligns);
                    }

                    default:
                    {
                        throw new UncheckedException("Alignment not implemented: " + aligns);
                    }

                }
            }

            // Can be only an icon here
            else if (icon != null) {
                // Icon only: horizontal padding plus icon width, with no gap.
                width = Math.max(width,
                        insets[r].left + icon.getWidth()+ insets[r].right);
            }

            // And can be only text here
            else if (text != null) {
                // Text only: horizontal padding plus the button font's measured span.
                width = Math.max(width,
                        insets[r].left + font.measureSpan(text) + insets[r].right);
            }

            // Return the computed width (or minimum)
            return Math.max(root.buttonMinimums[r].width, width);
        }

        /**
         * Same scheme as the width: normal background height, then padding plus the taller
         * content, then the slot's minimum height.
         */
        @Override
        public final int getPreferredHeight() {

            // Which row are we using?
            final int r = this.item.slot;

            // Can fit the stretch to the label, so grab the minimum label size
            final ButtonLayout<T> root   = ButtonLayout.this;
            final RenderSurface   sprite = root.unfocusedViews[r][0];
            int       height = sprite.getHeight();

            final RenderSurface   icon  = this.item.leftIcon;
            final TextLayout  font = root.buttonFontRenderer;
            final Insets[]  insets = root.buttonPaddings;
            final CharSequence text   = this.item.text;

            // First: If both text and the icon exists, check if anything is set
            if (icon != null && text != null) {

                // If what ALIGNMENT is used? Pick corresponding calculation
                final Alignment[] aligns = root.buttonAligns;
                // The alignment branches match getPreferredWidth: 0 to 5 are measured, and
                // anything else throws when both icon and text exist.
                switch (aligns[r].ordinal()) {

                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    {
                        // Icon and text side by side: the taller one counts
                        height = Math.max(height,
                                insets[r].top + Math.max(icon.getHeight(), font.measureWidth(text)) + insets[r].bottom);
                        break;
                    }

                    case 6:
                    case 7:
                    {
                        throw new UncheckedException("Alignment not implemented: " + aligns);
                    }

                    default:
                    {
                        throw new UncheckedException("Alignment not implemented: " + aligns);
                    }

                }
            }

            // Can be only an icon here
            else if (icon != null) {
                // Icon only: vertical padding plus icon height.
                height = Math.max(height,
                        insets[r].top + icon.getHeight()+ insets[r].bottom);
            }

            // And can be only text here
            else if (text != null) {
                height = Math.max(height,
                        insets[r].top + font.measureWidth(text) + insets[r].bottom);
            }

            // Return the calculated height
            return Math.max(root.buttonMinimums[r].height, height);
        }

        @Override
        public final boolean contains(final int x, final int y) {
            // Half-open bounds in item-local coordinates: with width 100, x = 99 is inside and x =
            // 100 is not.
            return x >= 0 && y >= 0 && x < this.item.width && y < this.item.height;
        }

        /**
         * Picks the background, text colour and offset from the enabled state and ItemState, then
         * lays out icon and text by the slot's alignment. Time elapsed since the last state change
         * drives sprite animation.
         */
        @Override
        public final void paint(final Canvas canvas) {

            // Restart the state animation whenever the item's state changes
            final ItemState state = this.item.state;
            // Must run before c is computed, since c comes from lastState rather than directly
            // from item.state.
            if (state != this.lastState) {
                this.lastState = state;
                this.stateStartTime = canvas.getTime();
            }

            // Same for changes of the enabled / highlighted state
            final EnabledState enabledState = this.item.enabledState;
            // Either kind of change resets the clock, so toggling highlight during an animation
            // also restarts it from zero.
            if (enabledState != this.lastHighlight) {
                this.lastHighlight = enabledState;
                this.stateStartTime = canvas.getTime();
            }

            // Which row are we using?
            final int r = this.item.slot;
            // The ItemState ordinal is both the view column and the pair index into stateColors;
            // it has to stay within 0 to 2 for the [slot][3] view arrays.
            final int c = this.lastState.ordinal();

            // Paint our content into a region of the graphics context
            final ButtonLayout<T> root   = ButtonLayout.this;
            final int      width  = this.item.width;
            final int      height = this.item.height;

            // Paint the correct sprite
            final int pixelColor;
            final Offset paintOffset;
            // Elapsed time since the last change; it is 0 on the frame where a change is detected.
            final long currentTime = canvas.getTime() - this.stateStartTime;
            // DISABLED overrides both highlight and ItemState; otherwise, the highlighted flag
            // chooses between the focused and unfocused arrays.
            if (this.lastHighlight != EnabledState.DISABLED)
            {
                // Focused color or non-focused color
                if (this.lastHighlight == EnabledState.ENABLED_HIGHLIGHTED) {

                    // Injected color and font offset
                    root.focusedViews[r][c].drawRegion(canvas, 0, 0, width, height, currentTime);
                    // Odd index 2c+1: for example, rollover (c = 1) with highlight reads
                    // stateColors[3], the rollover-focused colour.
                    pixelColor = root.stateColors[(c * 2) + 1];
                    paintOffset = root.stateOffsets[(c * 2) + 1];
                }

                else {

                    // Injected color and font offset
                    root.unfocusedViews[r][c].drawRegion(canvas, 0, 0, width, height, currentTime);
                    // Even index 2c: normal (c = 0) reads index 0, pressed (c = 2) reads index 4.
                    pixelColor = root.stateColors[(c * 2)];
                    paintOffset = root.stateOffsets[(c * 2)];
                }
            }

            else {

                // Injected color and font offset
                root.disabledViews[r].drawRegion(canvas, 0, 0, width, height, currentTime);
                // Disabled colour and offset sit at the fixed last index.
                pixelColor = root.stateColors[6];
                paintOffset = root.stateOffsets[6];
            }
            // The state offset shifts both icon and text, so an offset such as (1, 1) moves the
            // whole content by one pixel on each axis.
            final int offsetX = paintOffset.x;
            final int offsetY = paintOffset.y;

            // Paint the label - check if we have something to write
            final RenderSurface   sprite  = this.lastHighlight != EnabledState.DISABLED ? this.item.leftIcon : this.item.rightIcon;
            // The icon was chosen above: leftIcon while not disabled and rightIcon when disabled.
            // The text is the same in both cases.
            final CharSequence text    = this.item.text;
            final TextLayout  textSpec = root.buttonFontRenderer;
            // Content box from the slot's padding, before the state offset is added.
            final Insets    padding  = root.buttonPaddings[r];
            final int       x1       = padding.left;
            // For width 200 with padding 10 left and 6 right, width1 is 184; height1 comes from
            // top and bottom the same way.
            final int       width1 = width - (padding.right + x1);
            final int       height1 = height - (padding.top + padding.bottom);
            // m1 and paddings are the whole arrays, and the branches index them by r, so
            // paddings[r] is the same object as padding.
            final Alignment[] m1 = root.buttonAligns;
            final Insets[]  paddings = root.buttonPaddings;

            // First: If both text and the icon exists, check if anything is set
            if (sprite != null && text != null) {
                // The gap separates icon and text in every combined branch.
                final Gap[] gaps = root.buttonGappings;

                // If what ALIGNMENT is used? Pick corresponding calculation
                switch (m1[r].ordinal()) {

                    // Icon on the left, text after it
                    case 0:
                    {
                        // Icon at the left of the content box. The text starts after icon width
                        // plus gap and fills the rest: width1 184, icon 16 and gap 4 give 164
                        // pixels starting 20 past the left padding.
                        ConstantNames.placeItem(sprite, height1, 2, paddings[r].top + offsetY,
                                canvas, offsetX + paddings[r].left, currentTime);

                        // Horizontal justify is POPULAR here, CENTRED in case 1 and
                        // POPULAR_OPPOSITE in case 2; vertical justify is centred in all three.
                        textSpec.drawRun(canvas, text, pixelColor,
                                sprite.getWidth() + offsetX + paddings[r].left + gaps[r].size,
                                offsetY + paddings[r].top, width1 - sprite.getWidth() - gaps[r].size, height1, // Fill the remaining label
                                JustifyMode.POPULAR, JustifyMode.CENTRED);
                        break;
                    }

                    case 1:
                    {
                        // Same icon and text rectangle as case 0; only the horizontal
                        // justification differs.
                        ConstantNames.placeItem(sprite, height1, 2, paddings[r].top + offsetY,
                                canvas, offsetX + paddings[r].left, currentTime);

                        textSpec.drawRun(canvas, text, pixelColor,
                                sprite.getWidth() + offsetX + paddings[r].left + gaps[r].size,
                                offsetY + paddings[r].top, width1 - sprite.getWidth() - gaps[r].size, height1,
                                JustifyMode.CENTRED, JustifyMode.CENTRED);
                        break;
                    }

                    case 2:
                    {
                        // Same placement again, with the text pushed toward the opposite edge.
                        ConstantNames.placeItem(sprite, height1, 2, paddings[r].top + offsetY,
                                canvas, offsetX + paddings[r].left, currentTime);

                        textSpec.drawRun(canvas, text, pixelColor,
                                sprite.getWidth() + offsetX + paddings[r].left + gaps[r].size,
                                offsetY + paddings[r].top, width1 - sprite.getWidth() - gaps[r].size, height1,
                                JustifyMode.POPULAR_OPPOSITE, JustifyMode.CENTRED);
                        break;
                    }

                    // Icon at the right end, text before it
                    case 3:
                    {
                        // Icon x is the content box's right edge minus the icon width: left 10,
                        // offset 0, width1 184 and icon 16 give 178, so the icon ends at 194, just
                        // inside the right padding.
                        ConstantNames.placeItem(sprite, height1, 2, paddings[r].top + offsetY,
                                canvas, paddings[r].left + offsetX + width1 - sprite.getWidth(), currentTime);

                        // Text starts at the left padding and ends gap pixels before the icon.
                        textSpec.drawRun(canvas, text, pixelColor,
                                offsetX + paddings[r].left,
                                offsetY + paddings[r].top, width1 - sprite.getWidth() - gaps[r].size, height1,
                                JustifyMode.POPULAR, JustifyMode.CENTRED);
                        break;
                    }

                    case 4:
                    {
                        // Right-end icon as in case 3, with the text centred in the space left of
                        // it.
                        ConstantNames.placeItem(sprite, height1, 2, paddings[r].top + offsetY,
                                canvas, paddings[r].left + offsetX + width1 - sprite.getWidth(), currentTime);

                        textSpec.drawRun(canvas, text, pixelColor,
                                offsetX + paddings[r].left,
                                offsetY + paddings[r].top, width1 - sprite.getWidth() - gaps[r].size, height1,
                                JustifyMode.CENTRED, JustifyMode.CENTRED);
                        break;
                    }

                    case 5:
                    {
                        // Right-end icon as in case 3, with POPULAR_OPPOSITE justification for the
                        // text.
                        ConstantNames.placeItem(sprite, height1, 2, paddings[r].top + offsetY,
                                canvas, paddings[r].left + offsetX + width1 - sprite.getWidth(), currentTime);

                        textSpec.drawRun(canvas, text, pixelColor,
                                offsetX + paddings[r].left,
                                offsetY + paddings[r].top, width1 - sprite.getWidth() - gaps[r].size, height1,
                                JustifyMode.POPULAR_OPPOSITE, JustifyMode.CENTRED);
                        break;
                    }

                    // Icon on top, text below it
                    case 6:
                    {
                        // Icon on top: computeIndex gives its x within width1, and its y is the
                        // top padding. The text starts below the icon plus gap and gets the
                        // remaining height.
                        sprite.drawAtTime(canvas, CommonUtils.computeIndex(sprite, width1, 2, paddings[r].left + offsetX),
                                offsetY + paddings[r].top, currentTime);

                        textSpec.drawRun(canvas, text, pixelColor,
                                offsetX + paddings[r].left,
                                sprite.getHeight() + offsetY + paddings[r].top + gaps[r].size,
                                width1, height1 - sprite.getHeight() - gaps[r].size, // Fill the remaining label
                                JustifyMode.CENTRED, JustifyMode.CENTRED);
                        break;
                    }

                    // Icon at the bottom, text above it
                    case 7:
                    {
                        // Icon at the bottom: its y is the top padding plus height1 minus the icon
                        // height, and the text area ends gap pixels above it.
                        sprite.drawAtTime(canvas, CommonUtils.computeIndex(sprite, width1, 2, paddings[r].left + offsetX),
                                paddings[r].top + offsetY + height1 - sprite.getHeight(), currentTime);

                        textSpec.drawRun(canvas, text, pixelColor,
                                offsetX + paddings[r].left,
                                offsetY + paddings[r].top,
                                width1, height1 - sprite.getHeight() - gaps[r].size, // Fill the remaining label
                                JustifyMode.CENTRED, JustifyMode.CENTRED);
                        break;
                    }
                    default:
                        // Other ordinals only log and draw no content; the background has already
                        // been painted.
                        Log2.error("Alignment not implemented: " + m1);
                        break;

                }
            }

            // Can be only an icon here
            else if (sprite != null) {
                // Icon only: placed within the content box on both axes, and the slot alignment is
                // not consulted.
                final int iconX = CommonUtils.computeIndex(sprite, width1, 2, offsetX + x1);
                ConstantNames.placeItem(sprite, height1, 2, offsetY + paddings[r].top, canvas, iconX, currentTime);
            }

            // And can be only text here
            else if (text != null) {

                // If what ALIGNMENT is used? Pick corresponding calculation
                switch (m1[r].ordinal()) {

                    // Text only: alignments share justification by position, so 0 and 3 use
                    // POPULAR, 2 and 5 use POPULAR_OPPOSITE, and the centred and stacked ones
                    // centre the text.
                    case 0:
                    case 3:
                    {
                        textSpec.drawRun(canvas, text, pixelColor,
                                offsetX + paddings[r].left,
                                offsetY + paddings[r].top,
                                width1, height1, JustifyMode.POPULAR, JustifyMode.CENTRED);
                        break;
                    }

                    case 1:
                    case 4:
                    case 6:
                    case 7:
                    {
                        textSpec.drawRun(canvas, text, pixelColor,
                                offsetX + paddings[r].left,
                                offsetY + paddings[r].top,
                                width1, height1, JustifyMode.CENTRED, JustifyMode.CENTRED);
                        break;
                    }

                    case 2:
                    case 5:
                    {
                        textSpec.drawRun(canvas, text, pixelColor,
                                offsetX + paddings[r].left,
                                offsetY + paddings[r].top,
                                width1, height1, JustifyMode.POPULAR_OPPOSITE, JustifyMode.CENTRED);
                        break;
                    }

                    default:
                    {
                        // An unknown alignment logs and leaves only the background drawn.
                        Log2.error("Alignment not implemented: " + m1);
                        break;
                    }

                }
            }
        }

        // SOUND METHODS --------------------------------------------------------------------------

        @Override
        public final void onActivate() {
            // Every button of this layout plays the same shared sound object on activation.
            ButtonLayout.this.sounds.play();
        }

        @Override
        public final int getMinWidth(final int insetWidth) {
            // Minimum equals preferred, so a button never gets less than its content, background
            // or slot minimum; insetWidth is ignored.
            return getPreferredWidth();
        }

        @Override
        public final int getMinHeight(final int insetWidth) {
            return getPreferredHeight();
        }

        @Override
        public final void paintBackground(final Canvas canvas) { }
    }

    /**
     * Painter for item containers that reports zero size in every query and paints nothing.
     */
    public final class EmptyPainter implements Controller.ControllerCallback {

        /**
         * Lets callers reach the layout that created this painter.
         */
        public final ButtonLayout getController() {
            return ButtonLayout.this;
        }

        @Override
        public final void bind(final Menu.ItemContainer widget) {
            final Menu.ItemContainer separator = widget;
        }

        @Override
        public final int getMinWidth(final int insetWidth) {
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
        public final int getMinHeight(final int insetWidth) {
            return 0;
        }

        @Override
        public final void paintBackground(final Canvas canvas) { }

        @Override
        public final void paint(final Canvas canvas) { }

    }

    @Override
    public final void bind(final Widget widget) {
        // Cast to Menu, so another widget type throws ClassCastException. LabelPainter and
        // contains() depend on this field.
        this.model = (Menu)widget;
    }

    @Override
    public final int getPreferredWidth() {
        // The smaller of minimum and maximum on each axis: labelMinimum 120 with labelMaximum 80
        // gives 80.
        return Math.min(this.labelMinimum.width, this.labelMaximum.width);
    }

    @Override
    public final int getPreferredHeight() {
        return Math.min(this.labelMinimum.height, this.labelMaximum.height);
    }

    @Override
    public final boolean contains(final int x, final int y) {
        // Half-open bounds against the bound menu's size, in local coordinates.
        return x >= 0 && y >= 0 && x < this.model.width && y < this.model.height;
    }

    @Override
    public final LabelPainter createLabel() {
        // Each call returns a new painter tied to this layout, with its own text cache in its
        // instance fields.
        return new LabelPainter();
    }

    @Override
    public final EmptyPainter createEmpty() {
        return new EmptyPainter();
    }

    @Override
    public final ButtonPainter createButton() {
        // Each button gets its own painter, because the state clock and last-seen states live in
        // instance fields.
        return new ButtonPainter();
    }

    @Override
    public final int getMinWidth(final int insetWidth) {
        // Minimum equals preferred on both axes, and insetWidth is ignored.
        return getPreferredWidth();
    }

    @Override
    public final int getMinHeight(final int insetWidth) {
        return getPreferredHeight();
    }

    @Override
    public final void paintBackground(final Canvas canvas) { }

    /**
     * The layout draws nothing itself; all drawing happens in the painters it creates.
     */
    @Override
    public final void paint(final Canvas canvas) { }
}
