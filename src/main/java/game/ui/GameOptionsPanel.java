/*
 * Builds an in-battle heads-up panel. createRoot sizes a framed background from the rows count and
 * fills one absolute group with a toolbar toggle, title and subtitle labels, a menu button, a
 * center-view button, a name and portrait area, and a horizontal option list. Subclasses add
 * option buttons through addOption, which slots each one in before the list's trailing spacer, and
 * they supply update. Button listeners cast host back to BattleScreen.BattleOwner to reach the
 * screen, and they read the StepState held in session.scene. createRoot must run before addOption
 * or any per-row array is used, because those objects are created there.
 */
package game.ui;

import app.font.StyleParser;
import tween.EngineState;

import tween.EmptyTween;

import app.advice.LabelWidget;

import app.advice.LabelView;



import app.battle.BattleScreen;

import app.factory.SceneHost.SceneGlobals;

import app.decor.AlignedWrapper;

import app.decor.ChildGroup;

import app.decor.EffectWrapper;

import app.decor.IndexedWrapper;

import app.decor.NullElement;

import app.decor.PaddingWrapper;

import app.decor.Placement;

import app.decor.ThreeColumns;

import app.decor.TextLabel;

import app.image.RenderSurface;


import app.layout3.Element;

import app.format.ScaledFormat;

import app.layout.FillerElement;


import app.game2.TutorialScenarios;

import app.graphics.Canvas;

import app.keys.KeyCode;

import app.keys.KeyRemap;

import app.keys.KeyboardState;

import app.layout2.AbsoluteGroup;

import app.layout2.ComponentWrapper;

import app.layout2.SizeCachingWrapper;

import app.layout2.WeightedLinearLayout;

import app.layout3.UiProvider;

import grid.Coordinate;

import app.menu3.Dropdown;

import app.menu3.HoldControl;

import app.menu3.TextElement;

import app.movie.PictImage;


import app.overlay.CellId;

import app.overlay.EntityId;

import app.overlay.Overlays;

import app.render3.MapPanel;

import app.daemon.ManagerSet;

import app.resource.Resources;

import app.store2.ObjectList;

import app.geometry.Alignment;

import app.geometry.Bounds2;

import app.geometry.Gap;

import app.geometry.Insets;

import app.geometry.Offset;

import app.text2.JustifyMode;

import app.text2.PaintStyle;

import app.text2.ScaledTextLayout;

import app.text2.StyledTextLayout;

import app.text2.TextLayout;

import app.tween.BlinkEffect;

import app.tween.Easing;

import app.ui5.GameMenu;

import app.ui6.Layouts;

import app.ui9.VisibilityState;

import app.widget2.ContainerWidget;

import markup.Translations;

import ui.layout.Direction;

import ui.layout.HorizontalPlacement;

import ui.layout.VerticalPlacement;

/**
 * Abstract base: a subclass supplies update and registers its option buttons after createRoot has
 * built the list they go into.
 */
@Deprecated
public abstract class GameOptionsPanel extends ScreenController {
   /**
    * The per-row arrays here stay null until createRoot allocates each one with length rows; only
    * rowPanels is filled there, and the rest keep their default values.
    */
   public TextElement[] labels;
   public long[] timestamps;
   public ScaledFormat[] sprites;
   public double[] zoomLevels;
   public boolean[] flags;
   public ObjectList<OptionButton> optionButtons;
   public WeightedLinearLayout optionList;
   public Toolbar toolbar;
   public TextElement topButton;
   public TextElement secondaryLabel;
   public ContainerWidget optionsContainer;
   public TextElement nameLabel;
   /**
    * createRoot sets this to the minimum int value widened to long.
    */
   public long pendingId;
   /**
    * createRoot sets this to -1.0.
    */
   public double scale;
   public boolean dirty;
   public ComponentWrapper[] rowPanels;

   /**
    * Declared as Owner, but the constructor takes a BattleScreen.BattleOwner, and every listener
    * in createRoot casts it back to that type.
    */
   public final Owner host;
   /**
    * Each CellId and EntityId pair feeds Overlays: the CellId goes to an Overlays.build call, and
    * the EntityId is dismissed when the matching button is used.
    */
   public final CellId topSlot;
   public final EntityId topAction;
   public final CellId bottomSlot;
   public final EntityId bottomAction;
   public final CellId rightSlot;
   public final EntityId rightAction;
   /**
    * The constructor always sets this to null, and createRoot passes it to the WEST overlay around
    * the portrait.
    */
   public final CellId leftSlot;
   public final String title;
   public final PictImage titleModel;
   public final int columns;
   /**
    * Drives the layout: the panel width, the side-frame offset, the option-list placement and the
    * length of every per-row array.
    */
   public final int rows;
   /**
    * Allocated with length rows and then left at zeros by the code here.
    */
   public final int[] rowHeights;

