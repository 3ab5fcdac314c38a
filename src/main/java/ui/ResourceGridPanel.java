/*
 * Builds a dropdown whose label widget is skinned from the entryButtonImage sheet, with one column
 * of that sheet per visual state.
 */
package ui;

import app.decor.Placement;
import app.font.StyleParser;
import app.menu3.Dropdown;
import app.sound.SoundBank;
import app.advice.LabelWidget;
import app.layout3.UiProvider;
import app.resource.Resources;
import app.geometry.Alignment;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;

public final class ResourceGridPanel extends Dropdown {

    public ResourceGridPanel() {
        // buildStyle is static because it runs inside the super call, before the instance exists.
        super(new LabelWidget(buildStyle()), null, null);
    }

    // The sheet is split into four equal columns, one per state frame.
    private static LabelWidget.Style buildStyle() {
        Resources gCol = SoundBank.entryButtonImage;
        // Integer division: a 402-pixel sheet gives 100-pixel columns, and the last 2 pixels are
        // never drawn.
        int colW = gCol.getWidth() / 4;
        int rowH = gCol.getHeight();
        // After the two fonts come triples of colour, text offset and frame; the frames use
        // columns 0, 0, 1, 1, 2, 2, 3, and the fifth and sixth states shift the text down one
        // pixel.
        return new LabelWidget.Style(
              Insets.of(0, 0, 0, 0),
              Bounds2.of(0, 0),
              Gap.of(0),
              ((StyleParser) UiProvider.Holder.instance).getExitAnimation(),
              SoundBank.defaultFont,
              SoundBank.defaultFont,
              Alignment.TEXT_L_VIEW_L,
              0xFF000000,
              Offset.of(0, 0),
              new Placement(colW * 0, 0, colW, rowH, gCol),
              0xFF000000,
              Offset.of(0, 0),
              new Placement(colW * 0, 0, colW, rowH, gCol),
              0xFF000000,
              Offset.of(0, 0),
              new Placement(colW * 1, 0, colW, rowH, gCol),
              0xFF000000,
              Offset.of(0, 0),
              new Placement(colW * 1, 0, colW, rowH, gCol),
              0xFF000000,
              Offset.of(0, 1),
              new Placement(colW * 2, 0, colW, rowH, gCol),
              0xFF000000,
              Offset.of(0, 1),
              new Placement(colW * 2, 0, colW, rowH, gCol),
              0xFF000000,
              Offset.of(0, 0),
              new Placement(colW * 3, 0, colW, rowH, gCol)
        );
    }
}
