/*
 * A food panel callback that only keeps a reference to its nation page.
 */
package app.diplomacy2;

public final class RefreshListenerTwo implements FoodPanel.Callback {
    public final NationPage owner;

    public RefreshListenerTwo(NationPage owner) {
        this.owner = owner;
    }
}
