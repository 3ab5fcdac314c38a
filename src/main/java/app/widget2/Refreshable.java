/*
 * Single callback for anything that can be told to refresh.
 */
package app.widget2;

// === REFRESHABLE ===
public interface Refreshable {
    void refresh();
}
