/*
 * A dialog that previews a list of images one at a time, with previous and next arrow buttons.
 * setFiles sets index to 0 and shows either the placeholder, when there are no images, or the
 * first image. Each arrow handler moves index by one, shows files[index] and works out again which
 * arrows are visible. That visibility keeps index in range: prev is hidden at 0 and next at the
 * last position. The dialog is a ScrollPanel around a size-limited box holding the preview, the
 * placeholder and the button row. draw shows it on Layouts.debugOverlay.
 */
package app.upload2;

import app.advice.LabelWidget;
import app.components.Handler15;
import app.decor.BitmapSprite;
import app.decor.NullElement;
import app.font.StyleParser;
import app.layout.FillerElement;
import app.layout2.AlignedCell;
import app.layout2.ComponentWrapper;
import app.layout2.FixedSizeLayout;
import app.layout2.SizeLimitedBox;
import app.menu3.Dropdown;
import app.menu3.Dropdown.ToggleAdapter;
import app.movie.PictImage;
import app.layout3.UiProvider;
import app.scroll.InsetLayout;
import app.scroll.TouchableInsetLayout;
import app.store2.Supplier;
import app.ui4.PlaceholderView;
import app.ui4.ValueBoundTable;
import app.ui6.Layouts;
import app.ui6.Layouts.HorizontalSpannedBox;
import ui.menu.ScrollPanel;
import app.ui9.VisibilityState;
import app.view2.Resolvers.Cache;
import app.widget2.ContainerBase;
import app.widget2.ContainerWidget;
import app.widget2.Widget;
import app.geometry.Alignment;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;
import glyphs.GlyphFactory;
import glyphs.ShapeNode;
import ui.layout2.CenteredPanel;

public final class FilePickerPanel extends FilePickerBase
{
  /**
   * Holds the last value given to setActive; it starts as false.
   */
  public boolean enabled;
  public final Dropdown nextButton;
  public final Dropdown prevButton;
  public final HorizontalSpannedBox buttonRow;
  /**
   * Its model is the image at files[index].
   */
  public final ComponentWrapper preview;
  /**
   * A 300-by-200 placeholder, visible only when there are no images.
   */
  public final FixedSizeLayout thumbnailBox;
  public final ScrollPanel dialog;
  /**
   * The array exactly as passed to setFiles; it may be null.
   */
  public PictImage[] files;
  /**
   * Position in files of the image being shown.
   */
  public int index;

