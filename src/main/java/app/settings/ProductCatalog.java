/*
 * Declares a disposable list of entries addressed by index or by Layer.Kind id.
 */
package app.settings;

import app.overlay.Layer;

public interface ProductCatalog extends Releasable
{
    public void selectEntry (Layer.Kind productId);
    public void removeEntry (Layer.Kind productId);
    public String getItemName (Layer.Kind productId);

    public Layer.Kind getEntryId(int index);
    public int getEntryCount();
}
