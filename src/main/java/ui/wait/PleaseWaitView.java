package ui.wait;

import app.font.StyleParser;
import app.format.SuffixFormatter;
import app.layout3.UiProvider;
import app.runtime.AppRegistry;
import app.text2.JustifyMode;
import app.ui7.BaseRootLayout;
import app.graphics.Canvas;
import markup.TextUtils2;

/**
 * Displays the loader image of a please-wait dialog together with its progress percentage.
 * If the image is wider than this view, one of four 125 pixel high frames is drawn,
 * selected from the system value divided by 100, modulo 4.
 */
public final class PleaseWaitView extends BaseRootLayout
{
    //-------------------------------------------------------------------------
    // Instance Fields
    //-------------------------------------------------------------------------
    
    public final String message;
    public final PleaseWaitDialogBase dialog;
    
    //-------------------------------------------------------------------------
    // Constructor
    //-------------------------------------------------------------------------
    
    /**
     * Initializes a new PleaseWaitView with translated message and dialog reference.
     * 
     * @param dialog the dialog whose resource and progress are displayed
     */
    public PleaseWaitView(PleaseWaitDialogBase dialog)
    {
        // The message is built once, so the view keeps its original translation.
        this.message = androidx.activity.result.ScreenHelpers.appendTranslation("PleaseWait[i18n]: Please Wait", new StringBuilder(), "... ");
        this.dialog = dialog;
    }
    
    //-------------------------------------------------------------------------
    // Public Methods
    //-------------------------------------------------------------------------
    
    @Override
    public void paint(final Canvas g)
    {
        // An image exactly as wide as the view is drawn whole. Any other width is treated as a
        // strip of frames, each width pixels wide.
        if (((ResourceHolder)dialog.scene).resource.getWidth() == width)
        {
            g.drawImage(((ResourceHolder)dialog.scene).resource, 0, 0);
        }
        else
        {
            // The frame index is always in 0 to 3. For example, a value of 1234 gives 1234 / 100 =
            // 12, and 12 % 4 = 0.
            int frame = (int)(AppRegistry.SystemAccess.getTimeMillis() / 100 % 4);
            // Draws a width by 125 region that starts at x = width * frame, so the strip must hold
            // at least four frames of the view's width.
            g.drawTextureRegion(((ResourceHolder)dialog.scene).resource, 0, 0, width, 125, width * frame, 0, width, 125);
        }
        
        StyleParser.getInstance().getLargeCapSize().drawRun(g, message + TextUtils2.padLeft('0', 6, SuffixFormatter.PERCENT.format((int)(dialog.progress * 10000), 100)), -1325400065, -100, 145, width + 200, 30, JustifyMode.CENTRED, JustifyMode.POPULAR);
    }

    /**
     * Returns the minimum width of the loading interface.
     * 
     * @return the minimum width in pixels
     */
    @Override
    public int getMinWidth(final int height)
    {
        // Fixed to the same 250 by 165 size as the preferred size, so the layout cannot shrink
        // this view.
        return 250;
    }
    
    /**
     * Returns the preferred width of the loading interface.
     * @return the preferred width in pixels
     */
    @Override
    public int getPreferredWidth()
    {
        return 250;
    }
    
    /**
     * Returns the preferred height of the loading interface.
     * @return the preferred height in pixels
     */
    @Override
    public int getPreferredHeight()
    {
        return 165;
    }
    
    /**
     * Returns the minimum height of the loading interface.
     * 
     * @return the minimum height in pixels
     */
    @Override
    public int getMinHeight(final int width)
    {
        return 165;
    }
}