   /**
    * The menu button compares incoming keys with this code after running it through KeyRemap, so
    * user remapping is honoured.
    */
   public final KeyCode style;
   /**
    * Holds every absolutely placed child that createRoot adds; it becomes the PanelFrame's child
    * once all of them are in.
    */
   public final AbsoluteGroup commandBuffer;

   /**
    * The parameter names differ from the fields they fill: secondaryLabel goes to top, info to
    * bottom and notification to right.
    */
   public GameOptionsPanel(
      BattleScreen.BattleOwner owner,
      CellId secondaryLabelSlot,
      EntityId secondaryLabelAction,
      CellId infoSlot,
      EntityId infoAction,
      CellId notificationSlot,
      EntityId notificationAction,
      String title,
      PictImage titleModel,
      int columns,
      int rows,
      KeyCode style
   ) {
      this.host = owner;
      this.topSlot = secondaryLabelSlot;
      this.topAction = secondaryLabelAction;
      this.bottomSlot = infoSlot;
      this.bottomAction = infoAction;
      this.rightSlot = notificationSlot;
      this.rightAction = notificationAction;
      this.leftSlot = null;
      this.title = title;
      this.titleModel = titleModel;
      this.columns = columns;
      this.rows = rows;
      this.rowHeights = new int[rows];
      this.style = style;
      this.commandBuffer = new AbsoluteGroup(32);
   }

