package app.inventory.purchase;

/**
 * Editor listener that refreshes the editor's highlight after a field has changed.
 */
public interface HighlightRefresher extends RefundPaywallListener {

    void refresh();
}
