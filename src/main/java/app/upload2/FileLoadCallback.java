/*
 * Checks the bytes the file selector loaded and, if they pass, puts an optimized clip into a layer
 * panel. Bytes without the clip header are rejected as the wrong file type. Otherwise the clip is
 * read and checked in order: byte size, backing-texture pixel count, then the width and height
 * ranges; the first check that fails shows its message. A clip that passes every check goes
 * through ImageOptimizer into the panel of the LayerPickListener's owner. Parse errors and loader
 * errors both appear as popups.
 */
package app.upload2;

import app.error.ServerException;
import app.format.ByteSizeFormatter;
import limits.UploadLimits;
import app.movie.Clip;
import app.movie.PictImage;
import imaging.ImageOptimizer;
import app.ui4.FileSelector.ByteLoadCallback;
import app.ui6.ErrorDialogs;
import app.vfs.VfsNode;
import markup.Translations;

public final class FileLoadCallback
  implements ByteLoadCallback
{
  public final UploadLimits options;
  public final FilePickerListener owner;

  @Override
  public final void onError(Exception e)
  {
    ErrorDialogs.showErrorPopup(e, null);
  }

  @Override
  public final void onLoaded(byte[] source, VfsNode file)
  {
    UploadLimits limits = this.options;
    // Null bytes are dropped without any message.
    if (source != null) {
      if (Clip.headerSerializer.matches(source)) {
        try {
          Clip animation = Clip.read(source);
          PictImage film = animation.film;
          // A clip without a film is measured as 0 by 0, so it fails any minimum above zero.
          int w = film != null ? film.getIntrinsicWidth() : 0;
          film = animation.film;
          int h = film != null ? film.getIntrinsicHeight() : 0;
          if (source.length > limits.maxBytes) {
            ErrorDialogs.showErrorMessage(Translations.translateFormat("FileNeedsToBeXBytesOrLessETC[i18n]: File needs to be {0} or less.", new Object[] { ByteSizeFormatter.BINARY.formatWhole(limits.maxBytes) }), null);
          }
          else if (animation.asBitmap().pixelCount() > limits.maxTexture) {
            ErrorDialogs.showErrorMessage(Translations.translateFormat("FileBackingTextureTooLargeETC[i18n]: The backing texture should be {0} square-pixels or smaller.", new Object[] { Long.valueOf(limits.maxTexture) }), null);
          }
          else if ((w < limits.minWidth) || (w > limits.maxWidth) || (h < limits.minHeight) || (h > limits.maxHeight)) {
            // When min equals max on both axes only one size is allowed, so the message names it,
            // for example 64x64; otherwise a generic dimension message is shown.
            if ((limits.minWidth == limits.maxWidth) && (limits.minHeight == limits.maxHeight))
              ErrorDialogs.showErrorMessage(Translations.translateFormat("FileNeedsToBeXYPixelsETC[i18n]: The file needs to be {0}x{1} pixels.", new Object[] { Integer.valueOf(limits.minWidth), Integer.valueOf(limits.minHeight) }), null);
            else
              ErrorDialogs.showErrorMessage(Translations.translate("FileHasWrongDimETC[i18n]: File has the wrong dimension."), null);
          }
          else {
            Clip opt = ImageOptimizer.optimize(animation, limits.options);
            if (opt != null) {
              // The cast holds because the constructor only accepts a LayerPickListener.
              LayerOwner layerOwner = ((LayerPickListener) this.owner).layerOwner;
              layerOwner.outer.controller.panel.setContent(opt);
            }
            else {
              ErrorDialogs.showErrorMessage(Translations.translate("FileOptimizationErrorETC[i18n]: File could not be optimized."), null);
            }
          }
        }
        catch (Exception e)
        {
          // Any exception thrown in the try block lands here, wrapped with its cause.
          ServerException hamburgerIcon = new ServerException("ErrorParsingDataETC[i18n]: Error parsing the data.", new Object[] { e });

          ErrorDialogs.showErrorPopup(hamburgerIcon, null);
        }
      }
      else
      {
        ServerException spinnerIcon = new ServerException("WrongFileTypeETC[i18n]: Wrong file type.");

        ErrorDialogs.showErrorPopup(spinnerIcon, null);
      }

    }
  }

  /**
   * The listener receives the optimized clip.
   */
  public FileLoadCallback(LayerPickListener listener)
  {
    this.owner = listener;
    this.options = null;
  }
}
