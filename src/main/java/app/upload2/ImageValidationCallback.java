/*
 * Checks loaded bytes as a film and hands an optimized film to the owner. onLoaded does nothing
 * for a null buffer and shows a wrong-type popup when the header does not match. Otherwise it
 * parses the bytes and tests byte size, then texture area, then dimensions, stopping at the first
 * limit broken and showing a dialog for it. Only when all three pass is the film optimized and
 * passed, with the node, to the owner. Any exception along this path becomes a parse-error popup.
 */
package app.upload2;

import app.format.ByteSizeFormatter;
import app.error.ServerException;
import app.movie.Film;
import app.ui4.FileSelector;
import app.ui6.ErrorDialogs;
import app.vfs.VfsNode;
import imaging.ImageOptimizer;
import limits.UploadLimits;
import markup.Translations;

public final
class ImageValidationCallback implements FileSelector.ByteLoadCallback {

	@Override
    public void onLoaded(byte[] resource, VfsNode node) {
		if (resource == null) {
			return;
		}

		// The header is checked before parsing, so data that is not a film gets the wrong-type
		// popup instead of a parse error.
		if (Film.headerSerializer.matches(resource)) {
			try {
				Film.EncodedFilm film = new Film.EncodedFilm(resource);

				int actualWidth  = film.getSourceWidth();
				int actualHeight = film.getSourceHeight();

				if (resource.length > uploadLogger.maxBytes) {
					ErrorDialogs.showErrorMessage(Translations.translateFormat("FileNeedsToBeXBytesOrLessETC[i18n]: File needs to be {0} or less.",
						ByteSizeFormatter.DECIMAL.formatWhole(uploadLogger.maxBytes)), null);
				}

				else
				if (film.asBitmap().pixelCount() > uploadLogger.maxTexture) {
					ErrorDialogs.showErrorMessage(Translations.translateFormat("FileBackingTextureTooLargeETC[i18n]: The backing texture should be {0} square-pixels or smaller.", uploadLogger.maxTexture), null);
				}

				else
				if (actualWidth < uploadLogger.minWidth || actualWidth > uploadLogger.maxWidth || actualHeight < uploadLogger.minHeight || actualHeight > uploadLogger.maxHeight) {
					// Equal minimum and maximum on both axes allow only one size, so the message
					// names it; for example, limits of 64..64 by 64..64 produce "64x64 pixels".
					if (uploadLogger.minWidth == uploadLogger.maxWidth && uploadLogger.minHeight == uploadLogger.maxHeight) {
						ErrorDialogs.showErrorMessage(Translations.translateFormat("FileNeedsToBeXYPixelsETC[i18n]: The file needs to be {0}x{1} pixels.", uploadLogger.minWidth, uploadLogger.minHeight), null);
					} else {
						ErrorDialogs.showErrorMessage(Translations.translate("FileHasWrongDimETC[i18n]: File has the wrong dimension."), null);
					}
				}

				else {
					Film optimized = ImageOptimizer.optimize(film, uploadLogger.options);
					if (optimized != null) {
						// A null node is passed on as null instead of calling copy on it.
						VfsNode nodeCopy = (node != null) ? node.copy() : null;
						((ThumbnailListenerOwnerImpl) owner).contentSelected(optimized, nodeCopy);
					} else {
						ErrorDialogs.showErrorMessage(Translations.translate("FileOptimizationErrorETC[i18n]: File could not be optimized."), null);
					}
				}
			} catch (Exception ex) {
				// Exceptions from parsing, checking or optimizing are wrapped with the cause as a
				// parameter and shown as one popup.
				ErrorDialogs.showErrorPopup(new ServerException("ErrorParsingDataETC[i18n]: Error parsing the data.", new Object[] {ex}), null);
			}
		} else {
			ErrorDialogs.showErrorPopup(new ServerException("WrongFileTypeETC[i18n]: Wrong file type."), null);
		}

	}

    @Override
    public void onError(Exception ex) {
		ErrorDialogs.showErrorPopup(ex, null);
	}

	public final UploadLimits uploadLogger;
	public final ImageValidationOwner owner;

	public ImageValidationCallback(ThumbnailListenerOwnerImpl owner) {
		this.uploadLogger = null;
		this.owner = owner;
	}


}
