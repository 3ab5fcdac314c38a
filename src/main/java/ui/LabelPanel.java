/*
 * Creates a Dropdown whose label widget is styled from one image, SoundBank.entryButtonImage,
 * treated as a strip of COUNT equal-width frames. prepareLabel is static because it must build the
 * widget before the superclass constructor runs. Its Placement for each named index cuts out one
 * column of the strip. The style also combines fixed padding, the default font, left text
 * alignment and the exit animation taken from the shared UI provider.
 */
package ui;

import app.advice.LabelWidget;
import app.decor.Placement;
import app.font.StyleParser;
import app.image.RenderSurface;
import app.geometry.Alignment;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;
import app.menu3.Dropdown;
import app.sound.SoundBank;
import app.layout3.UiProvider;

/**
 * LabelPanel
 */

public class LabelPanel extends Dropdown
{
    /*
     * Frames in the label sheet:
     */
    
    private static final int COUNT = 4;

    /*
     * Frame columns:
     */
    
    private static final int GOLD_INDEX = 0, PRODUCTION_INDEX = 1, FOOD_INDEX = 2, TRADE_INDEX = 3;

    /**
     * Constructor.
     * @param  host
     * @param  text
     */
    
    public LabelPanel(final RenderSurface host, final String text)
    {
        // The label is prepared before super runs, so prepareLabel cannot touch instance state.
        super(prepareLabel(), text, host);
    }
    
    /**
     * Prepares label widget.
     * @return            label widget
     */
    
    private static LabelWidget prepareLabel()
    {
        final var text = SoundBank.entryButtonImage;
        
        // Integer division drops any remainder: a width of 200 gives 50-pixel cells, and a width
        // of 202 also gives 50, leaving the last 2 pixels unused.
        final var cellWidth = text.getWidth() / COUNT;
        final var cellHeight = text.getHeight();
        
        /*
         * Prepare label partial:
         */
        
        final var labelPadding = Insets.of(4, 4, 4, 4);
        final var labelColor = Bounds2.of(0, 0);
        final var labelBackground = Gap.of(0);
        final var labelTransition = StyleParser.DEFAULT_TRANSITION;
        // UiProvider.Holder.instance must be a StyleParser, or this cast throws
        // ClassCastException.
        final var labelEnumValue = ((StyleParser) UiProvider.Holder.instance).getExitAnimation();
        final var labelFont = SoundBank.defaultFont;
        final var labelFontSpacing = labelFont;
        final var labelAlignment = Alignment.TEXT_L_VIEW_L;
        final var labelColorGold = 0xFF000000;
        
        final var goldLabelOrigin = Offset.of(0, 0);
        // Each frame's x offset is index times cellWidth at full strip height; with 50-pixel
        // cells, the trade frame at index 3 starts at x 150.
        final var goldBottomRight = new Placement(GOLD_INDEX * cellWidth, 0, cellWidth, cellHeight, text);
        final var goldTopLeft = Offset.of(0, 0);
        final var goldTopRight = new Placement(GOLD_INDEX * cellWidth, 0, cellWidth, cellHeight, text);
        
        final var productionLabelOrigin = Offset.of(0, 0);
        final var productionBottomRight = new Placement(PRODUCTION_INDEX * cellWidth, 0, cellWidth, cellHeight, text);
        final var productionTopLeft = Offset.of(0, 0);
        final var productionTopRight = new Placement(PRODUCTION_INDEX * cellWidth, 0, cellWidth, cellHeight, text);

        // The food entries use an origin of (0, 1), while the other frames use (0, 0).
        final var foodLabelOrigin = Offset.of(0, 1);
        final var foodBottomRight = new Placement(FOOD_INDEX * cellWidth, 0, cellWidth, cellHeight, text);
        final var foodTopLeft = Offset.of(0, 1);
        final var foodTopRight = new Placement(FOOD_INDEX * cellWidth, 0, cellWidth, cellHeight, text);
        
        final var tradeLabelOrigin = Offset.of(0, 0);
        final var tradeBottomRight = new Placement(TRADE_INDEX * cellWidth, 0, cellWidth, cellHeight, text);
        
        // The Style constructor takes its arguments by position, so the groups must stay in gold,
        // production, food and trade order. The trade group ends after its origin and first
        // Placement.
        final var labelStyle = new LabelWidget.Style(labelPadding, labelColor, labelBackground, labelEnumValue, labelFont, labelFontSpacing,
            labelAlignment, labelColorGold, goldLabelOrigin, goldBottomRight, labelColorGold, goldTopLeft,
            goldTopRight, labelColorGold, productionLabelOrigin, productionBottomRight, labelColorGold, productionTopLeft,
            productionTopRight, labelColorGold, foodLabelOrigin, foodBottomRight, labelColorGold, foodTopLeft,
            foodTopRight, labelColorGold, tradeLabelOrigin, tradeBottomRight);
        
        return new LabelWidget(labelStyle);
    }
}
