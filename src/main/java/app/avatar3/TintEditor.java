/*
 * Builds and drives an avatar tint editor: a header with a preview of the working figure image and
 * the Select and Randomize dropdowns, a wrap grid with one button per avatar part, a color picker
 * bar, and one row of tile buttons per part. TintEditor wraps a TintEditorBase view and gives it
 * an EditorOwner so the view can reach back to the editor's host. setDocument is the single
 * rebuild path. It clears every row, builds the working FigureImage from the assembly, then
 * creates part buttons, tiles and add buttons whose listeners write PartImage frames into working
 * by part index. The wheel, the current layer and color fields, and the control bar are shared
 * state that every tile and part listener either resets or syncs from the current frame.
 */
package app.avatar3;

import java.util.Arrays;

import app.view2.ViewDelegate;
import app.view2.ViewDelegate.ChildLookup;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Resolver;
import app.view2.Resolvers.Lookup.TypeKey;
import app.city.ConstantNames;
import app.font.StyleParser;
import app.font2.FontFactory;
import app.util.CommonUtils;
import app.layout3.UiProvider;
import app.advice.ButtonWidget;
import app.advice.LabelWidget;
import app.components.WrapLayoutHandler;
import app.components.AlignedCellHandler;
import app.decor.AspectLimitedWrapper;
import app.decor.BitmapSprite;
import app.decor.ColorFill;
import app.decor.IndexedWrapper;
import app.decor.NullElement;
import app.decor.PaddingWrapper;
import app.decor.SizedWrapper;
import app.account3.ProfileEditorScreen.EditorListener;
import app.account3.AvatarPickListener;
import app.account3.AvatarPickCallback;
import graphics.FrameEvent;
import app.geometry.Alignment;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;
import app.loader.LoaderConfig;
import app.menu3.Dropdown;
import app.menu3.SwipeControl;
import app.menu3.TextElement;
import app.layout2.AlignedCell;
import app.layout2.ComponentWrapper;
import app.layout2.ContainerGroup;
import app.layout2.PaddedBox;
import app.layout2.SizeLimitedBox;
import app.layout2.StackGroup;
import app.layout2.WrapLayout;
import app.store2.ObjectList;
import app.ui4.ColorPicker;
import app.ui6.Layouts;
import app.ui6.Layouts.HorizontalSpannedBox;
import app.ui6.Layouts.VerticalSpannedBox;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.widget2.ContainerWidget;
import app.widget2.Selectable;
import app.widget2.Widget;
import app.avatar2.AvatarType;
import app.avatar2.Assembly;
import app.avatar2.Figure;
import app.avatar2.FigureImage;
import app.avatar2.PartImage;
import app.log2.Log2;
import app.sample.SamplerConfig;
import app.sample.SamplerFactory;
import app.movie.PictImage;
import app.image.RenderSurface;
import color.ColorOffset;
import color.Filter;
import color.HsbaFilter;
import color.HsvColor;
import glyphs.GlyphFactory;
import glyphs.ShapeNode;
import markup.Translations;
import tween.EmptyTween;
import ui.layout.HorizontalPlacement;
import ui.layout.VerticalPlacement;
import androidx.activity.result.ScreenHelpers;
import app.text2.TextLayout;

/**
 * Delegate that pairs a TintEditorBase view with the host field read by the view's Select
 * dropdown; while host is null that dropdown does nothing on deactivate.
 */
public final class TintEditor extends ViewDelegate {
  public TintHost host;
  public Assembly document;

  public TintEditor(TintEditorBase target) {
    super(target);
    // The owner is installed here, before any dropdown can fire, because the Select listener casts
    // the view's owner to EditorOwner and dereferences it to reach host.
    target.setOwner(new EditorOwner());
  }

  /** Owner handed to the view; gives it access back to this editor. */
  public final class EditorOwner implements TintEditorBase.TintEditorOwner {
    /**
     * Returns the enclosing TintEditor, the view's only route back to host.
     */
    public TintEditor editor() {
      return TintEditor.this;
    }
  }

  /**
   * Abstract view contract: setOwner, bindView and setDocument are the calls a TintEditor and its
   * caller make on the view, and TYPE is the key under which it is resolved.
   */
  public static abstract class TintEditorBase extends ChildLookup {
    public static final TypeKey TYPE = new TypeKey() {
      @Override
      public Resolver createResolver() {
        // Each call returns a new ChatListFactory as the resolver for this type.
        return new ChatListFactory();
      }
    };

