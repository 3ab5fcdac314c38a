/*
 * Stores wrapped values in an IdMap keyed by their getValue() and keeps each value once in list,
 * in first-put order. compare orders the wrapper objects themselves, with nulls last.
 */
package app.store2;

import app.ids.Wrapper;
import java.util.Comparator;

public final class SortedCache<K,V extends Wrapper<K>> implements Comparator {

    public final ObjectList<V> list;
    public final IdMap<K,V> map;

    public SortedCache(int capacity) {
        map = new IdMap<>(capacity, 0.75F);
        list = new ObjectList<>(capacity, 0);
    }

    public final void put(V value) {
        K key = value.getValue();
        if (!map.containsKey(key)) {
            list.add(value);
        }
        // Putting a key again replaces the map entry, but list keeps the value first put for that
        // key.
        map.put(key, value);
    }

    @Override
    public final int compare(Object a, Object b) {
        Wrapper A = (Wrapper) a;
        Wrapper B = (Wrapper) b;
        return A==null ? null==B ? 0 : 1 : null==B ? -1 : ((Comparable) A).compareTo(B);
    }

    public final V getAt(int i) {return list.get(i);}

    @Override
    public final String toString() {return map.toString();}
}
