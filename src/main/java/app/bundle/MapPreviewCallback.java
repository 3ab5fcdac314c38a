/*
 * On the main thread, closes the loading panel and then does one of three things. If no preview
 * images came back, it reports that. Otherwise it shows the images in the shared file picker,
 * drawn at the centre of the debug overlay. On failure it shows an error popup.
 */
package app.bundle;

import app.render4.Callback;
import app.ui6.ErrorDialogs;
import app.upload2.FilePickerBase;
import app.upload2.FilePickerBaseType;
import app.ui6.Layouts;
import app.ui9.MessageType;
import app.view2.Resolvers;
import app.widget2.FocusContainer;
import app.movie.PictImage;
import markup.Translations;

public final class MapPreviewCallback extends Callback.MainThreadCallback<PictImage[]> {
    public final ErrorDialogs.LabelPanel panel;

    public MapPreviewCallback(ErrorDialogs.LabelPanel f) {
        panel = f;
    }

    @Override
    public void dispatchSuccess(PictImage[] value) {
        panel.dismiss();
        // Null and empty arrays are treated alike and get a message instead of an empty picker.
        if (value == null || value.length < 1) {
            ErrorDialogs.showMessage(MessageType.FAILURE,
                    Translations.translate("NoPreview[i18n]: No Preview."),
                    Translations
                            .translate("NoPreviewImagesMissingETC[i18n]: No map preview images defined."));
            return;
        }
        FilePickerBaseType type = FilePickerBase.TYPE;
        FilePickerBase dialog = (FilePickerBase) Resolvers.sharedCache.get(type);
        dialog.setFiles(value);
        dialog.setActive(false);
        FocusContainer row = Layouts.debugOverlay;
        int x = row.width;
        int y = row.height;
        // Halving gives the overlay's midpoint; an 800 by 600 overlay puts the picker at 400, 300.
        x /= 2;
        y /= 2;
        dialog.draw(row, x, y);
    }

    @Override
    public void dispatchFailure(Exception error) {
        panel.dismiss();
        ErrorDialogs.showErrorPopup(error, null);
    }
}