    public TintEditorBase(Cache cache) {
      super(cache);
    }

    public abstract void setOwner(EditorOwner host);

    /**
     * Installs a child view in the header and the listener whose presence decides whether add
     * buttons are built.
     */
    public abstract void bindView(ContainerWidget view, TintListener edit);

    /**
     * Replaces the edited assembly and rebuilds every row from it; null leaves the view empty.
     */
    public abstract void setDocument(Assembly assembly);

    /** Setup interface for the editor instance. */
    public interface TintEditorOwner {}
  }

  /**
   * Marker type; the add buttons cast it to AvatarEditor.EditorPresenter.PresenterListener, so
   * bindView must receive an instance of that class.
   */
  public interface TintListener {}

  /**
   * Marker type; the Select dropdown casts it to AvatarEditor.EditorPresenter.HostLink.
   */
  public interface TintHost {}

  /**
   * Resolver base whose type is pinned to TintEditorBase.TYPE; getType is final, so subclasses
   * cannot report another key.
   */
  public static abstract class TintEditorDescriptor implements Resolver {
    @Override
    public final TypeKey getType() {
      return TintEditorBase.TYPE;
    }
  }

  /*
   * View object for the editor.
   */
  public static final class TintEditorView extends TintEditorBase {
    /**
     * Builds the view without a LoaderConfig, which leaves settings null, yet setDocument reads
     * settings.surfaces for any non-null assembly.
     */
    public TintEditorView(Cache cache) {
      this(cache, null);
    }

