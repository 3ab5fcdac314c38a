/*
 * Turns a loaded cache of image entries into an array of their metadata, sorted by each entry's
 * body via NameComparator, and hands it to the wrapped callback; failures pass straight through.
 */
package app.idol;

import app.avatar2.Assembly;
import app.avatar2.ImageEntry;
import app.avatar3.AvatarEditorLoader;
import app.ids.IdCache;
import app.render4.Callback;
import app.render4.Callback.MainThreadCallback;

public final class ArrayCallback extends MainThreadCallback
{
    public final Callback callback;

    public ArrayCallback (AvatarEditorLoader componentList) {
        callback = componentList;
    }

    @Override
    public final void dispatchSuccess (Object value)
    {
        IdCache generalList = (IdCache) value;
        // The sort is in place and happens before indexing, so the array order follows the
        // comparator.
        generalList.list.sort(new NameComparator());
        Assembly[] array = new Assembly[(int) (long) generalList.list.size];

        for (int index = 0; index < array.length; index++) {
            ImageEntry item = (ImageEntry) generalList.get(index);
            array[index] = item.metadata;
        }

        callback.onSuccess((Object) array);
    }

    @Override
    public final void dispatchFailure (Exception error) {
        callback.onFailure(error);
    }
}
