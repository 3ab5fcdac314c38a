/*
 * Checks loaded bytes as a toon and hands an optimized toon to the owner. A null buffer is
 * ignored, and bytes that do not match the descriptor give a wrong-type popup. Otherwise the toon
 * is parsed and measured. It is then tested against byte size, texture area and dimensions in that
 * order, and the first failure shows a dialog and ends the check. Only a toon that passes all
 * three is optimized and passed on with the node. Any exception is shown as a parse-error popup.
 */
package app.upload2;

import app.error.ServerException;
import app.format.ByteSizeFormatter;
import app.movie.Toon;
import app.ui4.FileSelector;
import app.ui6.ErrorDialogs;
import app.vfs.VfsNode;
import imaging.ImageOptimizer;
import limits.UploadLimits;
import markup.Translations;

public final
class PhotoValidationCallback implements FileSelector.ByteLoadCallback {

	@Override
    public void onLoaded(byte[] resource, VfsNode node) {
		if (resource == null) {
			return;
		}

		// The descriptor match comes before parsing, so foreign data is reported as the wrong
		// type, not as a parse failure.
		if (Toon.DESCRIPTOR.matches(resource)) {
			try {
				Toon toon = Toon.fromBytes(resource);

				int actualWidth, actualHeight;
				// The movie's film size is used when a movie exists, even if a drawing is present.
				// A missing film or drawing measures zero, so a toon with a movie but no film
				// counts as 0x0 and fails any minimum above zero.
				if (toon.movie != null) {
					actualWidth  = (toon.movie.film != null) ? toon.movie.film.getIntrinsicWidth()  : 0;
					actualHeight = (toon.movie.film != null) ? toon.movie.film.getIntrinsicHeight() : 0;
				} else {
					actualWidth  = (toon.drawing    != null) ? toon.drawing.width                   : 0;
					actualHeight = (toon.drawing    != null) ? toon.drawing.height                  : 0;
				}

				if (resource.length > uploadLogger.maxBytes) {
					ErrorDialogs.showErrorMessage(Translations.translateFormat("FileNeedsToBeXBytesOrLessETC[i18n]: File needs to be {0} or less.",
						ByteSizeFormatter.DECIMAL.formatWhole(uploadLogger.maxBytes)), null);
				}

				else
				if (toon.asBitmap().pixelCount() > uploadLogger.maxTexture) {
					ErrorDialogs.showErrorMessage(Translations.translateFormat("FileBackingTextureTooLargeETC[i18n]: The backing texture should be {0} square-pixels or smaller.", uploadLogger.maxTexture), null);
				}

				else
				if (actualWidth < uploadLogger.minWidth || actualWidth > uploadLogger.maxWidth || actualHeight < uploadLogger.minHeight || actualHeight > uploadLogger.maxHeight) {
					// When both axes have equal bounds, only one size fits, so the message states
					// it exactly; for example, 128..128 by 96..96 reads "128x96 pixels".
					if (uploadLogger.minWidth == uploadLogger.maxWidth && uploadLogger.minHeight == uploadLogger.maxHeight) {
						ErrorDialogs.showErrorMessage(Translations.translateFormat("FileNeedsToBeXYPixelsETC[i18n]: The file needs to be {0}x{1} pixels.", uploadLogger.minWidth, uploadLogger.minHeight), null);
					} else {
						ErrorDialogs.showErrorMessage(Translations.translate("FileHasWrongDimETC[i18n]: File has the wrong dimension."), null);
					}
				}

				else {
					Toon optimized = ImageOptimizer.optimize(toon, uploadLogger.options);
					if (optimized != null) {

						// A null node stays null instead of being copied.
						VfsNode nodeCopy = (node != null) ? node.copy() : null;
						((ContentOwnerImpl) owner).contentSelected(optimized, nodeCopy);
					} else {
						ErrorDialogs.showErrorMessage(Translations.translate("FileOptimizationErrorETC[i18n]: File could not be optimized."), null);
					}
				}
			} catch (Exception ex) {
				// Failures from parsing, checking or optimizing all end here, wrapped with the
				// cause as a parameter.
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
	public final ValidationOwner owner;

	public PhotoValidationCallback(ContentOwnerImpl owner) {
		this.uploadLogger = null;
		this.owner = owner;
	}


}