    public TintEditorView(Cache cache, LoaderConfig config) {
      super(cache);
      // settings supplies the per-part icon surfaces that setDocument uses for the part buttons.
      this.settings = config;

      colorPanel = new ComponentWrapper();
      EmptyTween tween = StyleParser.DEFAULT_TRANSITION;
      TextLayout font = ((StyleParser) UiProvider.Holder.instance).getLargeCapSize();
      LabelWidget label = ((StyleParser) UiProvider.Holder.instance).createLabelWidget();
      // The same large font serves the normal and highlighted states, so the Select label keeps
      // its size when highlighted.
      label.normalFont = font;
      label.highlightFont = font;

      Dropdown select = new Dropdown(label, Translations.translate("Select[i18n]: Select"), null) {
        @Override
        public void updateHover(FrameEvent event) {
          // Enabled only once a working image exists, which setDocument builds for a non-null
          // assembly; the listener below renders working.
          setEnabledState(TintEditorView.this.working != null ? EnabledState.ENABLED_HIGHLIGHTED : EnabledState.DISABLED);
        }
      };
      select.listener = new Dropdown.ToggleAdapter() {
        @Override
        public void onDeactivate() {
          TintEditorView panel = TintEditorView.this;
          TintEditorBase.TintEditorOwner owner = panel.owner;
          FigureImage image = panel.working;
          // Reaches host through the owner installed by the TintEditor constructor; the chain of
          // casts below fixes the concrete classes that host and its listeners must have.
          TintHost host = ((EditorOwner) owner).editor().host;
          if (host != null) {
            AvatarEditor.EditorCallback target =
                ((ChatSendAction) ((AvatarEditor.EditorPresenter.HostLink) host).panel.listener).editor.callback;
            if (target != null) {
              EditorCallbackImpl pickTarget = (EditorCallbackImpl) target;
              // The editor window is closed first; the rendered picture then replaces the avatar
              // picker's content and the controller's listener is told of the change.
              pickTarget.window.close();
              AvatarPickCallback callback = (AvatarPickCallback) pickTarget.loader.events;
              // Render the current frames into a 256 px picture for the picker.
              PictImage.Source source = image.toSource();
              SamplerConfig sampler = SamplerConfig.create(32000L);
              sampler.quality = 4;
              sampler.size = 256;
              sampler.cached = false;
              // The sampler is uncached, so each confirm renders working afresh at quality 4 and
              // size 256.
              PictImage picture = SamplerFactory.render(source, sampler);
              AvatarPickListener listener = callback.listener;
              listener.controller.avatarPicker.delegate.setContent(picture);
              ((EditorListener) listener.controller.listener).onChange();
            }
          }
        }
      };

      Dropdown rand = new Dropdown(resolveType().createLabelWidget(), Translations.translate("Randomize[i18n]: Randomize"), null) {
        @Override
        public void updateHover(FrameEvent event) {
          // Unlike Select, this dropdown uses ENABLED rather than ENABLED_HIGHLIGHTED when working
          // exists.
          setEnabledState(TintEditorView.this.working != null ? EnabledState.ENABLED : EnabledState.DISABLED);
        }
      };
      rand.listener = new Dropdown.ToggleAdapter() {
        @Override
        public void onDeactivate() {
          TintEditorView panel = TintEditorView.this;
          Assembly assembly = panel.layers;
          // Rebuilds the frames with buildFrames(true), whereas setDocument passes false, and
          // replaces both working and the preview model. The part and tile rows are not rebuilt,
          // so tile selection catches up with the new frames through the tiles' hover updates.
          FigureImage image = assembly.buildFrames(true);
          panel.working = image;
          panel.colorPanel.setModel(image);
        }
      };

      ColorPicker.Type state;
      // The picker's delegate is a ColorPicker.Type; its getPalette is what tile listeners compare
      // against a layer's index table.
      colorWheel = new ColorPicker(state = (ColorPicker.Type) resolve(ColorPicker.Type.TYPE), 0);
      colorWheel.listener = new ColorPicker.ColorPickerListener() {
        @Override
        public void onIndexChanged(int index) {
          TintEditorView panel = TintEditorView.this;
          Figure layer = panel.currentLayer;
          Filter color;
          if ((layer != null) && layer.hasSlots()) {
            layer = panel.currentLayer;
            Filter[] active = layer.slots;
            int i = 0;
            while (true) {
              if (i >= active.length) {
                color = Filter.NONE;
                break;
              }
              color = active[i];
              if (layer.slotIndex(color) == index) {
                break;
              }
              i++;
            }
          } else {
            // Reached when no slotted layer is current, for example after a part button reset
            // currentLayer to null; currentColor then becomes null.
            Log2.warn("Tint selection with invalid layer.");
            color = null;
          }
          panel.currentColor = color;
          // The frame to edit is found by the hovered part button's position in rowCache. Part
          // buttons are added in part order, so that position is also the frame index that tiles
          // use.
          int select = -1;
          ObjectList<Selectable> row = panel.rowCache.members;
          for (int i = 0; i < row.size; ++i) {
            if (row.get(i).isHovered()) {
              select = i;
              break;
            }
          }

          FigureImage working = panel.working;
          PartImage frame = working.getFrame(select);
          // The frame keeps its image and only its overlay filter changes; dirty is set after the
          // in-place set.
          working.frames.set(select, new PartImage(frame.image, color));
          working.dirty = true;
        }
      };
      state.getWidth();
      state.getHeight();
      // Start with no layer selected: index 0, no palette, and null current layer and color. Every
      // part listener and every slot-less tile performs the same reset.
      colorWheel.setSelectedIndex(0);
      colorWheel.setPalette(null);
      currentLayer = null;
      currentColor = null;

      StyleParser parser;
      ContainerWidget[] arr = new ContainerWidget[2];
      // The caption is built by appending the translated Color text to a StringBuilder that starts
      // with four spaces.
      arr[0] = Layouts.alignLeft(Layouts.fill(new TextElement(
          CommonUtils.createSecond(parser = resolveType(), parser),
          ScreenHelpers.appendTranslation("Color[i18n]: Color", new StringBuilder("    "), ": "))));
      PaddedBox wheelBox = Layouts.withPadding4(2, 2, 1, -1, Layouts.alignCenter(colorWheel));
      // The wheel sits in a tinted, padded panel inside a fixed cell sized Integer.MAX_VALUE by
      // 50; controlBar wraps the caption and this cell, and it is the bar the listeners show or
      // hide.
      arr[1] = Layouts.fixedWidthCell(Integer.MAX_VALUE, 50, Layouts.withPadding4(2, 2, 2, 0, new Layouts.TintedPanel(-14671840, wheelBox)));
      controlBar = Layouts.fixedWidthCell(Integer.MAX_VALUE, 50, Layouts.alignLeftTop(new HorizontalSpannedBox("..", arr)));

      // Stays empty until bindView installs a child view in it.
      buttonRow = Layouts.blankPanel();
      // rowCache groups the part buttons, pendingRows holds one tile SelectionGroup per part, and
      // tileList holds one tile row per part; setDocument fills all three in the same part order.
      rowCache = new Selectable.SelectionGroup(16);
      grid = new WrapLayout(WrapLayoutHandler.INSTANCE, 16);
      pendingRows = new ObjectList<>(16, 0);
      tileList = Layouts.box(16);
      // Top bar.
      ContainerWidget[] header = {
          Layouts.alignCenter(new Layouts.TintedPanel(0x20000000, colorPanel)),
          Layouts.spacerWidth(8),
          // Input controls.
          new AlignedCell(AlignedCellHandler.INSTANCE, new VerticalSpannedBox(".-.", new ContainerWidget[]{
              Layouts.sized(160, 62, select),
              Layouts.spacer(),
              Layouts.scrollRow(160, rand),
          }), HorizontalPlacement.CENTER, VerticalPlacement.FILL_Y),
          buttonRow,
      };
      // Header, then part buttons with the color controls, then the tile rows.
      rootPanel = new VerticalSpannedBox("..-", new ContainerWidget[]{
          Layouts.withPadding(2, new Layouts.TintedPanel(0x0bffffff, new HorizontalSpannedBox("...-", header))),
          new HorizontalSpannedBox("-.", new ContainerWidget[]{grid, controlBar}),
          tileList,
      });
    }