   @Override
   public final ContainerWidget createRoot() {
      // For example, rows=2 gives a contentWidth of max(2,4)*110=440, a panelWidth of 517 and a
      // frame of 614x103; rows=6 gives 660, 737 and 834x103.
      int rows = this.rows;
      int contentWidth = Math.max(rows, 4) * 110;
      Resources res = ((StepState) this.session.scene).slotE;
      Insets insets = Insets.of(0, 0, 0, 0);
      int panelWidth = contentWidth + 77;
      Bounds2 size = Bounds2.of(panelWidth + 97, 103);

      RenderSurface[] layers = new RenderSurface[2];
      // The base layer is always present, drawn from the sheet in res and padded 65 on the top and
      // 60 on the bottom.
      layers[0] = new PaddingWrapper(new ThreeColumns(res, 0, 100, 152, 378, 0, 91, true), 0, 65, 0, 60);
      RenderSurface empty = NullElement.INSTANCE;
      RenderSurface sideFrame;
      // the side frame shifts left as the number of rows grows
      if (rows != 0) {
         // The left padding (4-rows)*98+75 gives 369 for rows=1 and 75 for rows=4, and it goes
         // negative from rows=5 on (-23).
         sideFrame = new PaddingWrapper(new ThreeColumns(res, 190, 234, 288, 357, 93, 138, true),
            (4 - rows) * 98 + 75, 86, 58, 48);
      } else {
         sideFrame = empty;
      }
      layers[1] = sideFrame;

      // The frame gets its real content only at the end, through setChild, after commandBuffer is
      // filled.
      PanelFrame wrapper = new PanelFrame(this,
         new FillerElement<>(new FillerElement.Builder(insets, size, new ChildGroup(layers))));

      this.toolbar = new Toolbar(((StepState) this.session.scene).slotB);
      // Order matters: the tutorial hint and the selection are cleared before the unit panel gets
      // the current rules and is shown on the debug overlay.
      this.toolbar.listener = new Dropdown.ToggleAdapter() {
         @Override
         public final void onDeactivate() {
            GameOptionsPanel panel = GameOptionsPanel.this;
            Overlays.dismissOne(panel.topAction, null);
            BattleScreen screen = ((BattleScreen.BattleOwner) panel.host).screen;
            screen.clearSelection();
            screen.onJoined();
            screen.centerPanel.clear();
            Overlays.dismissOne(TutorialScenarios.panelHint, null);
            screen.unitPanel.setNation(screen.game.getRules());
            Layouts.debugOverlay.show(screen.unitPanel);
         }
      };
      // The toolbar sits at (8,9), wrapped in a north-facing overlay tied to topSlot.
      this.commandBuffer.addChildAtPosition(8, 9,
         Overlays.buildNorth(this.topSlot, this.toolbar, 0, 0));

      Insets topInsets = Insets.of(0, 0, 0, 0);
      TextLayout titleLayout = ((StyleParser) UiProvider.Holder.instance).getLargeCapSize();
      PaintStyle titlePaint = PaintStyle.createDefault();
      StyledTextLayout titleFont = StyledTextLayout.create(titleLayout, titlePaint);
      JustifyMode popular = JustifyMode.POPULAR;
      // Title label in the large cap font, white, placed below at (123,16) in a 205x20 box that
      // scrolls vertically to the label's own size.
      this.topButton = new TextElement(
         new LabelView<>(new LabelView.LabelStyle(topInsets, titleFont, 0xFFFFFFFF, popular, popular)),
         null
      );
      this.commandBuffer.addChildWithBounds(123, 16, 205, 20,
         Layouts.verticalScroll(this.topButton.getSize(), this.topButton));

      TextLayout smallLayout = ((StyleParser) UiProvider.Holder.instance).getSmallCapSize();
      PaintStyle smallPaint = PaintStyle.createDefault();
      StyledTextLayout smallFont = StyledTextLayout.create(smallLayout, smallPaint);
      // Scaling by 10/lineHeight makes the subtitle's line height 10; a font with a line height of
      // 20 is scaled by 0.5.
      ScaledTextLayout scaledFont = ScaledTextLayout.of(smallFont, 10.0F / smallFont.getLineHeight());
      this.secondaryLabel = new TextElement(
         new LabelView<>(new LabelView.LabelStyle(Insets.of(0, 0, 0, 0), scaledFont, 0xFFD0D0D0, popular, popular)),
         null
      );
      // The subtitle sits 20 below the title in a box of the same 205x20, in light grey.
      this.commandBuffer.addChildWithBounds(123, 36, 205, 20,
         Layouts.verticalScroll(this.secondaryLabel.getSize(), this.secondaryLabel));

      // An 81x91 region of the sheet, drawn by the menu button under its own image.
      Placement shadow = new Placement(378, 0, 81, 91, res);

      ManagerSet gameService = SceneGlobals.gameService;
      // The fully qualified name is needed because the options panel class passed in shares this
      // class's simple name.
      GameMenu menu = new GameMenu(gameService, new app.options.GameOptionsPanel());
      menu.listener = new GameMenu.GameMenuEvents() {
         @Override
         public final void onLeaveGame() {
            ((BattleScreen.BattleOwner) GameOptionsPanel.this.host).screen.onFinished();
         }
      };

      // Built from StepState.slotD; the anonymous subclass adds a keyboard shortcut and the
      // shadow.
      Dropdown menuButton = new ColumnPanel(((StepState) this.session.scene).slotD) {
         @Override
         public final boolean dispatchKey(KeyboardState keyboard, KeyCode key, boolean hold) {
            // Children and default handling get the key first; the shortcut fires only if they
            // decline it.
            if (super.dispatchKey(keyboard, key, hold)) {
               return true;
            }
            // Only a key press, not a hold, triggers the shortcut. The cast works because the
            // listener assigned below is a ToggleAdapter, so a key press behaves exactly like a
            // click.
            if (!hold && key == KeyRemap.Remapper.remap(GameOptionsPanel.this.style)) {
               ((Dropdown.ToggleAdapter) this.listener).onDeactivate();
               return true;
            }
            return false;
         }

         @Override
         public final void paint(Canvas target) {
            ((RenderSurface) shadow).drawAt(target, -7, -10);
            super.paint(target);
         }
      };
      menuButton.listener = new Dropdown.ToggleAdapter() {
         @Override
         public final void onDeactivate() {
            Overlays.dismissOne(GameOptionsPanel.this.rightAction, null);
            Layouts.debugOverlay.show(menu);
         }
      };
      String menuHint = Translations.translate("GameOptionsPanel[i18n]: Game options panel.");
      // The menu sits just past the content, at panelWidth+21 (538 when rows=2), and its
      // south-facing overlay is kept in optionsContainer.
      this.commandBuffer.addChildAtPosition(panelWidth + 21, 10,
         this.optionsContainer = Overlays.buildDirected(
            this.rightSlot,
            new HoldControl(menuButton, menuHint),
            Direction.SOUTH
         )
      );

      // 47x47 frames taken from the sheet row at y=91: x=0 and x=47 serve the first four states,
      // and x=94 serves the pressed pair, which is shifted 2 pixels down; the last state shows
      // nothing.
      LabelWidget.Style centerStyle = new LabelWidget.Style(
         Insets.of(0, 0, 0, 0),
         Bounds2.of(47, 47),
         Gap.of(0),
         ((StyleParser) UiProvider.Holder.instance).getExitAnimation(),
         ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
         ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
         Alignment.TEXT_C_VIEW_L,
         0xFF000000, Offset.of(0, 0), new Placement(0, 91, 47, 47, res),
         0xFF000000, Offset.of(0, 0), new Placement(0, 91, 47, 47, res),
         0xFF000000, Offset.of(0, 0), new Placement(47, 91, 47, 47, res),
         0xFF000000, Offset.of(0, 0), new Placement(47, 91, 47, 47, res),
         0xFF000000, Offset.of(0, 2), new Placement(94, 91, 47, 47, res),
         0xFF000000, Offset.of(0, 2), new Placement(94, 91, 47, 47, res),
         0xFF000000, Offset.of(0, 0), empty
      );
      Dropdown centerButton = new Dropdown(new LabelWidget<>(centerStyle), null, null);
      centerButton.listener = new Dropdown.ToggleAdapter() {
         @Override
         public final void onDeactivate() {
            GameOptionsPanel panel = GameOptionsPanel.this;
            Overlays.dismissOne(panel.bottomAction, null);
            BattleScreen screen = ((BattleScreen.BattleOwner) panel.host).screen;
            screen.centerPanel.clear();
            Overlays.dismissOne(TutorialScenarios.panelHint, null);
            MapPanel mapView = screen.mapView;
            Coordinate selected = mapView.mapState.selectedTileCoord;
            if (selected != null) {
               mapView.scrollToTile(selected.x, selected.y, true);
            } else {
               mapView.centerOnUnit(screen.game.getRules(), true);
            }
         }
      };
      String centerHint = Translations.translate(
         "CenterScreenNationSelectionETC[i18n]: Center the screen around your nation or selected unit or tile."
      );
      // The center button sits at (76,11), left of the title, with an east-facing overlay tied to
      // bottomSlot.
      this.commandBuffer.addChildWithBounds(76, 11, 47, 47,
         Overlays.buildDirected(this.bottomSlot, new HoldControl(centerButton, centerHint), Direction.EAST));

      this.pendingId = -2147483648L;
      this.scale = -1.0;
      this.dirty = false;

      TextLayout headline = ((StyleParser) UiProvider.Holder.instance).getLargeCapSize();
      StyledTextLayout nameFont = StyledTextLayout.create(
         ScaledTextLayout.of(headline, 20.0F / headline.getLineHeight()),
         PaintStyle.createDefault().outlined()
      );
      this.nameLabel = new TextElement(
         new LabelView<>(new LabelView.LabelStyle(
            Insets.of(0, 0, 0, 0), nameFont, 0xFFFFFFFF, JustifyMode.POPULAR_OPPOSITE, popular)),
         null
      );
      String title = this.title;
      // The name label and the portrait almost overlap, at panelWidth-182 and panelWidth-180 (335
      // and 337 when rows=2), and both show title as their hold hint.
      this.commandBuffer.addChildWithBounds(panelWidth - 182, 25, 190, 35,
         new HoldControl(this.nameLabel, title));
      this.commandBuffer.addChildAtPosition(panelWidth - 180, 25,
         Overlays.buildDirected(
            this.leftSlot,
            new HoldControl(new ComponentWrapper(this.titleModel), title),
            Direction.WEST
         )
      );

      this.rowPanels = new ComponentWrapper[rows];
      this.labels = new TextElement[rows];
      this.timestamps = new long[rows];
      this.sprites = new ScaledFormat[rows];
      this.zoomLevels = new double[rows];
      this.flags = new boolean[rows];

      // Each row panel stacks a 42x42 frame from (376,92) on the sheet with a padded empty
      // element.
      for (int i = 0; i < rows; i++) {
         this.rowPanels[i] = new ComponentWrapper(
            new ChildGroup(new RenderSurface[] {
               new Placement(376, 92, 42, 42, res),
               new PaddingWrapper(5, empty)
            })
         );
      }

      this.optionButtons = new ObjectList<>(32, 0);
      // The spacer is added first and must stay last: addOption inserts before it, so the buttons
      // build up in front of it in the order they are added.
      this.optionList = Layouts.horizontalBoxGap(32);
      this.optionList.addLastChild(Layouts.spacer(), true);

      // Placement depends on rows: 0 to 2 rows get (97,65) 500x86 with 30 of bottom padding, 3
      // rows get (208,95) 400x56, and 4 or more get (108,95) 500x56.
      if (rows <= 2) {
         this.commandBuffer.addChildWithBounds(97, 65, 500, 86,
            Layouts.withPaddingBottom(30, this.optionList));
      } else if (rows == 3) {
         this.commandBuffer.addChildWithBounds(208, 95, 400, 56,
            this.optionList);
      } else {
         this.commandBuffer.addChildWithBounds(108, 95, 500, 56,
            this.optionList);
      }

      wrapper.setChild(this.commandBuffer);
      // The same wrapper appears in both children: once behind a size-caching center-offset
      // provider, and once padded -82 on the left.
      ContainerWidget[] children = new ContainerWidget[2];
      children[0] = new SizeCachingWrapper(new CenterOffsetProvider(wrapper));
      children[1] = Layouts.withPaddingLeft(-82, wrapper);
      return new Layouts.HorizontalSpannedBox("..", children);
   }

