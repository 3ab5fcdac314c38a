/*
 * Marker for picker result receivers; FileLoadCallback casts it to LayerPickListener.
 */
package app.upload2;

public interface FilePickerListener
{
}
