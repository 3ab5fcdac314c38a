/*
 * Second step of an upload. BundleLoadCallback creates this callback with the bundle bytes it
 * loaded, then requests the item's picture. When the picture arrives, the item's metadata, the
 * encoded picture, the bundle bytes and the loader's extra pictures are sent in one message
 * answered by UploadResultCallback. A failure here dismisses the loader's progress panel.
 */
package app.bundle;

import app.protocol.ClientApi;
import app.render4.Callback.MainThreadCallback;
import app.bundle2.BundleItem;
import app.log2.Log2;
import app.daemon.ManagerSetImpl;
import app.pack.PackManager;
import app.contact3.PackUri;
import app.movie.PictImage;
import app.movie.PictImage.EncodedPict;
import app.ui7.ScrollPanel;
import app.ui6.ErrorDialogs;
import account.UserId;
import app.ids.Level;
import app.version.SimpleVersion;

/** Uploads the bundle once its picture is loaded. */
public final class PictureUploadCallback extends MainThreadCallback<byte[]>
{
    /** The loader. */
    public final BundleLoadCallback parent;
    /** The item. */
    public final BundleItem bundle;
    /** The loaded data. */
    public final byte[] picture;
    
    /** @param loader The loader.
     * @param item The item. 
     * @param data The loaded data. */
    public PictureUploadCallback(BundleLoadCallback loader, BundleItem item, byte[] data)
    {
        parent = loader;
        bundle = item;
        // Holds the bundle bytes from the earlier load. The picture itself arrives later as
        // dispatchSuccess's argument.
        picture = data;
    }
    
    /** @param e The error. */
    @Override
    public final void dispatchFailure(Exception e)
    {
        // This callback has no panel of its own, so it dismisses the one owned by the loader.
        parent.progress.dismiss();
        
        // Show error.
        Log2.debugError("Error loading pict.", e);
        ErrorDialogs.showErrorPopup(e, null);
    }

    /** @param pict The picture bytes. */
    @Override
    public final void dispatchSuccess(byte[] pict)
    {
        // Upload.
        BundleItem item = bundle;
                         
        PackUri uri = item.getKey();
        SimpleVersion version = item.getOwner();
        long size = item.getVersion();
        String code = item.getCode();
        Level preview = item.getGeometry();
        UserId author = item.getCursor().origin;
        String title = item.getCursor().title;
        String description = item.getCursor().subtitle;
        
        // Null picture bytes are sent as a null encoded picture instead of failing the upload.
        EncodedPict encoded = (pict != null) ? 
            PictImage.fromBytes(pict) : null;
                    
        byte[] data = picture;
        
        BundleLoadCallback loader = parent;
        // The pack manager is taken from the loader page's managers. The cast assumes they are a
        // ManagerSetImpl.
        PackManager services = ((ManagerSetImpl)loader.page.managers).network.packManager;
        ((ClientApi)services.delegate).sendMessage(
            new UploadResultCallback(this), 
            uri, version, size, code, preview, author, title, description, encoded, data, loader.extras);
    }
}