  public FilePickerPanel(Cache cache)
  {
    super(cache);
    this.enabled = false;
    this.preview = new ComponentWrapper();
    this.thumbnailBox = Layouts.sized(
      300, 
      200, 
      new PlaceholderView(
        (PlaceholderView.Base) resolve(PlaceholderView.Base.TYPE), 
        null));

    // one glyph shared by every state of the button
    ShapeNode prevGlyph = GlyphFactory.createGlyph('<', 80.0F, 80.0F);
    // Each arrow gets one style: 80-by-80 bounds, zero insets, and seven BitmapSprite slots drawn
    // from the same glyph with four distinct int values.
    LabelWidget.Style style = new LabelWidget.Style(
      Insets.of(0, 0, 0, 0), 
      Bounds2.of(80, 80), 
      Gap.of(0), 
      ((StyleParser) UiProvider.Holder.instance).getExitAnimation(), 
      ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(), 
      ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(), 
      Alignment.TEXT_C_VIEW_L, 
      0, 
      Offset.of(0, 0), 
      new BitmapSprite(
      prevGlyph, 
      -15198184), 
      0, 
      Offset.of(0, 0), 
      new BitmapSprite(
      prevGlyph, 
      -15198184), 
      0, 
      Offset.of(0, 0), 
      new BitmapSprite(
      prevGlyph, 
      -986896), 
      0, 
      Offset.of(0, 0), 
      new BitmapSprite(
      prevGlyph, 
      -986896), 
      0, 
      Offset.of(0, 0), 
      new BitmapSprite(
      prevGlyph, 
      -1), 
      0, 
      Offset.of(0, 0), 
      new BitmapSprite(
      prevGlyph, 
      -1), 
      0, 
      Offset.of(0, 0), 
      new BitmapSprite(
      prevGlyph, 
      -16777216));

    LabelWidget label = new LabelWidget(style);
    // A Dropdown with no menu and no icon, used for its onDeactivate callback.
    this.prevButton = new Dropdown(
      label, 
      null, 
      null);
    this.prevButton.listener = 
      new ToggleAdapter()
      {
        @Override
        public final void onDeactivate() {
          // Index stays in range because this button is hidden whenever index is 0.
          --FilePickerPanel.this.index;
          FilePickerPanel.this.preview.setModel(FilePickerPanel.this.files[FilePickerPanel.this.index]);
          // Example with 3 files, moving from 2 to 1: prev stays visible because 1 > 0, and next
          // shows again because 1 < 2.
          FilePickerPanel.this.prevButton.setVisibility(FilePickerPanel.this.index <= 0 ? VisibilityState.INVISIBLE_GONE : VisibilityState.VISIBLE);
          FilePickerPanel.this.nextButton.setVisibility(FilePickerPanel.this.index >= FilePickerPanel.this.files.length - 1 ? VisibilityState.INVISIBLE_GONE : VisibilityState.VISIBLE);
        }

      };

    ShapeNode nextGlyph = GlyphFactory.createGlyph('>', 80.0F, 80.0F);
    LabelWidget.Style style1 = new LabelWidget.Style(
      Insets.of(0, 0, 0, 0), 
      Bounds2.of(80, 80), 
      Gap.of(0), 
      ((StyleParser) UiProvider.Holder.instance).getExitAnimation(), 
      ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(), 
      ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(), 
      Alignment.TEXT_C_VIEW_L, 
      0, 
      Offset.of(0, 0), 
      new BitmapSprite(
      nextGlyph, 
      -15198184), 
      0, 
      Offset.of(0, 0), 
      new BitmapSprite(
      nextGlyph, 
      -15198184), 
      0, 
      Offset.of(0, 0), 
      new BitmapSprite(
      nextGlyph, 
      -986896), 
      0, 
      Offset.of(0, 0), 
      new BitmapSprite(
      nextGlyph, 
      -986896), 
      0, 
      Offset.of(0, 0), 
      new BitmapSprite(
      nextGlyph, 
      -1), 
      0, 
      Offset.of(0, 0), 
      new BitmapSprite(
      nextGlyph, 
      -1), 
      0, 
      Offset.of(0, 0), 
      new BitmapSprite(
      nextGlyph, 
      -16777216));

    LabelWidget label1 = new LabelWidget(style1);
    this.nextButton = new Dropdown(
      label1, 
      null, 
      null);
    this.nextButton.listener = 
      new ToggleAdapter()
      {
        @Override
        public final void onDeactivate() {
          // Index stays in range because next is hidden at files.length - 1.
          ++FilePickerPanel.this.index;
          FilePickerPanel.this.preview.setModel(FilePickerPanel.this.files[FilePickerPanel.this.index]);
          // Example with 3 files, moving from 1 to 2: prev stays visible, and next hides because 2
          // >= 3 - 1.
          FilePickerPanel.this.prevButton.setVisibility(FilePickerPanel.this.index <= 0 ? VisibilityState.INVISIBLE_GONE : VisibilityState.VISIBLE);
          FilePickerPanel.this.nextButton.setVisibility(FilePickerPanel.this.index >= FilePickerPanel.this.files.length - 1 ? VisibilityState.INVISIBLE_GONE : VisibilityState.VISIBLE);
        }

      };

    // The row holds prev padded 5 on the left, a spacer, and next padded 5 on the right.
    this.buttonRow = new HorizontalSpannedBox(
      ".-.", 
      new ContainerWidget[] { Layouts.withPaddingLeft(
      5, this.prevButton), 
      Layouts.spacer(), 
      Layouts.withPaddingRight(
      5, this.nextButton) });

    // Starts with an empty filler child; setChild below puts in the real content.
    TouchableInsetLayout container = new TouchableInsetLayout(
      new FillerElement(
      new FillerElement.Builder(
      Insets.of(0, 0, 0, 0), 
      Bounds2.of(0, 0), 
      NullElement.INSTANCE)));

    // A centered column with padding 1: the preview table, the placeholder, and the button row
    // stretched to full width.
    AlignedCell content = 
      Layouts.alignCenter(
      Layouts.withPadding(
      1, 
      Layouts.boxOfChildren(
      new ContainerWidget[] { new ValueBoundTable(

      this.preview, 
      new Supplier()
      {
        @Override
        public final Object get() {
          return (PictImage)FilePickerPanel.this.preview.model;
        }
      }, null), this.thumbnailBox, Layouts.alignFillXMiddle(this.buttonRow) })));


    // Limits the content to the overlay size minus 100 on each axis; an 800-by-600 overlay allows
    // 700 by 500.
    container.setChild(
      new SizeLimitedBox(
      new Handler15<SizeLimitedBox>((StyleParser) UiProvider.Holder.instance), 
      content, 
      Layouts.debugOverlay.width - 100, 
      Layouts.debugOverlay.height - 100));
    // Style context used by the centered frame of the dialog.
    StyleParser context = resolveType();


    this.dialog = 
      new ScrollPanel(
      new CenteredPanel(context), 
      container);

    this.dialog.listener = 
      new Listener(this);
  }

  /**
   * Tells the dialog which picker it belongs to, so closing the dialog can release the picked
   * images.
   */
  public static final class Listener implements ScrollPanel.PanelHost
  {
    public final FilePickerPanel outer;

    public Listener(FilePickerPanel outer)
    {
      this.outer = outer;
    }
  }

  @Override
  public final void draw(Widget w, int width, int height)
  {
    // Hands the dialog to the overlay rather than painting at the given size.
    Layouts.debugOverlay.show(this.dialog);
  }

  @Override
  public final void setFiles(PictImage... files)
  {
    this.files = files;
    // Each new list starts at its first image.
    this.index = 0;
    ContainerBase buttons = this.buttonRow;
    ContainerBase thumbnails = this.thumbnailBox;
    ComponentWrapper previewWrapper = this.preview;
    // A null array and an empty array are handled alike: the placeholder shows, and the preview
    // and arrows are hidden.
    if ((files == null) || (files.length < 1)) {
      previewWrapper.setVisibility(VisibilityState.INVISIBLE_GONE);
      thumbnails.setVisibility(VisibilityState.VISIBLE);

      buttons.setVisibility(VisibilityState.INVISIBLE_GONE);
    } else {
      previewWrapper.setModel(files[0]);
      previewWrapper.setVisibility(VisibilityState.VISIBLE);
      thumbnails.setVisibility(VisibilityState.INVISIBLE_GONE);
      // One file hides the whole row; two or more files show it.
      buttons.setVisibility(
        files.length < 2 ? VisibilityState.INVISIBLE_GONE : VisibilityState.VISIBLE);

      // At index 0 only next is visible. With 2 files, one press of next reaches index 1, which
      // hides next and shows prev.
      this.prevButton.setVisibility(VisibilityState.INVISIBLE_GONE);
      this.nextButton.setVisibility(VisibilityState.VISIBLE);
    }
  }

  @Override
  public final void setActive(boolean active)
  {
    // Only records the flag.
    this.enabled = active;
  }
}
