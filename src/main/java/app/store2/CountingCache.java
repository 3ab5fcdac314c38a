/*
 * Keeps an int per key in counts and records each key once in list, in first-put order. As a
 * Comparator it ranks keys by that int, and a key with no entry counts as 0.
 */
package app.store2;

import java.util.Comparator;

public final class CountingCache<K> implements Comparator<K> {

    public final ObjectList<K> list;
    public final IntValueMap<K> counts;

    public CountingCache(int capacity) {
        list = new ObjectList<>(capacity, 0);
        counts = new IntValueMap<>(capacity, 0.75F);
    }

    public final void put(K key, int delta) {
        boolean present = counts.indexOf(key) >= 0;
        if (!present) {
            list.add(key);
        }
        counts.put(key, delta);
    }

    @Override
    public final int compare(K key1, K key2) {
        int a = counts.get(key1, 0);
        int b = counts.get(key2, 0);
        // Explicit comparisons avoid the overflow a subtraction would hit, for example with -2 and
        // Integer.MAX_VALUE.
        return a<b ? -1 : a>b ? +1 : 0;
    }

    public final int getCount(K key) {return counts.get(key, 0);}

    @Override
    public final String toString() {return counts.toString();}
}
