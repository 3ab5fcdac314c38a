/*
 * Pairs an IdMap from key to value with an ObjectList that holds each key once, in first-put
 * order, so entries can be read by index through keyAt and valueAt. put, remove and clear always
 * update both structures together. As a Comparator it orders keys by their mapped values.
 */
package app.store2;

import java.util.Comparator;

public final class KeyedCache<K,V> implements Comparator<K> {

    public final ObjectList<K> list;
    public final IdMap<K,V> map;

    public KeyedCache() {
        map = new IdMap<>();
        list = new ObjectList<>();
    }

    public KeyedCache(int capacity) {
        map = new IdMap<>(capacity, 0.75F);
        list = new ObjectList<>(capacity, 0);
    }

    public final void put(K key, V value) {
        if (!map.containsKey(key)) {
            list.add(key);
        }
        map.put(key, value);
    }

    public final void remove(K key) {
        list.remove(key);
        map.remove(key);
    }

    public final int size() {return list.size;}

    @Override
    public final int compare(K key1, K key2) {
        Object a = map.get(key1);
        Object b = map.get(key2);
        // A null or missing value sorts after all others. Otherwise the values must be Comparable,
        // or the cast fails.
        return a==null ? null==b ? 0 : 1 : null==b ? -1 : ((Comparable) a).compareTo(b);
    }

    /**
     * Checks containsKey first, so a key stored with a null value yields null rather than
     * defValue.
     */
    public final V getOrDefault(K key, V defValue) {return map.containsKey(key) ? map.get(key) : defValue;}

    public final V get(K key) {return map.get(key);}

    public final boolean containsKey(K key) {return map.containsKey(key);}

    public final K keyAt(int i) {return list.get(i);}

    public final V valueAt(int i) {return map.get(keyAt(i));}

    public final void clear() {
        list.clear();
        map.clear();
    }

    @Override
    public final String toString() {return map.toString();}
}
