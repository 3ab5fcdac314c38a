/*
 * Keeps each value once, in first-add order. The set answers membership and the list gives order
 * and index access, so add, remove and clear change both together.
 */
package app.store2;

public final class UniqueCache<V> {

    public final ObjectList<V> list;
    public final ObjectSet<V> set;

    public UniqueCache(int capacity) {
        set = new ObjectSet<>(capacity, 0.75F);
        list = new ObjectList<>(capacity, 0);
    }

    public final void remove(V uid) {
        list.remove(uid);
        set.remove(uid);
    }

    public final void add(V uid) {
        if (set.add(uid)) {
            // A value is appended only when the set reports it as new.
            list.add(uid);
        }
    }

    public final V getAt(int i) {return list.get(i);}

    public final boolean contains(V uid) {return set.contains(uid);}

    public final void clear() {
        list.clear();
        set.clear();
    }

    @Override
    public final String toString() {return list.toString();}
}
