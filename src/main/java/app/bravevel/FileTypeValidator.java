/*
 * Checks bytes loaded by the file chooser against an expected audio format before passing them on.
 * onLoaded picks a check by format and builds an error message when it fails. It then either wraps
 * the bytes in a Tune.RetainedTune for the result handler or reports a ServerException. Loader
 * errors go straight to the same handler.
 */
package app.bravevel;

import app.error.ServerException;
import app.movie.Tune;
import app.ui4.FileSelector;
import app.vfs.VfsNode;
import codec.EngineState;
import audio.WavFormat;
import markup.Translations;

public final class FileTypeValidator implements FileSelector.ByteLoadCallback
{
    public final AudioFileType format;
    public final ErrorHandler callback;

    /**
     * Takes an EncodeResultHandler, so the casts to that type in onLoaded always hold.
     */
    public FileTypeValidator(final AudioFileType format, final EncodeResultHandler callback)
    {
        super();
        this.format = format;
        this.callback = callback;
    }

    @Override/* ByteLoadCallback */public void onError(final Exception error)
    {
        callback.handleError(error);
    }

    @Override/* ByteLoadCallback */public void onLoaded(byte[] data, VfsNode source)
    {
        final ErrorHandler cb = this.callback;
        // Receiving no bytes is not treated as an error: the handler gets onResult(null, null),
        // which it ignores.
        if (data != null)
        {
            String message = null;
            final AudioFileType typeLocal = this.format;
            switch (typeLocal)
            {
                // ANY fails only when both checks fail; for example, WAV bytes pass here but would
                // fail under MP3.
                case ANY:
                {
                    if (!EngineState.check(data) && !WavFormat.INSTANCE.check(data))
                    {
                        message = Translations.debugFormat("WrongFileTypeExpectedXETC[i18n]: Wrong file type, expected {0}.", "MP3/WAV");
                    }
                    break;
                }
                case MP3:
                {
                    if (!EngineState.check(data))
                    {
                        message = Translations.debugFormat("WrongFileTypeExpectedXETC[i18n]: Wrong file type, expected {0}.", "MP3");
                    }
                    break;
                }
                case WAV:
                {
                    if (!WavFormat.INSTANCE.check(data))
                    {
                        message = Translations.debugFormat("WrongFileTypeExpectedXETC[i18n]: Wrong file type, expected {0}.", "WAV");
                    }
                    break;
                }
                // Reached only for a format constant that has no case of its own; the three
                // current constants each have one.
                default:
                {
                    message = "WrongFileTypeETC[i18n]: Wrong file type.";
                    break;
                }
            }
            // A null message means the chosen check passed.
            if (message == null)
            {
                ((EncodeResultHandler) cb).onResult(new Tune.RetainedTune(data), source);
            }
            else
            {
                cb.handleError(new ServerException(message));
            }
        }
        else
        {
            ((EncodeResultHandler) cb).onResult(null, null);
        }
    }
}
