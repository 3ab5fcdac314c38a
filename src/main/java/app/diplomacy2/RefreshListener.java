/*
 * A policy panel change listener that only keeps a reference to its nation page.
 */
package app.diplomacy2;

public final class RefreshListener implements PolicyPanel.ChangeListener {
    public final NationPage owner;

    public RefreshListener(NationPage owner) {
        this.owner = owner;
    }
}
