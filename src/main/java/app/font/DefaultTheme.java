/*
 * Builds a widget theme from textures, sounds, cursor images and Settings2 style tables. The
 * constructor scales one font into three sizes, cuts nine-patches, cursors and regions out of the
 * textures, and registers one style object per widget kind through the inherited register method.
 * Keys are read with getString, getInt, getFloat and has, and StyleParser's static helpers turn
 * them into insets, colours, offsets, gaps and regions. Many textures are laid out as equal
 * columns, one per widget state, and the constructor divides the width by the column count to find
 * each region. A reference count starting at 1 is raised by acquire, and release frees the fonts,
 * sounds, frame sinks, stored textures and the knob drawable only on the call that finds it at 1.
 * The remaining methods hand out the cursors, scaled fonts, sounds and view regions built in the
 * constructor.
 */
package app.font;

import sound.ScalablePlayer;

import app.store2.Settings2;

import app.layout.FillerElement;
import app.layout.ShadeElement;
import app.layout.PaddedElement;
import app.layout.FadingTextRenderer;
import app.layout.ScrollBar;
import app.layout.OverlayScrollBar;
import app.layout.SpacerElement;
import app.layout.TextOverlayRenderer;
import app.layout.JustifiedTextElement;

import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;

import app.decor.NinePatch;
import app.decor.RotatedWrapper;
import app.decor.ThreeRows;
import app.decor.TiledDrawable;

import ui.layout2.AlignedPanel;
import ui.layout2.AlignedLayout;
import ui.layout2.CenteredPanel;
import ui.layout2.PanelButtonLayout;
import ui.layout2.MenuList;

import app.game2.GameSettings;

import ui.layout.Rotation;

import app.image.RenderSurface;
import app.image.AbstractBitmap;

import input.Cursor;
import input.Mouse;

import app.geometry.Alignment;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Bounds;
import app.geometry.Bounds2;
import app.geometry.Offset;
import app.geometry.Placement;

import app.ui9.MessageType;

import app.layers.ScrollLayer;
import app.layers.SimpleComponentFactory;
import app.layers.OtherComponentFactory;

import app.ui6.GameAccess;

import app.factory.SceneHost;

import volume.VolumeControl;

import app.text2.PaintStyle;
import app.text2.JustifyMode;
import app.text2.ScaledTextLayout;
import app.text2.TextLayout;
import app.text2.TextLayout2;

import app.resource.Resources;

import tween.Decor;

import app.advice.DecoratedTextCell;
import app.advice.ButtonWidget;
import app.advice.IconTextRenderer;
import app.advice.MenuLayout;
import app.advice.DocumentRenderer;
import app.advice.EmptyElement;
import app.advice.FilledTextFieldView;
import app.advice.ImageView;
import widgets.Knob;
import app.advice.LabelComponent;
import app.advice.LabelWidget;
import app.advice.LabelView;
import app.advice.LabelRenderer;
import app.advice.OutlinedTextFieldView;
import app.advice.PopupWidget;
import app.advice.ProgressOverlay;
import app.advice.OptionRowLayout;
import app.advice.OrientedRenderer;
import app.advice.KnobTooltipView;
import app.advice.TextBlock;
import app.advice.StatefulIcon;
import app.advice.SliderSkin;
import app.advice.TextLabel;
import app.advice.TooltipView;
import app.advice.ButtonLayout;

/**
 * Central widget theme: turns a fixed set of textures, sounds, cursor images and per-widget style
 * properties into registered Style objects, and owns the textures and sounds it is given until
 * release() runs.
 */
public final class DefaultTheme extends StyleParser {
    /**
     * Holds 0. It is assigned in the static initializer below, not at the declaration.
     */
    public static final int UNSET;
    /**
     * Starts at 1 for the creator's reference; release() lowers it by one, so a value of 0 means
     * this theme's resources have been released.
     */
    public int refCount = 1;
    /**
     * Kept as given and inverted by isActive(), so a true value here makes isActive() return
     * false.
     */
    public final boolean inactive;
    /**
     * Holds the constructor's font when that font is a TextLayout2, and null otherwise;
     * getTextLayout() returns it as is, so callers must handle null.
     */
    public final TextLayout2 extendedLayout;
    /**
     * The three layouts are all scaled from the one constructor font, and each is released in
     * release(). getLargeCapSize, getDefaultCapSize and getSmallCapSize return them.
     */
    public final ScaledTextLayout largeFont;
    public final ScaledTextLayout mediumFont;
    public final ScaledTextLayout smallFont;
    /**
     * Stays null when no patch texture was supplied, which is why release() checks it before
     * releasing.
     */
    public ForwardingSink frameSink;
    /**
     * Built together with frameSink from four patches cut from the same patch texture, and
     * likewise left null when no patch texture is given.
     */
    public IndexedForwardingSink indexedFrameSink;
    /**
     * All twelve cursor fields stay null unless an arrow image is supplied. In that case the
     * getters, and the style descriptors that take a cursor, receive null.
     */
    public Cursor arrowCursor;
    public Cursor busyCursor;
    public Cursor handCursor;
    public Cursor textCursor;
    public Cursor resizeCursor;
    public Cursor moveCursor;
    public Cursor crosshairCursor;
    public Cursor pencilCursor;
    public Cursor eraserCursor;
    public Cursor linkCursor;
    public Cursor helpCursor;
    public Cursor waitCursor;
    /**
     * Holds either the constructor's player wrapped by the game's volume control or the player
     * itself. The three animation getters hand these fields out.
     */
    public final ScalablePlayer primarySound;
    public final ScalablePlayer secondarySound;
    public final ScalablePlayer tertiarySound;
    public final Resources viewTexture;
    /**
     * These are three equal-width columns of viewTexture unless the style names other regions.
     * getPaddingDrawable, getFrameDrawable and getIconDrawable return them in column order.
     */
    public final RenderSurface view;
    public final RenderSurface viewLtr;
    public final RenderSurface viewRtl;
    public final Resources tileTexture;
    /**
     * Tiles the whole tile texture. It is shared as the background of the message box, list menu,
     * popup panel and popup menu styles, and getBackgroundDrawable returns it.
     */
    public final TiledDrawable tiledView;
    public final Resources scrollTexture;
    /**
     * Always holds four three-row parts of scrollTexture. The same array object is passed to both
     * scroll bar styles and to PopupWidget.PopupStyle.create.
     */
    public final RenderSurface[] scrollViews;
    /**
     * Like the other Resources fields, it is stored so that release() can release it once the
     * count is found at 1.
     */
    public final Resources buttonTexture;
    public final Resources iconTexture;
    public final Resources panelTexture;
    public final Resources notificationTexture;
    public final Resources frameTexture;
    public final Resources menuPanelTexture;
    public final Resources listMenuTexture;
    public final Resources popupMenuTexture;
    public final Resources menuBarTexture;
    public final Resources labelTexture;
    public final Resources tabTexture;
    public final Resources separatorTexture;
    public final Resources optionTexture;
    public final Resources checkBoxTexture;
    public final Resources radioButtonTexture;
    public final Resources spinnerTexture;
    public final Resources toggleTexture;
    public final Resources textFieldTexture;
    public final Resources listTexture;
    public final Resources listItemTexture;
    public final Resources sliderTrackTexture;
    public final Resources sliderKnobTexture;
    public final Resources imageViewTexture;
    public final Resources comboBoxTexture;
    public final Resources comboBoxListTexture;
    public final Resources boxTexture;
    public final Resources textPanelTexture;
    public final Resources knobTexture;
    public final RenderSurface knobView;
    public final Resources tooltipTexture;
    public final Resources popupTexture;
    public final Resources buttonWidgetTexture;
    public final Resources toastTexture;
    public final Resources iconStateTexture;
    public final Resources indicationTexture;
    public final Resources backgroundTexture;
    public final Resources busyTexture;

    static {
        UNSET = 0;
    }

