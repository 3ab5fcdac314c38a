/*
 * Audio formats the file picker accepts; ANY admits either MP3 or WAV.
 */
package app.bravevel;

public enum AudioFileType
{
    ANY,
    MP3,
    WAV;
}