    /**
     * Holds the part buttons, one per part of the assembly's type.
     */
    public final WrapLayout grid;
    public final SizeLimitedBox controlBar;
    public final VerticalSpannedBox rootPanel;
    public final LoaderConfig settings;
    public TintEditorBase.TintEditorOwner owner;
    public final AlignedCell buttonRow;
    public final StackGroup tileList;
    public final Selectable.SelectionGroup rowCache;
    public final ObjectList<Selectable.SelectionGroup> pendingRows;
    public final ComponentWrapper colorPanel;
    /**
     * Current assembly, read again by bindView and by the Randomize listener.
     */
    public Assembly layers;
    public final ColorPicker colorWheel;
    /**
     * Layer whose palette the wheel shows; null whenever the controls are reset.
     */
    public Figure currentLayer;
    public TintListener callback;
    /**
     * Filter last chosen on the wheel or read from the current frame; a tile's fire reuses it
     * while the wheel still shows that tile layer's palette.
     */
    public Filter currentColor;
    /**
     * Frames being edited; null until setDocument receives a non-null assembly.
     */
    public FigureImage working;

    @Override
    public void bindView(ContainerWidget view, TintListener edit) {
      buttonRow.setChild(view);
      callback = edit;
      // setDocument runs again with the current layers, so the add buttons, which are built only
      // when callback is non-null, appear for the newly bound listener.
      setDocument(layers);
    }