    /**
     * Every field is assigned first, and only then is one style built per widget kind in a fixed
     * order. The factories that receive this theme therefore run after all fields are set and can
     * read any cursor, sound, font or texture. Missing string keys reach the parsers as null.
     * Textures used without a null check, such as the view, scroll, option, list menu, popup menu,
     * menu bar and tab textures, must be supplied. A non-numeric spacing key makes
     * Integer.parseInt throw out of the constructor.
     */
    public DefaultTheme(boolean inactive, TextLayout font,
            AbstractBitmap arrowImage, Settings2 arrowStyle, AbstractBitmap busyImage, Settings2 busyStyle,
            AbstractBitmap handImage, Settings2 handStyle, AbstractBitmap textImage, Settings2 textStyle,
            AbstractBitmap resizeImage, Settings2 resizeStyle, AbstractBitmap moveImage, Settings2 moveStyle,
            AbstractBitmap crosshairImage, Settings2 crosshairStyle, AbstractBitmap pencilImage, Settings2 pencilStyle,
            AbstractBitmap eraserImage, Settings2 eraserStyle, AbstractBitmap linkImage, Settings2 linkStyle,
            AbstractBitmap helpImage, Settings2 helpStyle, AbstractBitmap waitImage, Settings2 waitStyle,
            ScalablePlayer primarySound, ScalablePlayer secondarySound, ScalablePlayer tertiarySound,
            Resources patchTexture, Resources viewTexture, Settings2 viewStyle, Resources tileTexture,
            Resources scrollTexture, Resources buttonTexture, Resources iconTexture, Resources panelTexture,
            Resources notificationTexture, Resources frameTexture, Resources menuPanelTexture, Resources listMenuTexture,
            Resources popupMenuTexture, Resources menuBarTexture, Resources labelTexture, Resources tabTexture,
            Resources separatorTexture, Resources optionTexture, Resources checkBoxTexture, Resources radioButtonTexture,
            Resources spinnerTexture, Resources toggleTexture, Resources textFieldTexture, Resources listTexture,
            Resources listItemTexture, Resources sliderTrackTexture, Resources sliderKnobTexture,
            Resources imageViewTexture, Resources comboBoxTexture, Resources comboBoxListTexture, Resources boxTexture,
            Resources textPanelTexture, Resources knobTexture, RenderSurface knobView, Resources tooltipTexture,
            Resources popupTexture, Resources buttonWidgetTexture, Resources toastTexture, Resources iconStateTexture,
            Resources indicationTexture, Resources backgroundTexture, Resources busyTexture,
            Settings2 toastStyle, Settings2 messageBoxStyle, Settings2 notificationStyle,
            Settings2 frameStyle, Settings2 stackStyle, Settings2 listMenuStyle,
            Settings2 popupPanelStyle, Settings2 popupMenuStyle, Settings2 menuBarStyle,
            Settings2 scrollPaneStyle, Settings2 scrollViewStyle, Settings2 labelStyle,
            Settings2 labelWidgetStyle, Settings2 textLabelStyle, Settings2 separatorStyle,
            Settings2 documentStyle, Settings2 boxStyle, Settings2 textPanelStyle,
            Settings2 tabStyle, Settings2 optionStyle, Settings2 textInputStyle,
            Settings2 checkBoxStyle, Settings2 radioButtonStyle, Settings2 toggleStyle,
            Settings2 spinnerStyle, Settings2 filledTextFieldStyle,
            Settings2 outlinedTextFieldStyle, Settings2 listViewStyle, Settings2 sliderStyle,
            Settings2 imageViewStyle, Settings2 comboBoxStyle, Settings2 iconStateStyle,
            Settings2 progressStyle, Settings2 busyStyle2, Settings2 knobStyle,
            Settings2 tooltipStyle, Settings2 popupStyle, Settings2 buttonWidgetStyle,
            Settings2 overlayStyle) {
        this.inactive = inactive;
        // instanceof keeps the extended interface only when the font already provides it.
        // Otherwise the field is simply null.
        this.extendedLayout = font instanceof TextLayout2 ? (TextLayout2) font : null;
        // Each size factor is a target divided by the font's own scale. With a scale of 2.0, the
        // large, medium and small layouts get factors 7.0, 6.0 and 4.0.
        largeFont = ScaledTextLayout.create(font, 14.0F / font.getScale());
        mediumFont = ScaledTextLayout.create(font, 12.0F / font.getScale());
        smallFont = ScaledTextLayout.create(font, 8.0F / font.getScale());
        // Without a patch texture, both sinks stay null and release() skips them.
        if (patchTexture != null) {
            // The single patch and the four array patches share the last four coordinates. The
            // first four coordinates of the array entries start at 15 and step by 14 (15, 29, 43,
            // 57), which is one step on from the single patch's 1.
            NinePatch patch = new NinePatch(patchTexture, 1, 3, 11, 13, 1, 3, 11, 13, true);
            NinePatch[] patches = {new NinePatch(patchTexture, 15, 17, 25, 27, 1, 3, 11, 13, true),
                    new NinePatch(patchTexture, 29, 31, 39, 41, 1, 3, 11, 13, true),
                    new NinePatch(patchTexture, 43, 45, 53, 55, 1, 3, 11, 13, true),
                    new NinePatch(patchTexture, 57, 59, 67, 69, 1, 3, 11, 13, true)};
            frameSink = new ForwardingSink(patch);
            indexedFrameSink = new IndexedForwardingSink(patches);
        }
        // Only the arrow image is tested. Once it is present, createCursor dereferences every
        // other image and style, so all twelve image and style pairs must be supplied together.
        if (arrowImage != null) {
            // One Mouse instance creates all the cursors. The arrow is installed as the current
            // cursor only after all twelve exist.
            Mouse cursors = GameAccess.mouse();
            arrowCursor = createCursor(cursors, arrowImage, arrowStyle);
            busyCursor = createCursor(cursors, busyImage, busyStyle);
            handCursor = createCursor(cursors, handImage, handStyle);
            textCursor = createCursor(cursors, textImage, textStyle);
            resizeCursor = createCursor(cursors, resizeImage, resizeStyle);
            moveCursor = createCursor(cursors, moveImage, moveStyle);
            crosshairCursor = createCursor(cursors, crosshairImage, crosshairStyle);
            pencilCursor = createCursor(cursors, pencilImage, pencilStyle);
            eraserCursor = createCursor(cursors, eraserImage, eraserStyle);
            linkCursor = createCursor(cursors, linkImage, linkStyle);
            helpCursor = createCursor(cursors, helpImage, helpStyle);
            waitCursor = createCursor(cursors, waitImage, waitStyle);
            cursors.setCursor(arrowCursor);
        }
        // Sounds go through the game's sound factory only when a game is reachable. Otherwise the
        // given sounds are kept as they are. In both cases release() releases whatever ends up in
        // the fields.
        ManagerSet managers = SceneHost.SceneGlobals.gameService;
        GameSettings game;
        // Short-circuit evaluation means the assignment inside the condition runs only when
        // managers is not null. The cast requires the global to hold a ManagerSetImpl, otherwise
        // it throws ClassCastException.
        if (managers != null && (game = ((ManagerSetImpl) managers).firstPart) != null) {
            this.primarySound = game.getVolumeSoundControl().wrapScalable(primarySound);
            // The second and third players go back through the global rather than the local game
            // to reach the volume control.
            this.secondarySound = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getVolumeSoundControl()
                    .wrapScalable(secondarySound);
            this.tertiarySound = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getVolumeSoundControl()
                    .wrapScalable(tertiarySound);
        } else {
            // This branch is required by Java's definite-assignment rule: the three sound fields
            // are final, so each path must set each of them exactly once.
            this.primarySound = primarySound;
            this.secondarySound = secondarySound;
            this.tertiarySound = tertiarySound;
        }
        this.viewTexture = viewTexture;
        // Integer division cuts the view texture into three equal columns. A width of 90 gives
        // columns of 30 at x 0, 30 and 60, while a width of 91 leaves the last pixel column
        // unused.
        int viewWidth = viewTexture.getWidth() / 3;
        int viewHeight = viewTexture.getHeight();
        // A missing "view" key is passed to parseRegion as null together with the default region:
        // x = 0, y = 0, one column wide and the full height.
        view = StyleParser.parseRegion(viewTexture, viewStyle.getString("view", null), 0, 0, viewWidth,
                viewHeight);
        // Starts at viewWidth * 1, the second column.
        viewLtr = StyleParser.parseRegion(viewTexture, viewStyle.getString("view_ltr", null), viewWidth * 1, 0,
                viewWidth, viewHeight);
        // The third column starts at viewWidth * 2, which is x 60 for a 90-pixel texture.
        viewRtl = StyleParser.parseRegion(viewTexture, viewStyle.getString("view_rtl", null), viewWidth * 2, 0,
                viewWidth, viewHeight);
        this.tileTexture = tileTexture;
        tiledView = new TiledDrawable(tileTexture);
        this.scrollTexture = scrollTexture;
        scrollViews = new RenderSurface[4];
        // Each of the four parts is a quarter of the texture's width, and partWidth and middle
        // come out the same on every pass. With a 64 by 9 texture, part 2 spans x 32 to 48 and
        // receives the row values 0, 4, 5 and 9.
        for (int index = 0; index < scrollViews.length; index++) {
            int partWidth = scrollTexture.getWidth() / 4;
            int partHeight = scrollTexture.getHeight();
            int middle = partHeight / 2;
            // each part is split into an upper half, a one-pixel middle row and a lower half
            scrollViews[index] = new ThreeRows(scrollTexture, index * partWidth, partWidth * (index + 1), 0, middle,
                    middle + 1, partHeight);
        }
        this.buttonTexture = buttonTexture;
        this.iconTexture = iconTexture;
        this.panelTexture = panelTexture;
        this.notificationTexture = notificationTexture;
        this.frameTexture = frameTexture;
        this.menuPanelTexture = menuPanelTexture;
        this.listMenuTexture = listMenuTexture;
        this.popupMenuTexture = popupMenuTexture;
        this.menuBarTexture = menuBarTexture;
        this.labelTexture = labelTexture;
        this.tabTexture = tabTexture;
        this.separatorTexture = separatorTexture;
        this.optionTexture = optionTexture;
        this.checkBoxTexture = checkBoxTexture;
        this.radioButtonTexture = radioButtonTexture;
        this.spinnerTexture = spinnerTexture;
        this.toggleTexture = toggleTexture;
        this.textFieldTexture = textFieldTexture;
        this.listTexture = listTexture;
        this.listItemTexture = listItemTexture;
        this.sliderTrackTexture = sliderTrackTexture;
        this.sliderKnobTexture = sliderKnobTexture;
        this.imageViewTexture = imageViewTexture;
        this.comboBoxTexture = comboBoxTexture;
        this.comboBoxListTexture = comboBoxListTexture;
        this.boxTexture = boxTexture;
        this.textPanelTexture = textPanelTexture;
        this.knobTexture = knobTexture;
        this.knobView = knobView;
        // Balances the knobView.release() in release(). The theme keeps its own hold on the shared
        // drawable that it passes to Knob.Style.
        knobView.acquire();
        this.tooltipTexture = tooltipTexture;
        this.popupTexture = popupTexture;
        this.buttonWidgetTexture = buttonWidgetTexture;
        this.toastTexture = toastTexture;
        this.iconStateTexture = iconStateTexture;
        this.indicationTexture = indicationTexture;
        this.backgroundTexture = backgroundTexture;
        this.busyTexture = busyTexture;

        // Toast settings all come from toastStyle. The cursor is the arrow cursor, so it is null
        // when no cursor images were given. getFloat is passed 0.0F for the position and both
        // durations, and the float results are widened to double.
        Decor toastTransition = StyleParser.parseTransition(toastStyle.getString("transition", null));
        Decor toastTransitionOut = StyleParser.parseTransition(toastStyle.getString("transition_out", null));
        Cursor toastCursor = arrowCursor;
        Insets toastPadding = StyleParser.parseInsets(toastStyle.getString("toast_padding", null));
        TextLayout toastFont = loadFont(toastStyle.getString("toast_font", null),
                toastStyle.getString("toast_font_style", null));
        int toastColor = StyleParser.parseColor(toastStyle.getString("toast_font_color", null));
        double toastPosition = toastStyle.getFloat("toast_position", 0.0F);
        double toastFade = toastStyle.getFloat("toast_duration_fade", 0.0F);
        double toastShow = toastStyle.getFloat("toast_duration_show", 0.0F);
        // The toast view and the FadingTextRenderer registered near the end both draw from
        // toastTexture.
        RenderSurface toastView = StyleParser.parseView(toastTexture, toastStyle.getString("toast_view", null));
        register(new ScrollLayer.ScrollLayerDescriptor(toastTransition, toastTransitionOut, toastCursor, toastPadding, toastFont,
                toastColor, toastPosition, toastFade, toastShow, toastView));

        // Each button-area value is read only when its key exists. Absent keys give 0 for x and y.
        // For width and height they fall back to the button texture's size, or to 0 when there is
        // no button texture.
        int buttonAreaX;
        if (messageBoxStyle.has("button_area_x")) {
            buttonAreaX = messageBoxStyle.getInt(0, "button_area_x");
        } else {
            buttonAreaX = 0;
        }
        int buttonAreaY;
        if (messageBoxStyle.has("button_area_y")) {
            buttonAreaY = messageBoxStyle.getInt(0, "button_area_y");
        } else {
            buttonAreaY = 0;
        }
        int buttonAreaW;
        if (messageBoxStyle.has("button_area_w")) {
            buttonAreaW = messageBoxStyle.getInt(0, "button_area_w");
        } else if (buttonTexture != null) {
            buttonAreaW = buttonTexture.getWidth();
        } else {
            buttonAreaW = 0;
        }
        int buttonAreaH;
        if (messageBoxStyle.has("button_area_h")) {
            buttonAreaH = messageBoxStyle.getInt(0, "button_area_h");
        } else if (buttonTexture != null) {
            buttonAreaH = buttonTexture.getHeight();
        } else {
            buttonAreaH = 0;
        }
        // the four button frames run along the longer side of the button area
        int horizontal;
        // The longer side of the area is divided by four and becomes the stepping axis. A 200 by
        // 50 area becomes four 50 by 50 frames stepping along x, while a 50 by 200 area, or a
        // square one, steps along y. Sizes given in the style are divided too, so button_area_w
        // and button_area_h describe the whole strip of four.
        if (buttonAreaW > buttonAreaH) {
            buttonAreaW /= 4;
            horizontal = 1;
        } else {
            buttonAreaH /= 4;
            horizontal = 0;
        }
        int iconAreaX;
        if (messageBoxStyle.has("icon_area_x")) {
            iconAreaX = messageBoxStyle.getInt(0, "icon_area_x");
        } else {
            iconAreaX = 0;
        }
        int iconAreaY = messageBoxStyle.has("icon_area_y") ? messageBoxStyle.getInt(0, "icon_area_y") : 0;
        int iconAreaW;
        if (messageBoxStyle.has("icon_area_w")) {
            iconAreaW = messageBoxStyle.getInt(0, "icon_area_w");
        } else if (iconTexture != null) {
            // Without an explicit width, each icon is the texture width divided by the number of
            // message types. A 160-pixel texture with five types gives 32-pixel icons, so icon0 to
            // icon4 sit at x offsets 0, 32, 64, 96 and 128 from iconAreaX.
            iconAreaW = iconTexture.getWidth() / MessageType.TYPES.length;
        } else {
            iconAreaW = 0;
        }
        int iconAreaH = messageBoxStyle.has("icon_area_h") ? messageBoxStyle.getInt(0, "icon_area_h")
                : iconTexture != null ? iconTexture.getHeight() : 0;
        // Unlike the button and icon textures, optionTexture is used without a null check. Its
        // width is split into seven columns, taken in order for the _n, _nf, _r, _rf, _p, _pf and
        // _d colour and offset keys below. A 140-pixel texture gives 20-pixel columns, with the _d
        // column at x 120.
        int optionWidth = optionTexture.getWidth() / 7;
        int optionHeight = optionTexture.getHeight();
        Decor boxTransition = StyleParser.parseTransition(messageBoxStyle.getString("transition", null));
        Decor boxTransitionOut = StyleParser.parseTransition(messageBoxStyle.getString("transition_out", null));
        // The panel view is parsed first and then adjusted by the panel_offsets string before it
        // is stored.
        RenderSurface boxPanel = StyleParser.applyOffsets(
                StyleParser.parseView(panelTexture, messageBoxStyle.getString("panel", null)),
                messageBoxStyle.getString("panel_offsets", null));
        Insets boxPanelPadding = StyleParser.parseInsets(messageBoxStyle.getString("panel_padding", null));
        Bounds2 boxPanelMinimum = StyleParser.parseMinimum(messageBoxStyle.getString("panel_minimum", null));
        Bounds boxPanelMaximum = StyleParser.parseMaximum(messageBoxStyle.getString("panel_maximum", null));
        TiledDrawable boxTiles = tiledView;
        // this.primarySound is the field, which may be wrapped by the game's volume control. The
        // bare name would mean the constructor parameter, which shadows the field. The list menu,
        // popup menu, menu bar and tab styles read the field the same way.
        ScalablePlayer boxSound = this.primarySound;
        Placement buttonPlacing = StyleParser.parsePlacement(messageBoxStyle.getString("button_placing", null));
        String buttonView = messageBoxStyle.getString("button_view", null);
        // vertical is the complement of horizontal, so one product in each button coordinate is
        // always zero. With horizontal at 1, button2 sits at x = 2 * buttonAreaW + buttonAreaX and
        // y = buttonAreaY.
        int vertical = 1 - horizontal;
        RenderSurface button0 = StyleParser.parseRegion(buttonTexture, buttonView,
                horizontal * 0 * buttonAreaW + buttonAreaX, vertical * 0 * buttonAreaH + buttonAreaY, buttonAreaW,
                buttonAreaH);
        // Buttons 1 to 3 fetch button_view again instead of using the local buttonView. It is the
        // same key, so all four buttons see the same string.
        RenderSurface button1 = StyleParser.parseRegion(buttonTexture, messageBoxStyle.getString("button_view", null),
                horizontal * 1 * buttonAreaW + buttonAreaX, vertical * 1 * buttonAreaH + buttonAreaY, buttonAreaW,
                buttonAreaH);
        RenderSurface button2 = StyleParser.parseRegion(buttonTexture, messageBoxStyle.getString("button_view", null),
                horizontal * 2 * buttonAreaW + buttonAreaX, vertical * 2 * buttonAreaH + buttonAreaY, buttonAreaW,
                buttonAreaH);
        RenderSurface button3 = StyleParser.parseRegion(buttonTexture, messageBoxStyle.getString("button_view", null),
                buttonAreaX + horizontal * 3 * buttonAreaW, vertical * 3 * buttonAreaH + buttonAreaY, buttonAreaW,
                buttonAreaH);
        Placement titlePlacing = StyleParser.parsePlacement(messageBoxStyle.getString("title_placing", null));
        Placement titlePlacingIcon = StyleParser.parsePlacement(messageBoxStyle.getString("title_placing_icon", null));
        // title_placing_less is read as a plain integer and passed straight to TextArgs.
        int titlePlacingLess = messageBoxStyle.getInt(0, "title_placing_less");
        TextLayout titleFont = loadFont(messageBoxStyle.getString("title_font", null),
                messageBoxStyle.getString("title_font_style", null));
        int titleColor = StyleParser.parseColor(messageBoxStyle.getString("title_font_color", null));
        Placement iconPlacing = StyleParser.parsePlacement(messageBoxStyle.getString("icon_placing", null));
        RenderSurface icon0 = StyleParser.parseRegion(iconTexture, messageBoxStyle.getString("icon_view", null),
                iconAreaW * 0 + iconAreaX, iconAreaY, iconAreaW, iconAreaH);
        RenderSurface icon1 = StyleParser.parseRegion(iconTexture, messageBoxStyle.getString("icon_view", null),
                iconAreaW * 1 + iconAreaX, iconAreaY, iconAreaW, iconAreaH);
        RenderSurface icon2 = StyleParser.parseRegion(iconTexture, messageBoxStyle.getString("icon_view", null),
                iconAreaW * 2 + iconAreaX, iconAreaY, iconAreaW, iconAreaH);
        RenderSurface icon3 = StyleParser.parseRegion(iconTexture, messageBoxStyle.getString("icon_view", null),
                iconAreaW * 3 + iconAreaX, iconAreaY, iconAreaW, iconAreaH);
        RenderSurface icon4 = StyleParser.parseRegion(iconTexture, messageBoxStyle.getString("icon_view", null),
                iconAreaW * 4 + iconAreaX, iconAreaY, iconAreaW, iconAreaH);
        Insets optionPadding = StyleParser.parseInsets(messageBoxStyle.getString("option_padding", null));
        Bounds2 optionMinimum = StyleParser.parseMinimum(messageBoxStyle.getString("option_minimum", null));
        Placement optionPlacing = StyleParser.parsePlacement(messageBoxStyle.getString("option_placing", null));
        String optionSpacing = messageBoxStyle.getString("option_spacing", null);
        // gap starts as Gap.DEFAULT and is reused for the stack spacing further down. Only
        // optionGap is replaced here, so gap is still DEFAULT when the stack code runs.
        Gap gap = Gap.DEFAULT;
        int parsedSpacing;
        Gap optionGap;
        // A null, empty or "0" spacing keeps the default gap, while "6" gives Gap.of(6). Text that
        // is not an integer makes Integer.parseInt throw NumberFormatException out of the
        // constructor. The assignment inside the condition runs only after the first two tests
        // pass.
        if (optionSpacing != null && !"".equals(optionSpacing)
                && (parsedSpacing = Integer.parseInt(optionSpacing)) != 0) {
            optionGap = Gap.of(parsedSpacing);
        } else {
            optionGap = gap;
        }
        TextLayout optionFont = loadFont(messageBoxStyle.getString("option_font", null),
                messageBoxStyle.getString("option_font_style", null));
        // The focused font uses the same face key as the normal font and differs only in its style
        // key, option_font_style_f.
        TextLayout optionFontFocused = loadFont(messageBoxStyle.getString("option_font", null),
                messageBoxStyle.getString("option_font_style_f", null));
        int optionNormalColor = StyleParser.parseColor(messageBoxStyle.getString("option_font_color_n", null));
        Offset optionNormalOffset = StyleParser.parseOffset(messageBoxStyle.getString("option_offset_n", null));
        RenderSurface optionNormalView = StyleParser.parseRegion(optionTexture,
                messageBoxStyle.getString("option_view", null), optionWidth * 0, 0, optionWidth, optionHeight);
        int optionNormalFocusColor = StyleParser.parseColor(messageBoxStyle.getString("option_font_color_nf", null));
        Offset optionNormalFocusOffset = StyleParser.parseOffset(messageBoxStyle.getString("option_offset_nf", null));
        RenderSurface optionNormalFocusView = StyleParser.parseRegion(optionTexture,
                messageBoxStyle.getString("option_view", null), optionWidth * 1, 0, optionWidth, optionHeight);
        int optionRolloverColor = StyleParser.parseColor(messageBoxStyle.getString("option_font_color_r", null));
        Offset optionRolloverOffset = StyleParser.parseOffset(messageBoxStyle.getString("option_offset_r", null));
        RenderSurface optionRolloverView = StyleParser.parseRegion(optionTexture,
                messageBoxStyle.getString("option_view", null), optionWidth * 2, 0, optionWidth, optionHeight);
        int optionRolloverFocusColor = StyleParser.parseColor(messageBoxStyle.getString("option_font_color_rf", null));
        Offset optionRolloverFocusOffset = StyleParser.parseOffset(messageBoxStyle.getString("option_offset_rf", null));
        RenderSurface optionRolloverFocusView = StyleParser.parseRegion(optionTexture,
                messageBoxStyle.getString("option_view", null), optionWidth * 3, 0, optionWidth, optionHeight);
        int optionPressedColor = StyleParser.parseColor(messageBoxStyle.getString("option_font_color_p", null));
        Offset optionPressedOffset = StyleParser.parseOffset(messageBoxStyle.getString("option_offset_p", null));
        RenderSurface optionPressedView = StyleParser.parseRegion(optionTexture,
                messageBoxStyle.getString("option_view", null), optionWidth * 4, 0, optionWidth, optionHeight);
        int optionPressedFocusColor = StyleParser.parseColor(messageBoxStyle.getString("option_font_color_pf", null));
        Offset optionPressedFocusOffset = StyleParser.parseOffset(messageBoxStyle.getString("option_offset_pf", null));
        RenderSurface optionPressedFocusView = StyleParser.parseRegion(optionTexture,
                messageBoxStyle.getString("option_view", null), optionWidth * 5, 0, optionWidth, optionHeight);
        int optionDisabledColor = StyleParser.parseColor(messageBoxStyle.getString("option_font_color_d", null));
        Offset optionDisabledOffset = StyleParser.parseOffset(messageBoxStyle.getString("option_offset_d", null));
        RenderSurface optionDisabledView = StyleParser.parseRegion(optionTexture,
                messageBoxStyle.getString("option_view", null), optionWidth * 6, 0, optionWidth, optionHeight);
        // The arguments are positional, so their order must follow the TextArgs constructor. They
        // run as transitions, panel settings, sound, the four buttons, title settings, the five
        // icons and then the seven option states.
        register(new ui.layout2.TextLayout.TextArgs(boxTransition, boxTransitionOut, boxPanel, boxPanelPadding, boxPanelMinimum,
                boxPanelMaximum, boxTiles, boxSound, buttonPlacing, button0, button1, button2, button3, titlePlacing,
                titlePlacingIcon, titlePlacingLess, titleFont, titleColor, iconPlacing, icon0, icon1, icon2, icon3,
                icon4, optionPadding, optionMinimum, optionPlacing, optionGap, optionFont, optionFontFocused,
                optionNormalColor, optionNormalOffset, optionNormalView, optionNormalFocusColor,
                optionNormalFocusOffset, optionNormalFocusView, optionRolloverColor, optionRolloverOffset,
                optionRolloverView, optionRolloverFocusColor, optionRolloverFocusOffset, optionRolloverFocusView,
                optionPressedColor, optionPressedOffset, optionPressedView, optionPressedFocusColor,
                optionPressedFocusOffset, optionPressedFocusView, optionDisabledColor, optionDisabledOffset,
                optionDisabledView));
        // The notification style is built by its own factory from notificationStyle, reusing the
        // message-box icon and button textures.
        register(PanelButtonLayout.ButtonSpec.fromAttributes(this, notificationStyle, notificationTexture, iconTexture, buttonTexture));

        // The frame panel and the frame group read the same three keys from frameStyle. They get
        // equal settings, built as separate objects.
        Insets framePanelPadding = StyleParser.parseInsets(frameStyle.getString("padding", null));
        Bounds2 framePanelMinimum = StyleParser.parseMinimum(frameStyle.getString("minimum", null));
        RenderSurface framePanelView = StyleParser.parseView(frameTexture, frameStyle.getString("view", null));
        register(new PaddedElement.Builder(framePanelPadding, framePanelMinimum, framePanelView));
        Insets frameGroupPadding = StyleParser.parseInsets(frameStyle.getString("padding", null));
        Bounds2 frameGroupMinimum = StyleParser.parseMinimum(frameStyle.getString("minimum", null));
        RenderSurface frameGroupView = StyleParser.parseView(frameTexture, frameStyle.getString("view", null));
        register(new ShadeElement.Builder(frameGroupPadding, frameGroupMinimum, frameGroupView));

        // Stack spacing follows the same rule as option spacing. Null, empty or 0 leaves
        // Gap.DEFAULT, any other integer replaces it, and non-numeric text throws.
        String stackSpacing = stackStyle.getString("spacing", null);
        if (stackSpacing != null && !"".equals(stackSpacing)) {
            int parsedStackSpacing = Integer.parseInt(stackSpacing);
            if (parsedStackSpacing != 0) {
                gap = Gap.of(parsedStackSpacing);
            }
        }
        register(new SpacerElement.Builder(gap));

        // The list menu texture has three columns, used for the _n, _r and _p keys at x 0, w and
        // 2w, where w is a third of the width.
        int listOptionWidth = listMenuTexture.getWidth() / 3;
        int listOptionHeight = listMenuTexture.getHeight();
        Decor listTransition = StyleParser.parseTransition(listMenuStyle.getString("transition", null));
        Decor listTransitionOut = StyleParser.parseTransition(listMenuStyle.getString("transition_out", null));
        // The list menu and the popup panel both draw their panels from menuPanelTexture.
        RenderSurface listPanel = StyleParser.parseView(menuPanelTexture, listMenuStyle.getString("panel", null));
        Insets listPanelPadding = StyleParser.parseInsets(listMenuStyle.getString("panel_padding", null));
        Bounds2 listPanelMinimum = StyleParser.parseMinimum(listMenuStyle.getString("panel_minimum", null));
        Bounds listPanelMaximum = StyleParser.parseMaximum(listMenuStyle.getString("panel_maximum", null));
        TiledDrawable listTiles = tiledView;
        ScalablePlayer listSound = this.primarySound;
        Offset listOffset = StyleParser.parseOffset(listMenuStyle.getString("offset", null));
        Insets listOptionPadding = StyleParser.parseInsets(listMenuStyle.getString("option_padding", null));
        Bounds2 listOptionMinimum = StyleParser.parseMinimum(listMenuStyle.getString("option_minimum", null));
        Gap listOptionGapping = StyleParser.parseGap(listMenuStyle.getString("option_gapping", null));
        Alignment listOptionAlign = StyleParser.parseAlignment(listMenuStyle.getString("option_align", null));
        TextLayout listFont = loadFont(listMenuStyle.getString("option_font", null),
                listMenuStyle.getString("option_font_style", null));
        int listNormalColor = StyleParser.parseColor(listMenuStyle.getString("option_font_color_n", null));
        Offset listNormalOffset = StyleParser.parseOffset(listMenuStyle.getString("option_offset_n", null));
        RenderSurface listNormalView = StyleParser.parseRegion(listMenuTexture, listMenuStyle.getString("option_view", null),
                listOptionWidth * 0, 0, listOptionWidth, listOptionHeight);
        int listRolloverColor = StyleParser.parseColor(listMenuStyle.getString("option_font_color_r", null));
        Offset listRolloverOffset = StyleParser.parseOffset(listMenuStyle.getString("option_offset_r", null));
        RenderSurface listRolloverView = StyleParser.parseRegion(listMenuTexture,
                listMenuStyle.getString("option_view", null), listOptionWidth * 1, 0, listOptionWidth,
                listOptionHeight);
        int listPressedColor = StyleParser.parseColor(listMenuStyle.getString("option_font_color_p", null));
        Offset listPressedOffset = StyleParser.parseOffset(listMenuStyle.getString("option_offset_p", null));
        RenderSurface listPressedView = StyleParser.parseRegion(listMenuTexture,
                listMenuStyle.getString("option_view", null), listOptionWidth * 2, 0, listOptionWidth,
                listOptionHeight);
        register(new AlignedPanel.AlignedPanelParams(listTransition, listTransitionOut, listPanel, listPanelPadding, listPanelMinimum,
                listPanelMaximum, listTiles, listSound, listOffset, listOptionPadding, listOptionMinimum,
                listOptionGapping, listOptionAlign, listFont, listNormalColor, listNormalOffset, listNormalView,
                listRolloverColor, listRolloverOffset, listRolloverView, listPressedColor, listPressedOffset,
                listPressedView));

        Decor panelTransition = StyleParser.parseTransition(popupPanelStyle.getString("transition", null));
        Decor panelTransitionOut = StyleParser.parseTransition(popupPanelStyle.getString("transition_out", null));
        RenderSurface panelView = StyleParser.parseView(menuPanelTexture, popupPanelStyle.getString("panel", null));
        Insets panelPadding = StyleParser.parseInsets(popupPanelStyle.getString("panel_padding", null));
        Bounds2 panelMinimum = StyleParser.parseMinimum(popupPanelStyle.getString("panel_minimum", null));
        Bounds panelMaximum = StyleParser.parseMaximum(popupPanelStyle.getString("panel_maximum", null));
        // The popup panel gets no sound, offset or options, only the transitions, panel settings
        // and the shared tiled background.
        register(new CenteredPanel.CenteredPanelParams(panelTransition, panelTransitionOut, panelView, panelPadding, panelMinimum,
                panelMaximum, tiledView));

        // The popup menu texture has seven columns: the panel in column 0, the _n, _r, _p, _a and
        // _d states in columns 1 to 5, and the divider in column 6. With a 140-pixel texture, the
        // divider region starts at x 120.
        int popupWidth = popupMenuTexture.getWidth() / 7;
        int popupHeight = popupMenuTexture.getHeight();
        Decor popupTransition = StyleParser.parseTransition(popupMenuStyle.getString("transition", null));
        Decor popupTransitionOut = StyleParser.parseTransition(popupMenuStyle.getString("transition_out", null));
        RenderSurface popupPanel = StyleParser.parseRegion(popupMenuTexture, popupMenuStyle.getString("panel", null),
                popupWidth * 0, 0, popupWidth, popupHeight);
        Insets popupPanelPadding = StyleParser.parseInsets(popupMenuStyle.getString("panel_padding", null));
        Bounds2 popupPanelMinimum = StyleParser.parseMinimum(popupMenuStyle.getString("panel_minimum", null));
        Bounds popupPanelMaximum = StyleParser.parseMaximum(popupMenuStyle.getString("panel_maximum", null));
        TiledDrawable popupTiles = tiledView;
        ScalablePlayer popupSound = this.primarySound;
        Offset popupOffset = StyleParser.parseOffset(popupMenuStyle.getString("offset", null));
        Insets popupOptionPadding = StyleParser.parseInsets(popupMenuStyle.getString("option_padding", null));
        Bounds2 popupOptionMinimum = StyleParser.parseMinimum(popupMenuStyle.getString("option_minimum", null));
        Gap popupOptionGapping = StyleParser.parseGap(popupMenuStyle.getString("option_gapping", null));
        // A second gap, read from option_gapping_right, is passed right after option_gapping.
        Gap popupOptionGappingRight = StyleParser.parseGap(popupMenuStyle.getString("option_gapping_right", null));
        TextLayout popupFont = loadFont(popupMenuStyle.getString("option_font", null),
                popupMenuStyle.getString("option_font_style", null));
        int popupNormalColor = StyleParser.parseColor(popupMenuStyle.getString("option_font_color_n", null));
        Offset popupNormalOffset = StyleParser.parseOffset(popupMenuStyle.getString("option_offset_n", null));
        RenderSurface popupNormalView = StyleParser.parseRegion(popupMenuTexture,
                popupMenuStyle.getString("option_view", null), popupWidth * 1, 0, popupWidth, popupHeight);
        int popupRolloverColor = StyleParser.parseColor(popupMenuStyle.getString("option_font_color_r", null));
        Offset popupRolloverOffset = StyleParser.parseOffset(popupMenuStyle.getString("option_offset_r", null));
        RenderSurface popupRolloverView = StyleParser.parseRegion(popupMenuTexture,
                popupMenuStyle.getString("option_view", null), popupWidth * 2, 0, popupWidth, popupHeight);
        int popupPressedColor = StyleParser.parseColor(popupMenuStyle.getString("option_font_color_p", null));
        Offset popupPressedOffset = StyleParser.parseOffset(popupMenuStyle.getString("option_offset_p", null));
        RenderSurface popupPressedView = StyleParser.parseRegion(popupMenuTexture,
                popupMenuStyle.getString("option_view", null), popupWidth * 3, 0, popupWidth, popupHeight);
        int popupActiveColor = StyleParser.parseColor(popupMenuStyle.getString("option_font_color_a", null));
        Offset popupActiveOffset = StyleParser.parseOffset(popupMenuStyle.getString("option_offset_a", null));
        RenderSurface popupActiveView = StyleParser.parseRegion(popupMenuTexture,
                popupMenuStyle.getString("option_view", null), popupWidth * 4, 0, popupWidth, popupHeight);
        int popupDisabledColor = StyleParser.parseColor(popupMenuStyle.getString("option_font_color_d", null));
        Offset popupDisabledOffset = StyleParser.parseOffset(popupMenuStyle.getString("option_offset_d", null));
        RenderSurface popupDisabledView = StyleParser.parseRegion(popupMenuTexture,
                popupMenuStyle.getString("option_view", null), popupWidth * 5, 0, popupWidth, popupHeight);
        RenderSurface popupDividerView = StyleParser.parseRegion(popupMenuTexture,
                popupMenuStyle.getString("option_view_divider", null), popupWidth * 6, 0, popupWidth, popupHeight);
        register(new MenuList.MenuStyle(popupTransition, popupTransitionOut, popupPanel, popupPanelPadding,
                popupPanelMinimum, popupPanelMaximum, popupTiles, popupSound, popupOffset, popupOptionPadding,
                popupOptionMinimum, popupOptionGapping, popupOptionGappingRight, popupFont, popupNormalColor,
                popupNormalOffset, popupNormalView, popupRolloverColor, popupRolloverOffset, popupRolloverView,
                popupPressedColor, popupPressedOffset, popupPressedView, popupActiveColor, popupActiveOffset,
                popupActiveView, popupDisabledColor, popupDisabledOffset, popupDisabledView, popupDividerView));

        // The menu bar texture holds twelve columns: the panel, five states, the divider, then
        // five regions all read with the same option_view_minimal key. At 240 pixels wide each
        // column is 20, so the five minimal regions start at x 140, 160, 180, 200 and 220.
        int barWidth = menuBarTexture.getWidth() / 12;
        int barHeight = menuBarTexture.getHeight();
        RenderSurface barPanel = StyleParser.parseRegion(menuBarTexture, menuBarStyle.getString("panel", null),
                barWidth * 0, 0, barWidth, barHeight);
        Insets barPanelPadding = StyleParser.parseInsets(menuBarStyle.getString("panel_padding", null));
        Bounds2 barPanelMinimum = StyleParser.parseMinimum(menuBarStyle.getString("panel_minimum", null));
        Bounds barPanelMaximum = StyleParser.parseMaximum(menuBarStyle.getString("panel_maximum", null));
        Insets barOptionPadding = StyleParser.parseInsets(menuBarStyle.getString("option_padding", null));
        Bounds2 barOptionMinimum = StyleParser.parseMinimum(menuBarStyle.getString("option_minimum", null));
        Gap barOptionGapping = StyleParser.parseGap(menuBarStyle.getString("option_gapping", null));
        Alignment barOptionAlign = StyleParser.parseAlignment(menuBarStyle.getString("option_align", null));
        ScalablePlayer barSound = this.primarySound;
        TextLayout barFont = loadFont(menuBarStyle.getString("option_font", null),
                menuBarStyle.getString("option_font_style", null));
        int barNormalColor = StyleParser.parseColor(menuBarStyle.getString("option_font_color_n", null));
        Offset barNormalOffset = StyleParser.parseOffset(menuBarStyle.getString("option_offset_n", null));
        RenderSurface barNormalView = StyleParser.parseRegion(menuBarTexture, menuBarStyle.getString("option_view", null),
                barWidth * 1, 0, barWidth, barHeight);
        int barRolloverColor = StyleParser.parseColor(menuBarStyle.getString("option_font_color_r", null));
        Offset barRolloverOffset = StyleParser.parseOffset(menuBarStyle.getString("option_offset_r", null));
        RenderSurface barRolloverView = StyleParser.parseRegion(menuBarTexture, menuBarStyle.getString("option_view", null),
                barWidth * 2, 0, barWidth, barHeight);
        int barPressedColor = StyleParser.parseColor(menuBarStyle.getString("option_font_color_p", null));
        Offset barPressedOffset = StyleParser.parseOffset(menuBarStyle.getString("option_offset_p", null));
        RenderSurface barPressedView = StyleParser.parseRegion(menuBarTexture, menuBarStyle.getString("option_view", null),
                barWidth * 3, 0, barWidth, barHeight);
        int barActiveColor = StyleParser.parseColor(menuBarStyle.getString("option_font_color_a", null));
        Offset barActiveOffset = StyleParser.parseOffset(menuBarStyle.getString("option_offset_a", null));
        RenderSurface barActiveView = StyleParser.parseRegion(menuBarTexture, menuBarStyle.getString("option_view", null),
                barWidth * 4, 0, barWidth, barHeight);
        int barDisabledColor = StyleParser.parseColor(menuBarStyle.getString("option_font_color_d", null));
        Offset barDisabledOffset = StyleParser.parseOffset(menuBarStyle.getString("option_offset_d", null));
        RenderSurface barDisabledView = StyleParser.parseRegion(menuBarTexture, menuBarStyle.getString("option_view", null),
                barWidth * 5, 0, barWidth, barHeight);
        RenderSurface barDividerView = StyleParser.parseRegion(menuBarTexture,
                menuBarStyle.getString("option_view_divider", null), barWidth * 6, 0, barWidth, barHeight);
        RenderSurface barMinimalView0 = StyleParser.parseRegion(menuBarTexture,
                menuBarStyle.getString("option_view_minimal", null), barWidth * 7, 0, barWidth, barHeight);
        RenderSurface barMinimalView1 = StyleParser.parseRegion(menuBarTexture,
                menuBarStyle.getString("option_view_minimal", null), barWidth * 8, 0, barWidth, barHeight);
        RenderSurface barMinimalView2 = StyleParser.parseRegion(menuBarTexture,
                menuBarStyle.getString("option_view_minimal", null), barWidth * 9, 0, barWidth, barHeight);
        RenderSurface barMinimalView3 = StyleParser.parseRegion(menuBarTexture,
                menuBarStyle.getString("option_view_minimal", null), barWidth * 10, 0, barWidth, barHeight);
        RenderSurface barMinimalView4 = StyleParser.parseRegion(menuBarTexture,
                menuBarStyle.getString("option_view_minimal", null), barWidth * 11, 0, barWidth, barHeight);
        register(new AlignedLayout.AlignedLayoutConfig(barPanel, barPanelPadding, barPanelMinimum, barPanelMaximum, barOptionPadding,
                barOptionMinimum, barOptionGapping, barOptionAlign, barSound, barFont, barNormalColor,
                barNormalOffset, barNormalView, barRolloverColor, barRolloverOffset, barRolloverView,
                barPressedColor, barPressedOffset, barPressedView, barActiveColor, barActiveOffset, barActiveView,
                barDisabledColor, barDisabledOffset, barDisabledView, barDividerView, barMinimalView0,
                barMinimalView1, barMinimalView2, barMinimalView3, barMinimalView4));

        // paneViews is the same array object as scrollViews, not a copy. Each of the four parts is
        // wrapped once with a 90-degree rotation and is also passed unrotated.
        RenderSurface[] paneViews = scrollViews;
        Insets panePadding = StyleParser.parseInsets(scrollPaneStyle.getString("padding", null));
        Bounds2 paneMinimum = StyleParser.parseMinimum(scrollPaneStyle.getString("minimum", null));
        // The scroll bar uses the resize cursor, which is null when no cursor images were given.
        Cursor paneCursor = resizeCursor;
        boolean paneHideable = scrollPaneStyle.getBoolean("scrollbar_hideable", true);
        Rotation rotation = Rotation.DEG_090;
        RotatedWrapper paneRotated0 = new RotatedWrapper(paneViews[0], rotation);
        RotatedWrapper paneRotated1 = new RotatedWrapper(paneViews[1], rotation);
        RotatedWrapper paneRotated2 = new RotatedWrapper(paneViews[2], rotation);
        RotatedWrapper paneRotated3 = new RotatedWrapper(paneViews[3], rotation);
        // The argument order mixes the two sets: rotated part 0, plain part 0, rotated parts 1 to
        // 3, then plain parts 1 to 3.
        register(new ScrollBar.ScrollBarDescriptor(panePadding, paneMinimum, paneCursor, paneHideable, paneRotated0, paneViews[0],
                paneRotated1, paneRotated2, paneRotated3, paneViews[1], paneViews[2], paneViews[3]));
        // The overlay scroll bar repeats the same construction with its own style table. It gets
        // fresh rotated wrappers around the same four parts, using the same rotation.
        RenderSurface[] scrollViewViews = scrollViews;
        Insets scrollViewPadding = StyleParser.parseInsets(scrollViewStyle.getString("padding", null));
        Bounds2 scrollViewMinimum = StyleParser.parseMinimum(scrollViewStyle.getString("minimum", null));
        Cursor scrollViewCursor = resizeCursor;
        boolean scrollViewHideable = scrollViewStyle.getBoolean("scrollbar_hideable", true);
        RotatedWrapper scrollViewRotated0 = new RotatedWrapper(scrollViewViews[0], rotation);
        RotatedWrapper scrollViewRotated1 = new RotatedWrapper(scrollViewViews[1], rotation);
        RotatedWrapper scrollViewRotated2 = new RotatedWrapper(scrollViewViews[2], rotation);
        RotatedWrapper scrollViewRotated3 = new RotatedWrapper(scrollViewViews[3], rotation);
        register(new OverlayScrollBar.OverlayScrollBarDescriptor(scrollViewPadding, scrollViewMinimum, scrollViewCursor, scrollViewHideable,
                scrollViewRotated0, scrollViewViews[0], scrollViewRotated1, scrollViewRotated2, scrollViewRotated3,
                scrollViewViews[1], scrollViewViews[2], scrollViewViews[3]));

        // The box reads the same padding, minimum and view keys as the frame styles, but from its
        // own table and texture.
        Insets boxPadding = StyleParser.parseInsets(boxStyle.getString("padding", null));
        Bounds2 boxMinimum = StyleParser.parseMinimum(boxStyle.getString("minimum", null));
        RenderSurface boxView = StyleParser.parseView(boxTexture, boxStyle.getString("view", null));
        register(new FillerElement.Builder(boxPadding, boxMinimum, boxView));

        Insets textPanelPadding = StyleParser.parseInsets(textPanelStyle.getString("padding", null));
        Bounds2 textPanelMinimum = StyleParser.parseMinimum(textPanelStyle.getString("minimum", null));
        // Nine views are parsed separately, one per key from view_tl to view_br, all from
        // textPanelTexture. No column split is applied, so each key must name its own region.
        RenderSurface topLeft = StyleParser.parseView(textPanelTexture, textPanelStyle.getString("view_tl", null));
        RenderSurface topCenter = StyleParser.parseView(textPanelTexture, textPanelStyle.getString("view_tc", null));
        RenderSurface topRight = StyleParser.parseView(textPanelTexture, textPanelStyle.getString("view_tr", null));
        RenderSurface middleLeft = StyleParser.parseView(textPanelTexture, textPanelStyle.getString("view_ml", null));
        RenderSurface middleCenter = StyleParser.parseView(textPanelTexture, textPanelStyle.getString("view_mc", null));
        RenderSurface middleRight = StyleParser.parseView(textPanelTexture, textPanelStyle.getString("view_mr", null));
        RenderSurface bottomLeft = StyleParser.parseView(textPanelTexture, textPanelStyle.getString("view_bl", null));
        RenderSurface bottomCenter = StyleParser.parseView(textPanelTexture, textPanelStyle.getString("view_bc", null));
        RenderSurface bottomRight = StyleParser.parseView(textPanelTexture, textPanelStyle.getString("view_br", null));
        TextLayout textPanelFont = loadFont(textPanelStyle.getString("font", null),
                textPanelStyle.getString("font_style", null));
        int textPanelColor = StyleParser.parseColor(textPanelStyle.getString("font_color", null));
        JustifyMode textPanelJustify = StyleParser.parseJustify(textPanelStyle.getString("font_justify", null));
        Insets textPanelFontPadding = StyleParser.parseInsets(textPanelStyle.getString("font_padding", null));
        Gap textPanelFontGapping = StyleParser.parseGap(textPanelStyle.getString("font_gapping", null));
        register(new JustifiedTextElement.Builder(textPanelPadding, textPanelMinimum, topLeft, topCenter, topRight, middleLeft,
                middleCenter, middleRight, bottomLeft, bottomCenter, bottomRight, textPanelFont, textPanelColor,
                textPanelJustify, textPanelFontPadding, textPanelFontGapping));

        // The tab texture is split into five columns: the _n, _r, _p and _d button states in
        // columns 0 to 3 and the content view in column 4.
        int tabWidth = tabTexture.getWidth() / 5;
        int tabHeight = tabTexture.getHeight();
        // The five tab-area values are plain integers passed straight to the TextOverlayRenderer
        // builder.
        int tabAreaPadLeft = tabStyle.getInt(0, "tabarea_pad_l");
        int tabAreaLapX = tabStyle.getInt(0, "tabarea_lap_x");
        int tabAreaLapXNarrow = tabStyle.getInt(0, "tabarea_lap_x_narrow");
        int tabAreaLapWNarrow = tabStyle.getInt(0, "tabarea_lap_w_narrow");
        int tabAreaLapY = tabStyle.getInt(0, "tabarea_lap_y");
        Insets tabButtonPadding = StyleParser.parseInsets(tabStyle.getString("button_padding", null));
        Bounds2 tabButtonMinimum = StyleParser.parseMinimum(tabStyle.getString("button_minimum", null));
        Gap tabButtonGapping = StyleParser.parseGap(tabStyle.getString("button_gapping", null));
        ScalablePlayer tabSound = this.primarySound;
        // Tabs load only the face here and parse two paint styles, one for the disabled key. The
        // other widgets instead pass a face and a style to loadFont.
        TextLayout tabFont = loadFontFace(tabStyle.getString("button_font", null));
        PaintStyle tabFontStyle = StyleParser.parseFontStyle(tabStyle.getString("button_font_style", null));
        PaintStyle tabFontStyleDisabled = StyleParser.parseFontStyle(
                tabStyle.getString("button_font_style_disabled", null));
        Alignment tabButtonAlign = StyleParser.parseAlignment(tabStyle.getString("button_align", null));
        int tabNormalColor = StyleParser.parseColor(tabStyle.getString("button_font_color_n", null));
        Offset tabNormalOffset = StyleParser.parseOffset(tabStyle.getString("button_offset_n", null));
        RenderSurface tabNormalView = StyleParser.parseRegion(tabTexture, tabStyle.getString("button_view", null),
                tabWidth * 0, 0, tabWidth, tabHeight);
        int tabRolloverColor = StyleParser.parseColor(tabStyle.getString("button_font_color_r", null));
        Offset tabRolloverOffset = StyleParser.parseOffset(tabStyle.getString("button_offset_r", null));
        RenderSurface tabRolloverView = StyleParser.parseRegion(tabTexture, tabStyle.getString("button_view", null),
                tabWidth * 1, 0, tabWidth, tabHeight);
        int tabPressedColor = StyleParser.parseColor(tabStyle.getString("button_font_color_p", null));
        Offset tabPressedOffset = StyleParser.parseOffset(tabStyle.getString("button_offset_p", null));
        RenderSurface tabPressedView = StyleParser.parseRegion(tabTexture, tabStyle.getString("button_view", null),
                tabWidth * 2, 0, tabWidth, tabHeight);
        int tabDisabledColor = StyleParser.parseColor(tabStyle.getString("button_font_color_d", null));
        Offset tabDisabledOffset = StyleParser.parseOffset(tabStyle.getString("button_offset_d", null));
        RenderSurface tabDisabledView = StyleParser.parseRegion(tabTexture, tabStyle.getString("button_view", null),
                tabWidth * 3, 0, tabWidth, tabHeight);
        RenderSurface tabContentView = StyleParser.parseRegion(tabTexture, tabStyle.getString("content_view", null),
                tabWidth * 4, 0, tabWidth, tabHeight);
        register(new TextOverlayRenderer.Builder(tabAreaPadLeft, tabAreaLapX, tabAreaLapXNarrow, tabAreaLapWNarrow, tabAreaLapY,
                tabButtonPadding, tabButtonMinimum, tabButtonGapping, tabSound, tabFont, tabFontStyle,
                tabFontStyleDisabled, tabButtonAlign, tabNormalColor, tabNormalOffset, tabNormalView,
                tabRolloverColor, tabRolloverOffset, tabRolloverView, tabPressedColor, tabPressedOffset,
                tabPressedView, tabDisabledColor, tabDisabledOffset, tabDisabledView, tabContentView));

        Insets labelPadding = StyleParser.parseInsets(labelStyle.getString("padding", null));
        TextLayout labelFont = loadFont(labelStyle.getString("font", null), labelStyle.getString("font_style", null));
        int labelColor = StyleParser.parseColor(labelStyle.getString("font_color", null));
        JustifyMode labelJustifyX = StyleParser.parseJustify(labelStyle.getString("font_justify_x", null));
        JustifyMode labelJustifyY = StyleParser.parseJustify(labelStyle.getString("font_justify_y", null));
        RenderSurface labelView = StyleParser.parseView(labelTexture, labelStyle.getString("view", null));
        // The label takes a view from labelTexture. The text label below uses the same font and
        // justify keys but has no view.
        register(new ImageView.ImageViewParams(labelPadding, labelFont, labelColor, labelJustifyX, labelJustifyY, labelView));
        // The label widget style comes from LabelView's own factory, which receives this theme and
        // labelWidgetStyle but no texture.
        register(LabelView.LabelStyle.fromInput(this, labelWidgetStyle));
        Insets textLabelPadding = StyleParser.parseInsets(textLabelStyle.getString("padding", null));
        TextLayout textLabelFont = loadFont(textLabelStyle.getString("font", null),
                textLabelStyle.getString("font_style", null));
        int textLabelColor = StyleParser.parseColor(textLabelStyle.getString("font_color", null));
        JustifyMode textLabelJustifyX = StyleParser.parseJustify(textLabelStyle.getString("font_justify_x", null));
        JustifyMode textLabelJustifyY = StyleParser.parseJustify(textLabelStyle.getString("font_justify_y", null));
        register(new LabelComponent.Descriptor(textLabelPadding, textLabelFont, textLabelColor, textLabelJustifyX,
                textLabelJustifyY));

        // The document renderer takes the text and wait cursors, both null without cursor images.
        // It also takes a padding, font and tint for each block kind: three heading levels,
        // paragraph, bloc, note, picture and list item.
        Insets docPadding = StyleParser.parseInsets(documentStyle.getString("padding", null));
        Bounds2 docMinimum = StyleParser.parseMinimum(documentStyle.getString("minimum", null));
        Cursor docTextCursor = textCursor;
        Cursor docWaitCursor = waitCursor;
        Insets head1Padding = StyleParser.parseInsets(documentStyle.getString("head_1_padding", null));
        TextLayout head1Font = loadFont(documentStyle.getString("head_1_font", null),
                documentStyle.getString("head_1_font_style", null));
        int head1Tint = StyleParser.parseColor(documentStyle.getString("head_1_tint", null));
        Insets head2Padding = StyleParser.parseInsets(documentStyle.getString("head_2_padding", null));
        TextLayout head2Font = loadFont(documentStyle.getString("head_2_font", null),
                documentStyle.getString("head_2_font_style", null));
        int head2Tint = StyleParser.parseColor(documentStyle.getString("head_2_tint", null));
        Insets head3Padding = StyleParser.parseInsets(documentStyle.getString("head_3_padding", null));
        TextLayout head3Font = loadFont(documentStyle.getString("head_3_font", null),
                documentStyle.getString("head_3_font_style", null));
        int head3Tint = StyleParser.parseColor(documentStyle.getString("head_3_tint", null));
        Insets paraPadding = StyleParser.parseInsets(documentStyle.getString("para_padding", null));
        TextLayout paraFont = loadFont(documentStyle.getString("para_font", null),
                documentStyle.getString("para_font_style", null));
        int paraTint = StyleParser.parseColor(documentStyle.getString("para_tint", null));
        Insets blocPadding = StyleParser.parseInsets(documentStyle.getString("bloc_padding", null));
        TextLayout blocFont = loadFont(documentStyle.getString("bloc_font", null),
                documentStyle.getString("bloc_font_style", null));
        int blocTint = StyleParser.parseColor(documentStyle.getString("bloc_tint", null));
        // Blocs have a second colour, read from bloc_tint_bg.
        int blocTintBackground = StyleParser.parseColor(documentStyle.getString("bloc_tint_bg", null));
        Insets notePadding = StyleParser.parseInsets(documentStyle.getString("note_padding", null));
        TextLayout noteFont = loadFont(documentStyle.getString("note_font", null),
                documentStyle.getString("note_font_style", null));
        int noteTint = StyleParser.parseColor(documentStyle.getString("note_tint", null));
        Insets pictPadding = StyleParser.parseInsets(documentStyle.getString("pict_padding", null));
        TextLayout pictFont = loadFont(documentStyle.getString("pict_font", null),
                documentStyle.getString("pict_font_style", null));
        int pictTint = StyleParser.parseColor(documentStyle.getString("pict_tint", null));
        Insets listPadding = StyleParser.parseInsets(documentStyle.getString("list_padding", null));
        Insets itemPadding = StyleParser.parseInsets(documentStyle.getString("item_padding", null));
        TextLayout itemFont = loadFont(documentStyle.getString("item_font", null),
                documentStyle.getString("item_font_style", null));
        int itemTint = StyleParser.parseColor(documentStyle.getString("item_tint", null));
        // Links take three tints, for the plain, rollover and selected keys, but no font or
        // padding of their own.
        int linkTint = StyleParser.parseColor(documentStyle.getString("link_tint", null));
        int linkTintRollover = StyleParser.parseColor(documentStyle.getString("link_tint_rollover", null));
        int linkTintSelected = StyleParser.parseColor(documentStyle.getString("link_tint_selected", null));
        register(new DocumentRenderer.RendererSettings(docPadding, docMinimum, docTextCursor, docWaitCursor, head1Padding,
                head1Font, head1Tint, head2Padding, head2Font, head2Tint, head3Padding, head3Font, head3Tint,
                paraPadding, paraFont, paraTint, blocPadding, blocFont, blocTint, blocTintBackground, notePadding,
                noteFont, noteTint, pictPadding, pictFont, pictTint, listPadding, itemPadding, itemFont, itemTint,
                linkTint, linkTintRollover, linkTintSelected));

        // The separator reads a horizontal and a vertical view from one texture, each with its own
        // padding.
        RenderSurface horizontalView = StyleParser.parseView(separatorTexture,
                separatorStyle.getString("view_horizontal", null));
        Insets horizontalPadding = StyleParser.parseInsets(separatorStyle.getString("view_horizontal_padding", null));
        RenderSurface verticalView = StyleParser.parseView(separatorTexture, separatorStyle.getString("view_vertical", null));
        Insets verticalPadding = StyleParser.parseInsets(separatorStyle.getString("view_vertical_padding", null));
        register(new OrientedRenderer.OrientedStyle(horizontalView, horizontalPadding, verticalView, verticalPadding));

        // From here on, widget styles are built by factory methods on their own types. Each
        // factory gets this theme, whose fields are all set by now, plus its style table and
        // textures. optionTexture serves both this style and the message-box options above.
        register(LabelWidget.Style.create(this, optionStyle, optionTexture));
        register(LabelRenderer.Style.fromAttributes(this, textInputStyle));
        register(IconTextRenderer.IconTextStyle.read(this, checkBoxStyle, checkBoxTexture));
        register(OptionRowLayout.OptionRowFactory.create(this, radioButtonStyle, radioButtonTexture));
        register(SliderSkin.SliderSkinData.create(this, toggleStyle, toggleTexture));
        register(ProgressOverlay.ProgressOverlaySpec.fromAttributes(this, spinnerStyle, spinnerTexture));
        register(FilledTextFieldView.FilledTextFieldStyle.fromInput(this, filledTextFieldStyle, textFieldTexture));
        register(OutlinedTextFieldView.OutlinedTextFieldStyle.fromInput(this, outlinedTextFieldStyle, textFieldTexture));
        // The list view style receives the shared scrollViews array along with the list item and
        // list textures.
        register(PopupWidget.PopupStyle.create(this, listViewStyle, scrollViews, listItemTexture, listTexture));
        register(KnobTooltipView.KnobTooltipSkin.create(this, sliderStyle, sliderTrackTexture, sliderKnobTexture));
        register(MenuLayout.MenuLayoutSettings.fromAttributes(this, comboBoxStyle, comboBoxTexture, comboBoxListTexture));
        register(TextLabel.LabelStyle.create(this, imageViewStyle, imageViewTexture));
        // EmptyElementSpec takes no settings and reads no style table.
        register(new EmptyElement.EmptyElementSpec());
        register(StatefulIcon.StatefulIconSpec.fromAttributes(this, iconStateStyle, iconStateTexture));

        // The progress style draws its indication from indicationTexture and its background from
        // backgroundTexture.
        Insets progressPadding = StyleParser.parseInsets(progressStyle.getString("padding", null));
        Gap progressGapping = StyleParser.parseGap(progressStyle.getString("gapping", null));
        TextLayout progressFont = loadFont(progressStyle.getString("font", null),
                progressStyle.getString("font_style", null));
        int progressColor = StyleParser.parseColor(progressStyle.getString("font_color", null));
        JustifyMode progressJustifyX = StyleParser.parseJustify(progressStyle.getString("font_justify_x", null));
        JustifyMode progressJustifyY = StyleParser.parseJustify(progressStyle.getString("font_justify_y", null));
        RenderSurface progressIndication = StyleParser.parseView(indicationTexture,
                progressStyle.getString("indication", null));
        RenderSurface progressBackground = StyleParser.parseView(backgroundTexture,
                progressStyle.getString("background", null));
        register(new TextBlock.TextBlockSpec(progressPadding, progressGapping, progressFont, progressColor,
                progressJustifyX, progressJustifyY, progressIndication, progressBackground));
        // The indication texture is shared by the progress overlay and the busy indicator, and is
        // released once in release().
        register(DecoratedTextCell.DecoratedTextCellSpec.fromAttributes(this, busyStyle2, indicationTexture, busyTexture));
        // The knob style receives the same knobView that the constructor acquired.
        register(Knob.Style.create(this, knobStyle, knobTexture, knobView));
        register(TooltipView.TooltipStyle.create(this, tooltipStyle, tooltipTexture));
        // tooltipTexture goes to both the tooltip style and the popup style, yet release()
        // releases it only once.
        register(ButtonLayout.ButtonLayoutSpec.fromAttributes(this, popupStyle, tooltipTexture, popupTexture));
        register(ButtonWidget.ButtonSkin.create(this, buttonWidgetStyle, buttonWidgetTexture));
        // The overlay renderer shares toastTexture with the toast layer registered first.
        register(FadingTextRenderer.Builder.create(this, overlayStyle, toastTexture));
        // The last two registrations take no style data or textures.
        register(new SimpleComponentFactory.SimpleComponentType());
        register(new OtherComponentFactory.OtherComponentType());
    }

