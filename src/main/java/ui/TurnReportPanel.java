/*
 * Builds the turn report button: a filler background from the event panel image around a Dropdown
 * whose label is styled with frames cut from the extras button image. The button is placed top
 * left through a tutorial overlay and wired to a ResetAction with the given listener. The extras
 * image is treated as three frames side by side, each a third of its width and its full height.
 * Six frame wrappers go to LabelWidget.Style in pairs, two each for frames 0, 1 and 2, all padded
 * 6, 6, 4, 6.
 */
package ui;

import app.layout2.AlignedCell;
import app.advice.LabelWidget;
import tween.EmptyTween;
import app.decor.PaddingWrapper;
import app.decor.Placement;
import app.font.StyleParser;
import app.game2.TutorialScenarios;
import app.layout.FillerElement;
import app.menu3.Dropdown;
import app.overlay.Overlays;
import app.scroll.TouchableInsetLayout;
import app.sound.SoundBank;
import app.ui6.Layouts;
import app.layout3.UiProvider;
import app.resource.Resources;
import app.geometry.Alignment;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;
import tween.Decor;
import volume.VolumeControl;

public final class TurnReportPanel
  extends TouchableInsetLayout {
  public TurnReportPanel(ClickListenerAdapter listener) {
    super(new FillerElement(new FillerElement.Builder(Insets.of(0, 0, 1, 0),
              Bounds2.of(0, 0),
              SoundBank.eventPanelImage)));
    Resources resources = SoundBank.extrasButtonImage;
    // Integer division gives the frame width, so a 96-pixel-wide image yields 32-pixel frames and
    // any remainder is dropped.
    int width = resources.getWidth() / 3;
    int height = resources.getHeight();
    Insets padding = Insets.of(5, 5, 7, 10);
    Bounds2 innerSize = Bounds2.of(0, 0);
    Gap gap = Gap.of(3);
    EmptyTween emptyTween = StyleParser.DEFAULT_TRANSITION;
    VolumeControl decoration =
      ((StyleParser) UiProvider.Holder.instance).getExitAnimation();

    Alignment alignText = Alignment.TEXT_L_VIEW_L;
    int color = -16777216;
    Offset offset1 = Offset.of(0, 0);
    // The left and top values select the frame. The other two values are the frame width and the
    // image height, which are the same for every frame.
    int left0 = 0 * width;
    int right0 = width;
    int bottom0 = height;
    int top0 = 0;
    Placement piccol = new Placement(left0, top0, right0, bottom0,
      resources);
     PaddingWrapper placement = new PaddingWrapper(piccol,
      6,
      6,
      4,
      6);

    // This second frame-0 wrapper fills the next style slot and cuts the same region as the first.
    int color2 = -16777216;
    Offset offset2 = Offset.of(0, 0);
    int left11 = 0 * width;
    int right11 = width;
    int bottom11 = height;
    int top11 = 0;
    Placement placement2 = new Placement(left11,
      top11,
      right11,
      bottom11,
      resources);

     PaddingWrapper padding1 = new PaddingWrapper(placement2,
      6,
      6,
      4,
      6);

    // Frame 1 starts one frame width in, for example at 32 for a 96-pixel-wide image.
    int color3 = -16777216;
    Offset offset3 = Offset.of(0, 0);
    int left2 = 1 * width;
    int top2 = 0 * height;
    int right = width;
    int buttom = height;
    Placement placement3 = new Placement(left2,
      top2,
      right,
      buttom,
      resources);
     PaddingWrapper padding2 = new PaddingWrapper(placement3,
      6,
      6,
      4,
      6);
    int color4 = -16777216;
    Offset offset4 = Offset.of(0, 0);
    int left3 = 1 * width;
    int top3 = 0 * height;
    int right2 = width;
    int bottom = height;
     PaddingWrapper placementInfo3 = new PaddingWrapper(new Placement(left3,
      top3,
      right2,
      bottom,
      resources),
      6,
      6,
      4,
      6);

    // Frame 2 starts two widths in, and its pair uses an offset of (0, 2) instead of (0, 0).
    int color5 = -16777216;
    Offset offset5 = Offset.of(0, 2);
    int left4 = 2 * width;
    int top4 = 0 * height;
    int right3 = width;
    int bottom1 = height;
     PaddingWrapper paddingWrapper2 = new PaddingWrapper(new Placement(left4,
      top4,
      right3,
      bottom1,
      resources),
      6,
      6,
      4,
      6);

    int color6 = -16777216;
    Offset offset6 = Offset.of(0, 2);
    int left5 = 2 * width;
    int top5 = 0 * height;
    int right4 = width;
    int bottom2 = height;
    Placement placement4 = new Placement(left5,
      top5,
      right4,
      bottom2,
      resources);
    PaddingWrapper placementInfo5 = new PaddingWrapper(placement4,
      6,
      6,
      4,
      6);

    // After the alignment, the arguments come in groups of colour, offset and frame wrapper, one
    // group per slot, in frame order 0, 0, 1, 1, 2, 2.
    LabelWidget.Style style = new LabelWidget.Style(padding,
      innerSize,
      gap,
      decoration,
      null,
      null,
      alignText,
      color,
      offset1,
      placement,
      color2,
      offset2,
      padding1,
      color3,
      offset3,
      padding2,
      color4,
      offset4,
      placementInfo3,
      color5,
      offset5,
      paddingWrapper2,
      color6,
      offset6,
      placementInfo5,
      0,
      null,
      null);

    LabelWidget labelWidget = new LabelWidget(style);
    // The Dropdown gets no extra content, and only its listener is set, to a ResetAction over the
    // click listener.
    Dropdown toggle = new Dropdown(labelWidget,
      null,
      null);

    toggle.listener = new ResetAction(listener);
    // The dropdown goes through Overlays.buildNorth with a tutorial marker and zero offsets, and
    // is then aligned left and top as the panel's only child.
    AlignedCell horizontalBox = Layouts.alignLeftTop(Overlays.buildNorth(TutorialScenarios.marker4,
      toggle,
      0,
      0));
    setChild(horizontalBox);
  }

  public interface Marker {
  }
}
