/*
 * Builds and drives an animated menu screen. createState assembles a root stack holding a version
 * label, three sliding TransitionViews (left, right, center), looping menu music and a status
 * panel, then hands the current page to setState. setState rebuilds the page: it binds the page to
 * this menu through its owner field, lets the page fill a scroller, and swaps new widget trees
 * into the three TransitionViews so their tweens animate the change. Each page gets one
 * MenuLayoutState, shared by the size sources of its spacers and cells. Pages are MenuHolder
 * objects linked by parent; the back key, openScreen and pushScreen navigate through the owner
 * that setState bound.
 */
package app.factory;

import ui.layout.Direction;
import ui.layout.HorizontalAlignment;
import ui.layout.Orientation;
import ui.layout.VerticalAlignment;
import app.tween.Easing;
import app.tween.SlideTween;
import app.runtime.AppRegistry;
import app.runtime.TaskQueue;
import app.components.WrapLayoutHandler;
import app.components.MarginLayoutHandler;
import app.components.Handler6;
import audio.music.BackgroundMusic;
import audio.music.MusicSource;
import audio.music.AcousticMusicSource;
import audio.music.MusicLoader;
import app.store2.ObjectList;

import com.badlogic.gdx.Gdx;

import app.widget2.Widget;
import app.widget2.ContainerWidget;
import app.image.RenderSurface;
import app.decor.ColorFill;
import app.decor.NullElement;
import app.decor.IndexedWrapper;
import app.decor.ChildGroup;
import app.decor.NineGrid;
import app.decor.PaddingWrapper;
import app.decor.ThreeColumns;
import app.font2.FontFactory;
import app.layout.FillerElement;
import app.error.UncheckedException;
import app.geometry.Alignment;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;
import app.account.ArrayUtil;
import app.account.ChatState;
import app.resource.Resources;
import app.env.AppConfig;
import app.keys.Shortcut;
import app.keys.KeyCode;
import app.keys.KeyboardState;
import app.advice.LabelWidget;
import app.layout2.ContainerGroup;
import app.layout2.MarginLayout;
import app.layout2.ComponentWrapper;
import app.layout2.SizedComponent;
import app.layout2.WrapLayout;
import app.layout2.SizeCachingWrapper;
import app.layout2.SizeCachingCell;
import app.layout.SpacerElement;
import app.layout2.SimplePane;
import app.layout2.StackGroup;
import app.layout2.TransitionView;
import app.layout2.WeightedLinearLayout;
import app.log2.Log2;
import markup.MarkupUtils;
import markup.TextUtils2;
import text.animation.StyledText;
import markup.Translations;
import app.menu.AboutAction;
import app.menu.CenteredOffsetProvider;
import app.menu.FullscreenAction;
import app.menu.LanguageAction;
import app.menu.LayoutPredicate;
import app.menu.LoginToggleAction;
import app.menu.MenuAction;
import app.menu.MenuLayoutState;
import app.menu.MenuButton;
import app.menu.OverlayDismissTask;
import app.menu.ModeSwitchOverlay;
import app.menu.MenuContentWidth;
import app.menu.MenuStatusHeight;
import app.menu.MenuFooterHeight;
import app.menu.MenuItemActivator;
import app.menu.CaptionOverlay;
import app.menu.MenuItemRow;
import app.menu.MenuOffsetRule;
import app.menu.MenuPageToggle;
import app.menu.MenuPanelHeight;
import app.menu.MenuPanelTop;
import app.menu.MenuPanelX;
import app.menu.MenuResources;
import app.menu.MenuScreen;
import app.menu.MenuSpacing;
import app.menu.MenuTitleLabel;
import app.menu.MenuTopOffset;
import app.menu.ServerInfoAction;
import app.menu.SettingsAction;
import app.menu.ShiftOffsetProvider;
import app.menu.MainMenuView;
import app.menu.VisibilityHook;
import app.menu3.LabelView;
import app.menu3.HoldControl;
import app.gradient.ConstantMapper;
import app.layout3.UiProvider;
import app.scroll.TouchableInsetLayout;
import app.scroll.FlingScroller;
import app.scroll.SplitStackLayout;
import app.daemon.ManagerSetImpl;
import volume.VolumeControl;
import volume.VolumeManager;
import app.font.StyleParser;
import app.text2.PaintStyle;
import app.text2.ScaledTextLayout;
import app.text2.StyledTextLayout;
import app.tween.Tween;
import tween.EmptyTween;
import app.text2.TextLayout;
import app.util.CommonUtils;
import app.ui6.Layouts;
import session.Workbench;
import ui.wait.PleaseWaitDialogBase;

/**
 * Abstract menu state parameterised by its page type. Both createState and setState cast this to
 * MenuScreen and the page to MenuScreen.Screen, so a concrete subclass must be a MenuScreen and
 * its pages MenuScreen.Screen instances, or a ClassCastException follows.
 */
public abstract class StateMenu<M extends StateMenu.MenuHolder> extends FadingState {
   /**
    * Fixed at 0 by the static initializer below; the navigation paths read it into locals without
    * using it further.
    */
   public static final int DEFAULT_INDEX;
   /**
    * The page currently shown. It is replaced only through setState, which also moves the owner
    * link from the old page to the new one.
    */
   public M menuState;

   static {
      DEFAULT_INDEX = 0;
   }

   /**
    * Only stores the first page; nothing is built here. The widget tree and the page's binding
    * come later, when createState runs and calls setState.
    */
   public StateMenu(Scene frame, M menuState) {
      super(frame);
      this.menuState = menuState;
   }