    /**
     * Cuts image into frameCount equal frames laid side by side and asks cursors to build one
     * cursor from them, with one delay per frame and the hotspot from the style. The image, style
     * and cursors arguments must be non-null, since each is dereferenced.
     */
    public static Cursor createCursor(Mouse cursors, AbstractBitmap image, Settings2 style) {
        int hotspotX = style.getInt(0, "hotspot_x");
        int hotspotY = style.getInt(0, "hotspot_y");
        // frame_count is read with 1 as its first argument. A count of 0 would make the width
        // division below throw ArithmeticException, and a negative count would make the array
        // allocation throw.
        int frameCount = style.getInt(1, "frame_count");
        AbstractBitmap[] frames = new AbstractBitmap[frameCount];
        int[] delays = new int[frameCount];
        // frames are laid out side by side in the image
        int frameWidth = image.getWidth() / frameCount;
        int frameHeight = image.getHeight();
        for (int i = 0; i < frameCount; i++) {
            frames[i] = image.crop(i * frameWidth, 0, frameWidth, frameHeight);
            // Each frame's delay has its own key, frame_delay_0, frame_delay_1 and so on, read
            // with 100 as the first argument.
            delays[i] = style.getInt(100, "frame_delay_" + i);
        }
        // A single hotspot pair is passed for the whole frame set.
        return cursors.createCursor(frames, delays, hotspotX, hotspotY);
    }

