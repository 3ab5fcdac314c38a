/*
 * A Wrapper over an Index of E that also declares getKey returning such an index.
 */
package series;

import app.ids.Index;
import app.ids.Wrapper;

public interface Series<E> extends Wrapper<Index<E>> {
    Index<E> getKey();
}