   /**
    * Builds the whole widget tree once and returns its root. The TransitionViews must be stored on
    * the MenuScreen before setState runs at the end, because setState switches content into them.
    */
   @Override
   public final ContainerWidget createState() {
      // The root gives its children the first chance at a key. Only a key they ignore can become
      // back navigation.
      StackGroup root = new StackGroup(4) {
         @Override
         public final boolean dispatchKey(KeyboardState keyboardState, KeyCode keyCode, boolean isDown) {
            if (super.dispatchKey(keyboardState, keyCode, isDown)) {
               return true;
            }
            // Back navigation applies only to a plain key (as KeyCode.isPlainKey decides) on a
            // page that has a parent. The top-level page has none and lets the key fall through
            // with false.
            if (KeyCode.isPlainKey(keyCode, keyboardState)) {
               M current = StateMenu.this.menuState;
               // The page is read at key time, not captured at build time, so the key always goes
               // back from whatever page setState installed last.
               if (((MenuScreen.Screen) current).parent != null) {
                  StateMenu owner = current.owner;
                  if (owner != null) {
                     int defaultIndex = StateMenu.DEFAULT_INDEX;
                     // Going back reuses the parent object itself, so the parent page is rebuilt
                     // by setState from its own items rather than restored from cached widgets.
                     owner.setState(current.parent);
                  }
                  // The key is reported as handled even when the page has no owner, so a detached
                  // sub-page still swallows it.
                  return true;
               }
            }
            return false;
         }
      };
      // Precondition: the concrete state is a MenuScreen, which holds the hook, layouts and music
      // fields set below.
      MenuScreen menuScreen = (MenuScreen) this;
      Workbench platform = AppRegistry.defaultInstance;
      AppConfig versionInfo = AppRegistry.SystemAccess.getEnvironment();
      // Joins the four environment fields with " - " after "Version ", e.g. build 12 and market A
      // give "Version 12 - A - " followed by build time and market mode.
      String vers = "Version " + versionInfo.build + " - " + versionInfo.market + " - " + versionInfo.buildTime + " - " + versionInfo.marketMode;
      EmptyTween transition = StyleParser.DEFAULT_TRANSITION;
      // The version label uses the style parser's small-cap text layout with a dithered,
      // corner-shadowed paint.
      TextLayout versionFont = ((StyleParser) UiProvider.Holder.instance).getSmallCapSize();
      PaintStyle versionPaint = PaintStyle.createDefault();
      versionPaint.dither = true;
      versionPaint.setCornerShadow();
      StyledTextLayout textLayout = StyledTextLayout.create(versionFont, versionPaint);
      // A new hook is created on every createState call and becomes the first child of the root,
      // below the status panel added later.
      menuScreen.visibilityHook = new VisibilityHook();
      MainMenuView versionLabel = new MainMenuView(menuScreen, textLayout, vers);
      menuScreen.visibilityHook.addChild(versionLabel);
      Easing easing = Easing.POPPER_LIM;
      // Holds the three TransitionViews in order left, right, center, so the center one, added
      // last, draws above the side panels.
      StackGroup lowerStack = new StackGroup(8);
      // The panels' transitions draw in the second pass while they run; the pane draws them within its own
      // pass, so the status panel, added to the root after the hook, stays on top while the menu slides in.
      menuScreen.visibilityHook.addChild(new SimplePane(new Handler6<>((StyleParser) UiProvider.Holder.instance), lowerStack));

      // Left panel view: its exit and enter tweens share the same easing and the same 400 and 0
      // arguments.
      TransitionView left = new TransitionView();
      menuScreen.leftLayout = left;
      Direction direction = Direction.NORTH;
      SlideTween exitAnim = SlideTween.create(400L, easing, 0);
      SlideTween enterAnim = SlideTween.create(400L, easing, 0);
      left.exitAnimator = exitAnim;
      left.enterAnimator = enterAnim;
      lowerStack.addChild(Layouts.boxOfChildren(menuScreen.leftLayout));

      TransitionView right = new TransitionView();
      menuScreen.rightLayout = right;
      // The right panel differs from the left only in the third tween argument, 180 instead of 0.
      SlideTween rightExitAnim = SlideTween.create(400L, easing, 180);
      // Unlike the other five tweens, the right panel's enter tween uses linear easing.
      SlideTween rightEnterAnim = SlideTween.create(400L, Easing.LINEAR, 180);
      right.exitAnimator = rightExitAnim;
      right.enterAnimator = rightEnterAnim;
      lowerStack.addChild(Layouts.boxOfChildren(menuScreen.rightLayout));

      TransitionView center = new TransitionView();
      menuScreen.centerLayout = center;
      // The center view's tweens take 500 as first argument where the side views take 400.
      SlideTween centerExitAnim = SlideTween.create(500L, easing, 0);
      SlideTween centerEnterAnim = SlideTween.create(500L, easing, 0);
      center.exitAnimator = centerExitAnim;
      center.enterAnimator = centerEnterAnim;
      lowerStack.addChild(Layouts.boxOfChildren(menuScreen.centerLayout));

      // A single track list, so looping repeats just this one source. Its volume comes from the
      // music volume control of the game service's first part.
      AcousticMusicSource menuTrack = new AcousticMusicSource(AppRegistry.DocumentAccess.loadDocumentLive("scn_menu.mp3"));
      VolumeManager mixer = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getVolumeMusicControl();
      MusicSource[] tracks = {menuTrack};
      (menuScreen.backgroundMusic = new BackgroundMusic(tracks, mixer)).enableLooping();
      // Playback starts as soon as the tree is built, before the first page is shown.
      menuScreen.backgroundMusic.play();

      VisibilityHook visibilityHook = menuScreen.visibilityHook;
      // The hook was assigned a few lines above, so this check passes here; it only guards the
      // field being read back.
      if (visibilityHook != null) {
         root.addChild(visibilityHook);
      }

      // The shared status panel is attached to this state and filled over the root. Being the last
      // child, it draws above the menu.
      ChatState status = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).getStatus();
      status.attach(this, false, true, false);
      root.addChild(Layouts.fill(status));
      // Shows the initial page. It must run after the three TransitionViews exist, since setState
      // writes into them.
      this.setState(this.menuState);
      return root;
   }

   /**
    * Installs a page and rebuilds the three panels. The previous page loses its owner first, so
    * its openScreen and pushScreen become no-ops. Passing null only clears the page; the layouts
    * keep whatever they showed before.
    */
   public final void setState(M menuState) {
      M previous = this.menuState;
      if (previous != null) {
         previous.owner = null;
      }

      this.menuState = menuState;
      if (menuState != null) {
         menuState.owner = this;
         MenuScreen menuScreen = (MenuScreen) this;
         MenuScreen.Screen page = (MenuScreen.Screen) menuState;
         // One layout state per page. Every size source below gets this same object, and its
         // active flag is set after the side panels are decided.
         MenuLayoutState state = new MenuLayoutState(menuScreen, page);
         StyleParser styleParser = (StyleParser) UiProvider.Holder.instance;
         // The viewport spacer gives the scroller its visible area. The style parser is passed for
         // both arguments.
         SpacerElement viewport = androidx.activity.result.ScreenHelpers.createSpacer(styleParser, styleParser);
         SplitStackLayout.LayoutCondition mode = SplitStackLayout.ALWAYS_TRUE;
         // The scroller starts empty. page.buildContent fills it, and its item count afterwards decides
         // whether the side panels are built.
         SplitStackLayout scroller = new SplitStackLayout(viewport, 32, mode);
         // The default ALWAYS_TRUE condition passed to the constructor is replaced at once by a
         // predicate on this page's layout state, and the split is then reset.
         scroller.condition = new LayoutPredicate(state);
         scroller.resetSplitPercent();
         // The content column for the page's entries, built from the page. Everything added below
         // goes into this one layout.
         WeightedLinearLayout content = new MenuPageToggle(page);
         // The page fills the scroller itself. Its return value later decides whether the scroller
         // is wrapped in a FlingScroller.
         boolean showFullscreenBox = page.buildContent(scroller);
         int itemCount = scroller.children.size;
         Scene frame = menuScreen.scene;
         // A page that added nothing to the scroller gets no side panels. Its entries then sit
         // alone in the center view with the logo above them.
         if (itemCount > 0) {
            MenuContentWidth contentWidth = new MenuContentWidth(state);
            MenuPanelX panelX = new MenuPanelX(menuScreen, state);
            // The title is the page's toString output, with known words decorated and turned into
            // a timed styled text.
            StyledText titleText = MarkupUtils.createTimedMatcher(MarkupUtils.decorateKnownWords(page.toString()));
            Workbench platform = AppRegistry.defaultInstance;
            // The base time is set to minus (500 + current millis) and is not related to any later
            // clock.
            titleText.baseTime = -500L - AppRegistry.SystemAccess.getTimeMillis();
            // Title font: the default cap size fitted to a width of 20, with a fixed tint and
            // highlight colour on a dithered paint.
            ScaledTextLayout titleFont = ScaledTextLayout.createForWidth(((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(), 20.0F);
            PaintStyle titlePaint = PaintStyle.createDefault();
            titlePaint.dither = true;
            ConstantMapper titleColor = titlePaint.defaultTint;
            titleColor.value = -1;
            titlePaint.setTint(titleColor);
            StyledTextLayout titleStyle = StyledTextLayout.create(titleFont, titlePaint.setHighlight(-8978432));

            TransitionView leftLayout = menuScreen.leftLayout;
            // Three cells across the left view: a stretching spacer, the title column, and a
            // trailing spacer sized like the panel offset.
            Widget[] leftColumn = new Widget[3];
            leftColumn[0] = Layouts.spacer();
            Widget[] titleRow = new Widget[2];
            Insets titleInsets = Insets.of(0, 0, 0, 0);
            Bounds2 titleBounds = Bounds2.of(0, 0);
            MenuResources resources = (MenuResources) frame;
            Resources titleTexture = resources.titleTexture;
            // The title background is a three-column slice of the title texture, shifted by -40
            // through FontFactory.createOffset.
            PaddingWrapper titleBackground = FontFactory.createOffset(-40, new ThreeColumns(titleTexture, 0, 190, 199, 200, 0, 50));
            FillerElement.Builder titleModel = new FillerElement.Builder(titleInsets, titleBounds, titleBackground);
            FillerElement titleFiller = new FillerElement<>(titleModel);
            MenuTitleLabel titleLabel = new MenuTitleLabel(titleFiller, titleStyle, titleText);
            SizeCachingCell titleWrapper = new SizeCachingCell(titleLabel);
            // In the compact layout (portrait) the title is only as wide as its text (drawn 76 px in, as
            // MenuTitleLabel places it), so the row sets it at the panel's right edge, clear of the
            // status panel at the top left.
            final int titleTextWidth = 76 + titleStyle.measureSpan(titleText);
            // The width is asked each layout pass, so switching between the large and compact
            // layouts takes effect without rebuilding. The text width is measured once, when the
            // page is built. For example, a 124 px span gives 200 px in the compact layout.
            titleWrapper.sizeSource = new SizedComponent.AbstractWidthSource() {
               @Override
               public int getWidth() {
                  return state.isLargeLayout() ? contentWidth.getWidth() : titleTextWidth;
               }
            };
            // Pads the title 50 px from its left edge. The trailing spacer in the row takes the
            // remaining width.
            titleRow[0] = Layouts.withPaddingLeft(50, titleWrapper);
            titleRow[1] = Layouts.spacer();
            // Layout pattern ".-" puts a stretching spacer below the title, so the title stays at
            // the top of the column, in the band above the panel.
            leftColumn[1] = new Layouts.VerticalSpannedBox(".-", titleRow);
            // Shares panelX with the right view's trailing spacer, so the title and the panel line
            // up on the same horizontal offset.
            SizeCachingWrapper leftSpacer = new SizeCachingWrapper();
            leftSpacer.sizeSource = panelX;
            leftColumn[2] = leftSpacer;
            // Layout pattern "-.." gives the leading spacer the free space. The trailing spacer
            // takes its size from panelX, which puts the title above the panel.
            leftLayout.switchTo(new Layouts.HorizontalSpannedBox("-..", leftColumn));

            TransitionView rightLayout = menuScreen.rightLayout;
            Widget[] rightColumn = new Widget[3];
            rightColumn[0] = Layouts.spacer();
            // The right view stacks, top to bottom, a footer-height spacer, the panel, and a
            // status-height spacer.
            Widget[] panelRow = new Widget[3];
            SizeCachingWrapper footerSpacer = new SizeCachingWrapper();
            footerSpacer.sizeSource = new MenuFooterHeight(state);
            panelRow[0] = footerSpacer;
            // Panel insets 17, 17, 13 and 17 keep the scroller inside the painted border of the
            // nine-grid frame.
            Insets panelInsets = Insets.of(17, 17, 13, 17);
            Bounds2 panelBounds = Bounds2.of(0, 0);
            Resources panelTexture = resources.dialTexture;
            // The frame is cut from the dial texture at fixed pixel positions on both axes, with
            // both boolean options false.
            NineGrid panelBackground = new NineGrid(panelTexture, 0, 30, 31, 60, 0, 30, 31, 60, false, false);
            FillerElement.Builder panelModel = new FillerElement.Builder(panelInsets, panelBounds, panelBackground);
            FillerElement panelFiller = new FillerElement<>(panelModel);
            ContainerGroup group;
            // When buildContent returned true, the scroller is wrapped in a FlingScroller;
            // otherwise it is boxed directly.
            if (showFullscreenBox) {
               Orientation orientation = Orientation.HORIZONTAL;
               Boolean expand = Boolean.FALSE;
               group = Layouts.boxOfChildren(new FlingScroller(expand, scroller));
            } else {
               group = Layouts.boxOfChildren(scroller);
            }
            // The panel frame and the scroller are joined in one TouchableInsetLayout, and its
            // width follows contentWidth, like the title in the large layout.
            TouchableInsetLayout panel = new TouchableInsetLayout(panelFiller, group);
            SizeCachingCell panelWrapper = new SizeCachingCell(panel);
            panelWrapper.sizeSource = contentWidth;
            panelRow[1] = panelWrapper;
            SizeCachingWrapper extraSpacer = new SizeCachingWrapper();
            extraSpacer.sizeSource = new MenuStatusHeight(state);
            panelRow[2] = extraSpacer;
            // By the pattern rule used above, ".-." lets the panel take the free height between
            // the footer and status spacers.
            rightColumn[1] = new Layouts.VerticalSpannedBox(".-.", panelRow);
            SizeCachingWrapper rightSpacer = new SizeCachingWrapper();
            rightSpacer.sizeSource = panelX;
            rightColumn[2] = rightSpacer;
            rightLayout.switchTo(new Layouts.HorizontalSpannedBox("-..", rightColumn));
            // Read by the layout state's size sources and by the code below, which picks the logo
            // or the entry grid arrangement from it.
            state.active = true;
         } else {
            // Switching to null lets a panel left over from the previous page play its exit and
            // leaves the side views empty.
            menuScreen.leftLayout.switchTo(null);
            menuScreen.rightLayout.switchTo(null);
            state.active = false;
         }

         // Without side panels the content starts with a spacer sized by MenuTopOffset, then the
         // logo, then a 20 px gap before the entries.
         if (!state.active) {
            SizeCachingWrapper topSpacer = new SizeCachingWrapper();
            topSpacer.sizeSource = new MenuTopOffset(state);
            content.addLastChild(topSpacer, false);
            Resources logo = ((MenuResources) frame).frameTexture;
            // The logo is centered at the bottom of its box, padded 135 px from the top, with
            // negative padding of -160 on two sides and -150 on a third that lets it spread past
            // its box.
            content.addChild(Layouts.withPaddingTop(135, Layouts.withPadding4(-160, -160, -150, 0, Layouts.alignCenterBottom(new ComponentWrapper(logo)))), false);
            content.addLastChild(Layouts.spacerHeight(20), false);
         } else {
            // With side panels a flat 50 px gap replaces the logo.
            content.addLastChild(Layouts.spacerHeight(50), false);
         }

         ObjectList entries = page.items;
         int entryCount = entries.size;
         WrapLayoutHandler gridRule = WrapLayoutHandler.INSTANCE;
         // One wrap layout holds every entry button, plus the gap spacers added on sub-pages.
         WrapLayout menuHeader = new WrapLayout(gridRule, entryCount);
         // With side panels the entries wrap at the reserved width: two to a row in the compact
         // layout, one in the large one.
         content.addChild(state.active ? Layouts.alignLeftTop(Layouts.scrollRow(MenuLayoutState.getReservedHeight(state), menuHeader)) : menuHeader, false);
         // Only the top-level page, whose parent is null, gets the column of side buttons; for it
         // alignedContainer is non-null, and the side-button code below runs only in that case.
         MenuScreen.Screen parent = (MenuScreen.Screen) page.parent;
         Widget buttonColumn;
         WeightedLinearLayout alignedContainer;
         if (parent == null) {
            // Side buttons are stacked with 8 px gaps. The row's leading spacer centers them
            // through CenteredOffsetProvider, and MenuSpacing sizes the spacer below them.
            alignedContainer = Layouts.verticalBoxWithGap(8);
            Widget[] columnParts = new Widget[2];
            Widget[] buttonRow = new Widget[2];
            SizeCachingWrapper rowSpacer = new SizeCachingWrapper();
            rowSpacer.sizeSource = new CenteredOffsetProvider(menuScreen, state);
            buttonRow[0] = rowSpacer;
            buttonRow[1] = alignedContainer;
            columnParts[0] = new Layouts.HorizontalSpannedBox("..", buttonRow);
            SizeCachingWrapper columnSpacer = new SizeCachingWrapper();
            columnSpacer.sizeSource = new MenuSpacing(menuScreen);
            columnParts[1] = columnSpacer;
            buttonColumn = new Layouts.VerticalSpannedBox("..", columnParts);
         } else {
            // On sub-pages a plain spacer takes the button column's place in the center view.
            buttonColumn = Layouts.spacer();
            alignedContainer = null;
         }

         // Entry labels use the default cap size fitted to width 14. The smaller width-10 layout,
         // without dither, goes to the rows as a second text style.
         ScaledTextLayout labelFont = ScaledTextLayout.createForWidth(((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(), 14.0F);
         PaintStyle labelPaint = PaintStyle.createDefault();
         labelPaint.setCornerShadow();
         labelPaint.dither = true;
         StyledTextLayout menuLabelLayout = StyledTextLayout.create(labelFont, labelPaint);
         ScaledTextLayout smallFont = ScaledTextLayout.createForWidth(((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(), 10.0F);
         PaintStyle smallPaint = PaintStyle.createDefault();
         smallPaint.setCornerShadow();
         StyledTextLayout justifiedLayout = StyledTextLayout.create(smallFont, smallPaint);
         MenuResources menuResources = (MenuResources) frame;
         Resources backgroundTexture = menuResources.dialTextureAlt;
         // The alternate dial texture holds three equal cells side by side: normal, hover and
         // pressed. For a 300 x 40 texture, cellWidth is 100 and halfCell 50, so the hover cell
         // spans x 100 to 200 and stretches only the one-pixel column at 150, with rows split at
         // 20 and 21. A width that is not a multiple of 3 loses its remainder to integer division.
         int cellWidth = backgroundTexture.getWidth() / 3;
         int cellHeight = backgroundTexture.getHeight();
         int normalLeft = cellWidth * 0;
         int halfCell = cellWidth / 2;
         int normalCenter = normalLeft + halfCell;
         int halfHeight = cellHeight / 2;
         int halfHeightNext = halfHeight + 1;
         NineGrid normalGrid = new NineGrid(backgroundTexture, normalLeft, normalCenter, normalCenter + 1, normalLeft + cellWidth, 0, halfHeight, halfHeightNext, cellHeight);
         int hoverLeft = cellWidth * 1;
         int hoverCenter = hoverLeft + halfCell;
         NineGrid hoverGrid = new NineGrid(backgroundTexture, hoverLeft, hoverCenter, hoverCenter + 1, hoverLeft + cellWidth, 0, halfHeight, halfHeightNext, cellHeight);
         int pressedLeft = cellWidth * 2;
         int pressedCenter = pressedLeft + halfCell;
         NineGrid pressedGrid = new NineGrid(backgroundTexture, pressedLeft, pressedCenter, pressedCenter + 1, pressedLeft + cellWidth, 0, halfHeight, halfHeightNext, cellHeight);

         // emptyDrawable is assigned before the bound check, so it holds NullElement.INSTANCE even
         // when the page has no entries. The side buttons below use it as their disabled
         // background.
         int i = 0;
         NullElement emptyDrawable;
         while (true) {
            int size = entries.size;
            emptyDrawable = NullElement.INSTANCE;
            if (i >= size) {
               break;
            }

            // Each item is cast to MenuEntry, so a page's items list may hold only entries.
            MenuScreen.Screen.MenuEntry entry = (MenuScreen.Screen.MenuEntry) entries.get(i);
            Insets insets = Insets.of(8, 8, 4, 8);
            Bounds2 bounds = Bounds2.of(cellWidth, cellHeight);
            Gap gap = Gap.of(12);
            // Every entry and side button gets the style parser's getExitAnimation control as its
            // sound.
            VolumeControl clickSound = ((StyleParser) UiProvider.Holder.instance).getExitAnimation();
            Alignment alignment = Alignment.TEXT_L_VIEW_L;
            int normalTextColor = entry.color;
            Offset normalOffset = Offset.of(0, 0);
            int entryColor = entry.color;
            // All six states tint their background with the entry's own colour. Focus changes
            // nothing: focused uses the normal cell, and hover-focused uses the hover cell.
            IndexedWrapper normalBackground = new IndexedWrapper(entryColor, normalGrid);
            int focusedTextColor = entry.color;
            Offset focusedOffset = Offset.of(0, 0);
            IndexedWrapper focusedBackground = new IndexedWrapper(entryColor, normalGrid);
            int hoverTextColor = entry.color;
            Offset hoverOffset = Offset.of(0, 0);
            IndexedWrapper hoverBackground = new IndexedWrapper(entryColor, hoverGrid);
            int hoverFocusedTextColor = entry.color;
            Offset hoverFocusedOffset = Offset.of(0, 0);
            IndexedWrapper hoverFocusedBackground = new IndexedWrapper(entryColor, hoverGrid);
            int pressedTextColor = entry.color;
            // Pressed states also shift the content one unit down, by Offset.of(0, 1), on top of
            // the pressed cell.
            Offset pressedOffset = Offset.of(0, 1);
            IndexedWrapper pressedBackground = new IndexedWrapper(entryColor, pressedGrid);
            int pressedFocusedTextColor = entry.color;
            Offset pressedFocusedOffset = Offset.of(0, 1);
            IndexedWrapper pressedFocusedBackground = new IndexedWrapper(entryColor, pressedGrid);
            Offset disabledOffset = Offset.of(0, 0);
            // The label's text uses the same style in both style slots. The disabled state gets a
            // fixed colour and no background.
            LabelWidget.Style model = new LabelWidget.Style(insets, bounds, gap, clickSound, menuLabelLayout, menuLabelLayout, alignment,
                    normalTextColor, normalOffset, normalBackground, focusedTextColor, focusedOffset, focusedBackground,
                    hoverTextColor, hoverOffset, hoverBackground, hoverFocusedTextColor, hoverFocusedOffset, hoverFocusedBackground,
                    pressedTextColor, pressedOffset, pressedBackground, pressedFocusedTextColor, pressedFocusedOffset, pressedFocusedBackground,
                    -16777216, disabledOffset, emptyDrawable);
            LabelWidget entryStyle = new LabelWidget<>(model);
            // The row knows its index in the page, the entry, and both text styles built above.
            MenuItemRow menuEntryRow = new MenuItemRow(entryStyle, i, entry, justifiedLayout, menuLabelLayout);
            RenderSurface[] entryIcons = menuResources.menuDialIcons;
            int length = entryIcons.length;
            int iconIndex = entry.iconIndex;
            RenderSurface texture;
            // An icon index past the end of the icon array is logged and leaves the icon null
            // rather than failing. The row still gets the dimmed colour fill.
            if (iconIndex < length) {
               texture = entryIcons[iconIndex];
            } else {
               Log2.warn(androidx.activity.result.ScreenHelpers.concatBuilder("Error obtaining menu knob icon. Index is too large, i.e. ",
                       iconIndex, ">=").append(menuResources.menuDialIcons.length).append(".").toString());
               texture = null;
            }

            // The icon is layered over a colour fill made from the entry colour passed through
            // ArrayUtil.scale with 0.9.
            RenderSurface[] layers = new RenderSurface[2];
            int dim = ArrayUtil.scale(entryColor, 0.9F);
            layers[0] = new ColorFill(dim);
            layers[1] = FontFactory.createCentered(texture);
            menuEntryRow.setAllIcons(FontFactory.chain(layers));
            // The activator holds both the entry and its row, so activation knows which entry was
            // chosen.
            menuEntryRow.listener = new MenuItemActivator(entry, menuEntryRow);
            // The badge decorates the row: text right-aligned and top-aligned, offset -12, padding
            // 10.
            LabelView badge = new MenuButton(menuEntryRow, entry);
            badge.textAlign = HorizontalAlignment.RIGHT;
            badge.offset = -12;
            badge.textStyle = VerticalAlignment.TOP;
            badge.padding = 10;
            SizeCachingCell button = new SizeCachingCell(badge);
            // Each button's size comes from MenuOffsetRule with the page and its index, so entry
            // placement depends on the layout state.
            button.sizeSource = new MenuOffsetRule(state, page, i);
            menuHeader.addChild(button);
            // On sub-pages a gap follows every second entry
            if (parent != null && i > 0 && (i - 1 & 1) != 0) {
               SizeCachingWrapper gapSpacer = new SizeCachingWrapper();
               gapSpacer.sizeSource = new ShiftOffsetProvider(state);
               menuHeader.addChild(gapSpacer);
            }

            i++;
         }

         // The top-level page also gets the side buttons; some only when available
         if (parent == null) {
            // Side buttons use the default cap size fitted to width 11, with a dithered,
            // corner-shadowed paint.
            ScaledTextLayout buttonFont = ScaledTextLayout.createForWidth(((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(), 11.0F);
            PaintStyle buttonPaint = PaintStyle.createDefault();
            buttonPaint.dither = true;
            buttonPaint.setCornerShadow();
            StyledTextLayout buttonLayout = StyledTextLayout.create(buttonFont, buttonPaint);
            Resources buttonTexture = menuResources.secondaryTexture;
            // The secondary texture holds six equal cells: the base frame normal, hover, pressed,
            // then the accent frame normal, hover, pressed. A 600 px width gives 100 px cells,
            // with the accent-hover cell starting at x 400.
            int buttonCell = buttonTexture.getWidth() / 6;
            int buttonHeight = buttonTexture.getHeight();
            int left0 = buttonCell * 0;
            int halfButtonCell = buttonCell / 2;
            int center0 = left0 + halfButtonCell;
            int halfButtonHeight = buttonHeight / 2;
            int halfButtonHeightNext = halfButtonHeight + 1;
            NineGrid baseNormal = new NineGrid(buttonTexture, left0, center0, center0 + 1, left0 + buttonCell, 0, halfButtonHeight, halfButtonHeightNext, buttonHeight);
            int left1 = buttonCell * 1;
            int center1 = left1 + halfButtonCell;
            NineGrid baseHover = new NineGrid(buttonTexture, left1, center1, center1 + 1, left1 + buttonCell, 0, halfButtonHeight, halfButtonHeightNext, buttonHeight);
            int left2 = buttonCell * 2;
            int center2 = left2 + halfButtonCell;
            NineGrid basePressed = new NineGrid(buttonTexture, left2, center2, center2 + 1, left2 + buttonCell, 0, halfButtonHeight, halfButtonHeightNext, buttonHeight);
            int left3 = buttonCell * 3;
            int center3 = left3 + halfButtonCell;
            NineGrid accentNormal = new NineGrid(buttonTexture, left3, center3, center3 + 1, left3 + buttonCell, 0, halfButtonHeight, halfButtonHeightNext, buttonHeight);
            int left4 = buttonCell * 4;
            int center4 = left4 + halfButtonCell;
            NineGrid accentHover = new NineGrid(buttonTexture, left4, center4, center4 + 1, left4 + buttonCell, 0, halfButtonHeight, halfButtonHeightNext, buttonHeight);
            int left5 = buttonCell * 5;
            int center5 = left5 + halfButtonCell;
            NineGrid accentPressed = new NineGrid(buttonTexture, left5, center5, center5 + 1, left5 + buttonCell, 0, halfButtonHeight, halfButtonHeightNext, buttonHeight);

            // Six fixed slots, each setting every local through a switch. Slots 2, 3 and 4 depend
            // on server mode, display-mode-change support and SystemAccess.isEnabled; when their
            // check fails, text stays null and the slot is skipped.
            for (int index = 0; index < 6; index++) {
               CharSequence text;
               RenderSurface image;
               RenderSurface activeImage;
               MenuAction action;
               int col;
               int accentColor;
               boolean vertMerge;
               switch (index) {
                  case 0:
                     text = Translations.translate("Language[i18n]: Language");
                     image = menuResources.icons(0);
                     action = new LanguageAction(menuScreen);
                     accentColor = -33280;
                     col = -65536;
                     activeImage = image;
                     vertMerge = false;
                     break;
                  case 1:
                     text = Translations.translate("LoginAndLogoutFunctionalityETC[i18n]: Login & Logout functionality.");
                     image = menuResources.icons(1);
                     // Login and fullscreen are the only slots with a distinct active image. The
                     // others pass the same icon for both states.
                     activeImage = menuResources.icons(2);
                     action = new LoginToggleAction();
                     col = -1;
                     vertMerge = true;
                     accentColor = -4473925;
                     break;
                  case 2:
                     // The server dashboard slot appears only when the game service's first part
                     // reports server mode.
                     if (((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.isServerMode()) {
                        text = Translations.translate("ServerDashboard[i18n]: Server Dashboard");
                        activeImage = menuResources.icons(6);
                        action = new ServerInfoAction();
                        image = activeImage;
                        col = -1;
                        vertMerge = true;
                        accentColor = -4473925;
                     } else {
                        action = null;
                        col = 0;
                        image = null;
                        accentColor = 0;
                        text = null;
                        activeImage = null;
                        vertMerge = false;
                     }
                     break;
                  case 3:
                     // Fullscreen is offered only where libGDX reports that the display mode can
                     // change. Its caption is prefixed with the ESCAPE_SHIFT key text and
                     // sanitized.
                     if (Gdx.graphics.supportsDisplayModeChange()) {
                        text = MarkupUtils.sanitize(Shortcut.ESCAPE_SHIFT.getKeyText() + ": "
                                + Translations.translate("FullscreenONAndOFFETC[i18n]: Fullscreen ON & OFF."));
                        image = menuResources.icons(3);
                        activeImage = menuResources.icons(4);
                        action = new FullscreenAction();
                        col = -1;
                        vertMerge = true;
                        accentColor = -4473925;
                     } else {
                        action = null;
                        col = 0;
                        image = null;
                        accentColor = 0;
                        text = null;
                        activeImage = null;
                        vertMerge = false;
                     }
                     break;
                  case 4:
                     Workbench platform = AppRegistry.defaultInstance;
                     // The dev screen slot depends on SystemAccess.isEnabled.
                     if (AppRegistry.SystemAccess.isEnabled()) {
                        text = Translations.translate("DEVScreen[i18n]: DEV. Screen");
                        activeImage = menuResources.icons(7);
                        action = new SettingsAction(menuScreen);
                        image = activeImage;
                        col = -1;
                        vertMerge = true;
                        accentColor = -4473925;
                     } else {
                        action = null;
                        col = 0;
                        image = null;
                        accentColor = 0;
                        text = null;
                        activeImage = null;
                        vertMerge = false;
                     }
                     break;
                  case 5:
                     text = Translations.translate("Support[i18n]: Support");
                     image = menuResources.icons(5);
                     action = new AboutAction();
                     accentColor = -4473925;
                     col = -1;
                     activeImage = image;
                     vertMerge = false;
                     break;
                  // Unreachable while the loop bound stays 6. Adding a slot requires a new case
                  // here.
                  default:
                     throw new UncheckedException(CommonUtils.appendInt("Index not implemented: ", index));
               }

               // Disabled slots leave no trace, not even a spacer, so later buttons move up.
               if (text != null) {
                  Insets buttonInsets = Insets.of(8, 8, 4, 8);
                  Bounds2 buttonBounds = Bounds2.of(buttonCell, buttonHeight);
                  Gap buttonGap = Gap.of(12);
                  VolumeControl buttonSound = ((StyleParser) UiProvider.Holder.instance).getExitAnimation();
                  Alignment buttonAlignment = Alignment.TEXT_L_VIEW_L;
                  Offset normalOffset = Offset.of(0, 0);
                  RenderSurface[] normalLayers = new RenderSurface[2];
                  // Each state stacks two layers: the base cell tinted with col, and the accent
                  // cell tinted with accentColor. Normal and focused use the same cells.
                  normalLayers[0] = new IndexedWrapper(col, baseNormal);
                  normalLayers[1] = new IndexedWrapper(accentColor, accentNormal);
                  ChildGroup normalFrame = FontFactory.chain(normalLayers);
                  Offset focusedOffset = Offset.of(0, 0);
                  RenderSurface[] focusedLayers = new RenderSurface[2];
                  focusedLayers[0] = new IndexedWrapper(col, baseNormal);
                  focusedLayers[1] = new IndexedWrapper(accentColor, accentNormal);
                  ChildGroup focusedFrame = FontFactory.chain(focusedLayers);
                  Offset hoverOffset = Offset.of(0, 0);
                  RenderSurface[] hoverLayers = new RenderSurface[2];
                  hoverLayers[0] = new IndexedWrapper(col, baseHover);
                  // Hover and pressed pass the accent colour through ArrayUtil.scale with 1.3. The
                  // base layer keeps col in every state.
                  int hoverAccent = ArrayUtil.scale(accentColor, 1.3F);
                  hoverLayers[1] = new IndexedWrapper(hoverAccent, accentHover);
                  ChildGroup hoverFrame = FontFactory.chain(hoverLayers);
                  Offset hoverFocusedOffset = Offset.of(0, 0);
                  RenderSurface[] hoverFocusedLayers = new RenderSurface[2];
                  hoverFocusedLayers[0] = new IndexedWrapper(col, baseHover);
                  int hoverFocusedAccent = ArrayUtil.scale(accentColor, 1.3F);
                  hoverFocusedLayers[1] = new IndexedWrapper(hoverFocusedAccent, accentHover);
                  ChildGroup hoverFocusedFrame = FontFactory.chain(hoverFocusedLayers);
                  // As with the entries, pressed states shift the content one unit down.
                  Offset pressedOffset = Offset.of(0, 1);
                  RenderSurface[] pressedLayers = new RenderSurface[2];
                  pressedLayers[0] = new IndexedWrapper(col, basePressed);
                  int pressedAccent = ArrayUtil.scale(accentColor, 1.3F);
                  pressedLayers[1] = new IndexedWrapper(pressedAccent, accentPressed);
                  ChildGroup pressedFrame = FontFactory.chain(pressedLayers);
                  Offset pressedFocusedOffset = Offset.of(0, 1);
                  RenderSurface[] pressedFocusedLayers = new RenderSurface[2];
                  pressedFocusedLayers[0] = new IndexedWrapper(col, basePressed);
                  int pressedFocusedAccent = ArrayUtil.scale(accentColor, 1.3F);
                  pressedFocusedLayers[1] = new IndexedWrapper(pressedFocusedAccent, accentPressed);
                  ChildGroup pressedFocusedFrame = FontFactory.chain(pressedFocusedLayers);
                  Offset disabledOffset = Offset.of(0, 0);
                  LabelWidget.Style buttonModel = new LabelWidget.Style(buttonInsets, buttonBounds, buttonGap, buttonSound, buttonLayout, buttonLayout, buttonAlignment,
                          col, normalOffset, normalFrame, col, focusedOffset, focusedFrame,
                          col, hoverOffset, hoverFrame, col, hoverFocusedOffset, hoverFocusedFrame,
                          col, pressedOffset, pressedFrame, col, pressedFocusedOffset, pressedFocusedFrame,
                          -16777216, disabledOffset, emptyDrawable);
                  LabelWidget fullFrame = new LabelWidget<>(buttonModel);
                  // The caption overlay takes vertMerge and the caption text along with the styled
                  // frame.
                  CaptionOverlay menuButton = new CaptionOverlay(fullFrame, vertMerge, buttonLayout, text);
                  // ModeSwitchOverlay gets the action and both images, so it can show the active
                  // image for the slots that have one.
                  menuButton.setAllIcons(FontFactory.createCentered(new ModeSwitchOverlay(action, image, activeImage)));
                  // The listener holds both the action and the button that triggers it.
                  menuButton.listener = new OverlayDismissTask(action, menuButton);
                  // Slots with vertMerge true are wrapped in a HoldControl carrying the caption
                  // text. The language and support slots go in plain, each followed by a 35 px
                  // spacer.
                  if (vertMerge) {
                     HoldControl tooltip = new HoldControl(menuButton, text);
                     // The server and dev buttons get a hover region around the tooltip. In both
                     // branches image is set to a non-null icon, which the size below depends on.
                     if (index != 2 && index != 4) {
                        alignedContainer.addChild(tooltip, false);
                     } else {
                        // The hover region is the icon plus 16 px across and 12 px down. A 32 x 32
                        // icon gives 48 x 44, placed at -48, -44 relative to the tooltip.
                        int hoverWidth = image.getWidth() + 8 + 8;
                        int hoverHeight = image.getHeight() + 4 + 8;
                        StyleParser style = (StyleParser) UiProvider.Holder.instance;
                        MarginLayoutHandler hoverRule = new MarginLayoutHandler<>(style);
                        alignedContainer.addChild(new MarginLayout(hoverRule, tooltip, -hoverWidth, -hoverHeight, hoverWidth, hoverHeight), false);
                     }
                  } else {
                     // These use addLastChild, while the tooltip buttons use addChild.
                     alignedContainer.addLastChild(menuButton, false);
                     alignedContainer.addLastChild(Layouts.spacerHeight(35), false);
                  }
               }
            }
         }

         // The center view stacks four cells: a leading spacer, the side-button column, the page
         // content sized by MenuPanelHeight, and a bottom spacer sized by MenuPanelTop.
         TransitionView centerLayout = menuScreen.centerLayout;
         Widget[] centerColumn = new Widget[4];
         centerColumn[0] = Layouts.spacer();
         centerColumn[1] = buttonColumn;
         SizeCachingCell contentWrapper = new SizeCachingCell(content);
         contentWrapper.sizeSource = new MenuPanelHeight(menuScreen, state);
         centerColumn[2] = contentWrapper;
         SizeCachingWrapper bottomSpacer = new SizeCachingWrapper();
         bottomSpacer.sizeSource = new MenuPanelTop(menuScreen, state);
         centerColumn[3] = bottomSpacer;
         // Layout pattern "-..." lets the leading spacer take the free space. Below it come the
         // side-button column (only a spacer on sub-pages), the content, and a bottom spacer sized
         // from the panel top. With side panels ("...-") the content starts at the top, its
         // entries above the panel (compact layout) or beside it (large layout).
         centerLayout.switchTo(new Layouts.VerticalSpannedBox(state.active ? "...-" : "-...", centerColumn));
      }
   }

   /**
    * Suspending and resuming do nothing here, and subclasses cannot override these.
    */
   @Override
   public final void onSuspend() {
   }

   @Override
   public final void onResume() {
   }

   /**
    * Nothing is released on dispose here, and subclasses may override it.
    */
   @Override
   public void onDispose() {
   }

   /**
    * A fixed name, the same for every subclass and page.
    */
   @Override
   public final String toString() {
      return "StateMenu";
   }

   /**
    * One menu page. Its owner is set by StateMenu.setState while the page is shown and cleared
    * when another page replaces it. Its parent, fixed at construction, is where the back key
    * returns to.
    */
   public abstract static class MenuHolder {
      /**
       * Null whenever the page is not the one shown, which turns the navigation methods below into
       * no-ops.
       */
      public StateMenu owner;
      /**
       * Null marks the top-level page, which gets the side buttons and ignores the back key.
       */
      public final MenuHolder parent;

      public MenuHolder(MenuHolder parent) {
         this.parent = parent;
      }

      /**
       * Hands a queue item to the owning menu, which must be a MenuScreen. A detached page does
       * nothing, not even the sound.
       */
      public final void pushScreen(TaskQueue.QueueItem scenePart) {
         StateMenu owner = this.owner;
         if (owner != null) {
            TaskQueue.QueueItem switcher = (MenuScreen) owner;
            // Only the wait dialog and play state trigger scn_menu_begin.mp3, played through the
            // active overlay before scheduling.
            if (scenePart instanceof PleaseWaitDialogBase || scenePart instanceof StatePlay) {
               MusicLoader soundboard = SceneHost.SceneGlobals.getActiveOverlay();
               Workbench platform = AppRegistry.defaultInstance;
               soundboard.play(AppRegistry.DocumentAccess.loadDocument("scn_menu_begin.mp3"));
            }

            // The item is scheduled, not run at once. This page stays installed until the queue
            // processes it.
            switcher.schedule(scenePart);
         }
      }

      /**
       * Replaces the shown page with the given one through the owner's setState, which rebuilds
       * all three panels. A detached page ignores the call.
       */
      public final void openScreen(MenuHolder menuHolder) {
         StateMenu owner = this.owner;
         if (owner != null) {
            int defaultIndex = StateMenu.DEFAULT_INDEX;
            owner.setState(menuHolder);
         }
      }
   }
}
