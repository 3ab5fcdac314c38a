/*
 * Final step of an upload, answering the message sent by PictureUploadCallback. Both outcomes
 * dismiss the progress panel created for the load. Failure logs and shows an error, and success
 * shows a thank-you message.
 */
package app.bundle;

import static markup.Translations.translate;

import app.render4.VoidCallback.MainThreadVoidCallback;
import app.log2.Log2;
import app.ui9.MessageType;
import app.ui6.ErrorDialogs;

/** A callback for the result of uploading. */
public final class UploadResultCallback extends MainThreadVoidCallback
{
    /** The picture callback. */
    public final PictureUploadCallback upload;
    
    /** @param pictureCallback The picture callback. */
    public UploadResultCallback(PictureUploadCallback pictureCallback)
    {
        upload = pictureCallback;
    }
    
    /** @param e The error. */
    @Override
    public final void dispatchFailure(Exception e)
    {
        // The panel lives on the BundleLoadCallback, reached through the picture callback's parent
        // field.
        upload.parent.progress.dismiss();
        
        // Show error.
        Log2.debugError("Error uploading.", e);
        ErrorDialogs.showErrorPopup(e, null);
    }

    @Override
    public final void dispatchSuccess()
    {
        upload.parent.progress.dismiss();
        
        // Show info.
        ErrorDialogs.showMessage(MessageType.SUCCESS,
            translate("UploadSuccessful[i18n]: Upload Successful"),
            translate("UploadSuccessfulInfoETC[i18n]: Thanks for uploading your map" +
                " to our server. We will have a look and approve it as soon as possible."));
    }
}