   /**
    * Needs createRoot to have run, since optionList and optionButtons are created there. The icon
    * is the 40x37 cell at iconIndex*40 on slotF, so iconIndex 3 reads from x=120. Inserting at
    * size-1 keeps the spacer last, and the button is returned so the caller can configure it
    * further.
    */
   public final OptionButton addOption(Selectable.Action actionHandler, int iconIndex, int tint, String text) {
      StepState skins = (StepState) this.session.scene;
      OptionButton control = new OptionButton(
         skins.slotR,
         tint,
         new Placement(iconIndex * 40, 0, 40, 37, skins.slotF)
      );
      control.listener = new CheckListener(actionHandler, control);
      this.optionButtons.add(control);
      this.optionList.insertChildAt(this.optionList.children.size - 1, new HoldControl(control, text), false);
      return control;
   }

   /**
    * Driven every frame by PanelFrame.updateHover: the panel shows the game as it stands.
    */
   public abstract void update();

   @Override
   public final void show() {
      super.show();
   }

   @Override
   public final void refresh() {
      super.refresh();
   }

   /**
    * Toggle button whose sheet in res is split into five equal frames.
    */
   public static final class Toolbar extends Dropdown {
      public final PaddingWrapper closeIcon = new PaddingWrapper(null, 15, 16, 15, 16);
      public final IndexedWrapper headerLabel;

