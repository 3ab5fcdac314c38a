package app.account3;

import app.font.StyleParser;
import app.gradient.ConstantMapper;
import app.graphics.Canvas;
import app.layout.ScrollBar;
import app.layout3.UiProvider;
import app.scroll.FlingScroller;
import app.text2.JustifyMode;
import app.text2.PaintStyle;
import app.text2.ScaledTextLayout;
import app.text2.StyledTextLayout;
import glyphs.ShapeStyle;
import glyphs.ShapeUtils;
import markup.Translations;

/** Scroll pane of the candidates list with its title drawn behind the content. */
public final class CandidatesPanel extends FlingScroller {
  /** The label indicating the meaning of the content. */
  public final String CANDIDATES_TITLE = Translations.translate("Candidates[i18n]: Candidates");

  /** The label to show on the background. */
  public final StyledTextLayout candidatesBackground;

  /** Create the pane. */
  public CandidatesPanel(ScrollBar scrollBar, ChatListScreen child) {
    super(scrollBar, child);
    UiProvider theme = UiProvider.Holder.instance;
    ScaledTextLayout textSize =
        ScaledTextLayout.createForWidth(
            ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(), 32.0F);
    PaintStyle paint = PaintStyle.createDefault();
    paint.bold = true;
    ConstantMapper tint = (ConstantMapper) paint.tint;
    // Opaque dark grey tint, so the caption reads faintly against the translucent black plate.
    tint.value = 0xFF323232;
    paint.setTint(tint);
    candidatesBackground = StyledTextLayout.create(textSize, paint.get());
  }

  /** Draw the component on the canvas. */
  @Override
  public final void paint(Canvas canvas) {
    int width = this.width;
    int height = this.height;
    ShapeStyle barStyle = ShapeUtils.defaultStyle;

    barStyle.setRoundRect(0.0F, 0.0F, width, height, 4.0F);
    // The plate and caption are drawn before super.paint, so the list content is drawn over them.
    canvas.fillShape(barStyle, 0x90000000);

    // The caption sits 100 pixels above the bottom edge and is centred in the width minus 25
    // pixels.
    this.candidatesBackground.drawLine(
        canvas, CANDIDATES_TITLE, 0, height - 100, width - 25, 50, JustifyMode.CENTRED);

    super.paint(canvas);
  }
}
