/*
 * Holds MenuItems as one reference-counted unit. depth counts acquire calls on the list, and only
 * its step from 0 to 1 or from 1 to 0 forwards acquire or release to every non-null item. Items
 * added while depth is above zero are acquired at once, so they are released along with the rest
 * on the list's last release.
 */
package ui.menu;

import app.lifecycle.RefCounted;
import app.store2.ObjectList;

public final
class RefCountedList implements RefCounted
{
    public final ObjectList<MenuItem> items;

    /**
     * Number of outstanding acquire calls on the list.
     */
    public int depth = 0;

    /**
     * To string List<item>
     */
    @Override
    public final
    String toString() {
        String text = this.items.toString();
        return text;
    }

    public final
    void add(MenuItem item) {
        ObjectList<MenuItem> list = this.items;
        list.add(item);
        int depth = this.depth;
        // Acquires a late-added item so the release loop, which releases every item, stays
        // balanced for it.
        if (depth > 0) {
            item.acquire();
        }
    }

    @Override
    public final
    void acquire() {
        int index;
        // Only the first acquire walks the items; further calls just raise depth.
        if (this.depth == 0) {
            index = 0;
            for (ObjectList<MenuItem> list = this.items; index < list.size; ++index) {
                MenuItem item = this.items.get(index);
                if (item != null) {
                    item.acquire();
                }
            }
        }
        ++this.depth;
    }

    @Override
    public final
    void release() {
        // With depth 2 this drops to 1 and touches no item; with depth 1 it drops to 0 and every
        // non-null item is released once.
        --depth;
        int depth = this.depth;
        if (depth == 0) {
            int index = 0;
            for (ObjectList<MenuItem> list = this.items; index < list.size; ++index) {
                MenuItem item = this.items.get(index);
                if (item != null) {
                    item.release();
                }
            }
        }
    }

    public
    RefCountedList(int capacity)
    {
        this.items = new ObjectList<>(capacity, 0);
    }
}