    /**
     * Only a call that finds the count at exactly 1 releases resources. Above 1, the count drops
     * by one and nothing is freed; at 0 or below, the call does nothing at all.
     */
    @Override
    public final void release() {
        // Trace: after one acquire the count is 2. The first release makes it 1, the second frees
        // everything and leaves 0, and a third returns at once.
        if (refCount != 1) {
            if (refCount > 1) {
                --refCount;
            }
            return;
        }
        // The constructor's font is not released here, even when it is kept as extendedLayout;
        // only the three scaled layouts are.
        largeFont.release();
        mediumFont.release();
        smallFont.release();
        // When a game was reachable at construction, these fields hold the wrapped players, and
        // those are what get released.
        primarySound.release();
        secondarySound.release();
        tertiarySound.release();
        // The two sinks are the only fields tested for null, because they are set only when a
        // patch texture was given.
        if (frameSink != null) {
            frameSink.release();
        }
        if (indexedFrameSink != null) {
            indexedFrameSink.release();
        }
        // Each stored texture is released once here, even when several styles were built from it.
        viewTexture.release();
        tileTexture.release();
        scrollTexture.release();
        buttonTexture.release();
        iconTexture.release();
        panelTexture.release();
        notificationTexture.release();
        frameTexture.release();
        menuPanelTexture.release();
        listMenuTexture.release();
        popupMenuTexture.release();
        menuBarTexture.release();
        labelTexture.release();
        tabTexture.release();
        separatorTexture.release();
        optionTexture.release();
        checkBoxTexture.release();
        radioButtonTexture.release();
        spinnerTexture.release();
        toggleTexture.release();
        textFieldTexture.release();
        listTexture.release();
        listItemTexture.release();
        sliderTrackTexture.release();
        sliderKnobTexture.release();
        imageViewTexture.release();
        comboBoxTexture.release();
        comboBoxListTexture.release();
        boxTexture.release();
        textPanelTexture.release();
        knobTexture.release();
        knobView.release();
        tooltipTexture.release();
        popupTexture.release();
        buttonWidgetTexture.release();
        toastTexture.release();
        iconStateTexture.release();
        indicationTexture.release();
        backgroundTexture.release();
        busyTexture.release();
        // Brings the count from 1 to 0, so later calls take the early return and release nothing a
        // second time.
        --refCount;
    }

