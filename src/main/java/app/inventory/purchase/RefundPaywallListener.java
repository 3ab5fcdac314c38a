package app.inventory.purchase;

/**
 * Listener an editor state holds; the editor's fields cast it to the kind they need.
 */
public interface RefundPaywallListener {
}
