package app.store2;

/**
 * Char buffer whose first size slots of data are in use; callers grow data themselves.
 */
public final class CharList {

    public char[] data;
    public int size;

    public CharList(int capacity) {
        this.data = new char[capacity];
    }
}
