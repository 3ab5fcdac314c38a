package app.ui4;

/**
 * A choice among indexed entries; its listener is told the index of each entry picked.
 */
public final class Selector {

    private Selector() {
    }

    /**
     * Told of each selection.
     */
    public interface Listener {

        void onSelected(int selectedIndex);
    }
}