    @Override
    public void setDocument(Assembly assembly) {
      // Teardown comes first, so a repeated call or a null assembly never leaves buttons or tiles
      // from the previous document.
      layers = assembly;
      working = null;
      ComponentWrapper preview = colorPanel;
      preview.setModel(null);
      WrapLayout grid = this.grid;
      grid.removeAllChildren();
      Selectable.SelectionGroup group = this.rowCache;
      ObjectList<Selectable> array = group.members;
      // Removal runs from the end, so removing the current element never shifts one that has not
      // been visited yet; each button's selection link is cleared before it leaves the group.
      for (int i = array.size; i > 0;) {
        Selectable widget = array.get(--i);
        widget.setSelection(null);
        array.remove(widget);
      }

      StackGroup col = tileList;
      col.removeAllChildren();

      ObjectList<Selectable.SelectionGroup> arr0 = pendingRows;
      arr0.clear();
      // A null assembly stops here with empty rows and no working image, which disables the Select
      // and Randomize dropdowns.
      if (assembly == null) {
        return;
      }

      // The listeners below read and write working's frames by the part index i0 captured for each
      // part.
      working = assembly.buildFrames(false);
      preview.setModel(working);
      // box3 is the plain background for the first two states of all three skins; padded0 to
      // padded6 are background samplers reused across states.
      PaddingWrapper box3 = FontFactory.createPadded(new ColorFill(-14671840), 2, 0, 2, 0);
      PaddingWrapper padded0 = ConstantNames.createSampler(-8355712, 2, 0, 2, 0);
      PaddingWrapper padded1 = ConstantNames.createSampler(-6250336, 2, 0, 2, 0);
      PaddingWrapper padded2 = ConstantNames.createSampler(-8355712, 2, 0, 2, 0);
      PaddingWrapper padded3 = ConstantNames.createSampler(-6250336, 2, 0, 2, 0);
      PaddingWrapper padded4 = ConstantNames.createSampler(-12566464, 2, 0, 2, 0);
      PaddingWrapper padded5 = ConstantNames.createSampler(-15724528, 2, 0, 2, 0);
      PaddingWrapper padded6 = ConstantNames.createSampler(-4144960, 2, 0, 2, 0);
      // outlined marks the outlined tile skins and filled the filled add skin. Both are shared by every
      // button built here.
      OutlinedBoxItem outlined = new OutlinedBoxItem();
      FilledBoxItem filled = new FilledBoxItem();
      EmptyTween tween = StyleParser.DEFAULT_TRANSITION;
      // Skin of the part buttons.
      ButtonWidget.ButtonSkin style = new ButtonWidget.ButtonSkin(
          Insets.of(0, 0, 0, 0),
          Bounds2.of(0, 0),
          Gap.of(0),
          ((StyleParser) UiProvider.Holder.instance).getStartAnimation(),
          ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
          Alignment.TEXT_C_VIEW_L,
          -3092272, Offset.of(0, 0), box3,
          -3092272, Offset.of(0, 0), box3,
          -3092272, Offset.of(0, 0), padded0,
          -3092272, Offset.of(0, 0), padded0,
          -3092272, Offset.of(0, 1), padded1,
          -3092272, Offset.of(0, 1), padded1,
          -3092272, Offset.of(0, 1), padded2,
          -3092272, Offset.of(0, 1), padded2,
          -3092272, Offset.of(0, 1), padded3,
          -3092272, Offset.of(0, 1), padded3,
          -3092272, Offset.of(0, 0), padded4,
          -3092272, Offset.of(0, 0), padded4,
          -11513776, Offset.of(0, 0), padded5,
          -11513776, Offset.of(0, 1), padded6);
      // Skin of the tile buttons, outlined when selected.
      ButtonWidget.ButtonSkin tileStyle = new ButtonWidget.ButtonSkin(
          Insets.of(0, 0, 0, 0),
          Bounds2.of(0, 0),
          Gap.of(0),
          ((StyleParser) UiProvider.Holder.instance).getStartAnimation(),
          ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
          Alignment.TEXT_C_VIEW_L,
          -3092272, Offset.of(0, 0), box3,
          -3092272, Offset.of(0, 0), box3,
          -3092272, Offset.of(0, 0), FontFactory.chain(new IndexedWrapper(-14671840, padded0), outlined),
          -3092272, Offset.of(0, 0), FontFactory.chain(new IndexedWrapper(-14671840, padded0), outlined),
          -3092272, Offset.of(0, 1), FontFactory.chain(new IndexedWrapper(-14671840, padded1), outlined),
          -3092272, Offset.of(0, 1), FontFactory.chain(new IndexedWrapper(-14671840, padded1), outlined),
          -3092272, Offset.of(0, 1), padded2,
          -3092272, Offset.of(0, 1), padded2,
          -3092272, Offset.of(0, 1), padded3,
          -3092272, Offset.of(0, 1), padded3,
          -3092272, Offset.of(0, 0), padded4,
          -3092272, Offset.of(0, 0), padded4,
          -11513776, Offset.of(0, 0), padded5,
          -11513776, Offset.of(0, 1), FontFactory.chain(new IndexedWrapper(-14671840, padded6), outlined));
      // Skin of the add button.
      LabelWidget.Style addStyle = new LabelWidget.Style(
          Insets.of(0, 0, 0, 0),
          Bounds2.of(0, 0),
          Gap.of(0),
          ((StyleParser) UiProvider.Holder.instance).getExitAnimation(),
          ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
          ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
          Alignment.TEXT_C_VIEW_L,
          -3092272, Offset.of(0, 0), box3,
          -3092272, Offset.of(0, 0), box3,
          -3092272, Offset.of(0, 0), FontFactory.chain(new IndexedWrapper(-14671840, padded0), filled),
          -3092272, Offset.of(0, 0), FontFactory.chain(new IndexedWrapper(-14671840, padded0), filled),
          -3092272, Offset.of(0, 1), FontFactory.chain(new IndexedWrapper(-14671840, padded1), filled),
          -3092272, Offset.of(0, 1), FontFactory.chain(new IndexedWrapper(-14671840, padded1), filled),
          -11513776, Offset.of(0, 0), NullElement.INSTANCE);

      // Plus glyph for the add buttons, centered in the same 50 by 50 box as the tiles.
      ShapeNode icon = GlyphFactory.createGlyph('+', 24.0F, 24.0F);
      SizedWrapper plus = new SizedWrapper(50, 50, FontFactory.createCentered(new BitmapSprite(icon, -9408400)));
      AvatarType type = assembly.type;
      // Indexed like partsByKey, so surfaces needs at least as many entries as the type has parts.
      RenderSurface[] surfaces = settings.surfaces;
      for (int i0 = 0; i0 < type.partsByKey.list.size; ++i0) {
        final int index = i0;
        AvatarType.Part part = type.partsByKey.valueAt(i0);
        // Part button: its icon is that part's surface, drawn through one wrapper in its default
        // slots and through the pressed wrapper for roll, push and both push slots.
        ButtonWidget inner = new ButtonWidget<>(style);
        SwipeControl panel = new SwipeControl(inner);
        SizedWrapper tile = new SizedWrapper(50, 50, FontFactory.createCentered(surfaces[i0]));
        IndexedWrapper pressed = new IndexedWrapper(-16777216, tile);
        panel.fillSlots(new IndexedWrapper(-2039584, tile));
        panel.setSlot(false, SwipeControl.Mode.ROLL, pressed);
        panel.setSlot(false, SwipeControl.Mode.PUSH, pressed);
        RenderSurface[] slots = panel.pushSlots;
        slots[0] = pressed;
        slots[1] = pressed;
        panel.notifyParent();
        // Sharing rowCache as callback makes the part buttons one selection group; the hovered
        // member of that group is what onIndexChanged and the closing probe treat as the current
        // part.
        panel.callback = rowCache;
        group.members.add(panel);
        grid.addChild(panel);

        // New row of tiles for this part.
        final WrapLayout row0 = new WrapLayout(WrapLayoutHandler.INSTANCE, 128);
        final Selectable.SelectionGroup cell = new Selectable.SelectionGroup(128);
        // Row i of tileList and entry i of pendingRows belong to part i.
        tileList.addChild(row0);
        pendingRows.add(cell);

        // Show only this part's row and reset the color controls.
        panel.listener = new SwipeControl.SimpleListener() {
          @Override
          public void fire() {
            int i = 0;
            while (true) {
              TintEditorView editor = TintEditorView.this;
              ContainerGroup tiles = editor.tileList;
              if (i >= tiles.children.size) {
                return;
              }
              ContainerWidget widget = tiles.childAt(i);
              widget.setVisibility(widget == row0 ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
              ColorPicker picker = editor.colorWheel;
              picker.setSelectedIndex(0);
              picker.setPalette(null);
              editor.currentLayer = null;
              editor.currentColor = null;
              editor.controlBar.setVisibility(VisibilityState.INVISIBLE);
              i++;
            }
          }
        };
        // Parts that have a layer get a leading clear tile that sets the part's frame to an empty
        // image.
        boolean hasLayer = assembly.hasLayer(type, part);
        ObjectList<Selectable> listed = cell.members;
        if (hasLayer) {
          // The empty image takes its size from the first picture of layer 0, whichever part that
          // layer belongs to.
          int w = assembly.layerAt(0).layers[0].getIntrinsicWidth();
          int h = assembly.layerAt(0).layers[0].getIntrinsicHeight();
          // A single empty PartImage is shared by this tile's preview and by every fire of its
          // listener.
          final PartImage empty = new PartImage(w, h);
          SwipeControl clear = new SwipeControl(new ButtonWidget<>(tileStyle)) {
            @Override
            public void updateHover(FrameEvent event) {
              // Selects itself while not active and while the part's frame has a null overlay, and
              // hides the color controls at the same time.
              if (!active) {
                TintEditorView editor = TintEditorView.this;
                if (editor.working.getFrame(index).overlay == null) {
                  setSelected(true);
                  ColorPicker pick0 = editor.colorWheel;
                  pick0.setSelectedIndex(0);
                  pick0.setPalette(null);
                  editor.currentLayer = null;
                  editor.currentColor = null;
                  editor.controlBar.setVisibility(VisibilityState.INVISIBLE);
                }
              }
            }
          };
          AspectLimitedWrapper box2 = new AspectLimitedWrapper(50, 50, empty);
          clear.fillSlots(box2);
          RenderSurface[] slots2 = clear.pushSlots;
          slots2[0] = box2;
          slots2[1] = box2;
          clear.notifyParent();
          clear.listener = new SwipeControl.SimpleListener() {
            @Override
            public void fire() {
              TintEditorView editor = TintEditorView.this;
              FigureImage working = editor.working;
              // working is read when the tile fires rather than captured, so the listener follows
              // a Randomize rebuild.
              working.frames.set(index, empty);
              working.dirty = true;
              ColorPicker picker = editor.colorWheel;
              picker.setSelectedIndex(0);
              picker.setPalette(null);
              editor.currentLayer = null;
              editor.currentColor = null;
              editor.controlBar.setVisibility(VisibilityState.INVISIBLE);
            }
          };
          // Tiles of one part share cell as their group, separate from the part buttons' rowCache.
          clear.callback = cell;
          listed.add(clear);
          row0.addChild(clear);
        }

        for (int l = 0; l < assembly.layers.size; ++l) {
          final Figure layer = assembly.layerAt(l);
          // Only layers whose kind maps to this part get tiles, and each picture of such a layer
          // becomes one tile.
          if (type.findPart(layer.kind) != part) continue;
          for (int l0 = 0; l0 < layer.layers.length; ++l0) {
            final PictImage pict = layer.layers[l0];
            Object codec = HsbaFilter.CODEC;
            int pixel2 = layer.color;
            int target = layer.tint;
            HsvColor src = new HsvColor(pixel2);
            HsvColor dst = new HsvColor(target);
            // Offset that turns the layer's base color into its tint.
            ColorOffset range;
            // Equal colors get a default ColorOffset. Otherwise each channel is target minus
            // source, except that a target saturation of zero or less forces the saturation term
            // to -1: source (30, 0.8, 0.6, 1) and target (90, 0, 0.4, 1) give (60, -1, -0.2, 0).
            if (src.equals(dst)) {
              range = new ColorOffset();
            } else {
              float hd = dst.hue - src.hue;
              float sv2 = dst.saturation;
              float lum;
              if (sv2 <= 0.0f) {
                lum = -1.0f;
              } else {
                lum = sv2 - src.saturation;
              }
              float vd = dst.value - src.value;
              float ad = dst.alpha - src.alpha;
              range = new ColorOffset(hd, lum, vd, ad);
            }
            // The preview draws the picture through an HsbaFilter with that offset, while fire
            // stores the picture with a slot filter instead.
            PartImage util = new PartImage(pict, new HsbaFilter(range));
            SwipeControl tileButton = new SwipeControl(new ButtonWidget<>(tileStyle)) {
              @Override
              public void updateHover(FrameEvent event) {
                TintEditorView editor = TintEditorView.this;
                if (!active && editor.working.getFrame(index).image == pict) {
                  setSelected(true);
                  boolean slots0 = layer.hasSlots();
                  SizeLimitedBox bar = editor.controlBar;
                  ColorPicker wheel = editor.colorWheel;
                  if (slots0) {
                    Filter slot0 = editor.working.getFrame(index).overlay;
                    wheel.setSelectedIndex(layer.slotIndex(slot0));
                    wheel.setPalette(layer.buildIndexTable());
                    editor.currentLayer = layer;
                    editor.currentColor = slot0;
                    bar.setVisibility(VisibilityState.VISIBLE);
                  } else {
                    wheel.setSelectedIndex(0);
                    wheel.setPalette(null);
                    editor.currentLayer = layer;
                    editor.currentColor = null;
                    bar.setVisibility(VisibilityState.INVISIBLE);
                  }
                } else if (active && layer.hasSlots() && !editor.controlBar.isVisible()) {
                  Filter col = editor.working.getFrame(index).overlay;
                  int slot1 = layer.slotIndex(col);
                  ColorPicker picker0 = editor.colorWheel;
                  picker0.setSelectedIndex(slot1);
                  picker0.setPalette(layer.buildIndexTable());
                  editor.currentLayer = layer;
                  editor.currentColor = col;
                  editor.controlBar.setVisibility(VisibilityState.VISIBLE);
                }
              }
            };
            AspectLimitedWrapper box2 = new AspectLimitedWrapper(50, 50, util);
            tileButton.fillSlots(box2);
            RenderSurface[] pushSlots = tileButton.pushSlots;
            pushSlots[0] = box2;
            pushSlots[1] = box2;
            tileButton.notifyParent();

            tileButton.listener = new SwipeControl.SimpleListener() {
              @Override
              public void fire() {
                TintEditorView editor = TintEditorView.this;
                Filter behavior;
                if (layer.hasSlots()) {
                  // Palettes are compared by content with Arrays.deepEquals. After choosing index
                  // 2 on this layer's palette, clicking another tile whose layer builds the same
                  // table keeps currentColor; a different table or a null palette falls back to
                  // slots[0].
                  int[][] selected = ((ColorPicker.Type) editor.colorWheel.delegate).getPalette();
                  int[][] filled = layer.buildIndexTable();
                  // Keep the chosen color while the picker still shows this layer's palette.
                  if (Arrays.deepEquals(selected, filled)) {
                    behavior = editor.currentColor;
                  } else {
                    behavior = layer.hasSlots() ? layer.slots[0] : Filter.NONE;
                  }
                } else {
                  // Layers without slots always get Filter.NONE here, since hasSlots is false in
                  // this branch.
                  behavior = layer.hasSlots() ? layer.slots[0] : Filter.NONE;
                }
                FigureImage working = editor.working;
                // The frame is replaced whole with this picture and filter, and the wheel is then
                // synced from the new frame rather than from behavior.
                working.frames.set(index, new PartImage(pict, behavior));
                working.dirty = true;

                ColorPicker wheel = editor.colorWheel;
                SizeLimitedBox bar = editor.controlBar;
                if (layer.hasSlots()) {
                  Filter slot0 = editor.working.getFrame(index).overlay;
                  wheel.setSelectedIndex(layer.slotIndex(slot0));
                  wheel.setPalette(layer.buildIndexTable());
                  editor.currentLayer = layer;
                  editor.currentColor = slot0;
                  bar.setVisibility(VisibilityState.VISIBLE);
                } else {
                  wheel.setSelectedIndex(0);
                  wheel.setPalette(null);
                  editor.currentLayer = layer;
                  editor.currentColor = null;
                  bar.setVisibility(VisibilityState.INVISIBLE);
                }
              }
            };
            tileButton.callback = cell;
            listed.add(tileButton);
            row0.addChild(tileButton);
          }
        }

        // Add buttons exist only when a listener is bound, which is why bindView rebuilds. They
        // join the row but not cell, so they never take part in tile selection.
        if (callback != null) {
          LabelWidget addLabel = new LabelWidget<>(addStyle);
          Dropdown add = new Dropdown(addLabel, null, plus);
          add.listener = new Dropdown.ToggleAdapter() {
            @Override
            public void onDeactivate() {
              TintListener listener = TintEditorView.this.callback;
              if (listener != null) {
                // The cast fixes the bound listener's class; the picked key is the stylesByKey
                // entry at the presenter's current styleSelect index.
                AvatarEditor.EditorPresenter presenter = ((AvatarEditor.EditorPresenter.PresenterListener) listener).panel;
                ((ChatSendAction) presenter.listener).onPick(presenter.stylesByKey.keyAt(presenter.styleSelect.selectedIndex));
              }
            }
          };
          row0.addChild(add);
        }
      }

      ObjectList<Selectable> items = group.members;
      Selectable probe = null;
      // With at least one part, the first part button is selected, and then the listener of the
      // member reporting isHovered is fired, which shows its row and resets the color controls;
      // this uses the same isHovered test as onIndexChanged.
      if (items.size > 0) {
        group.select(items.get(0));
        for (int i = 0; i < items.size; ++i) {
          if (items.get(i).isHovered()) {
            probe = items.get(i);
            break;
          }
        }
        ((SwipeControl.SimpleListener) ((SwipeControl) probe).listener).fire();
      }
    }

    @Override
    public ContainerWidget getTarget() {
      // The whole layout built in the constructor is returned as the view's content.
      return rootPanel;
    }

    @Override
    public void setOwner(EditorOwner host) {
      // Stored for the Select listener, which casts it back to EditorOwner.
      owner = host;
    }
  }
}
