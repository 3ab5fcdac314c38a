/*
 * Runs on the main thread when a dialog-backed operation ends, and in both outcomes the dialog is
 * dismissed first. On success, the image held in the owning content's imageView goes, as a
 * one-element array, to the shared file picker, which is activated and drawn at the overlay's
 * centre point. On failure, the exception goes to the error popup with no second argument.
 */
package app.chat;

import app.movie.PictImage;
import app.render4.VoidCallback;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.upload2.FilePickerBase;
import app.view2.Resolvers;
import app.widget2.FocusContainer;

public final class MapDialogCallback
        extends VoidCallback.MainThreadVoidCallback {

    public final ContactSearchListener searchListener;

    public final ErrorDialogs.LabelPanel dialogHost;

    public MapDialogCallback(
            ContactSearchListener contactSearchListener,
            ErrorDialogs.LabelPanel dismissListener) {
        this.searchListener = contactSearchListener;
        this.dialogHost = dismissListener;
    }

    @Override
    public final void dispatchSuccess() {
        // Dismiss our dialog
        dialogHost.dismiss();

        // Hand the image to the file picker
        PictImage[] images = {searchListener.owner.imageView.image};
        FilePickerBase picker = (FilePickerBase) Resolvers.sharedCache.get(FilePickerBase.TYPE);
        picker.setFiles(images);
        picker.setActive(true);

        // Position the picker
        FocusContainer overlay = Layouts.debugOverlay;
        // Half the width and half the height give the centre; e.g. an 800 by 600 overlay draws at
        // 400, 300.
        picker.draw(overlay,
                overlay.width / 2,
                overlay.height / 2);
    }

    @Override
    public final void dispatchFailure(Exception e) {
        // Dismiss our dialog
        dialogHost.dismiss();

        // Report our error
        ErrorDialogs.showErrorPopup(e, null);
    }
}
