/*
 * Text element that shows the boot screen's load progress as a padded percentage while the overlay
 * is visible, and hides the status node once progress reaches 1.
 */
package app.boot;

import app.advice.LabelView;
import app.format.SuffixFormatter;
import app.layout3.UiProvider;
import markup.TextUtils2;
import app.menu3.TextElement;
import app.ui9.VisibilityState;
import graphics.FrameEvent;

public final class LoadingStatusNode extends TextElement {
  public LoadingStatusNode(BootScreen screen, LabelView label) {
    super(label, null);
    this.screen = screen;
  }

  /**
   * Float.MIN_VALUE is the smallest positive float, so a first progress of 0 still counts as a
   * change and sets the text.
   */
  public float lastProgress = Float.MIN_VALUE;

  @Override
  public final void updateHover(FrameEvent event) {
    BootScreen screen = this.screen;
    if (screen.overlay.isVisible()) {
      float progress = screen.progress;
      if (lastProgress != progress) {
        lastProgress = progress;
        if (progress < 1.0F) {
          // Progress is scaled by 10000, so 0.4567 becomes 4567 before formatting. The resulting
          // text is left-padded with '0' to six characters.
          int percentage = (int) (screen.progress * 10000.0F);
          screen.statusNode.setText(
              "loading " + TextUtils2.padLeft('0', 6, SuffixFormatter.PERCENT.format(percentage, 100L))
          );
        } else {
          screen.statusNode.setVisibility(VisibilityState.INVISIBLE_GONE);
        }
      }
    }
  }

  @Override
  public final void setStyle(UiProvider style) {}

  public final BootScreen screen;
}