      public Toolbar(Resources res) {
         super(new LabelWidget(createStyle(res)), null, null);
         int headWidth = res.getWidth() / 5;
         int height = res.getHeight();
         // The header icon is the fifth frame: on a 500-pixel-wide sheet each frame is 100 wide,
         // so it starts at x=400.
         this.headerLabel = new IndexedWrapper(-1, new Placement(headWidth * 4, 0, headWidth, height, res));
         ChildGroup icons = new ChildGroup(new RenderSurface[] {this.closeIcon, this.headerLabel});
         // The icon group is set for every state and then again explicitly for ROLL.
         this.setAllIcons(icons);
         this.setIcon(ToggleState.ROLL, icons);
      }

      // the sheet holds five equal frames: four button states and the header icon
      private static LabelWidget.Style createStyle(Resources res) {
         int frameWidth = res.getWidth() / 5;
         int height = res.getHeight();
         Insets insets = Insets.of(0, 0, 0, 0);
         Bounds2 size = Bounds2.of(0, 0);
         Gap gap = Gap.of(0);
         EmptyTween idleTween = StyleParser.DEFAULT_TRANSITION;
         // Frame 0 serves the first two states, frame 1 the next two, and frame 2 the pressed
         // pair, shifted 1 pixel down; frame 3 is the final state. The size is 0x0.
         return new LabelWidget.Style(
            insets,
            size,
            gap,
            ((StyleParser) UiProvider.Holder.instance).getExitAnimation(),
            ((StyleParser) UiProvider.Holder.instance).getSmallCapSize(),
            ((StyleParser) UiProvider.Holder.instance).getSmallCapSize(),
            Alignment.TEXT_R_VIEW_L,
            0xFF000000, Offset.of(0, 0), new Placement(frameWidth * 0, 0, frameWidth, height, res),
            0xFF000000, Offset.of(0, 0), new Placement(frameWidth * 0, 0, frameWidth, height, res),
            0xFF000000, Offset.of(0, 0), new Placement(frameWidth * 1, 0, frameWidth, height, res),
            0xFF000000, Offset.of(0, 0), new Placement(frameWidth * 1, 0, frameWidth, height, res),
            0xFF000000, Offset.of(0, 1), new Placement(frameWidth * 2, 0, frameWidth, height, res),
            0xFF000000, Offset.of(0, 1), new Placement(frameWidth * 2, 0, frameWidth, height, res),
            0xFF000000, Offset.of(0, 0), new Placement(frameWidth * 3, 0, frameWidth, height, res)
         );
      }
   }

