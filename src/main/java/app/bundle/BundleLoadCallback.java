package app.bundle;

import app.render4.Callback.MainThreadCallback;
import app.bundle2.BundleItem;
import app.log2.Log2;
import app.movie.PictImage;
import app.ui6.ErrorDialogs;
import app.ui6.ErrorDialogs.LabelPanel;

/** Loads the bundle data and then its picture for uploading. */
public final class BundleLoadCallback extends MainThreadCallback<byte[]>
{
    /** The screen. */
    public final BundleInspectPage.Page page;
    /** The progress. */
    public final LabelPanel progress;
    /** The extra pictures. */
    public final PictImage[] extras;
    
    /** Constructor. 
     * @param inspectPage The page.
     * @param progressPanel The progress.
     * @param images The extra pictures. */
    public BundleLoadCallback(BundleInspectPage.Page inspectPage, LabelPanel progressPanel, PictImage[] images)
    {
        page = inspectPage;
        progress = progressPanel;
        extras = images;
    }
    
    /** @param e The error. */
    @Override
    public final void dispatchFailure(Exception e)
    {
        progress.dismiss();
        
        // Show error.
        Log2.debugError("Error loading.", e);
        ErrorDialogs.showErrorPopup(e, null);
    }

    /** @param data The loaded data. */
    @Override
    public final void dispatchSuccess(byte[] data)
    {
        try
        {
            // Loads the bundle's picture next; PictureUploadCallback then uploads both.
            BundleItem item = page.selection.bundle;
            item.getCursor().kind.getBytesAsync(new PictureUploadCallback(this, item, data));
        }
        catch (Exception e)
        {
            progress.dismiss();
            
            // Show error.
            Log2.debugError("Error parsing.", e);
            ErrorDialogs.showErrorPopup(e, null);
        }
    }
}
