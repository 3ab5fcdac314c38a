/*
 * Paints the text cell's background from the decoration parts, with a tint chosen by the list's
 * player state. Next comes a progress image picked from the content's percent, and then its
 * children.
 */
package app.ui5;

import app.avatar.PartsHolder;
import app.channel2.ChannelSpec;
import app.graphics.Canvas;
import app.image.RenderSurface;
import app.layout2.AlignedCell;
import game.ai.PlayerState;
import ui.layout.HorizontalPlacement;
import ui.layout.VerticalPlacement;

public final class ProgressTextScreenPainter extends AlignedCell {
    public final ProgressTextScreen.ProgressTextScreenContent content;
    public final PartsHolder decor;

    public ProgressTextScreenPainter(ProgressTextScreen.ProgressTextScreenContent content, PartsHolder decor) {
        super(0);
        HorizontalPlacement horizontal = HorizontalPlacement.LEFT;
        VerticalPlacement vertical = VerticalPlacement.TOP;
        this.content = content;
        this.decor = decor;
    }

    @Override
    public final void paint(Canvas canvas) {
        ProgressTextScreen.ProgressTextScreenContent screen = content;
        ChannelSpec player = screen.pager.player;
        int d = width;
        int h = height;
        PartsHolder decor = this.decor;
        decor.secondPart.drawInRect(canvas, 0, 0, d, h);
        // One color when a player is set and its options aren't PlayerState.DEAD, the other when
        // none is set or it is DEAD.
        int y = player != null && player.getOptions() != PlayerState.DEAD ?
                -2513920 :
                -10461088;
        canvas.pushColor(y);
        decor.thirdPart.drawInRect(canvas, 0, 0, d, h);
        canvas.popColor();
        RenderSurface m = decor.fourthPart;
        int x0 = 37;
        m.drawAt(canvas, x0, 8);
        int percent = screen.percent;
        RenderSurface[] progress = decor.parts;
        int n = progress.length;
        int i1 = percent;
        // Maps percent onto n stages. With n = 4: 0 gives -1 and draws nothing, 20 gives 0, 50
        // gives 1, 99 gives 3 and drops to 2, and 100 gives 4, clamped to 3. Values above 100 also
        // drop to n - 2.
        int stage = (n + 1) * i1 / 100 - 1;
        if (stage >= n)
            stage = n - 1;
        // the last stage is only shown at exactly 100
        if (stage >= n - 1 && i1 != 100)
            stage = n - 2;
        // Negative stages draw nothing, as at low percents or whenever n is 1 and percent isn't
        // 100. The image shares fourthPart's (37, 8) origin.
        if (stage >= 0)
            progress[stage].drawAt(canvas, x0, 8);
        super.paint(canvas);
    }
}
