package app.diplomacy2;

import app.sound.SoundBank;
import app.text2.JustifyMode;
import app.ui7.BaseRootLayout;
import app.graphics.Canvas;
import markup.Translations;

/// Displays the vertical 'you' marker in a bulletin row.
public final class YouLabel extends BaseRootLayout {
  public final String label;

  /// Creates a new 'you' view.
  public YouLabel() {
    super();
    label = Translations.translate("you[i18n]: you");
  }

  @Override
  public final void paint(Canvas gc) {
    final var x = 0;
    final var y = -5;
    final var w = width;
    final var h = height;
    // The fill and the centre line reach 5 above and 5 below the bounds, because y starts at -5
    // and the height is h plus 10.
    gc.fillRect(x, y, w, h + 10, 0x10ffffff);
    gc.drawLine(x + w / 2, y, x + w / 2, y + h + 10, 0x20ffffff);
    // Three quarter turn so the label runs vertically.
    gc.rotate(4.712389f);
    // In the rotated frame, x runs from -h over a span of h, and w becomes the text's extent
    // across.
    SoundBank.textLayout.drawRun(gc, label, 0xc0ffffff, -h, 27, h, w, JustifyMode.CENTRED, JustifyMode.POPULAR);
    gc.restore();
  }

  @Override
  public final int getPreferredHeight() {
    // Fixed size of 33 by 49, whatever size the layout offers.
    return 33;
  }

  @Override
  public final int getMinHeight(int width) {
    return 33;
  }

  @Override
  public final int getPreferredWidth() {
    return 49;
  }

  @Override
  public final int getMinWidth(int height) {
    return 49;
  }
}