    /**
     * Takes one more reference on this theme; release() lowers the count again.
     */
    @Override
    public final void acquire() {
        // Each acquire must be matched by one release() before anything is freed. Raising the
        // count from 1 to 2 means the next release only lowers it again.
        ++refCount;
    }

    /**
     * Returns the text cursor, which is null when the theme was built without cursor images.
     */
    @Override
    public final Cursor getTailPaint() {
        return textCursor;
    }

    /**
     * Returns the hand cursor, which is null without cursor images.
     */
    @Override
    public final Cursor getHeadPaint() {
        return handCursor;
    }

    /**
     * Returns the busy cursor, which is null without cursor images.
     */
    @Override
    public final Cursor getCenterPaint() {
        return busyCursor;
    }

    /**
     * Returns the layout scaled by 12 divided by the font's scale, for example 6.0 for a font of
     * scale 2.0.
     */
    @Override
    public final TextLayout getDefaultCapSize() {
        return mediumFont;
    }

    /**
     * Returns the layout scaled by 14 divided by the font's scale.
     */
    @Override
    public final TextLayout getLargeCapSize() {
        return largeFont;
    }

    /**
     * Returns the layout scaled by 8 divided by the font's scale.
     */
    @Override
    public final TextLayout getSmallCapSize() {
        return smallFont;
    }

