package app.diplomacy2;

import app.sound.SoundBank;
import app.text2.JustifyMode;
import app.ui7.BaseRootLayout;
import graphics.Canvas;
import markup.Translations;

/**
 * A narrow strip with a vertical label, filled 5 pixels above and below its own bounds.
 */
public final class YouLabel extends BaseRootLayout {
    public final String text = Translations.translate("you[i18n]: you");

    @Override
    public void paint(Canvas canvas) {
        int w = this.width;
        int h = this.height;
        int d = 5;
        int fill = 0x10FFFFFF;
        int lineColor = 0x20FFFFFF;
        canvas.fillRect(0, -d, w, h + 2 * d, fill);
        canvas.drawLine(w / 2, -d, w / 2, h + d, lineColor);
        // always 270 degrees
        canvas.rotate(4.712389F);
        SoundBank.textRenderer.drawText(canvas, text, 0xC0FFFFFF, -h, 27, h, w, JustifyMode.CENTRED, JustifyMode.POPULAR);
        // Undoes the rotation so that later painting is not turned.
        canvas.restore();
    }

    @Override
    public int getMinWidth(int width) {
        return getPreferredWidth();
    }

    @Override
    public int getPreferredWidth() {
        // Fixed size of 49 by 33, used both as the minimum and the preferred size.
        return 11 * 4 + 5;
    }

    @Override
    public int getMinHeight(int height) {
        return getPreferredHeight();
    }

    @Override
    public int getPreferredHeight() {
        return 11 * 3;
    }
}
