package app.account;

/**
 * A view that rebuilds its content after a setting it shows has changed.
 */
public interface Refresher {
    void refresh();
}