    /**
     * True unless the theme was created with inactive set.
     */
    @Override
    public final boolean isActive() {
        return !inactive;
    }

    /**
     * Returns the third sound player, wrapped by the game's volume control when a game was
     * reachable at construction.
     */
    @Override
    public final VolumeControl getEnterAnimation() {
        return tertiarySound;
    }

    /**
     * Returns the first sound player. This is the same player the message box, menus and tabs were
     * given.
     */
    @Override
    public final VolumeControl getExitAnimation() {
        return primarySound;
    }

    /**
     * Returns the second sound player, wrapped or not depending on whether a game was reachable.
     */
    @Override
    public final VolumeControl getStartAnimation() {
        return secondarySound;
    }

    /**
     * Returns the drawable tiled over the whole tile texture, the same one shared by the menu and
     * message-box styles.
     */
    @Override
    public final RenderSurface getBackgroundDrawable() {
        return tiledView;
    }

    /**
     * Returns the first column of the view texture, or the region named by the view key.
     */
    @Override
    public final RenderSurface getPaddingDrawable() {
        return view;
    }

    /**
     * Returns the second column of the view texture, or the region named by view_ltr.
     */
    @Override
    public final RenderSurface getFrameDrawable() {
        return viewLtr;
    }

    /**
     * Returns the third column of the view texture, or the region named by view_rtl.
     */
    @Override
    public final RenderSurface getIconDrawable() {
        return viewRtl;
    }

    /**
     * Returns null when the constructor's font is not a TextLayout2.
     */
    @Override
    public final TextLayout2 getTextLayout() {
        return extendedLayout;
    }

    /**
     * Returns the arrow cursor, the one installed as the current cursor during construction; it is
     * null without cursor images.
     */
    @Override
    public final Cursor getLeftPaint() {
        return arrowCursor;
    }

    /**
     * Returns the resize cursor, also used by both scroll bar styles.
     */
    @Override
    public final Cursor getBottomPaint() {
        return resizeCursor;
    }

    /**
     * Returns the move cursor, which is null without cursor images.
     */
    @Override
    public final Cursor getRightPaint() {
        return moveCursor;
    }

    /**
     * Returns the wait cursor, also handed to the document renderer.
     */
    @Override
    public final Cursor getTopPaint() {
        return waitCursor;
    }
}