   /**
    * Option toggle built with a tint and an icon placement; selectedIndex starts at -1.
    */
   public static final class OptionButton extends Dropdown implements Selectable {
      public final TextLabel swatch;
      public int selectedIndex;

      public OptionButton(Resources res, int tint, Placement position) {
         super(new LabelWidget(createStyle(res, tint)), null, position);
         this.swatch = new TextLabel(
            ((StyleParser) UiProvider.Holder.instance).getLargeCapSize(),
            null,
            0xFFFFFFFF
         );
         RenderSurface[] icons = new RenderSurface[2];
         // The icon gets 6 pixels of bottom padding, and the swatch text is pinned to the
         // bottom-right corner with 1 pixel of top padding.
         icons[0] = new PaddingWrapper(position, 0, 0, 0, 6);
         icons[1] = new PaddingWrapper(
            new AlignedWrapper(this.swatch,
               HorizontalPlacement.RIGHT,
               VerticalPlacement.BOTTOM
            ),
            0, 1, 0, 0);
         this.setAllIcons(new ChildGroup(icons));
         this.selectedIndex = -1;
      }

      // the sheet holds three equal frames; the normal state blinks
      private static LabelWidget.Style createStyle(Resources res, int tint) {
         // Every frame is tinted through IndexedWrapper and padded 4 at the top. The normal frame
         // loops a linear 1000 ms blink toward 0xFFE0E0E0; frame 1 serves the middle pair of
         // states, and frame 2 the pressed pair, shifted 2 down.
         int frameWidth = res.getWidth() / 3;
         int height = res.getHeight();
         Easing easing = Easing.LINEAR;
         BlinkEffect blink = new BlinkEffect();
         blink.duration = 1000L;
         blink.easing = easing;
         blink.value = 0xFFE0E0E0;
         EngineState animator = blink.infinite();
         PaddingWrapper normal = new PaddingWrapper(
            new EffectWrapper(new IndexedWrapper(tint, new Placement(0, 0, frameWidth, height, res)), animator),
            0, 4, 0, 0);
         Insets insets = Insets.of(0, 2, 0, 10);
         Bounds2 size = Bounds2.of(frameWidth, height);
         Gap gap = Gap.of(0);
         EmptyTween idleTween = StyleParser.DEFAULT_TRANSITION;
         return new LabelWidget.Style(
            insets,
            size,
            gap,
            ((StyleParser) UiProvider.Holder.instance).getExitAnimation(),
            ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
            ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
            Alignment.TEXT_C_VIEW_L,
            0xFF000000, Offset.of(0, 0), normal,
            0xFF000000, Offset.of(0, 0), normal,
            0xFF000000, Offset.of(0, 0), new PaddingWrapper(
               new IndexedWrapper(tint, new Placement(frameWidth * 1, 0, frameWidth, height, res)), 0, 4, 0, 0),
            0xFF000000, Offset.of(0, 0), new PaddingWrapper(
               new IndexedWrapper(tint, new Placement(frameWidth * 1, 0, frameWidth, height, res)), 0, 4, 0, 0),
            0xFF000000, Offset.of(0, 2), new PaddingWrapper(
               new IndexedWrapper(tint, new Placement(frameWidth * 2, 0, frameWidth, height, res)), 0, 4, 0, 0),
            0xFF000000, Offset.of(0, 2), new PaddingWrapper(
               new IndexedWrapper(tint, new Placement(frameWidth * 2, 0, frameWidth, height, res)), 0, 4, 0, 0),
            0xFF000000, Offset.of(0, 0), NullElement.INSTANCE
         );
      }

      public final void setShown(boolean shown) {
         // Hiding uses INVISIBLE_GONE rather than a state that keeps the button's space.
         this.setVisibility(shown ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
      }
   }

   public interface Selectable {
      /**
       * Callback passed to CheckListener together with the button by addOption.
       */
      interface Action {
         void run();
      }
   }

   /**
    * Marker type for the panel's owner; its only role here is as the declared type of host.
    */
   public interface Owner {
   }
}
